/*
 * Prepares a submission on a background thread. It writes the supplied JSON to a file, zips each
 * passed document's photos into its own archive and gives the paths of all these files to a
 * listener. It reuses the progress dialog and view-model handoff from ActionAsyncTask, because
 * onPostExecute calls super before it notifies the listener. When the JSON file is written, its
 * path comes first, followed by one zip path per document in parameter order.
 */
package de.i42.drwalter.documents.utils;

import android.content.Context;

import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.utils.ZipHelper;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SubmitAsyncTask extends ActionAsyncTask {

    public interface OnZipListener {
        void zipFinished(List<String> submitFilePaths);
    }


    private OnZipListener listener;
    private String json;
    /**
     * Built during doInBackground and passed unchanged to the listener in onPostExecute.
     */
    private List<String> submitFilePaths;

    public SubmitAsyncTask(Context context, DocumentViewModel viewModel, OnZipListener listener, String json) {
        super(context, viewModel);
        this.listener = listener;
        this.json = json;
    }

    @Override
    protected List<File> doInBackground(DocumentWithCategoryAndPhotos... params) {
        List<File> files = new ArrayList<>();
        if (weakContext != null) {
            try {
                submitFilePaths = new ArrayList<>();
                File jsonFile = SubmitDocumentsHelper.createJsonFile(weakContext.get(), json);
                submitFilePaths.add(jsonFile.getAbsolutePath());
                // For example, two documents give the JSON path plus two zip paths, three entries
                // in all.
                for (DocumentWithCategoryAndPhotos documentWithCategoryAndPhotos : params) {
                    List<File> allFiles = new ArrayList<>();
                    for (Photo photo : documentWithCategoryAndPhotos.getPhotos()) {
                        allFiles.add(new File(PhotoHelper.getPhotoPath(weakContext.get(), photo, false)));
                    }
                    File zipFile = ZipHelper.getZipFile(weakContext.get(), documentWithCategoryAndPhotos);

                    ZipHelper.zipFiles(allFiles, zipFile);
                    submitFilePaths.add(zipFile.getAbsolutePath());
                    files.add(zipFile);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return files;
    }

    @Override
    protected void onPostExecute(List<File> files) {
        super.onPostExecute(files);
        if (listener != null) {
            listener.zipFinished(submitFilePaths);
        }
    }
}
