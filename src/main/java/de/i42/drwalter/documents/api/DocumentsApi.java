package de.i42.drwalter.documents.api;

import android.content.Context;

import de.i42.drwalter.core.api.Api;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;

import java.util.List;

public class DocumentsApi {
    public interface OnImportListener {
        void onImportFinish();
        void onImportFail(Exception e);
    }

    /**
     * Uploads the given file paths as one import request. The listener may be null, in which case
     * success and failure are both dropped without notice.
     */
    public static void importDocuments(final OnImportListener listener, Context context, List<String> filePaths) {
        final ImportRequest request = new ImportRequest(context, filePaths);
        new Api().upload(request, new ImportResponse(new ApiResponseListener() {
            @Override
            public void onFinish(ApiResponse response) {
                if (listener != null)
                    listener.onImportFinish();
            }

            @Override
            public void onFail(Exception ex) {
                if (listener != null)
                    listener.onImportFail(ex);
            }
        }));
    }
}
