package de.i42.drwalter.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A POST request with a JSON body.
 */
public abstract class ApiPostRequest {

    public abstract String getUrlString();

    /**
     * Serialized JSON text of the body, not a JSONObject.
     */
    public abstract String getJsonBody();

    /**
     * A new mutable map each call, to which subclasses add their headers.
     */
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
