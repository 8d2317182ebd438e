/*
 * Shows an emergency call screen whose subtitle and position label depend on whether GPS is on.
 * The GPS state is read once when the view is created, and after that it changes only through the
 * OnSwitchButtonChange callback from CurrentLocationFragment. A single onClick handles both the
 * call area and the test button, telling them apart by view identity.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.fragment.CurrentLocationFragment;
import de.i42.drwalter.core.utils.DialHelper;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.location.utils.LocationHelper;

public class EmergencyCallFragment extends BaseFragment implements View.OnClickListener, CurrentLocationFragment.OnSwitchButtonChangeListener {

    LinearLayout emergencyCallActionView;
    AppTextView emergencyCallLabel;
    AppButton emergencyCallTestButton;
    AppTextView emergencySubtitle;
    AppTextView positionLabel;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.emergency_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_call, container, false);

        emergencyCallActionView = view.findViewById(R.id.emergency_call_action_view);
        emergencyCallLabel = view.findViewById(R.id.action_emergency_call_label);
        positionLabel = view.findViewById(R.id.action_position_label);
        emergencyCallTestButton = view.findViewById(R.id.emergency_call_test_button);
        emergencySubtitle = view.findViewById(R.id.emergency_subtitle);

        // Read once here; later GPS changes reach the screen only through OnSwitchButtonChange.
        boolean isChecked = LocationHelper.isGPSOn(getActivity().getApplicationContext());
        setEmergencySubtitle(isChecked);
        setPositionLabel(isChecked);

        emergencyCallActionView.setOnClickListener(this);
        emergencyCallTestButton.setOnClickListener(this);

        return view;
    }

    private void setEmergencySubtitle(boolean isChecked) {
        // The subtitle is the position or the no-position text, then a line break, then the
        // emergency number from DialHelper.
        String subtitle = isChecked ? "" + getString(R.string.emergency_view_position_subtitle) : "" + getString(R.string.emergency_view_no_position_subtitle);
        subtitle += "\n";
        subtitle += DialHelper.getEmergencyPhoneNumber(getActivity().getApplicationContext());
        emergencySubtitle.setText(subtitle);
    }

    private void setPositionLabel(boolean isChecked) {
        if (isChecked) {
            positionLabel.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the label from the layout, instead of leaving an empty gap.
            positionLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Compared by reference with the views bound in onCreateView, so only these two views
        // trigger a call.
        if (view == emergencyCallActionView) {
            DialHelper.makeEmergencyCall(getActivity());
        } else if (view == emergencyCallTestButton) {
            DialHelper.testEmergencyCall(getActivity());
        }
    }

    @Override
    public void OnSwitchButtonChange(boolean isChecked) {
        // Label and subtitle are worked out again from the new switch state, the same way
        // onCreateView does from the GPS state.
        setPositionLabel(isChecked);
        setEmergencySubtitle(isChecked);
    }
}
