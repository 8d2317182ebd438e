/*
 * Base callback for Api requests: the onSuccess methods mark success, pass the parsed JSON to a
 * handleResponse hook and then call the listener's onFinish; onError runs handleError and then
 * onFail. A subclass can call setSuccess(false) inside handleResponse to keep onFinish from being
 * called.
 */
package de.i42.drwalter.core.api;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApiResponse {
    private Boolean success;
    protected ApiResponseListener apiResponseListener;

    public ApiResponse(ApiResponseListener apiResponseListener) {
        this.apiResponseListener = apiResponseListener;
    }

    public void onSuccess(JSONObject response) {
        success = true;
        handleResponse(response);
        // Read back after the hook, so a handler that sets it to false suppresses onFinish; the
        // listener then gets no call for this response.
        if (success) {
            apiResponseListener.onFinish(this);
        }
    }

    public void onSuccess(JSONArray response) {
        success = true;
        handleResponse(response);
        if (success) {
            apiResponseListener.onFinish(this);
        }
    }

    /**
     * handleError always runs before the listener's onFail, and both are called for every error.
     */
    public void onError(Exception exception) {
        success = false;
        handleError(exception);
        apiResponseListener.onFail(exception);
    }

    protected Boolean getSuccess() {
        return success;
    }

    protected void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Empty by default, so a subclass that overrides neither handler only reaches onFinish.
     */
    public void handleResponse(JSONObject response)
    {

    }

    public void handleResponse(JSONArray response)
    {

    }

    public abstract void handleError(Exception exception);
}
