/*
 * Robolectric tests of DefaultPinger sending the stored user to the test backend. Each test sets
 * one listener that records "success" or the exception in result, then waits until it is set. With
 * a signed-in customer the send succeeds, marks the user synced and stores the fields under the
 * customer id. With an unknown customer id it fails with 401 and nothing is stored.
 */
package de.i42.drwalter.core.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.BackendServer;
import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.core.api.ApiError;
import de.i42.drwalter.core.authenticator.AuthenticatorManager;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultPingerTest extends AppTestSupport {

    private Application app;
    private String customerKey;
    /**
     * Outcome of the send: the string "success" or the failing exception, null until a callback
     * runs.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final Pinger.UserConfigListener listener = new Pinger.UserConfigListener() {
        @Override
        public void onUserConfigSuccess() {
            result.set("success");
        }

        @Override
        public void onUserConfigFail(Exception exception) {
            result.set(exception);
        }
    };

    @Before
    public void setUp() {
        app = app();
        customerKey = DefaultConfig.getInstance(app).getPrefCustomerKey();
    }

    @Test
    public void sendsTheStoredUserForTheSignedInCustomer() {
        // Signs in first so that a customer id exists for the send.
        new AuthenticatorManager().authenticate(app);
        await(() -> !Preferences.get(customerKey, "", app).isEmpty());
        User user = User.getInstance(app);
        user.setFirstname("Anna");
        user.setEMail("anna@example.org");
        // Setting fields leaves the user unsynced until a send succeeds.
        assertFalse(user.isSynced());

        Pinger pinger = new DefaultPinger(app);
        pinger.setUserConfigListener(listener);
        pinger.sendUserConfig();
        await(() -> result.get() != null);

        assertEquals("success", result.get());
        assertTrue(user.isSynced());
        // A change after the send marks the user unsynced again.
        user.setLastname("Berg");
        assertFalse(user.isSynced());
        // The backend keeps the config under the customer id, with the user fields in its user
        // object.
        JsonObject stored = BackendServer.CONFIGS.get(Preferences.get(customerKey, "", app)).getAsJsonObject("user");
        assertEquals("Anna", stored.get("firstname").getAsString());
        assertEquals("anna@example.org", stored.get("email").getAsString());
    }

    @Test
    public void unknownCustomerFails() {
        // A customer id the backend does not know, set without signing in.
        Preferences.set(customerKey, "C-unknown", app);
        User.getInstance(app).setFirstname("Bert");

        Pinger pinger = new DefaultPinger(app);
        pinger.setUserConfigListener(listener);
        pinger.sendUserConfig();
        await(() -> result.get() != null);

        assertEquals(401, (int) ((ApiError) result.get()).getCode());
        assertFalse(User.getInstance(app).isSynced());
        // The refused send leaves no config stored under that id.
        assertFalse(BackendServer.CONFIGS.containsKey("C-unknown"));
    }
}
