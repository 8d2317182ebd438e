/*
 * Hosts a popup for one action on documents: delete, rename, move or submit, depending on which
 * fragment the base class shows. initializeFragment makes this activity the fragment's listener
 * and feeds the fragment its inputs from the launch intent. When the user confirms, the matching
 * callback sets RESULT_OK with any reply data and finishes. The caller then reads the outcome in
 * its own onActivityResult.
 */
package de.i42.drwalter.documents.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.i42.drwalter.app.activity.PopupBackActivity;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.documents.fragment.DeleteDocumentFragment;
import de.i42.drwalter.documents.fragment.MoveDocumentFragment;
import de.i42.drwalter.documents.fragment.RenameDocumentFragment;
import de.i42.drwalter.documents.fragment.SubmitDocumentFragment;
import de.i42.drwalter.documents.model.SubmitData;

import java.util.ArrayList;
import java.util.List;

public class DocumentActionActivity extends PopupBackActivity
        implements DeleteDocumentFragment.DeleteDocumentListener, RenameDocumentFragment.RenameDocumentListener, MoveDocumentFragment.MoveDocumentListener, SubmitDocumentFragment.SubmitDocumentListener {

    public static final String EXTRA_DOCUMENT_IDS = "DOCUMENT_ACTION_EXTRA_DOCUMENT_IDS";
    public static final String EXTRA_DOCUMENT_NAME = "DOCUMENT_ACTION_EXTRA_DOCUMENT_NAME";

    public static final String EXTRA_CATEGORY_ID = "DOCUMENT_ACTION_EXTRA_CATEGORY_ID";
    public static final String EXTRA_SUBMIT_DOCUMENT_DATA = "DOCUMENT_ACTION_EXTRA_SUBMIT_DOCUMENT_DATA";

    @Override
    protected void initializeFragment(BaseFragment fragment) {
        super.initializeFragment(fragment);
        if (fragment instanceof MoveDocumentFragment) {
            MoveDocumentFragment moveDocumentFragment = (MoveDocumentFragment) fragment;
            moveDocumentFragment.setMoveDocumentListener(this);
            // Ids arrive as strings and are parsed to longs, e.g. "42" becomes 42L; a non-numeric
            // entry throws NumberFormatException.
            ArrayList<String> documentIds = getIntent().getStringArrayListExtra(EXTRA_DOCUMENT_IDS);

            List<Long> ids = new ArrayList<>();
            for (String id: documentIds) {
                ids.add(Long.parseLong(id));
            }

            // Gives -1 when the caller supplies no current category.
            long categoryId = getIntent().getLongExtra(EXTRA_CATEGORY_ID, -1);
            moveDocumentFragment.setDocumentIds(ids);
            moveDocumentFragment.setCategoryId(categoryId);
        }
        else if (fragment instanceof DeleteDocumentFragment) {
            DeleteDocumentFragment deleteDocumentFragment = (DeleteDocumentFragment) fragment;
            deleteDocumentFragment.setDeleteDocumentListener(this);
            ArrayList<String> documentIds = getIntent().getStringArrayListExtra(EXTRA_DOCUMENT_IDS);

            List<Long> ids = new ArrayList<>();
            for (String id: documentIds) {
                ids.add(Long.parseLong(id));
            }
            deleteDocumentFragment.setDocumentIds(ids);
        }
        else if (fragment instanceof RenameDocumentFragment) {
            RenameDocumentFragment renameDocumentFragment = (RenameDocumentFragment) fragment;
            renameDocumentFragment.setRenameDocumentListener(this);
            String documentName = getIntent().getStringExtra(EXTRA_DOCUMENT_NAME);
            renameDocumentFragment.setDocumentName(documentName);
        }
        else if (fragment instanceof SubmitDocumentFragment) {
            SubmitDocumentFragment submitDocumentFragment = (SubmitDocumentFragment) fragment;
            submitDocumentFragment.setSubmitDocumentListener(this);
            ArrayList<String> documentIds = getIntent().getStringArrayListExtra(EXTRA_DOCUMENT_IDS);
            List<Long> ids = new ArrayList<>();
            for (String id: documentIds) {
                ids.add(Long.parseLong(id));
            }
            submitDocumentFragment.setDocumentIds(ids);
        }
    }

    @Override
    public void onDeleteDocumentClick() {
        // Delete returns no data; the caller sees only RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRenameDocumentClick(String newName) {
        Intent data = new Intent();
        // The reply reuses the input key, so the new name comes back under EXTRA_DOCUMENT_NAME.
        data.putExtra(EXTRA_DOCUMENT_NAME, newName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onMoveDocumentClick(long categoryId) {
        Intent data = new Intent();
        // The target category comes back under the same key that carried the current category on
        // input.
        data.putExtra(EXTRA_CATEGORY_ID, categoryId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSubmitDocumentClick(SubmitData data) {
        Intent intent = new Intent();
        // serializeNulls writes null fields as explicit JSON nulls; the caller gets a JSON string
        // and must parse it back into SubmitData.
        Gson gson = new GsonBuilder().serializeNulls().create();
        intent.putExtra(EXTRA_SUBMIT_DOCUMENT_DATA, gson.toJson(data));
        setResult(RESULT_OK, intent);
        finish();
    }
}
