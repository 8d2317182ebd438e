package de.i42.drwalter.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.TypefaceFactory;

/**
 * The <code>AppTextView</code> class provides the standard {@link android.widget.TextView} implemented
 * in the application style.
 */
public class AppTextView extends AppCompatTextView {

    private int typefaceType;

    public AppTextView(Context context) {
        super(context);
        init(null);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Applies font defined by the xml attribute of the AppTextView styleable
     */
    private void init(AttributeSet attrs) {
        // Only the constructor taking no AttributeSet passes null; the two XML constructors always
        // supply attrs, so their default comes from the styleable, not from the else branch.
        if (attrs != null) {
            //read typeface type
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.AppTextView, 0, 0);
            try {
                // Index 0 of the AppTextView styleable; when the attribute is absent the type is
                // 0, not the default 1 used for code-created views.
                typefaceType = a.getInteger(R.styleable.AppTextView_typeface, 0);
            } finally {
                a.recycle();
            }
        } else {
            //use default type
            typefaceType = TypefaceFactory.Constants.REGULAR;
        }

        // Skipped in the layout editor so the preview does not try to load the custom typeface.
        if (!isInEditMode()) {
            //use custom typeface
            TypefaceFactory typefaceFactory = new TypefaceFactory(getContext());
            setTypeface(typefaceFactory.getTypeface(typefaceType));
        }
    }

}
