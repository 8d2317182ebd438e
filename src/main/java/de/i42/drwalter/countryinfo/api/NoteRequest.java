/*
 * Describes a POST request for the notes of one country. The body wraps a single-element country
 * array and a language code in a "data" object, and an account-token header joins the base
 * request's headers.
 */
package de.i42.drwalter.countryinfo.api;

import de.i42.drwalter.core.api.ApiPostRequest;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteRequest extends ApiPostRequest {

    public NoteRequest(String urlString, int countryId, String languageCode) {
        this.urlString = urlString;
        this.countryId = countryId;
        this.languageCode = languageCode;
    }

    private String urlString;
    private int countryId;
    private String languageCode;

    @Override
    public String getJsonBody() {
        JSONObject dataObject = new JSONObject();
        JSONObject bodyObject = new JSONObject();
        try {
            // The body's language comes from the device locale, not from the constructor's
            // languageCode: German stays "de", and everything else becomes "en".
            String language = Locale.getDefault().getLanguage();
            if (!language.equals("de")) {
                language = "en";
            }
            // For countryId 7 the body reads like {"data":{"country":[7],"language":"en"}}.
            dataObject.put("country", new JSONArray(new Integer[]{countryId}));
            dataObject.put("language", language);
            bodyObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyObject.toString();
    }

    @Override
    public String getUrlString() {
        return urlString;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("X-i42AccountToken", "i42");
        return headers;
    }

}
