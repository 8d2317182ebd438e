/*
 * An ApiResponse subclass for the documents import that passes the caller's listener to its base
 * class through the constructor.
 */
package de.i42.drwalter.documents.api;

import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import org.json.JSONObject;

public class ImportResponse extends ApiResponse {

    public ImportResponse(ApiResponseListener listener) {
        super(listener);
    }

    // TODO: Dummy method
    @Override
    public void handleResponse(JSONObject object) {
    }

    // TODO: Dummy method
    @Override
    public void handleError(Exception exception) {
    }
}
