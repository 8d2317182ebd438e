/*
 * Describes a POST request that asks the server for the content of the given country ids. It sends
 * the ids and a language code in a JSON body under a "data" key, and adds an account-token header
 * to the base request's headers.
 */
package de.i42.drwalter.countryinfo.api;

import de.i42.drwalter.core.api.ApiPostRequest;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryInfoDataRequest extends ApiPostRequest {

    public CountryInfoDataRequest(String urlString, Integer[] countryIds) {
        this.urlString = urlString;
        this.countryIds = countryIds;
    }

    String urlString;
    Integer[] countryIds;

    @Override
    public String getUrlString() {
        return urlString;
    }

    @Override
    public String getJsonBody() {
        JSONObject dataObject = new JSONObject();
        JSONObject bodyObject = new JSONObject();
        try {
            // Only German is passed through; any other device language, e.g. "fr", is sent as
            // "en".
            String language = Locale.getDefault().getLanguage();
            if (!language.equals("de")) {
                language = "en";
            }
            dataObject.put("country", new JSONArray(countryIds));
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
