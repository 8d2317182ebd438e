/*
 * Robolectric tests that drive the appointments tab of a launched, registered main screen. Each
 * test opens AppointmentDetails from the intent the screen starts, fills it through its date and
 * time pickers, and saves it. It then checks the alarm manager, the list or the notification. The
 * details activity runs in its own controller, kept in shown, so that save() can destroy it once
 * it finishes. List rows are checked after a forced layout, and swipes call the ItemTouchHelper
 * callback directly.
 */
package de.i42.drwalter.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.appointments.model.AppointmentDatabase;
import de.i42.drwalter.appointments.model.AppointmentViewModel;
import de.i42.drwalter.core.view.TabBarItem;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The appointments tab of the main screen, from the app's start: create, edit, delete and the reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest extends AppTestSupport {

    /**
     * Shadow of the alarm manager: scheduled reminders appear in its list, and fireAlarm delivers
     * one of them.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    /**
     * Launched main activity; the intents that open AppointmentDetails are taken from it.
     */
    private AppActivity app;
    /**
     * Controller of the details screen last opened by startDetails; save() destroys it once the
     * screen finishes.
     */
    private ActivityController<AppointmentDetails> shown;

    @Before
    public void openAppointments() {
        // the view models' factory keeps the first test's application: the (empty) database is made with this one
        AppointmentDatabase.getInstance(app());
        registered();
        app = launch();
        // Index 3 is the fourth tab bar item, the appointments tab; settle lets its fragment and
        // list appear.
        views(app.findViewById(R.id.main_activity_tabbar), TabBarItem.class).get(3).performClick();
        settle();
    }

    @Test
    public void createdAppointmentIsListedUnderItsDateWithAnAlarmAtItsStart() {
        // An appointment called Vet from 10 to 11 on 17.05.2030 is valid, so saving finishes the
        // screen and schedules one alarm at its start.
        AppointmentDetails details = fill(startDetails(app.findViewById(R.id.fab)), "Vet", 10, 11);
        save(details);

        assertTrue(details.isFinishing());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(start(10), alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        // The list holds a date header and the appointment row, so two items: child 0 is the
        // header with the date, child 1 the row.
        await(() -> list().getAdapter().getItemCount() == 2);
        RecyclerView list = list();
        assertEquals("17.05.2030", text(list.getChildAt(0), R.id.date));
        assertEquals("Vet", text(list.getChildAt(1), R.id.title));
        assertEquals("10:00", text(list.getChildAt(1), R.id.time_from));
    }

    @Test
    public void emptyTitleOrEndBeforeStartSavesNothing() {
        // An empty title makes the save show the form's validation error.
        AppointmentDetails details = fill(startDetails(app.findViewById(R.id.fab)), "", 10, 11);
        save(details);
        assertEquals(View.VISIBLE, details.findViewById(R.id.appointment_detail_form_validation_error).getVisibility());

        // An end hour of 9 before the start at 10 then shows the wrong-time toast; neither attempt
        // closes the screen or schedules an alarm, and the list stays empty.
        fill(details, "Vet", 10, 9);
        save(details);
        assertEquals(app().getString(R.string.appointment_message_wrong_time), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        await(() -> app.findViewById(R.id.emplty_list_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editMovesTheAlarmAndDeleteCancelsIt() {
        save(fill(startDetails(app.findViewById(R.id.fab)), "Vet", 10, 11));
        await(() -> list().getAdapter().getItemCount() == 2);

        // swipe right: edit; a save tapped before the stored appointment has been read does nothing
        swipe(list(), ItemTouchHelper.RIGHT);
        // The finally block below releases what holdDatabase returned even if an assertion fails,
        // so later steps are not left waiting.
        List<Runnable> reads = holdDatabase();
        try {
            ((EditText) startDetails(null).findViewById(R.id.title_et)).setText("Vaccination");
            shown.get().findViewById(R.id.save).performClick();
            assertFalse(shown.get().isFinishing());
        } finally {
            release(reads);
        }
        AppointmentDetails details = shown.get();
        // Once the stored appointment is read, the title field shows Vet again in place of the
        // text typed earlier; only then is the edit filled and saved.
        await(() -> "Vet".equals(((EditText) details.findViewById(R.id.title_et)).getText().toString()));
        // Moving the times to 14 to 15 replaces the alarm: still one is scheduled, now at 14:00.
        save(fill(details, "Vaccination", 14, 15));

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(start(14), alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        // the list row must carry the moved alarm's id (written after the title) before it is deleted
        AppointmentViewModel model = ViewModelProviders.of(app.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).get(AppointmentViewModel.class);
        await(() -> model.getAllAppointmentsToShow().size() == 2 && model.getAllAppointmentsToShow().get(1).getNotificationId() != 0);
        assertEquals("Vaccination", text(list().getChildAt(1), R.id.title));

        // swipe left: delete after the confirmation
        swipe(list(), ItemTouchHelper.LEFT);
        // The left swipe asks for confirmation first, and its positive button deletes the
        // appointment and cancels its alarm.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        await(() -> app.findViewById(R.id.emplty_list_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, list().getChildCount());
    }

    @Test
    public void alarmGivesANotificationWithTitleAndTimes() {
        save(fill(startDetails(app.findViewById(R.id.fab)), "Vet", 10, 11));

        // Firing the only scheduled alarm runs the reminder; idle lets it post the notification.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle();

        List<Notification> notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Vet", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text joins both times as "From: 10:00  To: 11:00", with two spaces before "To".
        assertEquals("From: 10:00  To: 11:00", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // clicks the given view (or takes what was started before) and opens the AppointmentDetails it starts
    private AppointmentDetails startDetails(View button) {
        if (button != null) {
            button.performClick();
        }
        // getNextStartedActivity removes the intent it returns, so each started details screen is
        // opened only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppointmentDetails.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; the controller is kept in shown for save() and for
        // the edit test.
        shown = Robolectric.buildActivity(AppointmentDetails.class, intent).setup();
        return shown.get();
    }

    // title, 17.05.2030 and the times through the screen's own pickers
    private static AppointmentDetails fill(AppointmentDetails details, String title, int hourFrom, int hourTo) {
        ((EditText) details.findViewById(R.id.title_et)).setText(title);
        // The date and time fields open dialogs, and ShadowDialog.getLatestDialog returns the one
        // just shown.
        details.findViewById(R.id.date_et).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2030, Calendar.MAY, 17);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickTime(details, R.id.time_from, hourFrom);
        pickTime(details, R.id.time_to, hourTo);
        idle();
        return details;
    }

    private static void pickTime(AppointmentDetails details, int field, int hour) {
        details.findViewById(field).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is always 0, so hour 10 gives 10:00.
        timePicker.updateTime(hour, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // a finished screen is destroyed, as Android does: its observers stop
    private void save(AppointmentDetails details) {
        details.findViewById(R.id.save).performClick();
        idle();
        if (details.isFinishing()) {
            // A screen left open by a failed save is not destroyed, so a test can keep using it.
            shown.destroy();
        }
    }

    private static long start(int hour) {
        // Expected trigger time: clear() drops every field, including seconds and milliseconds, so
        // start(10) is 17.05.2030 10:00:00.000 in the default time zone, the same as the picked
        // date and hour.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2030, Calendar.MAY, 17, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static void swipe(RecyclerView list, int direction) {
        try {
            // The helper's callback is read from its private mCallback field by reflection, and
            // onSwiped is called on the row at adapter position 1, the first appointment after its
            // header.
            Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            // The ItemTouchHelper is taken as item decoration 0 of the list.
            ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
            ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(1), direction);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test rather than skipping the swipe.
            throw new AssertionError(e);
        }
        idle();
    }

    // the list, laid out with its current rows
    private RecyclerView list() {
        RecyclerView list = app.findViewById(R.id.appointment_recyclerview);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its current rows,
        // so getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
