/*
 * Parses the user-lookup reply, reading result.user.id, result.user.apiToken and result.chat.id
 * into fields exposed by getters. A missing result, user or chat object leaves the matching fields
 * at 0 or null. A JSON type error stops parsing at that point and keeps whatever was already read.
 */
package de.i42.drwalter.chat.api;

import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserResponse extends ApiResponse {

    int userId;
    int chatId;
    String apiToken;

    public GetUserResponse(ApiResponseListener apiResponseListener) {
        super(apiResponseListener);
    }

    @Override
    public void handleResponse(JSONObject response) {
        if (response.has("result")) {
            try {
                JSONObject result = response.getJSONObject("result");

                // For example, a user object with an id but no apiToken sets userId, then throws
                // before apiToken is set, leaving it null and skipping the chat id.
                if (result.has("user")) {
                    JSONObject user = result.getJSONObject("user");
                    userId = user.getInt("id");
                    apiToken = user.getString("apiToken");
                }
                if (result.has("chat")) {
                    JSONObject chat = result.getJSONObject("chat");
                    chatId = chat.getInt("id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleError(Exception error) {

    }

    public int getUserId() {
        return userId;
    }

    public int getChatId() {
        return chatId;
    }

    public String getApiToken() {
        return apiToken;
    }
}
