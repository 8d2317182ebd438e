/*
 * Robolectric tests of sign-in against the test backend. Resuming an activity with no stored
 * customer signs in silently and stores the customer id, emergency phone numbers and overview
 * URLs. A later resume with a customer already stored must not sign in again. Authenticating with
 * a refused customer group key stores nothing and hands the 401 error to the listener.
 */
package de.i42.drwalter.core.authenticator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import backend.BackendServer;
import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.core.api.ApiError;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorListener;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorMethod;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    private Application app;
    private DefaultConfig config;

    @Before
    public void setUp() {
        app = app();
        config = DefaultConfig.getInstance(app);
    }

    @Test
    public void resumeWithoutCustomerSignsInSilentlyAndOnlyOnce() {
        // A plain Activity, not one of the app's screens, is enough to start the silent sign-in on
        // resume.
        Robolectric.buildActivity(Activity.class).setup();
        // the overview URL is the last value that a sign-in stores
        await(() -> !pref(config.getPrefOverviewENKey()).isEmpty());

        // The stored customer id must be the one the backend keeps for this device id.
        assertEquals(BackendServer.CUSTOMERS.get(config.getDeviceId()), pref(config.getPrefCustomerKey()));
        assertEquals("+49 89 1234560", pref(config.getPrefEmergencyPhoneKey()));
        assertEquals("+1 212 5550100", pref(config.getPrefEmergencyPhoneUSAKey()));
        assertEquals("+1 416 5550100", pref(config.getPrefEmergencyPhoneCanadaKey()));
        assertEquals("https://petsite.example/de/uebersicht", pref(config.getPrefOverviewDEKey()));
        assertEquals("https://petsite.example/en/overview", pref(config.getPrefOverviewENKey()));

        // a sign-in now would overwrite this id with the server's one
        Preferences.set(config.getPrefCustomerKey(), "kept", app);
        Robolectric.buildActivity(Activity.class).setup();
        settle();
        // After settle runs the pending work, the id set by hand must still be there.
        assertEquals("kept", pref(config.getPrefCustomerKey()));
    }

    @Test
    public void refusedGroupKeyStoresNothingAndReachesTheListener() {
        // A pin code the backend refuses, stored under the key that the CUSTOMER_GROUP_KEY sign-in
        // is expected to read.
        Preferences.set(config.getPrefPinCodeKey(), "NO-SUCH-KEY", app);
        AtomicReference<Exception> failure = new AtomicReference<>();
        // The authenticator is built directly with its own listener, so the failure is captured in
        // failure while success is ignored.
        new DefaultAuthenticator(new DefaultAuthenticatorConfiguration(app, config, AuthenticatorMethod.CUSTOMER_GROUP_KEY),
                new AuthenticatorListener() {
                    @Override
                    public void onAuthenticationSuccess() {
                    }

                    @Override
                    public void onAuthenticationFail(Exception exception) {
                        failure.set(exception);
                    }
                }, app).authenticate();
        await(() -> failure.get() != null);

        // The failure is an ApiError with code 401, and the customer, phone and overview keys keep
        // their empty default.
        assertEquals(401, (int) ((ApiError) failure.get()).getCode());
        assertEquals("", pref(config.getPrefCustomerKey()));
        assertEquals("", pref(config.getPrefEmergencyPhoneKey()));
        assertEquals("", pref(config.getPrefOverviewDEKey()));
    }

    private String pref(String key) {
        // Reads a preference with an empty default, so a missing value reads as "".
        return Preferences.get(key, "", app);
    }
}
