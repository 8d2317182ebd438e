/*
 * Turns the alarm set by AppointmentDetails into a notification through NotificationHelper, using
 * the title, body and id extras (id 0 if absent), an intent for AppActivity and the "appointments"
 * tag.
 */
package de.i42.drwalter.appointments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.core.utils.NotificationHelper;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.startNotification(context, intent.getExtras().getString(AppointmentDetails.EXTRA_TITLE),
                intent.getExtras().getString(AppointmentDetails.EXTRA_BODY), intent.getExtras().getInt(AppointmentDetails.EXTRA_ID, 0),
                new Intent(context, AppActivity.class), "appointments");

    }
}
