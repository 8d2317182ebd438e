/*
 * Implements Config as one shared instance per process. Preference key names are fixed strings,
 * the two stored settings go through Preferences, and each endpoint URL is the server setting with
 * a path appended. The server setting is read once when the instance is built, so every URL call
 * returns the same base. Key getters only name keys; callers such as DialHelper read and write the
 * values under them.
 */
package de.i42.drwalter.core.utils;

import android.content.Context;

import de.i42.drwalter.R;

import java.util.UUID;

/**
 * Default {@link Config}: keys kept in {@link Preferences}, every URL below the one server setting
 * config_server_url.
 */
public class DefaultConfig implements Config {

    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static DefaultConfig instance;

    private final Context context;
    private final String serverUrl;

    private DefaultConfig(Context context) {
        // Keeping the application context lets the singleton outlive any activity passed in
        // without holding on to that activity.
        this.context = context.getApplicationContext();
        // Paths are appended with no separator, so this setting must end with a slash; for example
        // a base ending in "/" plus "auth" gives a path ending in "/auth".
        this.serverUrl = this.context.getString(R.string.config_server_url);
    }

    /**
     * Synchronized so two threads cannot build two instances; the context passed on any later call
     * is ignored.
     */
    public static synchronized DefaultConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultConfig(context);
        }
        return instance;
    }

    @Override
    public String getPrefTermsOfUseKey() {
        return "terms_of_use";
    }

    @Override
    public String getPrefOnBoardingKey() {
        return "onboarding";
    }

    @Override
    public String getPrefRegistrationKey() {
        return "registration";
    }

    @Override
    public String getPrefPinCodeKey() {
        return "pin_code";
    }

    @Override
    public String getPrefCustomerKey() {
        return "customer_id";
    }

    @Override
    public String getPrefEmergencyPhoneKey() {
        return "emergency_phone";
    }

    @Override
    public String getPrefEmergencyPhoneUSAKey() {
        return "emergency_phone_usa";
    }

    @Override
    public String getPrefEmergencyPhoneCanadaKey() {
        return "emergency_phone_canada";
    }

    @Override
    public String getPrefOverviewDEKey() {
        return "overview_de";
    }

    @Override
    public String getPrefOverviewENKey() {
        return "overview_en";
    }

    /**
     * A random UUID, made on the first call and kept.
     */
    @Override
    public synchronized String getDeviceId() {
        String deviceId = Preferences.get("device_id", "", context);
        // With nothing stored, Preferences.get returns the empty default, so a new id is made and
        // stored; the method is synchronized so two first calls cannot store different ids.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            Preferences.set("device_id", deviceId, context);
        }
        return deviceId;
    }

    @Override
    public String getMandantId() {
        return context.getString(R.string.config_mandant_id);
    }

    @Override
    public int getStartScreenIndex() {
        // With nothing stored, the default "0" gives index 0; a stored value that is not a whole
        // number makes parseInt throw NumberFormatException.
        return Integer.parseInt(Preferences.get("start_screen_index", "0", context));
    }

    @Override
    public void setStartScreenIndex(int index) {
        Preferences.set("start_screen_index", String.valueOf(index), context);
    }

    @Override
    public String getCountryNamesIso() {
        return Preferences.get("country_names_iso", "", context);
    }

    @Override
    public void setCountryNamesIso(String iso) {
        Preferences.set("country_names_iso", iso, context);
    }

    @Override
    public String getUrlAuth() {
        return serverUrl + "auth";
    }

    @Override
    public String getUrlUserConfig() {
        return serverUrl + "config";
    }

    @Override
    public String getUrlChatUserGet() {
        return serverUrl + "chat/user";
    }

    @Override
    public String getUrlChatJoin() {
        return serverUrl + "chat/join";
    }

    @Override
    public String getUrlChatLoadMessages() {
        return serverUrl + "chat/messages";
    }

    @Override
    public String getUrlChatSend() {
        return serverUrl + "chat/send";
    }

    @Override
    public String getUrlCountryInfoList() {
        return serverUrl + "countryinfo/list";
    }

    @Override
    public String getUrlCountryInfoData() {
        return serverUrl + "countryinfo/data";
    }

    @Override
    public String getUrlCountryInfoNote() {
        return serverUrl + "countryinfo/note";
    }

    @Override
    public String getUrlDocumentsImport() {
        return serverUrl + "documents/import";
    }

    @Override
    public String getVideoChatApiUrl() {
        return serverUrl + "videochat/appointment";
    }
}
