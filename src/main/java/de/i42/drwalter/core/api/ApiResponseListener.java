/*
 * Receives the final outcome of an ApiResponse: onFinish with the response itself, or onFail with
 * the exception.
 */
package de.i42.drwalter.core.api;

public interface ApiResponseListener {
    void onFinish(ApiResponse response);
    void onFail(Exception exception);
}
