package de.i42.drwalter.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import de.i42.drwalter.R;

public class ProgressBar extends ConstraintLayout {

    View rootView;

    ImageView icon1;
    ImageView icon2;
    ImageView icon3;

    ImageView dot1;
    ImageView dot2;
    ImageView dot3;

    View line1;
    View line2;
    View line3;
    View line4;

    int selectedDotSize;

    public ProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //
    // Internals
    //

    private void init(Context context) {
        rootView = inflate(context, R.layout.progress_bar, this);

        icon1 = rootView.findViewById(R.id.progress_icon_1);
        icon2 = rootView.findViewById(R.id.progress_icon_2);
        icon3 = rootView.findViewById(R.id.progress_icon_3);

        dot1 = rootView.findViewById(R.id.progress_1);
        dot2 = rootView.findViewById(R.id.progress_2);
        dot3 = rootView.findViewById(R.id.progress_3);

        line1 = rootView.findViewById(R.id.progress_line_1);
        line2 = rootView.findViewById(R.id.progress_line_2);
        line3 = rootView.findViewById(R.id.progress_line_3);
        line4 = rootView.findViewById(R.id.progress_line_4);

        // Pixel size of a highlighted dot, truncated to an int for the layout params.
        selectedDotSize = (int) getResources().getDimension(R.dimen.document_add_progress_dot_selected_size);
    }

    private void init(Context context, AttributeSet set) {
        init(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(set, R.styleable.ProgressBar, 0, 0);

        //  progress state
        int state = a.getInt(R.styleable.ProgressBar_progressState, 0);

        a.recycle();

        // A missing attribute reads as 0, which matches neither branch, so nothing is highlighted.
        if (state == 1) {
            select(icon2, R.drawable.ic_document_add_progress2_selected);
            select(dot2, R.drawable.ic_oval_accent, selectedDotSize);
            select(line2, context);
            select(line3, context);
        }
        else if (state == 2) {
            select(icon2, R.drawable.ic_document_add_progress2_selected);
            select(dot2, R.drawable.ic_oval_accent, selectedDotSize);
            select(icon3, R.drawable.ic_document_add_progress3_selected);
            select(dot3, R.drawable.ic_oval_accent, selectedDotSize);
            select(line2, context);
            select(line3, context);
            select(line4, context);
        }
    }

    /**
     * Swaps in the highlighted image for a step.
     */
    private void select(ImageView imageView, int resourceId) {
        imageView.setImageResource(resourceId);
     }

    private void select(ImageView imageView, int resourceId, int size) {
        select(imageView, resourceId);
        // Sets the dot size through its existing layout params; this runs during construction,
        // before the first layout pass.
        imageView.getLayoutParams().height = size;
        imageView.getLayoutParams().width = size;
    }

    private void select(View view, Context context) {
        // Colours a connecting line with the accent colour to mark it as passed.
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

}
