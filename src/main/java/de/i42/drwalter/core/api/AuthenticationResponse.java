/*
 * Parses the authentication reply JSON into string fields that callers read through getters once
 * the request has finished. The Authenticator's completion callback reads every getter and copies
 * the values into preferences. The news link and the three emergency numbers are optional: each is
 * read only when its key is present, so a missing key leaves that field null. The customer id and
 * the two overview links are read together in one block.
 */
package de.i42.drwalter.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API_Response: Anmelden
 */
public class AuthenticationResponse extends ApiResponse {

    /**
     * Link from the optional "newsUri" key; stays null when the reply lacks it, like the other
     * optional fields below.
     */
    String newsUrlString;
    String emergencyNumberString;
    String emergencyNumberUSAString;
    String emergencyNumberCanadaString;
    String customerId;
    String overviewDEUrl;
    String overviewENUrl;

    public AuthenticationResponse(ApiResponseListener listener) {
        super(listener);
    }

    @Override
    public void handleResponse(JSONObject json) {

        if(json.has("newsUri")) {
            try {
                newsUrlString = json.getString("newsUri");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(json.has("emergencyNumber")) {
            try {
                emergencyNumberString = json.getString("emergencyNumber");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(json.has("emergencyNumberUSA")) {
            try {
                emergencyNumberUSAString = json.getString("emergencyNumberUSA");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(json.has("emergencyNumberCanada")) {
            try {
                emergencyNumberCanadaString = json.getString("emergencyNumberCanada");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These three keys are read in one try block, so if "customer" is absent, getString throws
        // before either overview link is read, and all three remain null; a missing "overview_de"
        // likewise skips "overview_en".
        try {
            customerId = json.getString("customer");
            overviewDEUrl = json.getString("overview_de");
            overviewENUrl = json.getString("overview_en");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleError(Exception exception) {

    }

    public String getNewsUrlString() {
        return newsUrlString;
    }

    public String getEmergencyNumberString() {
        return emergencyNumberString;
    }

    public String getEmergencyNumberUSAString() {
        return emergencyNumberUSAString;
    }

    public String getEmergencyNumberCanadaString() {
        return emergencyNumberCanadaString;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getOverviewDEUrl() {
        return overviewDEUrl;
    }

    public String getOverviewENUrl() {
        return overviewENUrl;
    }
}
