/*
 * Uploads the local user's data. sendUserConfig takes the customer id from preferences and the
 * device id and URL from DefaultConfig, then posts the user as JSON. On success it marks the user
 * as synced and then notifies the listener; on failure it only passes the exception on. The
 * listener may be null, and whichever listener is set when the response arrives is the one called.
 */
package de.i42.drwalter.core.sync;

import android.content.Context;

import de.i42.drwalter.core.api.Api;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;
import de.i42.drwalter.core.api.ConfigPostRequest;
import de.i42.drwalter.core.api.ConfigResponse;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

/**
 * Pinger: Default
 */
public class DefaultPinger implements Pinger {

    private final Context context;
    /**
     * May stay null; both callbacks check it before calling.
     */
    private UserConfigListener userConfigListener;

    public DefaultPinger(Context context) {
        this.context = context;
    }

    @Override
    public void setUserConfigListener(UserConfigListener listener) {
        this.userConfigListener = listener;
    }

    /**
     * Posts the user for the stored customer id; on success the user counts as synced.
     */
    @Override
    public void sendUserConfig() {
        DefaultConfig config = DefaultConfig.getInstance(context);
        // With no stored customer id this is "", and the request is still sent with it.
        String customerId = Preferences.get(config.getPrefCustomerKey(), "", context);
        final User user = User.getInstance(context);
        ConfigPostRequest request = new ConfigPostRequest(config.getDeviceId(), customerId, config.getUrlUserConfig(), user.toJsonObject());

        new Api().post(request, new ConfigResponse(new ApiResponseListener() {
            @Override
            public void onFinish(ApiResponse response) {
                // The user is marked before the listener runs, so a listener that reads the user
                // already sees it synced.
                user.setSynced(User.USER_DATA_SYNCED_VALUE);
                if (userConfigListener != null) {
                    userConfigListener.onUserConfigSuccess();
                }
            }

            @Override
            public void onFail(Exception exception) {
                // The synced flag is left unchanged on failure.
                if (userConfigListener != null) {
                    userConfigListener.onUserConfigFail(exception);
                }
            }
        }));
    }
}
