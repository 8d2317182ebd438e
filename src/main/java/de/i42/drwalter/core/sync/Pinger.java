package de.i42.drwalter.core.sync;

/**
 * Sends the app's data to the server.
 */
public interface Pinger {

    /**
     * The listener may be null.
     */
    void setUserConfigListener(UserConfigListener listener);

    /**
     * Sends the stored user to the server's user config.
     */
    void sendUserConfig();

    /**
     * Reports how sendUserConfig ended; the failure callback carries the exception that caused it.
     */
    interface UserConfigListener {
        void onUserConfigSuccess();
        void onUserConfigFail(Exception exception);
    }
}
