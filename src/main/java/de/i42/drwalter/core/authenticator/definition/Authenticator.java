/*
 * Sends the login request and stores what the server returns. authenticate serialises the
 * configuration's JSON into an AuthenticationPostRequest for the configured auth URL and hands it
 * to Api.post. On success, the customer id, emergency numbers and overview links from
 * AuthenticationResponse are written to preferences before the listener is told. On failure, the
 * exception is passed to the listener and nothing is stored.
 */
package de.i42.drwalter.core.authenticator.definition;

import android.content.Context;

import de.i42.drwalter.core.api.Api;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;
import de.i42.drwalter.core.api.AuthenticationPostRequest;
import de.i42.drwalter.core.api.AuthenticationResponse;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

/**
 * Authenticator: Implementation
 */
public abstract class Authenticator {

    private final Context context;
    private final AuthenticatorConfiguration configuration;
    private final AuthenticatorListener listener;

    protected Authenticator(AuthenticatorConfiguration configuration,
                            AuthenticatorListener listener,
                            Context context) {

        // All three collaborators are used by authenticate and its callbacks, so nulls are
        // rejected at construction rather than failing later inside the network callback.
        if (configuration == null || listener == null || context == null) {
            throw new IllegalArgumentException("AuthenticatorConfiguration, AuthenticatorListener and Context must be valid values.");
        }

        this.configuration = configuration;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Leitet die Authentifizierung ein
     */
    public void authenticate() {

        final Config config = DefaultConfig.getInstance(context);
        final String url = DefaultConfig.getInstance(context).getUrlAuth();
        final AuthenticationPostRequest postRequest = new AuthenticationPostRequest(url, this.configuration.toJSON().toString());
        Api api = new Api();
        api.post(postRequest, new AuthenticationResponse(new ApiResponseListener() {
            @Override
            public void onFinish(ApiResponse apiResponse) {

                AuthenticationResponse response = ((AuthenticationResponse) apiResponse);

                // Pins sichern
                String pinCode = Preferences.get(config.getPrefPinCodeKey(), "", context);
                Preferences.set(config.getPrefPinCodeKey(), pinCode, context);

                // Saving the customer id is what makes AuthenticatorManager.needToAuthenticate
                // report false afterwards.
                Preferences.set(config.getPrefCustomerKey(), response.getCustomerId(), context);
                Preferences.set(config.getPrefEmergencyPhoneKey(), response.getEmergencyNumberString(), context);
                Preferences.set(config.getPrefEmergencyPhoneUSAKey(), response.getEmergencyNumberUSAString(), context);
                Preferences.set(config.getPrefEmergencyPhoneCanadaKey(), response.getEmergencyNumberCanadaString(), context);
                Preferences.set(config.getPrefOverviewDEKey(), response.getOverviewDEUrl(), context);
                Preferences.set(config.getPrefOverviewENKey(), response.getOverviewENUrl(), context);

                // Called only after every preference above has been written, so listeners can read
                // the stored values immediately.
                listener.onAuthenticationSuccess();
            }

            @Override
            public void onFail(Exception exception) {

                listener.onAuthenticationFail(exception);
            }
        }));
    }
}
