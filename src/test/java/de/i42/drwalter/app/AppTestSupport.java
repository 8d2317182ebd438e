package de.i42.drwalter.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;

import backend.BackendServer;
import de.i42.drwalter.app.activity.EntryPointActivity;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: start the app from its launcher activity and follow the activities it starts.
 * Tests extending it start the backend replacement and begin and end without the app's and the
 * libraries' singletons, which keep the Application (its stored data, databases and receivers) of
 * the test that made them.
 */
public class AppTestSupport {

    @Before
    public void startBackendAndDropSingletons() {
        BackendServer.start();
        dropSingletons();
    }

    @After
    public void dropSingletons() {
        // Each pair is a class name and a static field name; a nested class is named with "$". A
        // renamed class or field fails every test through the AssertionError below.
        String[][] singletons = {{"de.i42.drwalter.core.utils.DefaultConfig", "instance"},
                {"de.i42.drwalter.core.model.User", "instance"}, {"de.i42.drwalter.core.model.PetData", "instance"},
                {"de.i42.drwalter.countryinfo.model.db.CountryInfoDatabase", "instance"},
                {"de.i42.drwalter.documents.model.db.DocumentDatabase", "instance"},
                {"de.i42.drwalter.appointments.model.AppointmentDatabase", "INSTANCE"},
                {"androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance"},
                {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"}};
        try {
            for (String[] singleton : singletons) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                // The null target works only for static fields.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stored state of an installation whose terms, registration and onboarding are done. */
    public static void registered() {
        Config config = DefaultConfig.getInstance(app());
        Preferences.set(config.getPrefTermsOfUseKey(), "1", app());
        Preferences.set(config.getPrefRegistrationKey(), "1", app());
        Preferences.set(config.getPrefOnBoardingKey(), "1", app());
    }

    /** Starts the launcher activity and returns the activity it routes to. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() {
        // setup() takes the launcher through create, start and resume. Its own instance is not
        // returned, only the activity it started.
        return follow(Robolectric.buildActivity(EntryPointActivity.class).setup().get());
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // Idle first, so that starts posted to the main looper are recorded.
        idle();
        // This takes the intent off the recorded ones, unlike peekNextStartedActivity. A second
        // follow on the same activity needs a second start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // The type comes from the intent's component. The unchecked cast only fails, with a
            // ClassCastException, at the caller's assignment to T.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed on, so the new activity sees its extras.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds back Room's database work, as a slow database would, until {@link #release} runs it. */
    public static List<Runnable> holdDatabase() {
        List<Runnable> held = new ArrayList<>();
        // Only disk work is held; main-thread posting stays the default. ArchTaskExecutor is not
        // among the dropped singletons, so without release the hold outlives the test.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                held.add(runnable);
            }
        });
        return held;
    }

    /** Ends the hold of {@link #holdDatabase} and runs the held work. */
    public static void release(List<Runnable> held) {
        // A null delegate restores the default executor before the held work runs, so that work
        // and anything it schedules run normally, on another thread.
        ArchTaskExecutor.getInstance().setDelegate(null);
        held.forEach(ArchTaskExecutor.getInstance()::executeOnDiskIO);
    }

    /** Lets the deliveries of other threads (Room LiveData, server answers) arrive: a short bounded wait. */
    public static void settle() {
        int[] rounds = {0};
        // The condition first holds on its 16th check, so this waits through 15 rounds of 20 ms,
        // about 300 ms.
        await(() -> rounds[0]++ >= 15);
    }

    /** Waits (a few seconds at most) for work on other threads, such as server calls. */
    public static void await(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about 5 s of sleep. The condition is checked once more
        // after a final idle, and it must still hold at that check.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The views of the given type under root, in layout order. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts. Parents come before their children.
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
