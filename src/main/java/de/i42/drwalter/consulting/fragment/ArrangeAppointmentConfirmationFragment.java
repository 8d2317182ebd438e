/*
 * Shows the screen confirming an appointment request and closes its hosting activity when the
 * confirmation button is tapped. ArrangeAppointmentFragment opens it inside a PopupActivity by
 * class name, so finishing the activity dismisses that popup.
 */
package de.i42.drwalter.consulting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.i42.drwalter.R;

public class ArrangeAppointmentConfirmationFragment extends ConsultingBaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arrange_appointment_confirmation, container, false);

        Button confirmedButton = view.findViewById(R.id.appointment_request_confirmed_button);
        // This button is the only view given this listener, so every onClick call comes from it.
        confirmedButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Confirmed button pressed in popup. In this case just end the popup activity.
        getActivity().finish();
    }
}
