/*
 * Compound view that inflates a one-text layout into itself and, when built from XML, sets that
 * text from a custom attribute. Every constructor runs init, so the text view is found before the
 * attribute is applied; the code-only constructor keeps the layout's default text.
 */
package de.i42.drwalter.onboarding.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.AppTextView;

public class OnboardingTextItem extends LinearLayout {

    View rootView;
    AppTextView textView;

    public OnboardingTextItem(Context context) {
        super(context);
        init(context);
    }

    public OnboardingTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OnboardingTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public OnboardingTextItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context) {
        // View.inflate with this as root adds the layout's children to this LinearLayout and
        // returns it, so rootView is this view.
        rootView = this.inflate(context, R.layout.onboarding_text_item, this);

        textView = rootView.findViewById(R.id.onboarding_text_item_text);
    }

    private void init(Context context, AttributeSet attrs) {
        // The plain init must run first because the attribute text goes into the view it looks up.
        init(context);

    /*
     * Get xml attributes
     */
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.OnboardingTextItem,
                0, 0);

        // A missing text attribute yields null, which leaves the text empty; the array is recycled
        // only after this read.
        textView.setText(a.getString(R.styleable.OnboardingTextItem_onboardingTextItemText));
        a.recycle();

    }
}
