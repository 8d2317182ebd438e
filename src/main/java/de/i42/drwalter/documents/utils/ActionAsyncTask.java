/*
 * Runs a document action in the background and turns the given documents into a list of files,
 * wrapping the work in a progress dialog. onPreExecute inflates the shared progress layout and
 * shows it as a dialog, and onPostExecute dismisses that dialog and hands the resulting files to
 * the view model. The base doInBackground returns null, so subclasses supply the file work and
 * inherit the dialog handling. A caller starts it with execute and the documents as parameters,
 * and AsyncTask then calls onPreExecute, doInBackground and onPostExecute in that order.
 */
package de.i42.drwalter.documents.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class ActionAsyncTask extends AsyncTask<DocumentWithCategoryAndPhotos, Void, List<File>> {

    /**
     * Held through a WeakReference, so the task keeps no strong reference to the context, and
     * get() returns null once the context has been collected.
     */
    protected WeakReference<Context> weakContext;
    protected DocumentViewModel viewModel;
    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute.
     */
    protected Dialog dialog;

    public ActionAsyncTask(Context context, DocumentViewModel viewModel) {
        weakContext = new WeakReference<>(context);
        this.viewModel = viewModel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (weakContext != null) {
            LayoutInflater inflater = (LayoutInflater) weakContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflatedLayout = inflater.inflate(R.layout.progress_dialog, null);

            AppTextView progressText = inflatedLayout.findViewById(R.id.progress_text);
            progressText.setText(R.string.documents_mail_zipping_progress_text);

            AlertDialog.Builder builder = new AlertDialog.Builder(weakContext.get());
            builder.setView(inflatedLayout);
            dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(List<File> files) {
        super.onPostExecute(files);
        // Assumes onPreExecute created the dialog; the window of a destroyed activity is gone
        // with it.
        Context context = weakContext.get();
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
        // With a null view model the files are dropped here, though a subclass can still use them
        // in its own onPostExecute.
        if (viewModel != null) {
            viewModel.setZipFiles(files);
        }
    }

    @Override
    protected List<File> doInBackground(DocumentWithCategoryAndPhotos... documentWithCategoryAndPhotos) {
        return null;
    }
}
