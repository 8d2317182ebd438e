/*
 * GET request that returns the URL and query parameters exactly as given to the constructor.
 */
package de.i42.drwalter.videochat.api;

import de.i42.drwalter.core.api.ApiGetRequest;

import java.util.Map;

public class VideoAppointmentGetRequest extends ApiGetRequest{

    private Map<String, String> parameters;
    private String urlString;

    public VideoAppointmentGetRequest(String urlString, Map<String, String> parameters) {
        super();
        this.urlString = urlString;
        // The map is kept by reference, so later changes by the caller show up in getParameters.
        this.parameters = parameters;
    }

    @Override
    public Map<String, String> getParameters() {
        return parameters;
    }

    @Override
    public String getUrlString() {
        return urlString;
    }
}
