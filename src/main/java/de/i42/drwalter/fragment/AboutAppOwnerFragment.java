/*
 * Shows general information about the operator of the app. create builds the fragment and stores a
 * listener for an internal link to other insurances. The title comes from a string resource, and
 * the header decorator reuses that title. onCreateView only inflates the layout.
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
 * Dieses Fragment dient der Anzeige von allgemeinen Informationen über den Betreiber der App
 */
public class AboutAppOwnerFragment extends BaseFragment {


    private AboutAppOwnerInternalLinkListener listener;

    /**
     * Sets the listener through setListener before returning; without create the listener stays
     * null.
     */
    public static AboutAppOwnerFragment create(AboutAppOwnerInternalLinkListener listener){
        AboutAppOwnerFragment fragment = new AboutAppOwnerFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.about_app_owner_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        // The header shows the same text that getTitle returns.
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment's container attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_about_app_owner, container, false);

        return view;
    }

    public void setListener(AboutAppOwnerInternalLinkListener listener) {
        this.listener = listener;
    }

    /**
     * Callback supplied by the caller through create or setListener.
     */
    public interface AboutAppOwnerInternalLinkListener {
        void onOtherInsurancesInternalLinkClick();
    }
}
