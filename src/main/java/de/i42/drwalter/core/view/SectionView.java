/*
 * Section header that inflates a layout holding one AppTextView and sets its text from the
 * sectionTitle attribute or from setTitle.
 */
package de.i42.drwalter.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import de.i42.drwalter.R;

public class SectionView extends RelativeLayout {

    View rootView;
    AppTextView textView;

    public SectionView(Context context) {
        super(context);
        init(context);
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    //
    // Public
    //

    public void setTitle(String title) {
        // Sets the text as given; the sectionAllCaps attribute applies only to the title from XML.
        textView.setText(title);
    }

    //
    // Internals
    //

    private void init(Context context) {
        // Attaches the layout to this view; the title view is then looked up inside it.
        rootView = inflate(context, R.layout.section_view, this);
        textView = rootView.findViewById(R.id.section_view_title);
    }

    private void init(Context context, AttributeSet set) {
        init(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(set, R.styleable.SectionView, 0, 0);

        // attribute indexes: 0 = all caps, 1 = title
        String text = a.getString(R.styleable.SectionView_sectionTitle);
        // Without a title attribute the layout's own text stays, and the caps flag is not read.
        if (text != null) {
            boolean allCaps = a.getBoolean(R.styleable.SectionView_sectionAllCaps, false);
            // toUpperCase uses the default locale, so the result follows the device language.
            text = allCaps ? text.toUpperCase() : text;
            textView.setText(text);
        }

        a.recycle();
    }

}
