/*
 * One tab: inflates a layout with a label and an image, fills them from the TabBarItem attributes,
 * and reports taps to a TabBarItem.OnClickListener, which TabBar sets. Selection is held in its
 * own flag and exposed to drawables as the custom state_tab_selected state, so selectors in the
 * layout can react to it.
 */
package de.i42.drwalter.core.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.i42.drwalter.R;

/**
 * Tab Bar Item used by the Tab Bar
 */
public class TabBarItem extends RelativeLayout implements View.OnClickListener {

    View rootView;
    AppTextView textView;
    ImageView imageView;

    /**
     * Delegate told about taps; while it is null, taps are ignored.
     */
    TabBarItem.OnClickListener clickListener;

    private static final int[] STATE_TAB_SELECTED = {R.attr.state_tab_selected};
    private boolean selected = false;

    public TabBarItem(Context context) {
        super(context);
        init(context);
    }

    public TabBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TabBarItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    //
    // Internals
    //

    private void init(Context context) {
        // inflate with this as the root attaches the layout and returns this view, so rootView is
        // the item itself and the click listener below covers the whole item.
        rootView = inflate(context, R.layout.tab_bar_item, this);
        textView = rootView.findViewById(R.id.tab_bar_item_label);
        imageView = rootView.findViewById(R.id.tab_bar_item_image);

        rootView.setOnClickListener(this);
    }

    private void init(Context context, AttributeSet attrSet) {
        init(context);

        TypedArray tArray = context.getTheme().obtainStyledAttributes(attrSet, R.styleable.TabBarItem,0, 0);

        // attribute indexes: 0 = image, 1 = label text color, 2 = label
        textView.setText(tArray.getString(R.styleable.TabBarItem_tabBarItemText));
        // A missing colour attribute gives a null state list; the label then keeps its layout colour.
        ColorStateList labelColor = tArray.getColorStateList(R.styleable.TabBarItem_tabBarItemLabelColor);
        if (labelColor != null) {
            textView.setTextColor(labelColor);
        }
        // With no image attribute the id is 0, and setImageResource(0) leaves the image empty.
        int resourceId = tArray.getResourceId(R.styleable.TabBarItem_tabBarItemImage, 0);
        imageView.setImageResource(resourceId);
        // Reuses the label text as the image's accessibility description.
        imageView.setContentDescription(tArray.getString(R.styleable.TabBarItem_tabBarItemText));

        tArray.recycle();
    }

    //
    // OnClickListener...
    //

    @Override
    public void onClick(View v) {
        // Call the delegate...
        if (clickListener != null) {
            clickListener.onClick(TabBarItem.this);
        }
    }

    //
    // Public...
    //

    public void setOnClickListener(TabBarItem.OnClickListener delegate) {
        // This overload takes a TabBarItem listener and does not replace the View click listener
        // set in init.
        clickListener = delegate;
    }

    /**
     * This changes the selected state of the Tab Bar Item
     * @param selected - true for selected state, false for non selected state
     */
    @Override
    public void setSelected(boolean selected) {
        // Keeps its own flag instead of calling the superclass, and refreshes the drawable state
        // only on a real change.
        if (this.selected != selected) {
            this.selected = selected;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so mergeDrawableStates has room for the selected state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (selected) {
            mergeDrawableStates(drawableState, STATE_TAB_SELECTED);
        }
        return drawableState;
    }

    public interface OnClickListener {
        void onClick(TabBarItem tabBarItem);
    }
}
