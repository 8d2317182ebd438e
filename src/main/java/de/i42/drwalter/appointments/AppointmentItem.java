package de.i42.drwalter.appointments;

import android.graphics.drawable.Drawable;

/**
 * Row data for one appointment in a list.
 */
public interface AppointmentItem {
    // get id of appointment
    public int getId();
    // getter for appointment title
    public String getTitle();
    // get the appointment place
    public String getPlace();
    // getter for from
    public String getFrom();
    // getter for to
    public String getTo();
    // get buttonDrawable to show relevent icon
    public Drawable getButtonDrawable();
    // get buttonDrawablePadding
    public float getButtonDrawablePadding();
}
