/*
 * Compound view that inflates a layout holding a text and an icon into itself and, when built from
 * XML, fills both from custom attributes. Every constructor runs init, so the child views are
 * found before any attribute is applied; the code-only constructor keeps the layout's defaults.
 */
package de.i42.drwalter.onboarding.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.i42.drwalter.R;

public class OnboardingGraphicView extends FrameLayout {

    View rootView;
    TextView textView;
    ImageView imageView;

    public OnboardingGraphicView(Context context) {
        super(context);
        init(context);
    }

    public OnboardingGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OnboardingGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public OnboardingGraphicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context) {
        // View.inflate with this as root adds the layout's children to this FrameLayout and
        // returns it, so rootView is this view.
        rootView = this.inflate(context, R.layout.onboarding_graphic_view, this);
        textView = rootView.findViewById(R.id.onboarding_text);
        imageView = rootView.findViewById(R.id.onboarding_icon);
    }

    private void init(Context context, AttributeSet attrs) {
        // The plain init must run first because the attribute values go into the views it looks
        // up.
        init(context);
    /*
     * Get xml attributes
     */
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.OnboardingGraphicView,
                0, 0);

        // A missing image attribute yields id 0 and a missing text yields null, which leaves the
        // text empty.
        int imageResourceId = a.getResourceId(R.styleable.OnboardingGraphicView_onboardingGraphicImage, 0);
        imageView.setImageResource(imageResourceId);
        textView.setText(a.getString(R.styleable.OnboardingGraphicView_onboardingGraphicText));
        // Recycled only after both reads; the TypedArray must not be used afterwards.
        a.recycle();

    }
}
