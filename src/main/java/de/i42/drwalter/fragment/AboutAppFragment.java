/*
 * Shows an information screen about the app. create builds the fragment and stores an
 * internal-link listener on it. The title comes from a string resource, and the header wraps that
 * same title. onCreateView only inflates the layout and does no further setup.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

/**
 * Dieses Fragment dient der Anzeige von Informationen über die App.
 */
public class AboutAppFragment extends BaseFragment {


    public static final String INTERNAL_LINK_STRING = "DR-WALTER";

    private AboutAppInternalLinkListener listener;

    /**
     * Passes the listener through setListener before returning; a fragment made with the
     * no-argument constructor keeps a null listener.
     */
    public static AboutAppFragment create(AboutAppInternalLinkListener listener){
        AboutAppFragment fragment = new AboutAppFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.about_app_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        // The header shows the same text that getTitle returns.
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment's container adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_about_app, container, false);

        return view;
    }

    public void setListener(AboutAppInternalLinkListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that the caller provides through create or setListener.
     */
    public interface AboutAppInternalLinkListener {
        void onDrWalterInternalLinkClick();
    }
}
