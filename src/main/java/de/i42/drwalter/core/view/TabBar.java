/*
 * Horizontal tab bar that collects its TabBarItem children, keeps one of them selected and reports
 * taps by index. After XML inflation, onFinishInflate gathers the direct TabBarItem children in
 * order and becomes each one's click delegate. A tap flows through onClick to setSelectedIndex and
 * then to the OnSelectedItemChangeListener. The bar also registers with LocationHelper and passes
 * each GPS state change to every GPSTabBarItem child.
 */
package de.i42.drwalter.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.i42.drwalter.R;
import de.i42.drwalter.location.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class TabBar extends LinearLayout implements TabBarItem.OnClickListener, LocationHelper.OnGPSStateChangeListener {

    OnSelectedItemChangeListener onSelectedItemChangeListener;
    /**
     * Currently selected item, or null before the first selection.
     */
    TabBarItem selectedTabBarItem;

    /**
     * Tab items in child order; their positions are the indexes reported to the listener.
     */
    List<TabBarItem> items;

    public TabBar(Context context) {
        super(context);
        init(context);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    //
    // Internals...
    //

    private void init(Context context) {
        // Adds the tab_bar layout's views as children; this runs in the constructor, before any
        // children declared in XML are added.
        inflate(context, R.layout.tab_bar, this);

        items = new ArrayList<>();

        //  register gps status change event
        LocationHelper.setGpsStateChangeListener(this);
    }

    //
    // LinearLayout overrides...
    //

    @Override
    protected void onFinishInflate() {
        // onFinishInflate runs only when the bar comes from XML, so a bar built in code keeps the
        // items list empty.
        super.onFinishInflate();

        // Collect items.
        for (int i=0; i<getChildCount(); i++) {
            if (getChildAt(i) instanceof TabBarItem) {
                TabBarItem item = (TabBarItem)getChildAt(i);
                // Add to items as we parse.
                items.add(item);
                // Register as the delegate.
                item.setOnClickListener(this);
            }
        }
        // Show the current GPS state; later changes arrive through onGPSStateChange.
        onGPSStateChange(LocationHelper.isGPSOn(getContext()));
    }

    //
    // TabBarItem.OnClickListener...
    //

    @Override
    public void onClick(TabBarItem tabBarItem) {
        int indexOf = items.indexOf(tabBarItem);
        // A tap from an item not in the list changes no selection, yet the listener still receives
        // -1.
        if (indexOf != -1) {
            setSelectedIndex(indexOf);
        }

        if (onSelectedItemChangeListener != null) {
            onSelectedItemChangeListener.onSelectedItemChange(indexOf);
        }
    }

    //
    // Public...
    //

    public void setOnSelectedItemChangeListener(OnSelectedItemChangeListener listener) {
        onSelectedItemChangeListener = listener;
    }

    /**
     * LocationHelper Listener
     */
    @Override
    public void onGPSStateChange(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof GPSTabBarItem) {
                ((GPSTabBarItem) getChildAt(i)).setGpsOn(enabled);
            }
        }
    }

    public void removeSelection() {
        if (selectedTabBarItem != null) {
            // Clears the highlight but keeps the reference, so the next setSelectedIndex unselects
            // it again, which changes nothing.
            selectedTabBarItem.setSelected(false);
        }
    }

    public void setSelectedIndex(int index) {
        // The index must be from 0 to items.size() - 1; List.get throws IndexOutOfBoundsException
        // otherwise.
        TabBarItem newSelectedTabBarItem = items.get(index);
        if (newSelectedTabBarItem != null) {
            if (selectedTabBarItem != null) {
                selectedTabBarItem.setSelected(false);
            }
            newSelectedTabBarItem.setSelected(true);
            selectedTabBarItem = newSelectedTabBarItem;
        }
    }

    public interface OnSelectedItemChangeListener {
        void onSelectedItemChange(int index);
    }

}
