/*
 * Entry point for logging the device in. setupPinCode copies the pin from the app's string
 * resources into preferences. authenticate then runs a DefaultAuthenticator using the
 * customer-group-key method; its request sends that stored pin as "groupId", so the pin should be
 * set up first. needToAuthenticate checks whether a customer id has been saved, which the
 * Authenticator does after a successful reply.
 */
package de.i42.drwalter.core.authenticator;

import android.content.Context;

import de.i42.drwalter.R;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorListener;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorMethod;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

/**
 * Manager: Authentifizierung
 */
public class AuthenticatorManager implements AuthenticatorListener {

    public void authenticate(Context context) {
        DefaultConfig config = DefaultConfig.getInstance(context);
        // Selects CUSTOMER_GROUP_KEY, which reaches the server as the "method" value
        // "CustomerGroupKey".
        DefaultAuthenticatorConfiguration configuration = new DefaultAuthenticatorConfiguration(context, config, AuthenticatorMethod.CUSTOMER_GROUP_KEY);
        DefaultAuthenticator authenticator = new DefaultAuthenticator(configuration, this, context);
        authenticator.authenticate();
    }

    public boolean needToAuthenticate(Context context) {
        DefaultConfig config = DefaultConfig.getInstance(context);
        String customerId = Preferences.get(config.getPrefCustomerKey(), "", context);
        // A missing preference falls back to "", so both an unset and an empty customer id count
        // as needing authentication.
        return customerId.isEmpty();
    }

    public void setupPinCode(Context context) {
        String configPinCode = context.getString(R.string.config_pin_code);
        DefaultConfig config = DefaultConfig.getInstance(context);
        Preferences.set(config.getPrefPinCodeKey(), configPinCode, context);
    }

    @Override
    public void onAuthenticationSuccess() {

    }

    @Override
    public void onAuthenticationFail(Exception exception) {

    }



}
