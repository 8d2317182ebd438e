/*
 * POST request for authentication whose URL and JSON body are fixed when it is built.
 */
package de.i42.drwalter.core.api;

public class AuthenticationPostRequest extends ApiPostRequest {

    private final String urlString;
    private final String jsonBody;

    public AuthenticationPostRequest(String urlString, String jsonBody) {
        this.urlString = urlString;
        this.jsonBody = jsonBody;
    }

    @Override
    public String getUrlString() {
        return urlString;
    }

    @Override
    public String getJsonBody() {
        // Api.post sends this string as the UTF-8 request body.
        return  jsonBody;
    }

}
