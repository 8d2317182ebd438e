/*
 * Gives every RecyclerView item the same fixed spacing, chosen once in a constructor, and left
 * spacing is always zero.
 */
package de.i42.drwalter.documents.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceLeft = 0;

    private int spaceRight;

    private int spaceTop;

    private int spaceBottom;

    /**
     * Example: a space of 16 gives each item 16 pixels on the right and 16 at the bottom, and none
     * at the top or left.
     */
    public DividerSpaceItemDecoration(int space) {
        spaceRight = space;

        spaceTop = 0;
        spaceBottom = space;
    }

    /**
     * Vertical-only spacing: right and left stay zero, and top and bottom come from the two
     * arguments.
     */
    public DividerSpaceItemDecoration(int spaceTop, int spaceBottom) {
        spaceRight = 0;

        this.spaceTop = spaceTop;
        this.spaceBottom = spaceBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spaceLeft;
        outRect.right = spaceRight;
        outRect.top = spaceTop;
        outRect.bottom = spaceBottom;
    }
}
