/*
 * A ViewPager that adds nothing beyond the two constructors.
 */
package de.i42.drwalter.core.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The detail screens' ViewPager.
 */
public class InterceptTouchEventViewPager extends ViewPager {

    public InterceptTouchEventViewPager(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout file uses this constructor.
     */
    public InterceptTouchEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
