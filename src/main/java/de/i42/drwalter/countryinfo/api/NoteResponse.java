/*
 * Parses a notes reply and keeps the "note" array found inside the "data" object. getNotes returns
 * null when the reply had no "data" or no "note".
 */
package de.i42.drwalter.countryinfo.api;

import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteResponse extends ApiResponse {

    public NoteResponse(ApiResponseListener listener) {
        super(listener);
    }

    JSONArray notes;

    @Override
    public void handleResponse(JSONObject response) {
        if(response.has("data")) {
            try {
                JSONObject jsonObject = response.getJSONObject("data");
                if(jsonObject.has("note")) {
                    // The value is parsed again from its text, so a "note" that is not an array
                    // throws, and the catch leaves notes as it was.
                    String array = jsonObject.get("note").toString();
                    notes = new JSONArray(array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleError(Exception e) {

    }

    public JSONArray getNotes() {
        return notes;
    }

}
