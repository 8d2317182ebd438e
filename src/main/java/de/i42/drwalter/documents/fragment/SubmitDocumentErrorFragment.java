package de.i42.drwalter.documents.fragment;

import de.i42.drwalter.R;

/**
 * Shown after a submit failed: the confirmation's popup with the error headline. OK finishes the
 * whole activity.
 */
public class SubmitDocumentErrorFragment extends SubmitDocumentConfirmationFragment {

    @Override
    protected int getHeadline() {
        // Only the headline differs; the layout and the OK action are inherited.
        return R.string.documents_submit_error_headline;
    }
}
