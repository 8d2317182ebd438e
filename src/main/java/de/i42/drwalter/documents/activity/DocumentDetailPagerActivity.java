/*
 * Shows one stored document as pages in a pager, with the title following the selected page. The
 * action bar's delete, move, submit and rename actions open popup activities for a result, and
 * mail hands the photos to another app. onActivityResult then applies each outcome: it adds a
 * captured or picked photo, deletes, renames or moves through the view model, or starts a zip task
 * for submission. The zip task calls zipFinished, which shows a progress dialog and starts the
 * import. Event-bus progress updates that dialog until onImportFinish or onImportFail removes the
 * zip files and dismisses it.
 */
package de.i42.drwalter.documents.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.DetailBaseActivity;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.core.api.event.ApiProgressEvent;
import de.i42.drwalter.core.utils.LiveDataUtils;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.adapter.DocumentDetailPagerAdapter;
import de.i42.drwalter.documents.api.DocumentsApi;
import de.i42.drwalter.documents.fragment.DeleteDocumentConfirmationFragment;
import de.i42.drwalter.documents.fragment.DeleteDocumentFragment;
import de.i42.drwalter.documents.fragment.DocumentListFragment;
import de.i42.drwalter.documents.fragment.MoveDocumentConfirmationFragment;
import de.i42.drwalter.documents.fragment.MoveDocumentFragment;
import de.i42.drwalter.documents.fragment.RenameDocumentFragment;
import de.i42.drwalter.documents.fragment.SubmitDocumentConfirmationFragment;
import de.i42.drwalter.documents.fragment.SubmitDocumentErrorFragment;
import de.i42.drwalter.documents.fragment.SubmitDocumentFragment;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.utils.SubmitAsyncTask;
import de.i42.drwalter.documents.view.DetailActionBar;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentDetailPagerActivity extends DetailBaseActivity implements DetailActionBar.DetailActionBarListener, DocumentsApi.OnImportListener, SubmitAsyncTask.OnZipListener {
    /**
     * Intent extra with the id of the document to show; setup reads it with -1 as the fallback
     * when it is absent.
     */
    public static final String EXTRA_DOCUMENT_ID = "DOCUMENT_DETAIL_PAGER_EXTRA_DOCUMENT_ID";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the photo
     * picker uses the literal 3 instead.
     */
    public static final int ACTION_SUBMIT_DOCUMENT = 1001;
    public static final int ACTION_MAIL_DOCUMENT = 1002;
    public static final int ACTION_RENAME_DOCUMENT = 1003;
    public static final int ACTION_DELETE_DOCUMENT = 1004;
    private static final int ACTION_MOVE_DOCUMENT = 1005;

    private DocumentViewModel viewModel;
    AppTextView titleView;
    DetailActionBar actionBar;

    /**
     * Loaded once in setup and null until that observer fires; every action and result handler
     * reads its id, name, category or photos.
     */
    private DocumentWithCategoryAndPhotos document;
    private long documentId;
    private DocumentDetailPagerAdapter pagerAdapter;
    /**
     * Created when the add-photo button is tapped, and deleted in onActivityResult when a camera
     * result is not RESULT_OK.
     */
    private File photoFile;
    /**
     * Upload progress dialog: created in zipFinished, read by showUploadProgress, and dismissed on
     * import finish, import failure or destroy.
     */
    private Dialog dialog;

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_document_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Obtained before super.onCreate, so it is already set if the base class runs setup, which
        // reads it, during creation.
        viewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);
        super.onCreate(savedInstanceState);
        titleView = findViewById(R.id.popup_title);
        actionBar = findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);
        // Lets showUploadProgress receive ApiProgressEvent posts; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes a still-showing progress dialog so it does not outlive the activity, then drops
        // the reference.
        dismissDialog();
        dialog = null;
    }

    /**
     * Reads the document id, listens for page changes and loads the document a single time. The
     * adapter is built inside the observer even for a null document; only the title and the circle
     * indicator are skipped in that case.
     */
    @Override
    protected void setup() {
        // Extract the DocumentId from the intent
        documentId = getIntent().getLongExtra(EXTRA_DOCUMENT_ID, -1);

        // Register for page changes
        viewPager.addOnPageChangeListener(this);

        // Create and assign the PagerAdapter
        LiveDataUtils.observeOnce(viewModel.getDocumentById(documentId), new Observer<DocumentWithCategoryAndPhotos>() {
            @Override
            public void onChanged(DocumentWithCategoryAndPhotos documentWithCategoryAndPhotos) {
                document = documentWithCategoryAndPhotos;
                if (documentWithCategoryAndPhotos != null) {
                    String name = documentWithCategoryAndPhotos.getName();
                    // The document name is shown upper-cased in the default locale.
                    titleView.setText(name.toUpperCase(Locale.getDefault()));
                }

                pagerAdapter = new DocumentDetailPagerAdapter(DocumentDetailPagerActivity.this.getSupportFragmentManager(), documentWithCategoryAndPhotos);
                viewPager.setAdapter(pagerAdapter);

                if (documentWithCategoryAndPhotos != null) {
                    initializeCircleIndicator(documentWithCategoryAndPhotos.getPhotos());
                }
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Only pages that are DocumentListFragment instances change the title; any other page
        // leaves the previous title in place.
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof DocumentListFragment) {
            String title = ((DocumentListFragment) fragment).getTitle(this);
            titleView.setText(title.toUpperCase(Locale.getDefault()));
        }
    }


    /**
     * Creates a photo file through PhotoHelper and removes any file already at that path; creation
     * errors are swallowed. The picker is then started under request code 3 with the flag 1, so it
     * returns its intent through setResult instead of starting AddDocumentActivity itself.
     */
    public void onAddPhotoButtonClick(View view) {
        try {
            photoFile = PhotoHelper.createPhotoFile(this);
        } catch (Exception e) {
        }

        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }

        // Let the user choose between camera and gallery
        Intent intent = new Intent(this, OptionPickerActivity.class);
        intent.putExtra(OptionPickerActivity.KEY_IS_IT_STARTED_FOR_RESULT, 1);
        startActivityForResult(intent, 3);
    }

    @Override
    public void deleteDocument() {
        // Opens the delete popup with a one-element list holding the document id as a string; the
        // deletion itself only happens in onActivityResult after RESULT_OK.
        Log.d("DrWalter", "delete current document!");

        Intent intent = new Intent(this, DocumentActionActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", DeleteDocumentFragment.class.getName());
        ArrayList<String> documentNames = new ArrayList<>();
        documentNames.add(String.valueOf(document.getId()));
        intent.putStringArrayListExtra("DOCUMENT_ACTION_EXTRA_DOCUMENT_IDS", documentNames);
        startActivityForResult(intent, ACTION_DELETE_DOCUMENT);
    }

    @Override
    public void moveDocument() {
        Log.d("DrWalter", "move current document!");

        Intent intent = new Intent(this, DocumentActionActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", MoveDocumentFragment.class.getName());
        ArrayList<String> documentNames = new ArrayList<>();
        documentNames.add(String.valueOf(document.getId()));
        intent.putStringArrayListExtra("DOCUMENT_ACTION_EXTRA_DOCUMENT_IDS", documentNames);
        // The current category id goes along so the move popup knows the document's present
        // category.
        intent.putExtra("DOCUMENT_ACTION_EXTRA_CATEGORY_ID", document.getCategory().id);
        startActivityForResult(intent, ACTION_MOVE_DOCUMENT);
    }

    @Override
    public void submitDocument() {
        Log.d("DrWalter", "submit current document!");

        Intent intent = new Intent(this, DocumentActionActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", SubmitDocumentFragment.class.getName());
        ArrayList<String> documentNames = new ArrayList<>();
        documentNames.add(String.valueOf(document.getId()));
        intent.putStringArrayListExtra("DOCUMENT_ACTION_EXTRA_DOCUMENT_IDS", documentNames);
        startActivityForResult(intent, ACTION_SUBMIT_DOCUMENT);
    }

    @Override
    public void mailDocument() {
        Log.d("DrWalter", "mail current document!");
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("text/plain");

        ArrayList<Uri> contentUris = new ArrayList<>();

        for (Photo photo : document.getPhotos()) {
            Uri photoUri = PhotoHelper.getPhotoUri(this, photo);
            contentUris.add(photoUri);
        }

        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris);
        startActivity(sendIntent);
    }

    @Override
    public void renameDocument() {
        Log.d("DrWalter", "rename current document!");

        // Unlike the other actions this passes the current name rather than the id, and the popup
        // returns the new name under the same extra key.
        Intent intent = new Intent(this, DocumentActionActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", RenameDocumentFragment.class.getName());
        intent.putExtra("DOCUMENT_ACTION_EXTRA_DOCUMENT_NAME", document.getName());
        startActivityForResult(intent, ACTION_RENAME_DOCUMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from OptionPickerActivity: EXTRA_REQUEST_TYPE 1 is a camera photo given by file
        // path, 2 a gallery photo also given by uri. A null data intent, as on cancel, throws
        // inside the try and is caught, so nothing is added.
        if (requestCode == 3) {// photo from camera or gallery
            try {
                data.getData();
                Bundle bundle = data.getExtras();
                String path = bundle.getString("ADD_DOCUMENT_EXTRA_PHOTO");
                int requestType = bundle.getInt("EXTRA_REQUEST_TYPE");

                Uri uri = data.getParcelableExtra("ADD_GALLERY_PHOTO_URI");

                Photo photo = new Photo(new Date(System.currentTimeMillis()));
                // The photo's uuid is the file's base name, e.g. a path ending in abc.jpg gives
                // abc.
                photo.uuid = FilenameUtils.getBaseName(path);
                photo.isPortrait = PhotoHelper.isPortraitPhoto(path);

                if (requestType == 1) {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // The thumbnail and the downsized copy are written before the
                            // temporary files are moved; an IOException returns before the photo
                            // reaches the list or the database.
                            PhotoHelper.createThumbnailFile(this, photo);
                            PhotoHelper.createDownsizedPhotoFile(this, photo);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        PhotoHelper.moveTempPhotoFiles(this);

                        // The photo is appended to the in-memory list, the indicator is rebuilt
                        // and the photo is stored. notifyDataSetChanged then makes the pager show
                        // the new page.
                        document.getPhotos().add(photo);
                        initializeCircleIndicator(document.getPhotos());

                        viewModel.addPhoto(document, photo);
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        if (photoFile.exists()) {
                            photoFile.delete();
                        }
                    }
                }
                // The gallery branch reads the image from the uri; there is no resultCode check
                // here because the picker only sets type 2 on a RESULT_OK path.
                if (requestType == 2) {
                    try {

                        PhotoHelper.createThumbnailFile(this, photo, uri);
                        PhotoHelper.createDownsizedPhotoFile(this, photo, uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    PhotoHelper.moveTempPhotoFiles(this);

                    document.getPhotos().add(photo);
                    initializeCircleIndicator(document.getPhotos());

                    viewModel.addPhoto(document, photo);
                    pagerAdapter.notifyDataSetChanged();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (requestCode == ACTION_DELETE_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The name for the confirmation is still read from the in-memory document after
                // deletion; finish then closes the detail screen because its document is gone.
                viewModel.delete(this, document);

                ArrayList<String> documentNames = new ArrayList<>();
                documentNames.add(document.getName());

                // Display Confirmation
                Intent intent = new Intent(this, DocumentActionConfirmationActivity.class);
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", DeleteDocumentConfirmationFragment.class.getName());
                intent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
                intent.putStringArrayListExtra("DOCUMENT_ACTION_CONFIRMATION_EXTRA_DOCUMENT_NAMES", documentNames);
                startActivity(intent);

                finish();
            }
        } else if (requestCode == ACTION_RENAME_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned name is written to the title, the wrapped entity and the stored
                // row.
                String newName = data.getStringExtra("DOCUMENT_ACTION_EXTRA_DOCUMENT_NAME");
                titleView.setText(newName);
                document.getDocument().name = newName;
                viewModel.update(document);
            }

        } else if (requestCode == ACTION_MOVE_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields category id -1, which is stored as it is.
                long newCategoryId = data.getLongExtra("DOCUMENT_ACTION_EXTRA_CATEGORY_ID", -1);
                document.getDocument().categoryId = newCategoryId;
                viewModel.update(document);

                ArrayList<String> documentNames = new ArrayList<>();
                documentNames.add(document.getName());

                // Display Confirmation
                Intent intent = new Intent(this, DocumentActionConfirmationActivity.class);
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", MoveDocumentConfirmationFragment.class.getName());
                intent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
                intent.putStringArrayListExtra("DOCUMENT_ACTION_CONFIRMATION_EXTRA_DOCUMENT_NAMES", documentNames);
                startActivity(intent);

            }
        } else if (requestCode == ACTION_SUBMIT_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {

                String jsonData = data.getStringExtra("DOCUMENT_ACTION_EXTRA_SUBMIT_DOCUMENT_DATA");

                // The JSON from the submit popup goes to SubmitAsyncTask, which gets this activity
                // as its zip listener, so zipFinished follows once zipping is done.
                new SubmitAsyncTask(this, viewModel, this, jsonData).execute(document);

            }
        }
    }

    @Override
    public void onImportFinish() {
        // Display success confirmation
        Intent intent = new Intent(this, PopupActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", SubmitDocumentConfirmationFragment.class.getName());
        intent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
        startActivity(intent);

        deleteZipFiles();
        dismissDialog();
    }

    @Override
    public void onImportFail(Exception exception) {
        // Display error confirmation
        Intent intent = new Intent(this, PopupActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", SubmitDocumentErrorFragment.class.getName());
        intent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
        startActivity(intent);

        deleteZipFiles();
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Guards against a missing view model or file list and deletes only files that still exist.
     */
    private void deleteZipFiles() {
        if (viewModel != null && viewModel.getZipFiles() != null) {
            for (File file : viewModel.getZipFiles()) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Delivered on the main thread. It is ignored unless the progress dialog is showing, so events
     * before zipFinished or after dismissal change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUploadProgress(ApiProgressEvent event) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        AppTextView progressStatusText = dialog.findViewById(R.id.progress_status);
        ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
        // The cast truncates a fractional value, e.g. 42.7 shows as 42.
        int progress = (int) event.getProgress();
        // byteCountToDisplaySize rounds down to whole units, e.g. 1,500,000 bytes shows as 1 MB.
        progressStatusText.setText(String.format(Locale.getDefault(), getString(R.string.documents_submit_upload_progress_status),
                FileUtils.byteCountToDisplaySize(event.getCurrentFileBytesSent()),
                FileUtils.byteCountToDisplaySize(event.getCurrentFileTotalBytes()),
                progress));
        progressBar.setProgress(progress);
    }

    @Override
    public void zipFinished(final List<String> importPaths) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A screen the user left while zipping shows no dialog and sends nothing.
                if (isDestroyed()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(DocumentDetailPagerActivity.this);
                builder.setView(R.layout.documents_submit_upload_progress);
                dialog = builder.create();
                dialog.show();

                // Call importDocuments API
                DocumentsApi.importDocuments(DocumentDetailPagerActivity.this, DocumentDetailPagerActivity.this, importPaths);
            }
        });
    }

}
