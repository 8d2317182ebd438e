/*
 * Parses the country list reply and keeps the "countryList" array found inside the "data" object.
 * getCountries returns it, or null when the reply had no such array.
 */
package de.i42.drwalter.countryinfo.api;

import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryInfoListResponse extends ApiResponse {

    public CountryInfoListResponse(ApiResponseListener listener) {
        super(listener);
    }

    private JSONArray countries = null;

    @Override
    public void handleResponse(JSONObject response) {

        if (response.has("data")) {
            try {
                JSONObject responseData = (JSONObject) response.get("data");
                if (responseData != null && responseData.has("countryList")) {
                    // If "countryList" is not an array, getJSONArray throws, the catch prints the
                    // error, and countries stays as it was.
                    countries = responseData.getJSONArray("countryList");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleError(Exception e) {

    }

    public JSONArray getCountries() {
        return countries;
    }

}
