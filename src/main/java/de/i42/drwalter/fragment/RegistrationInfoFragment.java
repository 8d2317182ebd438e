/*
 * Static information screen about registration: a fixed layout under a text header that shows the
 * registration title.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

public class RegistrationInfoFragment extends BaseFragment {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.registration_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        // Header text is the same string that getTitle returns.
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_info, container, false);
    }
}
