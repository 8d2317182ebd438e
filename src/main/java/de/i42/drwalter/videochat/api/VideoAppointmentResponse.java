/*
 * Parses the appointment server's JSON reply into STATE and DATE, which the provider's listener
 * reads through the getters once onFinish is called.
 */
package de.i42.drwalter.videochat.api;

import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAppointmentResponse extends ApiResponse {

    String URL;
    String RETURNURI;
    String SOCKETSERVER;
    /**
     * -1 marks a reply without STATE, distinct from a 0 sent by the server.
     */
    int STATE = -1;
    String DATE = null;
    String CBD;
    String CBT;
    String REM;

    public VideoAppointmentResponse(ApiResponseListener listener) {
        super(listener);

    }

    @Override
    public void handleResponse(JSONObject json) {
        try {
            if (json.has("STATE")) {
                this.STATE = json.getInt("STATE");
            }
            // A DATE that is JSON null stays null instead of becoming the string "null" that
            // getString would return.
            if (json.has("DATE") && !json.isNull("DATE")) {
                this.DATE = json.getString("DATE");
            }
        } catch (JSONException e) {
            // A wrongly typed value is only logged; fields already read keep their values and the
            // rest keep their defaults.
            e.printStackTrace();
        }
    }

    @Override
    public void handleError(Exception exception) {

    }

    public int getSTATE() {
        return STATE;
    }

    public String getDATE() {
        return DATE;
    }
}
