/*
 * Builds the POST request that uploads one configuration object. The constructor wraps the object
 * as the single entry of a "config" array. getJsonBody then places that inside an envelope with
 * fixed API version strings, giving
 * {"requestApi":"1.0","responseApi":"0.0.0","data":{"config":[obj]}}. getHeaders extends the base
 * headers with the device and customer ids.
 */
package de.i42.drwalter.core.api;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config: POST
 */
public class ConfigPostRequest extends ApiPostRequest {

    String url;
    String headerCustomerId;
    String headerDeviceId;
    JSONObject jsonObject;

    /**
     * Device id comes before customer id in the parameter list; swapping them would send each
     * value under the other header.
     */
    public ConfigPostRequest(String headerDeviceId, String headerCustomerId, String url, JSONObject jsonObject) {
        this.headerCustomerId = headerCustomerId;
        this.headerDeviceId = headerDeviceId;
        this.url = url;
        this.jsonObject = buildPayload(jsonObject);
    }

    @Override
    public String getUrlString() {
        return url;
    }

    @Override
    public String getJsonBody() {

        JSONObject json = new JSONObject();
        try {
            json.put("requestApi", "1.0");
            json.put("responseApi", "0.0.0");
            json.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Starts from the superclass headers so that any defaults it sets are kept alongside the
        // two id headers.
        Map<String, String> headers = super.getHeaders();

        headers.put("X-i42Device", headerDeviceId);
        headers.put("X-i42Customer", headerCustomerId);

        return headers;
    }

    private JSONObject buildPayload(JSONObject jsonObject) {

        JSONArray configArray = new JSONArray();
        configArray.put(jsonObject);

        JSONObject json = new JSONObject();
        try {
            json.put("config", configArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
