/*
 * Asks the user to confirm deleting one or more documents, choosing a singular or plural label
 * from the number of ids. The delete button only notifies the DeleteDocumentListener, and nothing
 * is deleted in this class. The ids are kept for the label and for the saved-state bundle.
 */
package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppTextView;

import java.util.ArrayList;
import java.util.List;

public class DeleteDocumentFragment extends BaseFragment {
    /**
     * Must be set through setDocumentIds before onCreateView, which reads its size. A fragment the
     * system recreates takes it from its saved state and the listener from its activity.
     */
    private List<Long> documentIds;
    /**
     * Set through setDeleteDocumentListener, or taken from the activity in onAttach when none was
     * set.
     */
    private DeleteDocumentListener listener;

    private AppButton deleteButton;

    public void setDeleteDocumentListener(DeleteDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public String getTitle(Context context) { return context.getString(R.string.documents_action_delete); }

    @Override
    public HeaderDecorator getHeader(Context context) { return new TextHeaderDecorator(getTitle(context)); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof DeleteDocumentListener) {
            listener = (DeleteDocumentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when no ids were set, so ids handed in before onCreate are kept.
        if (documentIds == null && savedInstanceState != null) {
            // The cast is unchecked; the bundle holds the ArrayList written in
            // onSaveInstanceState.
            documentIds = (List<Long>) savedInstanceState.getSerializable("documentIds");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The ids are copied into an ArrayList so that the value put into the bundle is
        // Serializable, whatever List was handed in.
        outState.putSerializable("documentIds", new ArrayList<>(documentIds));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents_delete, container, false);
        AppTextView confirmText = view.findViewById(R.id.confirm_text);
        // Two ids give the plural label, and one id gives the singular.
        confirmText.setText(documentIds.size() > 1
                ? getString(R.string.documents_delete_dialog_label_plural)
                : getString(R.string.documents_delete_dialog_label));

        deleteButton = view.findViewById(R.id.confirm);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDeleteDocumentClick();
            }
        });
        return view;
    }

    public void setDocumentIds(List<Long> documentIds) {
        this.documentIds = documentIds;
    }

    // callback interface
    public interface DeleteDocumentListener {
        void onDeleteDocumentClick();
    }
}
