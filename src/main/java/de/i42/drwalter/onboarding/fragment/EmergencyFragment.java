/*
 * Inflates the emergency onboarding page layout and returns it as this fragment's view, with no
 * further setup.
 */
package de.i42.drwalter.onboarding.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.i42.drwalter.R;

public class EmergencyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_onboarding_emergency, container, false);

        return v;
    }
}
