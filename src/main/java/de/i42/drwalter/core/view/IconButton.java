/*
 * AppButton that paints a bitmap icon to the left of its text and keeps icon and text centred
 * together. The icon, its padding and its size come from the IconButton attributes in init or from
 * the setIconSrc overloads. Either way the drawable becomes a Bitmap, and its intrinsic size sets
 * the width and height that setIconSize scales. onDraw shifts the canvas, lets the button draw its
 * text, then places the icon just left of the measured text.
 */
package de.i42.drwalter.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.ViewHelper;

/**
 * {@link AppButton} implementation with the ability to show custom icon next to the text.
 */
public class IconButton extends AppButton {

    private int mIconSize;
    private int mIconPadding;
    /**
     * Drawn width and height in pixels; they start at the intrinsic size and are rescaled by
     * setIconSize.
     */
    private int mIconWidth;
    private int mIconHeight;
    /**
     * Larger intrinsic side, the base that setIconSize scales from; it stays 0 when no icon was
     * given, which turns scaling off.
     */
    private int mIconDefaultSize;

    private Bitmap mIcon;

    private Paint mPaint;
    /**
     * Source rectangle covering the whole bitmap; it is set only in init, when an icon attribute
     * is present.
     */
    private Rect mSrcRect;

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads no attributes, so the button starts without an icon.
     */
    public IconButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts text and icon right by half the icon block so the pair stays centred. Example: a
        // 24 px icon with 8 px padding moves everything by 16 px. Without an icon nothing moves.
        int translateX = mIcon != null ? (mIconWidth + mIconPadding) / 2 : 0;
        canvas.save();
        canvas.translate(translateX, 0);

        super.onDraw(canvas);

        if (mIcon != null) {
            // Upper-cases the text when all caps is on, so the measured width matches the drawn
            // glyphs.
            String text = ViewHelper.isAllCaps(this) ? getText().toString().toUpperCase() : getText().toString();
            float textWidth = getPaint().measureText(text);
            // Example: width 200 px, text 100 px, icon 24 px and padding 8 px give left = 100 - 50
            // - 24 - 8 = 18; after the 16 px shift the icon spans 34 to 58 and the text starts at
            // 66.
            int left = (int) ((getWidth() / 2f) - (textWidth / 2) - mIconWidth - mIconPadding);
            int top = (getHeight() / 2) - (mIconHeight / 2);
            int right = left + mIconWidth;
            int bottom = top + mIconHeight;
            Rect dstRec = new Rect(left, top, right, bottom);
            canvas.drawBitmap(mIcon, mSrcRect, dstRec, mPaint);
        }
        // Undoes the translate so later drawing on this canvas is not shifted.
        canvas.restore();
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
        Drawable icon = a.getDrawable(R.styleable.IconButton_iconButtonSrc);
        // Computes the intrinsic sizes first, so a size attribute read in the loop can scale from
        // them.
        setIconDefaultSize(icon);
        // attribute indexes: 0 = icon padding, 1 = icon size, 2 = icon
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.IconButton_iconButtonSrc:
                    mIcon = drawableToBitmap(a.getDrawable(attr));
                    break;
                case R.styleable.IconButton_iconButtonSize:
                    // Defaults to the larger intrinsic side.
                    setIconSize(a.getDimensionPixelSize(attr, mIconDefaultSize));
                    break;
                case R.styleable.IconButton_iconButtonPadding:
                    mIconPadding = a.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        a.recycle();
        // The paint and the source rectangle are only needed when there is an icon to draw.
        if (mIcon != null) {
            mPaint = new Paint();
            mSrcRect = new Rect(0, 0, mIcon.getWidth(), mIcon.getHeight());
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered at its intrinsic
     * size into a new ARGB_8888 bitmap, so it must report a positive intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private void setIconDefaultSize(Drawable icon) {
        if (icon != null){
            mIconWidth = icon.getIntrinsicWidth();
            mIconHeight = icon.getIntrinsicHeight();
            mIconDefaultSize = Math.max(mIconWidth, mIconHeight);
            mIconSize = mIconDefaultSize;
        }
    }

    public void setIconSrc(Drawable drawable) {
        mIcon = drawable != null ? drawableToBitmap(drawable) : null;
        // Resets mIconSize to the icon's default size; the three-argument overload sets its size
        // afterwards.
        setIconDefaultSize(drawable);
        invalidate();
    }

    public void setIconSrc(Drawable drawable, int iconPadding) {
        mIconPadding = iconPadding;
        setIconSrc(drawable);
    }

    public void setIconSrc(Drawable drawable, int iconPadding, int iconSize) {
        setIconSrc(drawable, iconPadding);
        setIconSize(iconSize);
    }

    /**
     * Scales the drawn icon so that its larger side is iconSize, keeping its aspect ratio.
     */
    private void setIconSize(int iconSize) {
        mIconSize = iconSize;
        if (mIconDefaultSize > 0) {
            // Example: a 48 by 24 icon with default size 48 and iconSize 24 becomes 24 by 12;
            // integer division drops any remainder.
            mIconWidth = mIconWidth * iconSize / mIconDefaultSize;
            mIconHeight = mIconHeight * iconSize / mIconDefaultSize;
        }
        invalidate();
    }

}
