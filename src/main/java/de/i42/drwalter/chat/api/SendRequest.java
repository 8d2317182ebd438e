/*
 * Request for the send endpoint. The body holds chatId, userId and the message text, the URL comes
 * from DefaultConfig, and the session token goes in the X-AUTH-TOKEN header.
 */
package de.i42.drwalter.chat.api;

import android.content.Context;

import de.i42.drwalter.core.api.ApiPostRequest;
import de.i42.drwalter.core.utils.DefaultConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRequest extends ApiPostRequest {

    private String urlString;
    private String sessionToken;
    private int chatId;
    private int userId;
    private String text;

    /**
     * As in LoadMessagesRequest, userId comes before chatId in the argument list.
     */
    public SendRequest(Context context, String sessionToken, int userId, int chatId, String text) {
        this.urlString = DefaultConfig.getInstance(context).getUrlChatSend();
        this.sessionToken = sessionToken;
        this.userId = userId;
        this.chatId = chatId;
        this.text = text;
    }

    @Override
    public String getJsonBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("chatId", chatId);
            jsonBody.put("userId", userId);
            // If text is null, JSONObject.put removes the key, so the body carries only the two
            // ids.
            jsonBody.put("text", text);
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
        // Adds the session token to the base headers.
        Map<String, String> headers = super.getHeaders();
        headers.put("X-AUTH-TOKEN", sessionToken);
        return headers;
    }

}
