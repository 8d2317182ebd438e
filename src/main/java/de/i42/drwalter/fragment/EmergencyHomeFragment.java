/*
 * Builds the emergency start screen: a square tile grid (my position, country info, consultant,
 * documents) above an emergency call button, with every click passed on to a HomeListener. After
 * each layout pass the fragment checks whether the fixed-height sections plus the tile grid fit
 * into the root view and, if not, shrinks the grid to a smaller centred square. The listener has
 * to be handed in through create() before the view is built, since onClick only reaches it when it
 * is non-null.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.TileView;
import de.i42.drwalter.fragment.listener.HomeListener;

public class EmergencyHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Receiver of all tile and button clicks; set only by create(), so a fragment built any other
     * way ignores clicks.
     */
    HomeListener listener;
    RelativeLayout rootView;
    TileView myPositionView;
    TileView countryInfoView;
    TileView consultantView;
    TileView documentsView;
    AppButton emergencyCallButton;
    /**
     * Container of the four tiles; its height is the one part of the layout that can be shrunk to
     * fit.
     */
    LinearLayout tileView;

    /**
     * Factory that keeps the listener reference on the new instance; the listener is not stored in
     * fragment arguments.
     */
    public static EmergencyHomeFragment create(HomeListener listener) {
        EmergencyHomeFragment fragment = new EmergencyHomeFragment();
        fragment.listener = listener;

        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.home_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_emergency_home, container, false);
        tileView = rootView.findViewById(R.id.tile_view);

        // Sizes are only known after layout, so the fit check runs on each global layout pass
        // rather than here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleOnGlobalLayout(rootView.getWidth(), rootView.getHeight());
            }
        });

        myPositionView = rootView.findViewById(R.id.home_myposition);
        countryInfoView = rootView.findViewById(R.id.home_country_info);
        consultantView = rootView.findViewById(R.id.home_consultant);
        documentsView = rootView.findViewById(R.id.home_documents);
        emergencyCallButton = rootView.findViewById(R.id.button);

        myPositionView.setOnClickListener(this);
        countryInfoView.setOnClickListener(this);
        consultantView.setOnClickListener(this);
        documentsView.setOnClickListener(this);
        emergencyCallButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Returns early when the fragment is no longer attached, because the dimension resources need
     * a Context.
     */
    private void handleOnGlobalLayout(int width, int height) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        int rootViewHeight = rootView.getHeight();

        int rowOne = (int) resources.getDimension(R.dimen.section_view_height);
        int currentPositionFragment = (int) resources.getDimension(R.dimen.current_location_fragment_height);
        int currentPositionFragmentMarginBottom = (int) resources.getDimension(R.dimen.current_location_fragment_margin_bottom);
        int button = (int) resources.getDimension(R.dimen.home_emergency_button_height);
        int buttonTop = (int) resources.getDimension(R.dimen.home_emergency_button_margin_top);
        int buttonBottom = (int) resources.getDimension(R.dimen.home_emergency_button_margin_bottom);
        int tiles = tileView.getHeight();

        // Sum of all vertical pieces: header row, location section and its bottom margin, button
        // with top and bottom margins, plus the current tile grid height.
        int requiredHeight = rowOne + currentPositionFragment + currentPositionFragmentMarginBottom + button + buttonTop + tiles + buttonBottom;
        if (requiredHeight > rootViewHeight) {
            // Shrinks the grid by exactly the overflow: with root 1000 px, tiles 700 px and the
            // other parts 440 px, required is 1140, so tileSize = 700 − 140 = 560. Afterwards
            // required equals the root height, so later layout passes leave the grid alone.
            int tileSize = tiles - (requiredHeight - rootViewHeight);

            // Width is set equal to height so the tile grid stays square while it shrinks.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tileView.getLayoutParams();
            layoutParams.width = tileSize;
            layoutParams.height = tileSize;
            tileView.setLayoutParams(layoutParams);

            tileView.setHorizontalGravity(Gravity.CENTER);
        }
    }

    private int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        return 0;
    }


    /**
     * Matches the clicked view against the stored views and calls the matching listener method;
     * unknown views, and any click while no listener is set, do nothing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.equals(myPositionView)) {
                listener.onMyPositionClick();
            } else if (v.equals(countryInfoView)) {
                listener.onCountryInfoClick();
            } else if (v.equals(consultantView)) {
                listener.onConsultantClick();
            } else if (v.equals(documentsView)) {
                listener.onDocumentsClick();
            } else if (v.equals(emergencyCallButton)) {
                listener.onEmergencyCallClick();
            }
        }
    }
}
