/*
 * Zips each passed document's photos into one archive per document and launches a share intent
 * that carries all the archives. The base class then dismisses the progress dialog and hands the
 * zip files to the view model. Each archive is exposed through FileProvider with an authority
 * taken from a string resource, so receiving apps get content URIs, not raw file paths.
 */
package de.i42.drwalter.documents.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.utils.ZipHelper;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ZipAsyncTask extends ActionAsyncTask {

    public ZipAsyncTask(Context context, DocumentViewModel viewModel) {
        super(context, viewModel);
    }

    @Override
    protected List<File> doInBackground(DocumentWithCategoryAndPhotos... params) {
        List<File> files = new ArrayList<>();
        if (weakContext != null) {
            try {
                // ACTION_SEND_MULTIPLE expects a list of URIs under EXTRA_STREAM, and that list is
                // filled after the loop.
                Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setType("text/plain");
                ArrayList<Uri> filesToShare = new ArrayList<>();


                for (DocumentWithCategoryAndPhotos documentWithCategoryAndPhotos : params) {
                    List<File> allFiles = new ArrayList<>();
                    for (Photo photo : documentWithCategoryAndPhotos.getPhotos()) {
                        allFiles.add(new File(PhotoHelper.getPhotoPath(weakContext.get(), photo, false)));
                    }
                    File zipFile = ZipHelper.getZipFile(weakContext.get(), documentWithCategoryAndPhotos);

                    ZipHelper.zipFiles(allFiles, zipFile);

                    filesToShare.add(FileProvider.getUriForFile(weakContext.get(), weakContext.get().getString(R.string.documents_file_provider_authority), zipFile));
                    files.add(zipFile);
                }

                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToShare);
                weakContext.get().startActivity(sendIntent);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return files;
    }
}
