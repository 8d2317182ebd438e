/*
 * Paints rounded edit and delete buttons behind a swiped RecyclerView row, one at each horizontal
 * edge, with white centred labels drawn by drawText. One Paint is reused for both buttons and
 * their labels.
 */
package de.i42.drwalter.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;

public class RecyclerViewSwipeHelper {

    public static ButtonsState buttonShowedState = ButtonsState.GONE;
    public static final float buttonWidth = 300;

    public static void drawButtons(Context context, Canvas c, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Paint p = new Paint();

        // Inset 30 px from the top, bottom and left edge, reaching 320 px in from the row's left.
        RectF leftButton = new RectF(itemView.getLeft() + 30, itemView.getTop() + 30, itemView.getLeft() + 280 + 40, itemView.getBottom() - 30);
        p.setColor(ContextCompat.getColor(context, R.color.colorEditBackGround));
        c.drawRoundRect(leftButton, 16, 16, p);
        drawText("EDIT", c, leftButton, p);

        RectF rightButton = new RectF(itemView.getRight() - 30 - 280, itemView.getTop() + 30, itemView.getRight() - 30, itemView.getBottom() - 30);
        // The colour must be set again here because drawText left the shared Paint white.
        p.setColor(ContextCompat.getColor(context, R.color.colorDeleteBackGround));
        c.drawRoundRect(rightButton, 16, 16, p);
        drawText("DELETE", c, rightButton, p);

        if (buttonShowedState == ButtonsState.LEFT_VISIBLE) {
        } else if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
        }
    }

    private static void drawText(String text, Canvas c, RectF button, Paint p) {
        float textSize = 60;

        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(textSize);

        float textWidth = p.measureText(text);
        // Subtracting half the measured width centres the text horizontally, and adding 30, half
        // the 60 px text size, lowers the baseline to roughly centre it vertically.
        c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + 30, p);
    }

}
