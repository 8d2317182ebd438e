/*
 * Talks to the video chat appointment server at the URL from the app config: requestStatus queries
 * an appointment by evknr with a GET, createAppointment posts a new one built from the user's
 * data. Each call wraps its result in a VideoAppointmentResponse whose listener turns the parsed
 * STATE and DATE into a VideoChatAppointment for the caller's listener. On failure the caller
 * still receives an appointment, with state 0 and no date, so its listener gets a model, never
 * null, in either case.
 */
package de.i42.drwalter.videochat.model;

import android.content.Context;

import de.i42.drwalter.core.api.Api;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.videochat.api.VideoAppointmentCreateRequest;
import de.i42.drwalter.videochat.api.VideoAppointmentGetRequest;
import de.i42.drwalter.videochat.api.VideoAppointmentResponse;

import java.util.HashMap;
import java.util.Map;

public class VideoChatAppointmentProvider {

    private final String apiUrl;

    public VideoChatAppointmentProvider(Context context) {
        DefaultConfig config = DefaultConfig.getInstance(context);
        // The API URL is read once here; later config changes do not reach an existing provider.
        apiUrl = config.getVideoChatApiUrl();
    }

    public void requestStatus(String evknr, Context context, final OnStatusRequestResultListener listener){

        Map<String, String> parameters = new HashMap<>();
        // The appointment is looked up solely by the evknr query parameter.
        parameters.put("evknr", evknr);

        VideoAppointmentGetRequest request = new VideoAppointmentGetRequest(apiUrl, parameters);

        VideoAppointmentResponse virtualResponse = new VideoAppointmentResponse(new ApiResponseListener() {
            @Override
            public void onFinish(ApiResponse response) {
                VideoAppointmentResponse realResponse = (VideoAppointmentResponse) response;
                // A reply without STATE gives state -1, and a null DATE makes the
                // VideoChatAppointment constructor catch a NumberFormatException and keep a null
                // date; a DATE of "90" becomes 90000 ms after the epoch.
                VideoChatAppointment model = new VideoChatAppointment(realResponse.getSTATE(), realResponse.getDATE());
                listener.onStatusRequestResult(model);
            }

            @Override
            public void onFail(Exception exception) {
                // State 0 makes hasState() false, as does a reply without STATE, so callers cannot
                // tell these two apart.
                VideoChatAppointment model = new VideoChatAppointment(0, null);
                listener.onStatusRequestResult(model);
            }
        });

        Api api = new Api();
        api.get(request, virtualResponse);
    }

    /**
     * CBD, CBT and REM are sent as given and the other fields come from the user; Gson leaves out
     * any field that is null.
     */
    public void createAppointment(User user, String CBD, String CBT, String REM, final OnCreateRequestListener listener){

        VideoAppointmentCreateRequest.Data data = new VideoAppointmentCreateRequest.Data();
        data.CBD = CBD;
        data.CBT = CBT;
        data.REM = REM;
        data.NAME = user.getLastname();
        data.VORNAME = user.getFirstname();
        data.TEL = user.getPhone();
        data.GEBDAT = user.getBirthday();
        data.MAIL = user.getEMail();
        data.KVNR = user.getEKVNr();

        VideoAppointmentCreateRequest request = new VideoAppointmentCreateRequest(apiUrl, data);
        // Build response for video chat api
        VideoAppointmentResponse virtualResponse = new VideoAppointmentResponse(new ApiResponseListener() {
            @Override
            public void onFinish(ApiResponse response) {
                // Cast generic api response to specific api response
                VideoAppointmentResponse realResponse = (VideoAppointmentResponse) response;
                // Create meaningful representation of response (model)
                VideoChatAppointment model = new VideoChatAppointment(realResponse.getSTATE(), realResponse.getDATE());
                // A successful post is reported with the state and date the server returned for
                // the created appointment.
                listener.onCreateResult(model);
            }

            @Override
            public void onFail(Exception exception) {
                // Failure is logged and then reported as state 0 with no date, the same model a
                // failed status request yields.
                exception.printStackTrace();
                // Create meaningful representation of response (model)
                VideoChatAppointment model = new VideoChatAppointment(0, null);
                listener.onCreateResult(model);
            }
        });
        // Post create request which returns response for video chat appointment server
        Api api = new Api();
        // Post to server url with data and response
        api.post(request, virtualResponse);
    }

    public interface OnStatusRequestResultListener {
        void onStatusRequestResult(VideoChatAppointment appointment);
    }

    public interface OnCreateRequestListener {
        void onCreateResult(VideoChatAppointment appointment);
    }
}
