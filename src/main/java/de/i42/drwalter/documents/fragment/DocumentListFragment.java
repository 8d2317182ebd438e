package de.i42.drwalter.documents.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.core.api.event.ApiProgressEvent;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.activity.DocumentActionActivity;
import de.i42.drwalter.documents.activity.DocumentActionConfirmationActivity;
import de.i42.drwalter.documents.adapter.DocumentListAdapter;
import de.i42.drwalter.documents.api.DocumentsApi;
import de.i42.drwalter.documents.model.CategoryWithDocuments;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.utils.SubmitAsyncTask;
import de.i42.drwalter.documents.utils.ZipAsyncTask;
import de.i42.drwalter.documents.view.ActionBar;
import de.i42.drwalter.documents.view.DividerSpaceItemDecoration;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A {@link BaseFragment} subclass which displays summarized and selectable documents of a specific category and
 * provides several actions to handle selected documents.
 * <p>
 * Have a look at {@link BaseFragment} to get more detailed information about classes extended
 * by, e.g., {@link BaseFragment}.
 *
 * @see BaseFragment
 */
public class DocumentListFragment extends BaseFragment implements
        DocumentListAdapter.OnItemActivatedListener,
        ActionBar.ActionBarListener,
        DocumentsApi.OnImportListener,
        SubmitAsyncTask.OnZipListener {

    /**
     * A constant on which the user can identify which delete action has been performed on the documents.
     */
    public static final int ACTION_DELETE_DOCUMENT = 1003;

    /**
     * A constant on which the user can identify which mail action has been performed on the documents.
     */
    public static final int ACTION_MAIL_DOCUMENT = 1002;

    /**
     * A constant on which the user can identify which move action has been performed on the documents.
     */
    private static final int ACTION_MOVE_DOCUMENT = 1004;

    /**
     * A constant on which the user can identify which submit action has been performed on the documents.
     */
    public static final int ACTION_SUBMIT_DOCUMENT = 1001;

    /**
     * The title of the fragment.
     */
    String title;

    /**
     * The underlying {@link androidx.recyclerview.widget.RecyclerView} which holds the list of documents
     * and its corresponding items.
     */
    RecyclerView recyclerView;

    /**
     * The {@link DocumentListAdapter} to pass documents to and display them by {@link #recyclerView}.
     */
    DocumentListAdapter documentListAdapter;

    /**
     * The view which is visible if no documents were found for the specified category inside {@link #recyclerView}.
     */
    ConstraintLayout noDocumentsView;

    /**
     * The view which holds several actions to act on selected documents.
     */
    ActionBar actionBar;

    /**
     * A {@link List} which stores user-selected documents (and categories).
     */
    private List<DocumentWithCategoryAndPhotos> selection = new ArrayList<>();

    /**
     * The id of the category for which the documents are currently displayed.
     */
    long categoryId;

    /**
     * The {@link DocumentViewModel} which was inflated to prepare for database operations.
     */
    private DocumentViewModel viewModel;

    /**
     * The dialog which is used to show the status of the upload.
     */
    Dialog dialog;

    /**
     * Creates a new instance of {@link DocumentListFragment}.
     *
     * @param documentCategory The {@link CategoryWithDocuments} which should be displayed.
     * @param context          The {@link Context} for getting resources.
     * @return A new instance of fragment {@link DocumentListFragment}.
     */
    public static Fragment newInstance(CategoryWithDocuments documentCategory, Context context) {
        // A fragment the system recreates without this factory takes title and category id from
        // its saved state.
        DocumentListFragment fragment = new DocumentListFragment();

        fragment.setCategoryId(documentCategory.getCategoryId());
        fragment.setTitle(documentCategory.getCategoryName(context));
        fragment.selection = new ArrayList<>();

        return fragment;
    }

    /**
     * Returns the title of the fragment.
     *
     * @param context The {@link Context} for getting resources.
     * @return The title.
     */
    @Override
    public String getTitle(Context context) {
        return title;
    }

    /**
     * Returns the header decorator of the fragment.
     *
     * @param context The {@link Context} for getting resources.
     * @return The header decorator.
     */
    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    /**
     * Sets the title for this fragment.
     *
     * @param title The title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the id of the category the {@link DocumentListAdapter} should display.
     *
     * @param categoryId The category id.
     */
    public void setCategoryId(long categoryId) {

        this.categoryId = categoryId;
    }

    /**
     * Returns the list of selected documents (and categories).
     *
     * @return The list of selected documents (and categories).
     */
    public List<DocumentWithCategoryAndPhotos> getSelection() {
        return selection;
    }

    /**
     * @param savedInstanceState The bundle that was set previously in {@link #onSaveInstanceState(Bundle)}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment, so its zip file list lives as long as the
        // fragment and is cleaned up in onDestroy.
        viewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);

        if (title == null && savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            categoryId = savedInstanceState.getLong("categoryId");
        }

        // Registration must be paired with the unregister in onDestroy; the bus holds this
        // fragment as a subscriber until then.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putLong("categoryId", categoryId);
    }

    /**
     * Inflates and initializes all data for displaying documents and its controls.
     *
     * @param inflater           The {@link LayoutInflater} which is used to inflate the view.
     * @param container          The {@link ViewGroup} into which the inflated view should be placed inside.
     * @param savedInstanceState The bundle that was set previously in {@link #onSaveInstanceState(Bundle)}.
     * @return The inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_document_list, container, false);

        actionBar = view.findViewById(R.id.action_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        noDocumentsView = view.findViewById(R.id.no_documents);

        actionBar.setActionBarListener(this);

        documentListAdapter = new DocumentListAdapter(getContext(), new ArrayList<>(), this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(documentListAdapter);

        int itemDecoratorSize = (int) getResources().getDimension(R.dimen.document_list_divider_height);
        recyclerView.addItemDecoration(new DividerSpaceItemDecoration(itemDecoratorSize, itemDecoratorSize));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        return view;
    }

    /**
     * Queries all available documents of the category with id {@link #categoryId} and adds them to {@link #documentListAdapter}.
     *
     * @param savedInstanceState The bundle that was set previously in {@link #onSaveInstanceState(Bundle)}.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel.getDocumentsByCategory(categoryId).observe(getViewLifecycleOwner(), new Observer<List<DocumentWithCategoryAndPhotos>>() {
            @Override
            public void onChanged(List<DocumentWithCategoryAndPhotos> documents) {
                // The observer fires again after every delete or move, so any earlier selection
                // refers to rows that may no longer exist; clearing it here keeps selection and
                // adapter in step.
                selection.clear();
                actionBar.setVisibility(View.GONE);

                // Only attached child views carry the activated state; rows recycled later get
                // their state from the adapter, so this resets just what is on screen.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    child.setActivated(false);
                }

                // An empty result swaps the list for the placeholder view; any non-empty result
                // swaps it back.
                if (documents.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noDocumentsView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDocumentsView.setVisibility(View.GONE);
                }

                // The adapter is rebuilt from scratch each time rather than diffed, so item
                // positions from before this call must not be reused.
                documentListAdapter.clear();
                documentListAdapter.addAll(documents);
                documentListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds the selected document to {@link #selection} and shows {@link #actionBar}.
     *
     * @param document The selected document.
     */
    @Override
    public void onItemActivated(DocumentWithCategoryAndPhotos document) {
        // Added without a duplicate check, so the adapter is expected to report each item once per
        // activation.
        selection.add(document);

        if (actionBar.getVisibility() == View.GONE) {
            actionBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Removes the deselected document from {@link #selection} and hides {@link #actionBar} if no
     * other document is selected.
     *
     * @param document The deselected document.
     */
    @Override
    public void onItemDeactivated(DocumentWithCategoryAndPhotos document) {
        selection.remove(document);

        // The action bar stays visible while at least one document is selected and hides when the
        // count drops to zero.
        if (selection.size() == 0) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the temporary zip files, unregisters from the event bus and dismisses the upload dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Zip files produced for mailing or submitting are temporary; they are deleted only when
        // the fragment is destroyed, not after each send.
        if (viewModel != null && viewModel.getZipFiles() != null) {
            for (File zip : viewModel.getZipFiles()) {
                if (zip.exists()) {
                    zip.delete();
                }
            }
        }

        EventBus.getDefault().unregister(this);

        // Dismissing here prevents the upload dialog from outliving the fragment whose context
        // created it.
        dismissDialog();

        dialog = null;
    }

    /**
     * Triggered when clicking on the mail-button inside {@link ActionBar}
     */
    @Override
    public void mailDocument() {
        if (getSelection().size() > 0) {
            Log.d("DocumentsApp", "mail selected documents!");

            List<DocumentWithCategoryAndPhotos> documents = getSelection();
            // Zipping runs off the main thread; the selection is copied into an array so the task
            // gets a fixed snapshot.
            new ZipAsyncTask(getActivity(), viewModel).execute(documents.toArray(new DocumentWithCategoryAndPhotos[documents.size()]));
        }
    }

    /**
     * Triggered when clicking on the delete-button inside {@link ActionBar}
     */
    @Override
    public void deleteDocument() {
        if (getSelection().size() > 0) {
            Log.d("DocumentsApp", "delete selected documents!");

            Intent intent = new Intent(getContext(), DocumentActionActivity.class);
            intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", DeleteDocumentFragment.class.getName());

            ArrayList<String> documentIds = new ArrayList<>();
            for (DocumentWithCategoryAndPhotos document : getSelection()) {
                // Ids are passed as strings because the extra is a string array list; the
                // receiving screen must parse them back to numbers.
                documentIds.add(String.valueOf(document.getId()));
            }
            intent.putStringArrayListExtra("DOCUMENT_ACTION_EXTRA_DOCUMENT_IDS", documentIds);

            startActivityForResult(intent, ACTION_DELETE_DOCUMENT);
        }
    }

    /**
     * Triggered when clicking on the move-button inside {@link ActionBar}
     */
    @Override
    public void moveDocument() {
        if (getSelection().size() > 0) {
            Log.d("DocumentsApp", "move selected documents!");

            Intent intent = new Intent(getContext(), DocumentActionActivity.class);
            intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", MoveDocumentFragment.class.getName());

            ArrayList<String> documentIds = new ArrayList<>();
            for (DocumentWithCategoryAndPhotos document : getSelection()) {
                documentIds.add(String.valueOf(document.getId()));
            }
            intent.putStringArrayListExtra("DOCUMENT_ACTION_EXTRA_DOCUMENT_IDS", documentIds);
            // The current category is taken from the first selected document only; all selected
            // documents come from the same category list, so they share it.
            intent.putExtra("DOCUMENT_ACTION_EXTRA_CATEGORY_ID", getSelection().get(0).getCategory().id);

            startActivityForResult(intent, ACTION_MOVE_DOCUMENT);
        }
    }

    /**
     * Triggered when clicking on the submit-button inside {@link ActionBar}
     */
    @Override
    public void submitDocument() {
        if (getSelection().size() > 0) {
            Log.d("DocumentsApp", "submit selected documents!");

            Intent intent = new Intent(getContext(), DocumentActionActivity.class);
            intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", SubmitDocumentFragment.class.getName());

            ArrayList<String> documentIds = new ArrayList<>();
            for (DocumentWithCategoryAndPhotos document : getSelection()) {
                documentIds.add(String.valueOf(document.getId()));
            }
            intent.putStringArrayListExtra("DOCUMENT_ACTION_EXTRA_DOCUMENT_IDS", documentIds);

            startActivityForResult(intent, ACTION_SUBMIT_DOCUMENT);
        }
    }

    /**
     * Called when another {@link android.app.Activity} returns some result data back to this
     * {@link BaseFragment}, e.g. when starting an {@link android.app.Activity} by calling
     * {@link #startActivityForResult(Intent, int)}.
     *
     * @param requestCode The request code passed into
     *                    {@link #startActivityForResult(Intent, int)}.
     * @param resultCode  The result code returned by the other Activity.
     * @param data        The returned result data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTION_DELETE_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The selection is read again after the delete call to collect names; the observer
                // clears it once the database change arrives, so this order depends on that
                // happening later.
                viewModel.delete(getContext(), getSelection());

                ArrayList<String> docNames = new ArrayList<>();
                for (DocumentWithCategoryAndPhotos document : getSelection()) {
                    docNames.add(document.getName());
                }

                Intent confirmationIntent = new Intent(getContext(), DocumentActionConfirmationActivity.class);
                confirmationIntent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", DeleteDocumentConfirmationFragment.class.getName());
                confirmationIntent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
                confirmationIntent.putStringArrayListExtra("DOCUMENT_ACTION_CONFIRMATION_EXTRA_DOCUMENT_NAMES", docNames);
                startActivity(confirmationIntent);
            }

        } else if (requestCode == ACTION_MOVE_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // If the result carries no category the fallback is -1, which is then written into
                // every moved document.
                long newCategoryId = data.getLongExtra("DOCUMENT_ACTION_EXTRA_CATEGORY_ID", -1L);

                ArrayList<String> docNames = new ArrayList<>();
                for (DocumentWithCategoryAndPhotos document : getSelection()) {
                    docNames.add(document.getName());
                    // The document object is changed in place before update, so the in-memory
                    // selection already reflects the new category.
                    document.getDocument().categoryId = newCategoryId;
                    viewModel.update(document);
                }

                Intent confirmationIntent = new Intent(getContext(), DocumentActionConfirmationActivity.class);
                confirmationIntent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", MoveDocumentConfirmationFragment.class.getName());
                confirmationIntent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
                confirmationIntent.putStringArrayListExtra("DOCUMENT_ACTION_CONFIRMATION_EXTRA_DOCUMENT_NAMES", docNames);
                startActivity(confirmationIntent);
            }
        } else if (requestCode == ACTION_SUBMIT_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String submitData = data.getStringExtra("DOCUMENT_ACTION_EXTRA_SUBMIT_DOCUMENT_DATA");

                List<DocumentWithCategoryAndPhotos> documents = getSelection();
                // Submitting zips the documents first; upload starts from zipFinished once the
                // task reports its paths.
                new SubmitAsyncTask(getActivity(), viewModel, this, submitData).execute(documents.toArray(new DocumentWithCategoryAndPhotos[documents.size()]));
            }
        }
    }

    /**
     * Called when an upload of documents has successfully finished.
     */
    @Override
    public void onImportFinish() {
        Intent intent = new Intent(getContext(), PopupActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", SubmitDocumentConfirmationFragment.class.getName());
        intent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
        startActivity(intent);

        // The confirmation popup is started before the progress dialog is closed, so the user
        // never sees an empty gap between them.
        dismissDialog();
    }

    /**
     * Called when an upload of documents has failed.
     */
    @Override
    public void onImportFail(Exception e) {
        Intent intent = new Intent(getContext(), PopupActivity.class);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", SubmitDocumentErrorFragment.class.getName());
        intent.putExtra("POPUP_EXTRA_HIDE_BUTTON", true);
        startActivity(intent);

        dismissDialog();
    }

    /**
     * Safe to call at any time: it does nothing when no dialog was created or it is already
     * closed.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Called when all provided documents have finished zipping.
     * This event gets trigger in {@link SubmitAsyncTask}.
     *
     * @param paths The provided list of paths as {@link String}.
     */
    @Override
    public void zipFinished(List<String> paths) {
        // zipFinished is called from the background task, so building and showing the dialog must
        // be moved to the UI thread; a fragment that has left its activity shows nothing.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(R.layout.documents_submit_upload_progress);
                dialog = builder.create();
                dialog.show();

                // The dialog is shown before the import starts so that the first progress events
                // find it open.
                DocumentsApi.importDocuments(DocumentListFragment.this, getContext(), paths);
            }
        });
    }

    /**
     * The event-handler for showing upload progress in {@link #dialog}.
     *
     * @param event The event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUploadProgress(ApiProgressEvent event) {
        // Progress events that arrive before the dialog exists or after it closes are ignored.
        if (dialog != null && dialog.isShowing()) {
            AppTextView progressStatus = dialog.findViewById(R.id.progress_status);
            ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
            // Both the status text and the bar use the same whole-number value, so fractional
            // progress is truncated, e.g. 42.9 becomes 42.
            int progress = (int) event.getProgressAllFiles();

            progressStatus.setText(
                    String.format(
                            Locale.getDefault(),
                            getString(R.string.documents_submit_upload_progress_status),
                            FileUtils.byteCountToDisplaySize(event.getAllFilesBytesSent()),
                            FileUtils.byteCountToDisplaySize(event.getAllFilesTotalBytes()),
                            progress
                    )
            );

            progressBar.setProgress(progress);
        }
    }
}
