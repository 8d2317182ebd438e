package de.i42.drwalter.appointments.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One stored appointment. Date is kept as "dd.MM.yyyy" and times as "HH:mm" text, as the
 * pickers write them. A notification id of 0 means the alarm uses the appointment id.
 */
@Entity(tableName = "appointment")
public class Appointment {

    /**
     * An id of 0 lets the database assign the next id on insert, since the insert binds it through
     * nullif(?, 0). Keep the stored id for update and delete.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    private String title;
    private String place;
    /**
     * Date and timeFrom may be null in the table, but createListToShow splits and compares them,
     * so every listed row needs both set.
     */
    private String date;
    private String timeFrom;
    private String timeTo;
    private int notificationId;
    // list row kind (AppointmentListAdapter.VIEW_TYPE__*), only set on the date header rows shown
    @Ignore
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
