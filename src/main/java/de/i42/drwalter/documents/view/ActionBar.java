/*
 * Custom bar with four tappable areas, submit, mail, delete and move, inflated from the action_bar
 * layout into this ConstraintLayout. Each of the three constructors calls init, which finds the
 * four child views and makes every click forward to the matching ActionBarListener method. The
 * listener can be set or replaced at any time through setActionBarListener, and clicks do nothing
 * while it is unset or null.
 */
package de.i42.drwalter.documents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.i42.drwalter.R;

public class ActionBar extends ConstraintLayout {

    /**
     * Callbacks for the four areas. The bar performs no action itself, so the host decides what
     * each tap does.
     */
    public interface ActionBarListener {
        void submitDocument();
        void mailDocument();
        void deleteDocument();
        void moveDocument();
    }


    private ActionBarListener listener;

    View rootView;
    ConstraintLayout submitView;
    ConstraintLayout mailView;
    ConstraintLayout deleteView;
    ConstraintLayout moveView;

    public ActionBar(Context context) {
        super(context);
        init(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Generate view hierarchy
        rootView = inflate(context, R.layout.action_bar, this);

        submitView = rootView.findViewById(R.id.submit);
        mailView = rootView.findViewById(R.id.mail);
        deleteView = rootView.findViewById(R.id.delete);
        moveView = rootView.findViewById(R.id.move);


        // Connect click listeners
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, not at setup, so a listener set after init
                // still receives the taps.
                if (listener != null) {
                    listener.submitDocument();
                }
            }
        });

        mailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.mailDocument();
                }
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteDocument();
                }
            }
        });

        moveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.moveDocument();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, so only one host receives the callbacks at a time, and
     * passing null turns all four areas into no-ops.
     */
    public void setActionBarListener(ActionBarListener listener) {
        this.listener = listener;
    }
}
