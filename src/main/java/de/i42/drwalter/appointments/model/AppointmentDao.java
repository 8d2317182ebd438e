/*
 * Room data access for the appointment table: insert, update and delete one row each in its own
 * transaction, observe all rows or one row by id as LiveData, and read the highest id at once on
 * the calling thread.
 */
package de.i42.drwalter.appointments.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AppointmentDao {

    @Insert
    void insert(Appointment appointment);

    @Update
    void update(Appointment appointment);

    @Delete
    void delete(Appointment appointment);

    @Query("SELECT * FROM appointment")
    LiveData<List<Appointment>> getAllAppointments();

    /**
     * The LiveData holds null while no row has this id, and updates again whenever the table
     * changes.
     */
    @Query("SELECT * FROM appointment WHERE id = :id")
    LiveData<Appointment> getAppointmentById(int id);

    /**
     * Null while the table is empty.
     */
    @Query("SELECT MAX(id) FROM appointment")
    Integer getMaxId();
}
