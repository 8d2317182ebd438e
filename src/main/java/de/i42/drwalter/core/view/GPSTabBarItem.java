/*
 * TabBarItem that adds a custom GPS drawable state, so selectors in its layout can show whether
 * GPS is on; TabBar pushes the state in through setGpsOn.
 */
package de.i42.drwalter.core.view;

import android.content.Context;
import android.util.AttributeSet;

import de.i42.drwalter.R;

public class GPSTabBarItem extends TabBarItem {

    /**
     * Single custom state, merged into the drawable state while gpsOn is true.
     */
    private static final int[] STATE_GPS_ON = {R.attr.state_gps_on};
    private boolean gpsOn = false;

    public GPSTabBarItem(Context context) {
        super(context);
    }

    public GPSTabBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPSTabBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GPSTabBarItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only a real change triggers refreshDrawableState, which runs onCreateDrawableState again.
     */
    public void setGpsOn(boolean gpsOn) {
        if (this.gpsOn != gpsOn) {
            this.gpsOn = gpsOn;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for the GPS state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (gpsOn) {
            mergeDrawableStates(drawableState, STATE_GPS_ON);
        }
        return drawableState;
    }
}
