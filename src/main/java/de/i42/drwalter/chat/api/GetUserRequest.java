/*
 * Request for the user-lookup endpoint: posts a JSON body holding the given uuid to a URL from
 * DefaultConfig. It authenticates with a token read from string resources, because no session
 * token exists before login.
 */
package de.i42.drwalter.chat.api;

import android.content.Context;

import de.i42.drwalter.R;
import de.i42.drwalter.core.api.ApiPostRequest;
import de.i42.drwalter.core.utils.DefaultConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserRequest extends ApiPostRequest {

    private String urlString;
    private String uuid;
    private Context context;

    public GetUserRequest(Context context, String uuid) {
        this.context = context;
        // The URL is read once at construction, so a later config change does not affect this
        // request.
        this.urlString = DefaultConfig.getInstance(context).getUrlChatUserGet();
        this.uuid = uuid;
    }

    @Override
    public String getJsonBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            // If uuid is null, JSONObject.put removes the key, and the body becomes an empty
            // object.
            jsonBody.put("uuid", uuid);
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
        // Starts from the base class headers and adds the auth header to them.
        Map<String, String> headers = super.getHeaders();
        headers.put("X-AUTH-TOKEN", context.getString(R.string.config_chat_get_user_token));
        return headers;
    }

}
