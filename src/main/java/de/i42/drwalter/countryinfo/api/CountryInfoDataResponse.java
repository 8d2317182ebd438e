/*
 * Parses the reply to a country data request. Inside the "data" object it looks for four arrays,
 * under the keys brick, topic, section and subsection, and keeps each in its own field for the
 * getters. A missing key leaves its field null, so callers must check each getter's result for
 * null.
 */
package de.i42.drwalter.countryinfo.api;

import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryInfoDataResponse extends ApiResponse {

    public CountryInfoDataResponse(ApiResponseListener listener) {
        super(listener);
    }

    JSONArray bricks;
    JSONArray sections;
    JSONArray topics;
    JSONArray subsections;

    private static final String JSON_KEY_DATA = "data";
    private static final String JSON_KEY_BRICK = "brick";
    private static final String JSON_KEY_TOPIC = "topic";
    private static final String JSON_KEY_SECTION = "section";
    private static final String JSON_KEY_SUBSECTION = "subsection";

    @Override
    public void handleResponse(JSONObject response) {
        // A reply without "data" leaves all four fields as they were.
        if(response.has(JSON_KEY_DATA)) {
            try {
                JSONObject jsonObject = response.getJSONObject(JSON_KEY_DATA);
                if(jsonObject.has(JSON_KEY_BRICK)) {
                    // Each value is turned into text and parsed again as a new array. A value that
                    // is not an array throws here, and the catch below skips every key checked
                    // after it; for example, a bad "topic" leaves sections and subsections unset.
                    String array = jsonObject.get(JSON_KEY_BRICK).toString();
                    bricks = new JSONArray(array);
                }
                if(jsonObject.has(JSON_KEY_TOPIC)) {
                    String array = jsonObject.get(JSON_KEY_TOPIC).toString();
                    topics = new JSONArray(array);
                }
                if(jsonObject.has(JSON_KEY_SECTION)) {
                    String array = jsonObject.get(JSON_KEY_SECTION).toString();
                    sections = new JSONArray(array);
                }
                if(jsonObject.has(JSON_KEY_SUBSECTION)) {
                    String array = jsonObject.get(JSON_KEY_SUBSECTION).toString();
                    subsections = new JSONArray(array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONArray getBricks() {
        return bricks;
    }

    public JSONArray getTopics() {
        return topics;
    }

    public JSONArray getSections() {
        return sections;
    }

    public JSONArray getSubsections() {
        return subsections;
    }

    @Override
    public void handleError(Exception e) {

    }
}
