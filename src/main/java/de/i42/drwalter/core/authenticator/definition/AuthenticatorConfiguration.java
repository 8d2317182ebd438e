/*
 * Assembles the body of the login request. toJSON combines the device id, the method's wire name,
 * the parameter map and the device info map. The result looks like
 * {"device":…,"method":"CustomerGroupKey","parameter":{"groupId":…},"infos":{"vendor":…,"os":…,"appVersion":…}}.
 * Subclasses extend getParameters to add fields, and saveParameters writes a user-entered pin back
 * to the same preference that getParameters reads.
 */
package de.i42.drwalter.core.authenticator.definition;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstrakte Klasse zur Konfiguration der Anmelde-Parameter
 */
public abstract class AuthenticatorConfiguration {

    protected final Context context;
    protected final Config config;
    protected final AuthenticatorMethod method;

    protected AuthenticatorConfiguration(Context context, Config config, AuthenticatorMethod method) {
        this.context = context;
        this.config = config;
        this.method = method;
    }

    public String getMethod() {
        return this.method.toString();
    }

    public Map<String, Object> getParameters() {

        Map<String, Object> map = new HashMap<>();

        // The stored pin is sent under the name "groupId"; when no pin is stored, an empty string
        // is sent.
        String pinCode = Preferences.get(config.getPrefPinCodeKey(), "", context);
        map.put("groupId", pinCode);

        return map;
    }

    public void saveParameters(Map<String, Object> parameters) {

        // Only the "pin" entry is used and a null value is ignored; a non-String value makes the
        // cast throw ClassCastException.
        if (parameters.containsKey("pin")) {

            String pin = (String) parameters.get("pin");
            if (pin != null) {
                Preferences.set(config.getPrefPinCodeKey(), pin, context);
            }
        }
    }

    public Map<String, Object> getInfos() {

        Map<String, Object> map = new HashMap<>();
        String vendor = android.os.Build.MANUFACTURER+", "+android.os.Build.MODEL;
        // For example, SDK level 33 with release "13" yields "android(33), 13".
        String os =  "android("+Build.VERSION.SDK_INT + "), "+Build.VERSION.RELEASE;

        map.put("vendor", vendor);
        map.put("os", os);
        map.put("appVersion", getAppVersion());

        return map;
    }

    public JSONObject toJSON (){

        JSONObject json = new JSONObject();

        try {
            json.put("device", config.getDeviceId());
            json.put("method", getMethod());
            // Maps are wrapped as nested JSON objects, so a subclass's extra parameters appear
            // inside "parameter".
            json.put("parameter", new JSONObject(getParameters()));
            json.put("infos", new JSONObject(getInfos()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    protected String getAppVersion () {

        String versionString = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Produces "versionName(versionCode)", e.g. "2.1(21)"; if the package lookup fails, an
            // empty string is returned.
            versionString = pInfo.versionName+"("+pInfo.versionCode+")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionString;
    }
}
