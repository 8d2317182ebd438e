/*
 * Room database with the appointment table as its only entity, at schema version 1. getInstance
 * builds it on the first call and returns that same instance on every later call.
 */
package de.i42.drwalter.appointments.model;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Appointment.class}, version = 1, exportSchema = false)
public abstract class AppointmentDatabase extends RoomDatabase {

    private static AppointmentDatabase INSTANCE;

    public abstract AppointmentDao appointmentDao();

    public static synchronized AppointmentDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context is used so that the singleton does not hold on to an
            // activity.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppointmentDatabase.class, "appointments").build();
        }
        return INSTANCE;
    }
}
