/*
 * Base for GET requests. Subclasses supply the URL, the parameters and optional headers.
 * buildParameters turns the parameters into a URL-encoded query string.
 */
package de.i42.drwalter.core.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A GET request whose parameters go into the URL's query.
 */
public abstract class ApiGetRequest {

    public abstract String getUrlString();

    public abstract Map<String, String> getParameters();

    /**
     * Returns a new mutable map on each call, so subclasses can add their own headers to it.
     */
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * @return "" without parameters, else "?k=v&..." with keys and values URL-encoded
     */
    public String buildParameters() {
        Map<String, String> parameters = getParameters();
        if (parameters == null || parameters.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                // The first pair starts with "?" and each later pair with "&". For example, {a: "x
                // y", b: "1"} gives "?a=x+y&b=1", in whatever order the map iterates.
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps the checked exception as
            // an unchecked one.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
