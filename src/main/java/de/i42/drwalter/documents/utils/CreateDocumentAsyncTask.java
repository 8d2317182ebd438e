/*
 * Creates a new document from the view model's name, category and photos in the background, then
 * opens it in the detail pager. onPreExecute runs on the UI thread: it first calls
 * PhotoHelper.moveTempPhotoFiles and then shows a progress dialog that cannot be cancelled.
 * doInBackground builds the Document and inserts it with its category and photos through the DAO,
 * returning the Long result of that insert. onPostExecute passes that value to
 * DocumentDetailPagerActivity as an extra and dismisses the dialog. The view model must stay
 * usable for the whole run, because the background step reads the name, category id and photo list
 * from it.
 */
package de.i42.drwalter.documents.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.activity.DocumentDetailPagerActivity;
import de.i42.drwalter.documents.model.Document;
import de.i42.drwalter.documents.model.dao.DocumentDao;
import de.i42.drwalter.documents.model.db.DocumentDatabase;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.lang.ref.WeakReference;

public class CreateDocumentAsyncTask extends AsyncTask<Void, Void, Long> {

    protected WeakReference<Context> weakContext;
    protected DocumentViewModel viewModel;
    protected Dialog dialog;

    public CreateDocumentAsyncTask(Context context, DocumentViewModel viewModel) {
        weakContext = new WeakReference<>(context);
        this.viewModel = viewModel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (weakContext != null) {
            PhotoHelper.moveTempPhotoFiles(weakContext.get());

            LayoutInflater inflater = (LayoutInflater) weakContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflatedLayout = inflater.inflate(R.layout.progress_dialog, null);

            AppTextView progressText = inflatedLayout.findViewById(R.id.progress_text);
            progressText.setText(R.string.documents_create_progress_text);

            AlertDialog.Builder builder = new AlertDialog.Builder(weakContext.get());
            builder.setView(inflatedLayout);
            dialog = builder.create();
            // Not cancelable, so a back press or an outside tap cannot close the dialog while the
            // insert is still running.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        DocumentDao documentDao = DocumentDatabase.getInstance(weakContext.get()).documentDao();
        Document document = new Document();

        // An empty name falls back to the default name from a string resource, and any other name
        // is used as given. getDocumentName must not return null here, or isEmpty throws.
        if (viewModel.getDocumentName().isEmpty()) {
            document.name = weakContext.get().getString(R.string.documents_doc_default_name);
        }
        else {
            document.name = viewModel.getDocumentName();
        }

        // The photos are the LiveData's current value, read on the background thread at the moment
        // of the insert, so photos added later are not part of this document.
        return documentDao.insertDocumentWithCategoryAndPhotos(document, viewModel.getCategoryId(), viewModel.getPhotosLiveData().getValue());
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        if (weakContext != null) {
            // Open newly created document
            Intent intent = new Intent(weakContext.get(), DocumentDetailPagerActivity.class);
            // The new document's id travels under this literal key, so any code that reads it must
            // use exactly the same string.
            intent.putExtra("DOCUMENT_DETAIL_PAGER_EXTRA_DOCUMENT_ID", result);
            weakContext.get().startActivity(intent);
            dialog.dismiss();
        }
    }
}
