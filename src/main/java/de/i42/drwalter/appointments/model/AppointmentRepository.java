package de.i42.drwalter.appointments.model;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads appointments as LiveData and writes them off the main thread, one write after the other
 * in the order given.
 */
public class AppointmentRepository {

    /**
     * A single static thread shared by all repositories. Writes run one at a time in queue order,
     * and getMaxId queued after them sees their results.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    private AppointmentDao mAppointmentDao;

    public AppointmentRepository(Application application) {
        mAppointmentDao = AppointmentDatabase.getInstance(application).appointmentDao();
    }

    public LiveData<List<Appointment>> getAllAppointments() {
        return mAppointmentDao.getAllAppointments();
    }

    public LiveData<Appointment> getAppointmentById(int id) {
        return mAppointmentDao.getAppointmentById(id);
    }

    public void insert(Appointment appointment) {
        writer.execute(() -> mAppointmentDao.insert(appointment));
    }

    public void updateAppointment(Appointment appointment) {
        writer.execute(() -> mAppointmentDao.update(appointment));
    }

    public void deleteAppointment(Appointment appointment) {
        writer.execute(() -> mAppointmentDao.delete(appointment));
    }

    /**
     * Waits for the writes queued before, so after an insert this is the new row's id.
     */
    public Integer getMaxId() {
        try {
            // get() blocks the caller until every earlier queued write and this query have
            // finished.
            return writer.submit(mAppointmentDao::getMaxId).get();
        } catch (Exception e) {
            // An interrupt or a failed query returns null, the same as an empty table.
            return null;
        }
    }
}
