/*
 * Parses the join reply for result.user.id and result.chat.id and, unlike the user lookup, reads
 * no token. An absent object leaves its id at 0, and a JSON error keeps the values parsed before
 * it.
 */
package de.i42.drwalter.chat.api;

import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinResponse extends ApiResponse {

    int userId;
    int chatId;

    public JoinResponse(ApiResponseListener apiResponseListener) {
        super(apiResponseListener);
    }

    @Override
    public void handleResponse(JSONObject response) {
        if (response.has("result")) {
            try {
                JSONObject result = response.getJSONObject("result");

                if (result.has("user")) {
                    JSONObject user = result.getJSONObject("user");
                    // If this getInt throws, the catch also skips the chat block, so chatId stays
                    // 0 even when a chat object is present.
                    userId = user.getInt("id");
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
}
