/*
 * Request for the message-history endpoint. The body carries chatId, userId and limit, the URL
 * comes from DefaultConfig at construction, and the session token from login goes in the
 * X-AUTH-TOKEN header.
 */
package de.i42.drwalter.chat.api;

import android.content.Context;

import de.i42.drwalter.core.api.ApiPostRequest;
import de.i42.drwalter.core.utils.DefaultConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadMessagesRequest extends ApiPostRequest {

    private String urlString;
    private String sessionToken;
    private int chatId;
    private int userId;
    private int limit;

    /**
     * The argument order is userId before chatId, matching ChatApi.loadMessages; swapping them
     * would silently send the ids reversed, since both are int.
     */
    public LoadMessagesRequest(Context context, String sessionToken, int userId, int chatId, int limit) {
        this.urlString = DefaultConfig.getInstance(context).getUrlChatLoadMessages();
        this.sessionToken = sessionToken;
        this.chatId = chatId;
        this.userId = userId;
        this.limit = limit;
    }

    @Override
    public String getJsonBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("chatId", chatId);
            jsonBody.put("userId", userId);
            jsonBody.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }

    @Override
    public String getUrlString() {
        return urlString;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds the session token to the base headers; a null token is put into the map as it
        // stands.
        Map<String, String> headers = super.getHeaders();
        headers.put("X-AUTH-TOKEN", sessionToken);
        return headers;
    }

}
