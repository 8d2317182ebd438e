/*
 * Robolectric tests for AppointmentViewModel on the real appointment database. One test checks how
 * createListToShow sorts appointments and adds date headers. The other inserts, updates and
 * deletes rows and watches getAllAppointments until each write shows up. After each test the
 * database singleton is closed and its INSTANCE field set to null, so the next test opens a new
 * one.
 */
package de.i42.drwalter.appointments.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import de.i42.drwalter.appointments.AppointmentListAdapter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppointmentViewModelTest {

    /**
     * A new model is built for each test on the Robolectric application.
     */
    private final AppointmentViewModel model = new AppointmentViewModel(RuntimeEnvironment.getApplication());

    @After
    public void closeDatabase() throws Exception {
        AppointmentDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        // Clearing the private INSTANCE field by reflection keeps the closed database from being
        // handed to the next test.
        Field instance = AppointmentDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void listToShowIsSortedByDateAndStartWithOneHeaderPerDate() {
        Appointment a = appointment("A", "02.01.2025", "09:00");
        Appointment b = appointment("B", "15.12.2024", "14:30");
        Appointment c = appointment("C", "02.01.2025", "08:00");
        Appointment d = appointment("D", "15.12.2024", "09:00");

        // Dates are dd.MM.yyyy strings, yet 15.12.2024 comes before 02.01.2025, so rows are
        // ordered by date and then by start time: D 09:00 before B 14:30, C 08:00 before A 09:00.
        // Each date gets one header, so 4 appointments plus 2 headers make 6 rows.
        List<Appointment> list = model.createListToShow(Arrays.asList(a, b, c, d));

        assertEquals(6, list.size());
        assertHeader("15.12.2024", list.get(0));
        assertSame(d, list.get(1));
        assertSame(b, list.get(2));
        assertHeader("02.01.2025", list.get(3));
        assertSame(c, list.get(4));
        assertSame(a, list.get(5));
        // the swipe handler looks rows up in this same list
        assertSame(list, model.getAllAppointmentsToShow());
    }

    @Test
    public void maxIdIsTheNewRowsIdAndWritesReachTheList() {
        Appointment first = appointment("Vet", "01.02.2030", "10:00");
        model.insert(first);
        // setMaxId reads the largest id after the insert, and first takes it so that the later
        // update and delete find its row.
        model.setMaxId();
        first.id = model.getMaxId().getValue();
        Appointment second = appointment("Groomer", "01.02.2030", "11:00");
        model.insert(second);
        model.setMaxId();
        // The second insert gets the next id, one above the first.
        assertEquals(first.id + 1, (int) model.getMaxId().getValue());

        first.setTitle("Vaccination");
        new AppointmentRepository(RuntimeEnvironment.getApplication()).updateAppointment(first);
        // getAllAppointments delivers asynchronously, so the helper waits until both rows exist
        // and the first shows the updated title.
        List<Appointment> all = await(model.getAllAppointments(), l -> l.size() == 2 && "Vaccination".equals(l.get(0).getTitle()));
        assertEquals("Groomer", all.get(1).getTitle());

        model.deleteAnAppointment(first);
        all = await(model.getAllAppointments(), l -> l.size() == 1);
        assertEquals("Groomer", all.get(0).getTitle());
    }

    /**
     * Observes the LiveData and keeps its latest value, then runs the main looper and sleeps 20 ms
     * for up to 100 rounds, about 2 seconds, until done holds; it then asserts that done holds and
     * returns the value.
     */
    private static <T> T await(LiveData<T> liveData, Predicate<T> done) {
        Object[] last = new Object[1];
        liveData.observeForever(value -> last[0] = value);
        for (int i = 0; i < 100 && (last[0] == null || !done.test((T) last[0])); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertEquals(true, last[0] != null && done.test((T) last[0]));
        return (T) last[0];
    }

    private static void assertHeader(String date, Appointment row) {
        // A header row has the date view type, carries its date and has no title.
        assertEquals(AppointmentListAdapter.VIEW_TYPE__DATE, row.getType());
        assertEquals(date, row.getDate());
        assertNull(row.getTitle());
    }

    private static Appointment appointment(String title, String date, String timeFrom) {
        Appointment appointment = new Appointment();
        appointment.setTitle(title);
        appointment.setPlace("");
        appointment.setDate(date);
        appointment.setTimeFrom(timeFrom);
        // Only title, date and start time vary between rows; the end is fixed at 23:00 and the
        // place is empty.
        appointment.setTimeTo("23:00");
        return appointment;
    }
}
