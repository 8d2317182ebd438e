/*
 * Builds the POST that joins a chat. The URL is read from DefaultConfig in the constructor. The
 * body is a JSON object carrying only the chat id, and the session token is sent as a header.
 */
package de.i42.drwalter.chat.api;

import android.content.Context;

import de.i42.drwalter.core.api.ApiPostRequest;
import de.i42.drwalter.core.utils.DefaultConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the user of the session token to a chat.
 */
public class JoinRequest extends ApiPostRequest {

    private String urlString;
    private String sessionToken;
    private int chatId;

    public JoinRequest(Context context, String sessionToken, int chatId) {
        this.urlString = DefaultConfig.getInstance(context).getUrlChatJoin();
        this.sessionToken = sessionToken;
        this.chatId = chatId;
    }

    @Override
    public String getJsonBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            // If put throws, the stack trace is printed and the body goes out as an empty JSON
            // object.
            jsonBody.put("chatId", chatId);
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
        Map<String, String> headers = super.getHeaders();
        // The token is added to the fresh map that ApiPostRequest.getHeaders creates on each call,
        // so headers never carry over from one request to another.
        headers.put("X-AUTH-TOKEN", sessionToken);
        return headers;
    }

}
