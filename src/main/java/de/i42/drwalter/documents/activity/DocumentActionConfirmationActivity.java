/*
 * Shows a popup confirming a move or a delete, passing the affected document names from the launch
 * intent to the confirmation fragment that is shown.
 */
package de.i42.drwalter.documents.activity;

import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.documents.fragment.DeleteDocumentConfirmationFragment;
import de.i42.drwalter.documents.fragment.MoveDocumentConfirmationFragment;

import java.util.ArrayList;

public class DocumentActionConfirmationActivity extends PopupActivity {

    // intent
    public static final String EXTRA_DOCUMENT_NAMES = "DOCUMENT_ACTION_CONFIRMATION_EXTRA_DOCUMENT_NAMES";

    /**
     * Other fragment types get only the base setup; the names list is handed over as the intent
     * holds it, or null if the extra was never put.
     */
    @Override
    protected void initializeFragment(BaseFragment fragment) {
        super.initializeFragment(fragment);
        if (fragment instanceof MoveDocumentConfirmationFragment) {
            MoveDocumentConfirmationFragment moveDocumentConfirmationFragment = (MoveDocumentConfirmationFragment) fragment;
            ArrayList<String> documentNames = getIntent().getStringArrayListExtra(EXTRA_DOCUMENT_NAMES);
            moveDocumentConfirmationFragment.setDocumentNames(documentNames);
        }
        else if (fragment instanceof DeleteDocumentConfirmationFragment) {
            DeleteDocumentConfirmationFragment deleteDocumentConfirmationFragment = (DeleteDocumentConfirmationFragment) fragment;
            ArrayList<String> documentNames = getIntent().getStringArrayListExtra(EXTRA_DOCUMENT_NAMES);
            deleteDocumentConfirmationFragment.setDocumentNames(documentNames);
        }
    }
}
