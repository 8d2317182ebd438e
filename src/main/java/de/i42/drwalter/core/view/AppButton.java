package de.i42.drwalter.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.i42.drwalter.core.utils.TypefaceFactory;

/**
 * The <code>AppButton</code> class provides the standard {@link android.widget.Button} implemented
 * in the application style.
 */
public class AppButton extends AppCompatButton {

    public AppButton(Context context) {
        super(context);
        init();
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Applies the application typeface (type 1) by default
     */
    private void init() {
        // A new TypefaceFactory is built per button; the typeface index 1 is the same default
        // AppTextView uses when no attributes are given.
        TypefaceFactory typefaceFactory = new TypefaceFactory(getContext());
        setTypeface(typefaceFactory.getTypeface(TypefaceFactory.Constants.REGULAR));
    }
}
