/*
 * Lets the user choose a day and a time from localized lists, add a comment and request a video
 * chat appointment. The options come from XML map resources picked by device language: the keys
 * fill the spinners and the values are sent with the request. One tap sends the request, then at
 * once opens the confirmation popup and finishes this screen. Because the provider's result
 * callbacks are empty, the request's outcome is never shown here.
 */
package de.i42.drwalter.consulting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.utils.ResourceUtils;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppEditText;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.videochat.model.VideoChatAppointment;
import de.i42.drwalter.videochat.model.VideoChatAppointmentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ArrangeAppointmentFragment extends ConsultingBaseFragment implements View.OnClickListener, VideoChatAppointmentProvider.OnCreateRequestListener, VideoChatAppointmentProvider.OnStatusRequestResultListener {

    Spinner appointmentDaySpinner;
    Spinner appointmentTimeSpinner;
    AppTextView appointmentTimezone;
    AppEditText comment;
    AppButton arrangeAppointmentButton;

    /**
     * Spinner order follows the iteration order of these maps' key sets, and onClick turns the
     * selected label back into its raw value.
     */
    private Map<String, String> appointmentDays; // Map<LocalizationText, RawValue>
    private Map<String, String> appointmentTimes; // Map<LocalizationText, RawValue>

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arrange_appointment, container, false);

        appointmentDaySpinner = view.findViewById(R.id.appointment_day);
        appointmentTimeSpinner = view.findViewById(R.id.appointment_time);
        appointmentTimezone = view.findViewById(R.id.appointment_timezone);
        comment = view.findViewById(R.id.comment);
        arrangeAppointmentButton = view.findViewById(R.id.arrange_appointment_button);
        arrangeAppointmentButton.setOnClickListener(this);

        // Only the language code is compared, so de_AT and de_CH also get the German lists; every
        // other language gets the English ones.
        if (Locale.getDefault().getLanguage().equals("de")) {
            appointmentDays = ResourceUtils.getHashMapResource(getContext(), R.xml.appointment_days);
            appointmentTimes = ResourceUtils.getHashMapResource(getContext(), R.xml.appointment_times);
        } else {
            appointmentDays = ResourceUtils.getHashMapResource(getContext(), R.xml.appointment_days_en);
            appointmentTimes = ResourceUtils.getHashMapResource(getContext(), R.xml.appointment_times_en);
        }

        // Copies the keys into lists because ArrayAdapter needs an indexed list.
        ArrayList<String> localizedDays = new ArrayList<>(appointmentDays.keySet());
        ArrayList<String> localizedTimes = new ArrayList<>(appointmentTimes.keySet());

        populateSpinner(appointmentDaySpinner, localizedDays);
        populateSpinner(appointmentTimeSpinner, localizedTimes);

        TimeZone t = TimeZone.getDefault();
        // With the daylight flag true, the daylight-time short name is shown even when daylight
        // saving is not in effect; for Europe/Berlin in an English locale this gives "CEST
        // (Europe/Berlin)".
        String timezoneDesc = t.getDisplayName(true, TimeZone.SHORT, Locale.getDefault());
        String timezoneId = t.getID();
        appointmentTimezone.setText(String.format("%s (%s)", timezoneDesc, timezoneId));

        return view;
    }

    private void populateSpinner(Spinner spinner, List<String> items) {
        // Shows each string as is, in list order, with the platform layouts for the closed spinner
        // and its dropdown.
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // getSelectedItem yields the shown label, and the map lookup turns it into the raw value
        // the provider receives.
        String selectedDate = appointmentDays.get(appointmentDaySpinner.getSelectedItem());
        String selectedTime = appointmentTimes.get(appointmentTimeSpinner.getSelectedItem());
        String comment = this.comment.getText().toString();

        User user = User.getInstance(getActivity().getApplicationContext());
        VideoChatAppointmentProvider videoChatAppointmentProvider = new VideoChatAppointmentProvider(getContext());
        // This fragment is passed as the result listener, but its callbacks below do nothing.
        videoChatAppointmentProvider.createAppointment(user, selectedDate, selectedTime, comment, this);

        // The popup opens without waiting for the request's result, so it confirms only that the
        // request was sent.
        Intent intent = new Intent(getActivity(), PopupActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", ArrangeAppointmentConfirmationFragment.class.getName());
        intent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
        startActivity(intent);
        // Finishing this activity means Back from the popup does not return to the filled-in form.
        getActivity().finish();
    }

    /**
     * Both results are ignored; by the time they arrive this screen has already been finished.
     */
    @Override
    public void onCreateResult(VideoChatAppointment appointment) { }

    @Override
    public void onStatusRequestResult(VideoChatAppointment appointment) { }
}
