/*
 * Describes one upload of local files to the documents import URL: the file paths become the
 * uploaded files, there is no JSON body and there are no extra parameters. An account-token header
 * read from a string resource is added on top of the base headers.
 */
package de.i42.drwalter.documents.api;

import android.content.Context;
import android.util.ArrayMap;

import de.i42.drwalter.R;
import de.i42.drwalter.core.api.ApiUploadPostRequest;
import de.i42.drwalter.core.utils.DefaultConfig;

import java.util.List;
import java.util.Map;

public class ImportRequest extends ApiUploadPostRequest {

    private Context context;
    private String urlString;
    private List<String> filePaths;

    public ImportRequest(Context context, List<String> filePaths) {
        this.context = context;
        // The URL is read from the config once, when the request is built, not on each call.
        this.urlString = DefaultConfig.getInstance(context).getUrlDocumentsImport();
        this.filePaths = filePaths;
    }

    @Override
    public String[] getFilePaths() {
        // The array is presized, so toArray fills it instead of allocating a second one.
        return filePaths.toArray(new String[filePaths.size()]);
    }

    @Override
    public String getJsonBody() {
        return null;
    }

    @Override
    public Map<String, String> getParameters() {
        return new ArrayMap<>();
    }

    @Override
    public String getUrlString() {
        return urlString;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The context is kept in a field only for this resource lookup.
        headers.put("X-i42AccountToken", context.getString(R.string.config_documents_import_token));
        return headers;
    }
}
