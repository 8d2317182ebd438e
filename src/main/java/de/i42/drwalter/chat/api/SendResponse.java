/*
 * Parser for the send reply that keeps nothing from the response; it only carries the
 * ApiResponseListener to the superclass, and both handlers ignore their input.
 */
package de.i42.drwalter.chat.api;

import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import org.json.JSONObject;

public class SendResponse extends ApiResponse {

    public SendResponse(ApiResponseListener apiResponseListener) {
        super(apiResponseListener);
    }

    @Override
    public void handleResponse(JSONObject response) {

    }

    @Override
    public void handleError(Exception error) {

    }
}
