/*
 * POST request that also supplies file paths and form fields for Api.upload's multipart body.
 */
package de.i42.drwalter.core.api;

import java.util.Map;

public abstract class ApiUploadPostRequest extends ApiPostRequest {

    public abstract String[] getFilePaths();
    public abstract Map<String, String> getParameters();

}
