/*
 * Response handler for the configuration call; it reads nothing from the reply and leaves errors
 * unhandled.
 */
package de.i42.drwalter.core.api;

import org.json.JSONObject;

/**
 * API_Response: Konfiguration
 */
public class ConfigResponse extends ApiResponse {

    public ConfigResponse(ApiResponseListener listener) {
        super(listener);
    }

    @Override
    public void handleResponse(JSONObject json) {

    }

    @Override
    public void handleError(Exception exception) {

    }
}
