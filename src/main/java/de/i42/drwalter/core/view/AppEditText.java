package de.i42.drwalter.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.i42.drwalter.core.utils.TypefaceFactory;

/**
 * The <code>AppEditText</code> class provides the standard {@link android.widget.EditText} implemented
 * in the application style.
 */
public class AppEditText extends AppCompatEditText {

    public AppEditText(Context context) {
        super(context);
        init();
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Applies the application typeface (type 1) by default
     */
    private void init() {
        // Same default typeface index 1 as AppButton, applied after the superclass has read its
        // attributes so this setting wins over any XML typeface.
        TypefaceFactory typefaceFactory = new TypefaceFactory(getContext());
        setTypeface(typefaceFactory.getTypeface(TypefaceFactory.Constants.REGULAR));
    }
}
