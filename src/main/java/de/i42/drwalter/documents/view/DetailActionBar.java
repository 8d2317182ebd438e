/*
 * Detail-screen version of the action bar with five tappable areas, submit, mail, rename, delete
 * and move, inflated from the detail_action_bar layout. Each of the three constructors runs init,
 * which finds the five child views and gives each one a click listener that forwards to the
 * matching DetailActionBarListener callback. Until setActionBarListener is called, or after it
 * receives null, taps are ignored.
 */
package de.i42.drwalter.documents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.i42.drwalter.R;

public class DetailActionBar extends ConstraintLayout {

    /**
     * One callback per tappable area. The bar only reports taps, and the host carries out the
     * rename, the delete and the other actions.
     */
    public interface DetailActionBarListener {
        void submitDocument();
        void mailDocument();
        void renameDocument();
        void deleteDocument();
        void moveDocument();
    }


    private DetailActionBarListener listener;

    View rootView;
    ConstraintLayout submitView;
    ConstraintLayout mailView;
    ConstraintLayout renameView;
    ConstraintLayout deleteView;
    ConstraintLayout moveView;

    public DetailActionBar(Context context) {
        super(context);
        init(context);
    }

    public DetailActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Generate view hierarchy
        rootView = inflate(context, R.layout.detail_action_bar, this);

        submitView = rootView.findViewById(R.id.submit);
        mailView = rootView.findViewById(R.id.mail);
        renameView = rootView.findViewById(R.id.rename);
        deleteView = rootView.findViewById(R.id.delete);
        moveView = rootView.findViewById(R.id.move);


        // Connect click listeners
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

        renameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap, since the listener may be set or cleared after init.
                if (listener != null) {
                    listener.renameDocument();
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
     * Replaces any earlier listener, so only one host receives the five callbacks at a time.
     */
    public void setActionBarListener(DetailActionBarListener listener) {
        this.listener = listener;
    }
}
