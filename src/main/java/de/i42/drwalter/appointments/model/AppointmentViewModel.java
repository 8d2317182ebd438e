package de.i42.drwalter.appointments.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.i42.drwalter.appointments.AppointmentListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppointmentViewModel extends AndroidViewModel {

    private AppointmentRepository mRepository;
    private LiveData<List<Appointment>> mAllAppointments;
    private List<Appointment> mAllAppointmentsToShow = new ArrayList<>();
    private MutableLiveData<Integer> mMaxId = new MutableLiveData<>();

    public AppointmentViewModel(Application application) {
        super(application);
        mRepository = new AppointmentRepository(application);
        mAllAppointments = mRepository.getAllAppointments();
    }

    public LiveData<List<Appointment>> getAllAppointments() {
        return mAllAppointments;
    }

    /**
     * Sorts the appointments by date and start and puts a date header row before the first one of
     * each date. The list is kept for getAllAppointmentsToShow.
     */
    public List<Appointment> createListToShow(List<Appointment> appointments) {
        // Sorts a copy, so the list passed in keeps its order.
        List<Appointment> sorted = new ArrayList<>(appointments);
        // For example, 05.03.2024 09:30 gives "2024030509:30", which sorts before "2024031008:00".
        // The sort is stable, so equal keys keep their stored order.
        Collections.sort(sorted, (a, b) -> sortKey(a).compareTo(sortKey(b)));

        // A new list on each call, so a list returned earlier is never changed.
        // getAllAppointmentsToShow is empty until the first call.
        mAllAppointmentsToShow = new ArrayList<>();
        // Null makes sure the first appointment always gets a header.
        String lastDate = null;
        for (Appointment appointment : sorted) {
            // The rows are already sorted by date, so each date gets exactly one header.
            if (!appointment.getDate().equals(lastDate)) {
                // a header row has no title
                Appointment header = new Appointment();
                header.setType(AppointmentListAdapter.VIEW_TYPE__DATE);
                header.setDate(appointment.getDate());
                mAllAppointmentsToShow.add(header);
                lastDate = appointment.getDate();
            }
            mAllAppointmentsToShow.add(appointment);
        }
        return mAllAppointmentsToShow;
    }

    // "dd.MM.yyyy" and "HH:mm" as "yyyyMMddHH:mm", which sorts as text
    private static String sortKey(Appointment appointment) {
        // split takes a regex, so the dot is escaped. A date without two dots throws here.
        String[] date = appointment.getDate().split("\\.");
        return date[2] + date[1] + date[0] + appointment.getTimeFrom();
    }

    public List<Appointment> getAllAppointmentsToShow() {
        return mAllAppointmentsToShow;
    }

    public void insert(Appointment appointment) {
        mRepository.insert(appointment);
    }

    public void deleteAnAppointment(Appointment appointment) {
        mRepository.deleteAppointment(appointment);
    }

    /**
     * Sets getMaxId to the highest stored id once the writes asked for before are done.
     */
    public void setMaxId() {
        // LiveData.setValue must run on the main thread, so this call blocks the main thread until
        // the queued writes are done.
        mMaxId.setValue(mRepository.getMaxId());
    }

    public LiveData<Integer> getMaxId() {
        return mMaxId;
    }
}
