/*
 * Turns the message-history JSON array into Message objects ordered oldest first. It sorts the raw
 * objects by createdAt.timestamp, then walks them once, building a User and a Message for each. A
 * message is marked outgoing when its user id equals senderId. A set of formatted date strings
 * gives only the first message of each distinct date a dateGroup, which the adapter shows as a
 * header; later messages on that date get null.
 */
package de.i42.drwalter.chat.api;

import android.content.Context;

import de.i42.drwalter.R;
import de.i42.drwalter.chat.model.Message;
import de.i42.drwalter.chat.model.User;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;
import de.i42.drwalter.core.utils.DateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMessagesResponse extends ApiResponse {

    /**
     * Starts empty and is filled by handleResponse, so getMessages never returns null.
     */
    private List<Message> messages;
    private Context context;
    /**
     * The current user's id, as passed to ChatApi.loadMessages.
     */
    int senderId;

    public LoadMessagesResponse(Context context, int senderId, ApiResponseListener apiResponseListener) {
        super(apiResponseListener);
        this.context = context;
        this.senderId = senderId;
        this.messages = new ArrayList<>();
    }

    @Override
    public void handleResponse(JSONArray response) {
        // If any array element is not an object, this outer catch ends parsing before any Message
        // is built, leaving the list empty.
        try {
            List<JSONObject> jsonValues = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                jsonValues.add(response.getJSONObject(i));
            }
            // Sort messages by creation timestamp, oldest first
            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                private static final String KEY_TIMESTAMP = "createdAt";

                @Override
                public int compare(JSONObject first, JSONObject second) {
                    // A message missing createdAt.timestamp compares as 0, so it sorts before
                    // every message with a positive timestamp.
                    Integer firstTimestamp = 0;
                    Integer secondTimestamp = 0;
                    try {
                        firstTimestamp = first.getJSONObject(KEY_TIMESTAMP).getInt("timestamp");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        secondTimestamp = second.getJSONObject(KEY_TIMESTAMP).getInt("timestamp");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return firstTimestamp.compareTo(secondTimestamp);
                }
            });

            // Header placement relies on the ascending sort: the first message seen for a date
            // string is the earliest one on that date. For example, two messages on date A
            // followed by one on date B get dateGroup A, null and B.
            Set<String> dates = new HashSet<>();
            for (int i = 0; i < response.length(); i++) {
                // A message that lacks a field is skipped; the others are still read.
                try {
                    JSONObject message = jsonValues.get(i);
                    JSONObject userJson = message.getJSONObject("user");
                    JSONObject createdAtJson = message.getJSONObject("createdAt");
                    User user = new User(
                        userJson.getInt("id"),
                        userJson.getString("email"),
                        userJson.getString("name"),
                        userJson.getString("username")
                    );
                    int timestamp = createdAtJson.getInt("timestamp");
                    // Seconds times 1000L gives milliseconds. The date is rendered with the
                    // chat_date_format pattern, so messages whose formatted strings match share
                    // one group.
                    String dateHeaderString = DateHelper.formatDate(context, new Date(timestamp * 1000L), context.getString(R.string.chat_date_format));
                    String dateGroup = dateHeaderString;
                    if (dates.contains(dateHeaderString)) {
                        dateGroup = null;
                    } else {
                        dates.add(dateHeaderString);
                    }
                    Message messageObject = new Message(
                        message.getInt("id"),
                        message.getString("text"),
                        user,
                        timestamp,
                        senderId == userJson.getInt("id"),
                        dateGroup
                    );
                    messages.add(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleError(Exception error) {
    }

    public List<Message> getMessages() {
        return messages;
    }
}
