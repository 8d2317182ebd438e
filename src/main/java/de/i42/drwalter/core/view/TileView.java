/*
 * Tile with an image and an AppTextView label from the tile_view layout; the image, the text and
 * an optional font size come from the TileView attributes.
 */
package de.i42.drwalter.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.i42.drwalter.R;

public class TileView extends LinearLayout {

    View rootView;
    ImageView imageView;
    AppTextView textView;

    public TileView(Context context) {
        super(context);
        init(context);
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    //
    // Internals
    //

    private void init(Context context) {
        rootView = inflate(context, R.layout.tile_view, this);

        imageView = rootView.findViewById(R.id.tile_view_image);
        textView = rootView.findViewById(R.id.tile_view_text);
    }

    private void init(Context context, AttributeSet set) {
        init(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(set, R.styleable.TileView, 0, 0);

        // attribute indexes: 0 = text size, 1 = image, 2 = text
        int id = a.getResourceId(R.styleable.TileView_tileViewImage, 0);
        // A missing image attribute gives id 0, which leaves the image empty.
        imageView.setImageResource(id);

        String text = a.getString(R.styleable.TileView_tileViewText);
        // A missing text attribute gives null, which TextView shows as empty text.
        textView.setText(text);

        // The font size changes only when the attribute is set, so otherwise the label keeps the
        // size from its layout or style.
        if (a.hasValue(R.styleable.TileView_tileViewFontSize)) {
            // Fallback is the default text size of a plain TextView, used only if the dimension
            // cannot be read.
            float defaultValue = new TextView(context).getTextSize();
            float textSize = a.getDimension(R.styleable.TileView_tileViewFontSize, defaultValue);
            // getDimension already returns pixels, so the size is set in px to avoid scaling it
            // twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        a.recycle();
    }

}
