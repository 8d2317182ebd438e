/*
 * Small floating menu dialog with six entries (about app, about owner, settings, terms of use,
 * imprint, legal). Each click is passed to a MorePopupListener and then closes the dialog. In
 * onResume the dialog window is given a fixed size, a transparent background without dimming and a
 * position near the bottom-right corner, just above the tab bar.
 */
package de.i42.drwalter.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import de.i42.drwalter.R;

public class MorePopupFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Callbacks for the six menu entries; the menu calls at most one of them per click.
     */
    public interface MorePopupListener {
        public void onAboutAppClick();

        public void onAboutAppOwnerClick();

        public void onSettingsClick();

        public void onTermOfUseClick();

        public void onImprintClick();

        public void onLegalClick();
    }

    private MorePopupListener listener;

    private LinearLayout aboutAppView;
    private LinearLayout aboutAppOwnerView;
    private LinearLayout settingsView;
    private LinearLayout termOfUseView;
    private LinearLayout imprintView;
    private LinearLayout legalView;

    /**
     * Factory that stores the listener directly on the instance; it is not kept in fragment
     * arguments.
     */
    public static MorePopupFragment create(MorePopupListener listener) {
        MorePopupFragment popup = new MorePopupFragment();
        popup.setListener(listener);
        return popup;
    }

    /**
     * DialogFragment needs a public no-argument constructor so the framework can create it again.
     */
    public MorePopupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_more_popup, container, false);
        aboutAppView = rootView.findViewById(R.id.more_popup_about_app);
        aboutAppOwnerView = rootView.findViewById(R.id.more_popup_about_app_owner);
        settingsView = rootView.findViewById(R.id.more_popup_settings);
        termOfUseView = rootView.findViewById(R.id.more_popup_term_of_use);
        legalView = rootView.findViewById(R.id.more_popup_legal);
        imprintView = rootView.findViewById(R.id.more_popup_imprint);

        aboutAppView.setOnClickListener(this);
        aboutAppOwnerView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        termOfUseView.setOnClickListener(this);
        legalView.setOnClickListener(this);
        imprintView.setOnClickListener(this);

        return rootView;
    }

    /**
     * The window is set up in onResume because by then the dialog and its window exist.
     */
    @Override
    public void onResume() {
        super.onResume();

        setupView();
    }

    private void setupView() {
        Window window = getDialog().getWindow();

        Resources resources = getContext().getResources();

        // Transparent background and no dimming, so only the menu layout is drawn over the screen
        // behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        int width = (int) resources.getDimension(R.dimen.more_popup_width);
        int height = (int) resources.getDimension(R.dimen.more_popup_height);
        int leftMargin = (int) getResources().getDimension(R.dimen.default_side_margin);
        // Vertical offset is the tab bar height minus a correction value, so the popup sits just
        // above the tab bar.
        int yOffset = (int)getResources().getDimension(R.dimen.tabbar_height) - (int)getResources().getDimension(R.dimen.more_popup_y_offset_fix);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        // With gravity BOTTOM|RIGHT, x counts in from the right edge and y up from the bottom
        // edge.
        params.x/*right*/ = leftMargin;
        params.y/*bottom*/ = yOffset;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
    }

    public void setListener(MorePopupListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is dismissed after every click, even when no listener is set or the view matches
     * no entry.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.equals(aboutAppView)) {
                listener.onAboutAppClick();
            } else if (v.equals(aboutAppOwnerView)) {
                listener.onAboutAppOwnerClick();
            } else if (v.equals(settingsView)) {
                listener.onSettingsClick();
            } else if (v.equals(termOfUseView)) {
                listener.onTermOfUseClick();
            } else if (v.equals(legalView)) {
                listener.onLegalClick();
            } else if (v.equals(imprintView)) {
                listener.onImprintClick();
            }
        }

        dismiss();
    }
}
