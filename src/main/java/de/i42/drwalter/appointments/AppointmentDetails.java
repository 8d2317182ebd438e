/*
 * Creates or edits an appointment. onCreate picks the mode from an id extra and fills the date and
 * time fields with the next half-hour slot. In edit mode it then replaces them with the stored
 * appointment and parses its date and times into the integer fields that the pickers and the alarm
 * use. Saving validates the form, refuses an end time that is not after the start, and stores the
 * appointment through the view model or repository. It then schedules an exact AlarmManager
 * broadcast to AlarmReceiver at the start time under a generated notification id. The text fields
 * and the m-prefixed integers must stay in step: pickers update both, and setAlarm reads the
 * integers.
 */
package de.i42.drwalter.appointments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.appointments.model.Appointment;
import de.i42.drwalter.appointments.model.AppointmentRepository;
import de.i42.drwalter.appointments.model.AppointmentViewModel;
import de.i42.drwalter.core.utils.FormValidator;
import de.i42.drwalter.core.view.AppEditText;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AppointmentDetails extends AppCompatActivity {

    EditText titleET; // appointment title
    EditText dateET; // appointment date
    AppEditText timeFromET; // appointment time from
    EditText timeToET; // appointment time to
    EditText placeET; // appointment place
    /**
     * -1 means a new appointment; any other value switches the screen into edit mode.
     */
    int appointmentId;
    Boolean isInEditMode;
    /**
     * mContext and mActivity both refer to this activity.
     */
    Context mContext;
    Activity mActivity;
    AppointmentRepository mRepository;
    Appointment mAppointment;

    /**
     * The picked date and times as plain numbers. mMonth is 1-based, so one is subtracted wherever
     * a Calendar or DatePickerDialog needs it.
     */
    private int mYear, mMonth, mDay, mHourFrom, mMinuteFrom, mHourTo, mMinuteTo;

    private int notificationID;
    /**
     * Notification id of the stored appointment, or -1 before it arrives. setAlarm cancels the
     * alarm under this id before setting the new one.
     */
    private int lastNotificationId;
    /**
     * Extra keys shared with AlarmReceiver, which reads the same keys to build the notification.
     */
    public static String EXTRA_TITLE = "EXTRA_TITLE";
    public static String EXTRA_BODY = "EXTRA_BODY";
    public static String EXTRA_ID = "EXTRA_ID";
    String NOTIFICATION_CHANNEL_ID_SERVICE = "de.i42.drwalter.appointments";

    /**
     * Snapshot of the current time taken in onCreate; currentMonth is 1-based like mMonth.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.appointment_details);

        mContext = this;
        mActivity = this;
        isInEditMode = false;

        Intent intent = getIntent();
        Bundle bundleFromFragment = intent.getExtras();
        lastNotificationId = -1;
        appointmentId = -1;

        try {
            // A missing extra leaves the id at -1, and the catch covers a null bundle.
            appointmentId = bundleFromFragment.getInt(AppointmentFragment.KEY_APPOINTMENT_ID, -1);
        } catch (Exception e) {

        }


        if (appointmentId != -1)
            isInEditMode = true;

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months start at 0, so one is added to store the month 1-based.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        currentDay = Calendar.getInstance().get(Calendar.DATE);

        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

        mYear = currentYear;
        mMonth = currentMonth;
        mDay = currentDay;
        mHourFrom = currentHour;
        mMinuteFrom = currentMinute;
        mHourTo = currentHour + 1;
        mMinuteTo = currentMinute;

        // Replaces the raw current time with the next rounded slot before the fields are filled.
        setNextRoundTime();

        titleET = findViewById(R.id.title_et);
        placeET = findViewById(R.id.place_et);
        dateET = findViewById(R.id.date_et);
        timeFromET = findViewById(R.id.time_from);
        timeToET = findViewById(R.id.time_to);

        final AppointmentViewModel model = ViewModelProviders.of(this).get(AppointmentViewModel.class);

        // Must come after the views are found and the slot is computed, because it formats the
        // m-prefixed fields into the views.
        setDefaultValuestoETs();

        final FormValidator formValidator = getFormValidator();

        if (isInEditMode) {

            mRepository = new AppointmentRepository(getApplication());

            // The callback overwrites the defaults once the appointment loads. Being LiveData, it
            // fires again whenever the observed data changes.
            mRepository.getAppointmentById(appointmentId).observe(this, new Observer<Appointment>() {
                @Override
                public void onChanged(Appointment appointment) {
                    mAppointment = appointment;
                    lastNotificationId = appointment.getNotificationId();
                    titleET.setText(appointment.getTitle());
                    placeET.setText(appointment.getPlace());
                    dateET.setText(appointment.getDate());
                    timeFromET.setText(appointment.getTimeFrom());
                    timeToET.setText(appointment.getTimeTo());

                    try {
                        // Stored dates read day.month.year, so splitting on the escaped dot gives
                        // day, month and year in that order, for example parts "05" and "03" give
                        // mDay 5 and mMonth 3. A malformed date leaves the defaults in place.
                        String date[] = appointment.getDate().split("\\.");

                        mDay = Integer.parseInt(date[0]);
                        mMonth = Integer.parseInt(date[1]);
                        mYear = Integer.parseInt(date[2]);

                    } catch (Exception e) {

                    }

                    try {

                        // HH:mm text split on the colon; on a parse error the rounded default
                        // start time stays.
                        String time[] = appointment.getTimeFrom().split(":");
                        mHourFrom = Integer.parseInt(time[0]);
                        mMinuteFrom = Integer.parseInt(time[1]);

                    } catch (Exception e) {

                    }

                    try {

                        String time[] = appointment.getTimeTo().split(":");
                        mHourTo = Integer.parseInt(time[0]);
                        mMinuteTo = Integer.parseInt(time[1]);

                    } catch (Exception e) {

                    }


                }
            });
        }

        Button submit = findViewById(R.id.save);
        submit.setOnClickListener(view -> {

            // Both texts are parsed as HH:mm on the same base day, so the comparison orders them
            // by clock time. Text that fails to parse becomes Time(0).
            int compareResult = convertStringToTime(timeFromET.getText().toString()).compareTo(convertStringToTime(timeToET.getText().toString()));

            final String title = titleET.getText().toString().trim();
            final String place = placeET.getText().toString().trim();
            final String date = dateET.getText().toString().trim();
            String timeFrom = timeFromET.getText().toString().trim();
            String timeTo = timeToET.getText().toString().trim();

            // A failed validation stops the save before anything is stored or scheduled.
            if (!formValidator.validateForm()) {
                return;
            }

            // Date comparison yields 1 or 0 when the start is after or equal to the end, so only a
            // strictly later end is accepted; 14:30 to 14:30 is refused.
            if (compareResult == 1 || compareResult == 0) {

                Toast.makeText(mActivity, getResources().getString(R.string.appointment_message_wrong_time), Toast.LENGTH_LONG).show();

            } else {

                if (!isInEditMode) {

                    mAppointment = new Appointment();
                    setAppointmentProperties(title, place, date, timeFrom, timeTo);

                    model.insert(mAppointment);
                    model.setMaxId();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.appointment_message_saved), Toast.LENGTH_SHORT).show();
                    // The new row's id is taken from getMaxId, not from insert. When the observed
                    // value arrives, the appointment takes that id and its alarm is set with it.
                    model.getMaxId().observe(this, integer -> {
                        if (integer != null) {
                            mAppointment.id = integer;
                            setAlarm(title, integer);
                        }
                    });

                } else {

                    // Until the stored appointment has arrived there is nothing to update.
                    if (mAppointment == null)
                        return;
                    setAppointmentProperties(title, place, date, timeFrom, timeTo);
                    mRepository.updateAppointment(mAppointment);
                    // Passes the old notification id. setAlarm derives a new id from it and
                    // cancels the alarm stored under lastNotificationId.
                    setAlarm(title, mAppointment.getNotificationId());

                }

                finish();
            }

        });

        // Set Title

        ((TextView) findViewById(R.id.app_title)).setText(getResources().getText(R.string.appointment_list));

        // A null key listener blocks typing, so these fields change only through the pickers
        // opened by the click listeners below.
        dateET.setKeyListener(null);
        timeFromET.setKeyListener(null);
        timeToET.setKeyListener(null);

        // Add onClick event to DateTime EditText.

        dateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_DatePicker(dateET);
            }
        });

        timeFromET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showTimeFromPicker();

            }
        });

        timeToET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeToPicker();
            }
        });

    }

    private FormValidator getFormValidator() {
        FormValidator formValidator = new FormValidator();
        formValidator.addFormField(titleET);
        formValidator.addFormField(dateET);
        formValidator.addFormField(timeFromET);
        formValidator.addFormField(timeToET);
        // Every field added above is checked on save, and errors are shown in this view.
        formValidator.setValidationErrorView(findViewById(R.id.appointment_detail_form_validation_error));
        return formValidator;
    }

    private void setDefaultValuestoETs() {

        // Writes day.month.year and HH:mm, the same formats that are parsed back in edit mode and
        // on save.
        dateET.setText(String.format("%s.%s.%s", makeItTwoCharsNumber(mDay), makeItTwoCharsNumber(mMonth), makeItTwoCharsNumber(mYear)));
        timeFromET.setText(makeItTwoCharsNumber(mHourFrom) + ":" + makeItTwoCharsNumber(mMinuteFrom));
        timeToET.setText(makeItTwoCharsNumber(mHourTo) + ":" + makeItTwoCharsNumber(mMinuteTo));

    }

    private void setAppointmentProperties(String title, String place, String date, String timeFrom, String timeTo) {
        mAppointment.setTitle(title);
        mAppointment.setPlace(place);
        mAppointment.setDate(date);
        mAppointment.setTimeFrom(timeFrom);
        mAppointment.setTimeTo(timeTo);
    }

    /**
     * Builds a notification id from the appointment id and the last three digits of the current
     * milliseconds: id 7 at a time ending in 042 gives 7042. A zero id falls back to
     * mAppointment.id. In edit mode a result equal to the previous id is generated again, so the
     * old and new alarms differ. In create mode the appointment id itself is returned unchanged.
     */
    int generateNewNotifId(int id) {

        if (id == 0)
            id = mAppointment.id;

        // Last three digits of the current millisecond timestamp
        Long tsLong = Long.valueOf(Calendar.getInstance().getTimeInMillis() % 1000L);
        int newId = id * 1000 + tsLong.intValue();

        if (isInEditMode) {

            // A zero previous id is replaced by the appointment id before the comparison.
            if (lastNotificationId == 0)
                lastNotificationId = mAppointment.id;

            if (newId == lastNotificationId) {
                id = generateNewNotifId(id);
            } else {

                return newId;

            }
        }

        return id;
    }

    private void setAlarm(String title, int id) {

        // The generated id serves as both the PendingIntent request code and the EXTRA_ID extra
        // that AlarmReceiver reads.
        id = generateNewNotifId(id);

        String eventInfo = getResources().getString(R.string.appointment_hint_from) + ": " + timeFromET.getText() + "  " + getResources().getString(R.string.appointment_hint_to) + ": " + timeToET.getText();

        if (placeET.getText().toString().trim().length() > 0) {
            eventInfo += " " + getResources().getString(R.string.appointment_hint_place) +": " + placeET.getText();
        }

        Calendar calendar = Calendar.getInstance();

        // The alarm fires at the start time on the picked date with seconds and milliseconds
        // zeroed; the month is reduced by one because mMonth is 1-based.
        calendar.set(Calendar.HOUR_OF_DAY, mHourFrom);
        calendar.set(Calendar.MINUTE, mMinuteFrom);
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BODY, eventInfo);
        intent.putExtra(EXTRA_ID, id);


        // The request code tells alarms apart. An intent for the same receiver with the same code
        // matches an existing PendingIntent, which is how cancelAlarm finds it later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (isInEditMode) {

            // Cancels the alarm under the old id, then stores the new id and writes the
            // appointment again so the row records it.
            cancelAlarm(lastNotificationId);
            mAppointment.setNotificationId(id);
            mRepository.updateAppointment(mAppointment);

        } else {
            // In create mode the id is only set on the object, because the insert has already run.
            mAppointment.setNotificationId(id);
        }

        // RTC_WAKEUP uses wall-clock time and wakes the device. A trigger time already in the past
        // makes the alarm fire immediately.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }

    void cancelAlarm(int notificationId) {

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        // Intent matching ignores extras, so this bare intent with the same component and request
        // code matches the PendingIntent made in setAlarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), notificationId, intent, 0);

        alarmManager.cancel(pendingIntent);


    }

    /**
     * Rounds the current time up to the next half hour and makes the slot one hour long. For
     * example, 14:10 becomes 14:30–15:30, 14:40 becomes 15:00–16:00, 14:30 stays, and 23:45
     * becomes 00:00–01:00 on the next day.
     */
    void setNextRoundTime() {
        int lastMin = 0;

        int currentHour = this.currentHour;
        int currentMin = this.currentMinute;

        // Minutes of 0 and 30 are kept as they are.
        if (currentMin % 30 == 0) {

            lastMin = currentMin;

        } else if (currentMin > 30) {

            lastMin = 0;
            currentHour++;
            if (currentHour >= 24) {
                currentHour = currentHour % 24;
                // GregorianCalendar is lenient by default, so day + 1 rolls over the month and
                // year; the last day of a month becomes day 1 of the next.
                Calendar nextDay = new GregorianCalendar(currentYear, currentMonth - 1, currentDay + 1);
                mYear = nextDay.get(Calendar.YEAR);
                mMonth = nextDay.get(Calendar.MONTH) + 1;
                mDay = nextDay.get(Calendar.DATE);
            }

        } else {

            lastMin = 30;

        }

        mHourFrom = currentHour;
        // The modulo keeps the end hour within 0–23, so a 23:30 start gives an end of 00:30.
        mHourTo = (currentHour + 1) % 24;

        mMinuteFrom = lastMin;
        mMinuteTo = lastMin;

    }

    private Time convertStringToTime(String time) {
        // Time(0) is the fallback when parsing fails.
        Time time_value = new Time(0);
        try {
            Date dt = new SimpleDateFormat("HH:mm").parse(time);
            time_value = new Time(dt.getTime());
        } catch (Exception e) {
        }
        return time_value;
    }


    //This is the method which is called when clicked on EditText.

    private void show_DatePicker(final EditText dateField) {

        // DatePickerDialog months are 0-based, so the picked month is stored plus one and passed
        // back in minus one.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Store the date in Variables
                mMonth = month + 1;
                mYear = year;
                mDay = day;

                // Format Date to 00.00.0000 string

                String month_string = makeItTwoCharsNumber(mMonth);
                String year_string = Integer.toString(year);
                String day_string = makeItTwoCharsNumber(day);

                dateField.setText(String.format("%s.%s.%s", day_string, month_string, year_string));
            }
        }, mYear, mMonth - 1, mDay);
        datePickerDialog.show();
    }

    //This is the method which is called when clicked on EditText.

    private void showTimeFromPicker() {
        // Opens at the current start time and follows the device's 12/24-hour setting. The chosen
        // time updates both the field and the integers setAlarm uses.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {

                mHourFrom = hour;
                mMinuteFrom = minute;

                // Format Time to 00:00 string
                String hour_string = makeItTwoCharsNumber(hour);
                String minute_string = makeItTwoCharsNumber(minute);

                timeFromET.setText(String.format("%s:%s", hour_string, minute_string));
            }
        }, mHourFrom, mMinuteFrom, DateFormat.is24HourFormat(this));
        timePickerDialog.show();
    }

    //This is the method which is called when clicked on EditText.

    private void showTimeToPicker() {
        // The end time reaches the alarm only as text in the notification body, read from
        // timeToET.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {

                mHourTo = hour;
                mMinuteTo = minute;

                // Format Time to 00:00 string
                String hour_string = makeItTwoCharsNumber(hour);
                String minute_string = makeItTwoCharsNumber(minute);

                timeToET.setText(String.format("%s:%s", hour_string, minute_string));
            }
        }, mHourTo, mMinuteTo, DateFormat.is24HourFormat(this));
        timePickerDialog.show();
    }

    public void onBackButtonClick(View view) {
        finish();
    }

    /**
     * Pads a single digit with a leading zero, so 5 becomes 05. Longer values such as a four-digit
     * year pass through unchanged.
     */
    String makeItTwoCharsNumber(int number) {
        String digits = Integer.toString(number);
        String result = "";

        if (digits.length() == 1) {
            result = "0" + digits;
        } else {
            result = digits;
        }

        return result;
    }
}
