/*
 * Stores the user's contact data as string preferences, one key per field, through a single shared
 * instance. A sync flag tracks whether the stored data has changed: it is set to synced when first
 * missing and to not synced by every setter. toJsonObject packs the fields into a key/value
 * object, and setSynced lets the caller mark the data synced again.
 */
package de.i42.drwalter.core.model;

import android.content.Context;

import de.i42.drwalter.core.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    /**
     * The context from the first getInstance call; later contexts are ignored.
     */
    private Context context;
    private static User instance;

    private static final String PREF_EKVNR = "user_ekvnr";
    private static final String PREF_BIRTHDAY = "user_birthday";
    private static final String PREF_FIRSTNAME = "user_firstname";
    private static final String PREF_LASTNAME = "user_lastname";
    private static final String PREF_PHONE = "user_phone";
    private static final String PREF_EMAIL = "user_email";
    private static final String PREF_USER_DATA_SYNCED = "user_has_changed";

    public static final String USER_DATA_SYNCED_VALUE = "1";
    public static final String USER_DATA_NOT_SYNCED_VALUE = "0";

    private User(Context context) {
        this.context = context;

        // if PREF_USER_DATA_SYNCED was not set so far: set it default to synced = true
        String sync = Preferences.get(PREF_USER_DATA_SYNCED, "-1", context);
        // "-1" acts as the fallback marker for an absent flag, so a flag stored as "0" or "1" is
        // left alone.
        if (sync.equals("-1"))
            setSynced(USER_DATA_SYNCED_VALUE);
    }

    public static User getInstance(Context context) {
        if (instance == null)
            instance = new User(context);
        return instance;
    }

    public String getEKVNr() {
        String ekvnr = Preferences.get(PREF_EKVNR, "", context);
        return ekvnr;
    }

    public void setEKVNr(String ekvNr) {
        Preferences.set(PREF_EKVNR, ekvNr, context);
        // Every setter clears the sync flag, even when the new value equals the old one.
        setSynced(USER_DATA_NOT_SYNCED_VALUE);
    }

    public String getBirthday() {
        String birthday = Preferences.get(PREF_BIRTHDAY, "", context);
        return birthday;
    }

    public void setBirthday(String birthday) {
        Preferences.set(PREF_BIRTHDAY, birthday, context);
        setSynced(USER_DATA_NOT_SYNCED_VALUE);
    }

    public String getFirstname() {
        String firstname = Preferences.get(PREF_FIRSTNAME, "", context);
        return firstname;
    }

    public void setFirstname(String firstname) {
        Preferences.set(PREF_FIRSTNAME, firstname, context);
        setSynced(USER_DATA_NOT_SYNCED_VALUE);
    }

    public String getLastname() {
        String lastname = Preferences.get(PREF_LASTNAME, "", context);
        return lastname;
    }

    public void setLastname(String lastname) {
        Preferences.set(PREF_LASTNAME, lastname, context);
        setSynced(USER_DATA_NOT_SYNCED_VALUE);
    }

    public String getPhone() {
        String phone = Preferences.get(PREF_PHONE, "", context);
        return phone;
    }

    public void setPhone(String phone) {
        Preferences.set(PREF_PHONE, phone, context);
        setSynced(USER_DATA_NOT_SYNCED_VALUE);
    }

    public String getEMail() {
        String email = Preferences.get(PREF_EMAIL, "", context);
        return email;
    }

    public void setEMail(String email) {
        Preferences.set(PREF_EMAIL, email, context);
        setSynced(USER_DATA_NOT_SYNCED_VALUE);
    }


    /**
     * Builds {"key": "user", "value": {firstname, lastname, phone, email, birthday}}; the EKV
     * number is not included. A JSONException leaves whatever was put so far.
     */
    public JSONObject toJsonObject() {

        JSONObject json = new JSONObject();
        JSONObject value = new JSONObject();

        try {
            value.put("firstname", getFirstname());
            value.put("lastname", getLastname());
            value.put("phone", getPhone());
            value.put("email", getEMail());
            value.put("birthday", getBirthday());

            json.put("key", "user");
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Takes the string constants USER_DATA_SYNCED_VALUE or USER_DATA_NOT_SYNCED_VALUE.
     */
    public void setSynced(String synced) {
        Preferences.set(PREF_USER_DATA_SYNCED, synced, context);
    }

    public boolean isSynced() {
        // Only the exact value "1" counts as synced; "0" or an empty fallback both give false.
        String sync = Preferences.get(PREF_USER_DATA_SYNCED, "", context);
        return sync.equals(USER_DATA_SYNCED_VALUE);
    }


}
