/*
 * Describes a POST request for the list of countries. The body carries only a language code under
 * "data", and an account-token header is added to the base request's headers.
 */
package de.i42.drwalter.countryinfo.api;

import de.i42.drwalter.core.api.ApiPostRequest;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryInfoListRequest extends ApiPostRequest {

    public CountryInfoListRequest(String countryListUrl) {
        this.countryListUrl = countryListUrl;
    }

    String countryListUrl;

    @Override
    public String getUrlString() {
        return countryListUrl;
    }

    @Override
    public String getJsonBody() {
        JSONObject dataObject = new JSONObject();
        JSONObject bodyObject = new JSONObject();
        // The code is "de" on German devices and "en" for any other language, so the server only
        // ever sees these two values.
        String language = Locale.getDefault().getLanguage();
        if (!language.equals("de")) {
            language = "en";
        }
        try {
            dataObject.put("language", language);
            bodyObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyObject.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("X-i42AccountToken", "i42");
        return headers;
    }

}
