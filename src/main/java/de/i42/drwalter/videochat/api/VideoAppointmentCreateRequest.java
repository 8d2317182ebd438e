/*
 * POST request whose JSON body is the Gson serialization of Data, built once in the constructor,
 * with the URL passed through unchanged.
 */
package de.i42.drwalter.videochat.api;

import com.google.gson.Gson;

import de.i42.drwalter.core.api.ApiPostRequest;

public class VideoAppointmentCreateRequest extends ApiPostRequest {

    public static class Data {
        public String KVNR;
        public String NAME;
        public String VORNAME;
        public String GEBDAT;
        public String CBD;
        public String CBT;
        public String TEL;
        public String MAIL;
        public String PNID;
        public String REM;
        /**
         * Gson serializes this final field as well, so every body carries IW with this fixed
         * value.
         */
        public final String IW = "AA";
    }

    private String urlString;
    private String jsonBody;

    public VideoAppointmentCreateRequest(String urlString, Data data) {
        super();
        this.urlString = urlString;

        Gson gson = new Gson();
        // Serialized here at construction, so changes to data afterwards never reach the body.
        jsonBody = gson.toJson(data);
    }

    @Override
    public String getJsonBody() {
        return jsonBody;
    }

    @Override
    public String getUrlString() {
        return urlString;
    }
}
