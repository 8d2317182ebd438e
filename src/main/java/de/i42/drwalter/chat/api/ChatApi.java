/*
 * Static entry points for the chat endpoints. Each builds a request object, posts it through a new
 * Api with the matching response parser, and forwards the parsed values or the error to an
 * optional listener. The calls depend on one another: login trades a uuid for a session token,
 * user id and chat id, which join, send and loadMessages then take as input. Results reach callers
 * only through the listener callbacks, and passing a null listener means the outcome is dropped.
 */
package de.i42.drwalter.chat.api;

import android.content.Context;

import de.i42.drwalter.chat.model.Message;
import de.i42.drwalter.core.api.Api;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import java.util.List;

public class ChatApi {

    /**
     * On success the listener receives the apiToken as sessionToken, followed by the user id and
     * chat id; any value missing from the reply arrives as 0 or null.
     */
    public static void login(final OnLoginListener listener, Context context, String uuid) {
        GetUserRequest apiRequest = new GetUserRequest(context, uuid);

        Api api = new Api();
        api.post(apiRequest, new GetUserResponse(
                new ApiResponseListener() {
                    @Override
                    public void onFinish(ApiResponse response) {
                        GetUserResponse getUserResponse = (GetUserResponse) response;
                        if (listener != null) {
                            listener.onLoginFinish(
                                getUserResponse.getApiToken(),
                                getUserResponse.getUserId(),
                                getUserResponse.getChatId()
                            );
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        if (listener != null) {
                            listener.onLoginFail(error);
                        }
                    }
                }));
    }

    /**
     * Callback pair for login; exactly one of the two methods is called per response, depending on
     * whether the parser's onFinish or onFail fires.
     */
    public interface OnLoginListener {
        void onLoginFinish(String sessionToken, int userId, int chatId);
        void onLoginFail(Exception error);
    }

    /**
     * Unlike login, the token is not read from the reply: the sessionToken passed in is echoed
     * back with the user and chat ids that JoinResponse parsed.
     */
    public static void join(final OnJoinListener listener, Context context, final String sessionToken, int chatId) {
        JoinRequest apiRequest = new JoinRequest(context, sessionToken, chatId);

        Api api = new Api();
        api.post(apiRequest, new JoinResponse(
            new ApiResponseListener() {
                @Override
                public void onFinish(ApiResponse response) {
                    JoinResponse joinResponse = (JoinResponse) response;
                    if (listener != null) {
                        listener.onJoinFinish(
                            sessionToken,
                            joinResponse.getUserId(),
                            joinResponse.getChatId()
                        );
                    }
                }

                @Override
                public void onFail(Exception error) {
                    if (listener != null) {
                        listener.onJoinFail(error);
                    }
                }
            }
        ));
    }

    public interface OnJoinListener {
        void onJoinFinish(String sessionToken, int userId, int chatId);
        void onJoinFail(Exception error);
    }

    /**
     * The reply carries no payload, so success only triggers onSendFinish with no arguments.
     */
    public static void send(final OnSendListener listener, Context context, String sessionToken, int userId, int chatId, String text) {
        SendRequest apiRequest = new SendRequest(context, sessionToken, userId, chatId, text);

        Api api = new Api();
        api.post(apiRequest, new SendResponse(
            new ApiResponseListener() {
                @Override
                public void onFinish(ApiResponse response) {
                    if (listener != null) {
                        listener.onSendFinish();
                    }
                }

                @Override
                public void onFail(Exception error) {
                    if (listener != null) {
                        listener.onSendFail(error);
                    }
                }
            }
        ));
    }

    public interface OnSendListener {
        void onSendFinish();
        void onSendFail(Exception error);
    }

    /**
     * userId is also given to LoadMessagesResponse, which uses it to mark each message outgoing
     * when the sender's id matches; limit is sent unchanged in the request body.
     */
    public static void loadMessages(final OnLoadMessagesListener listener, Context context, String sessionToken, int userId, int chatId, int limit) {
        LoadMessagesRequest apiRequest = new LoadMessagesRequest(context, sessionToken, userId, chatId, limit);

        Api api = new Api();
        api.post(apiRequest, new LoadMessagesResponse(
            context,
            userId,
            new ApiResponseListener() {
                @Override
                public void onFinish(ApiResponse response) {
                    // getMessages never returns null, so the listener gets an empty list when
                    // nothing could be parsed.
                    LoadMessagesResponse loadMessagesResponse = (LoadMessagesResponse) response;
                    if (listener != null) {
                        listener.onLoadMessagesFinish(
                            loadMessagesResponse.getMessages()
                        );
                    }
                }

                @Override
                public void onFail(Exception error) {
                    if (listener != null) {
                        listener.onLoadMessagesFail(error);
                    }
                }
            }
        ));
    }

    public interface OnLoadMessagesListener {
        void onLoadMessagesFinish(List<Message> messages);
        void onLoadMessagesFail(Exception error);
    }

}
