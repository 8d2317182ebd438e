/*
 * Reads the ping reply, taking the server timestamp and a reset flag when their keys are present.
 * Otherwise the constructor defaults remain.
 */
package de.i42.drwalter.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API_Response: Ping
 */
public class PingResponse extends ApiResponse {

    boolean reset;
    long apiTimestamp;

    public PingResponse(ApiResponseListener listener) {
        super(listener);

        // Defaults mean "no reset" and "no timestamp received"; -1 is the marker a caller sees
        // when "apiTimestamp" was absent or unreadable.
        reset = false;
        apiTimestamp = -1;
    }

    @Override
    public void handleResponse(JSONObject json) {

        if(json.has("apiTimestamp")) {
            try {
                apiTimestamp = json.getLong("apiTimestamp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(json.has("reset")) {
            try {
                reset = json.getBoolean("reset");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleError(Exception exception) {

    }

    public boolean isReset() {
        return reset;
    }

    public long getApiTimestamp() {
        return apiTimestamp;
    }
}
