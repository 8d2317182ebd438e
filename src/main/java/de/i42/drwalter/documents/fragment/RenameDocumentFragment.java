/*
 * Shows one text field prefilled with a document name and a button that hands the edited text to a
 * RenameDocumentListener. The caller sets the name with setDocumentName before the view is built,
 * since onCreateView copies it into the field only at that point. If no listener was set by the
 * time the fragment attaches, the host activity is used when it implements the interface.
 */
package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.KeyboardHelper;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppEditText;

public class RenameDocumentFragment extends BaseFragment {

    private AppEditText nameEditText;
    private AppButton renameButton;

    /**
     * Receives the text exactly as typed, including an empty string; nothing is trimmed or checked
     * here.
     */
    public interface RenameDocumentListener {
        void onRenameDocumentClick(String name);
    }

    private RenameDocumentListener listener;

    public void setRenameDocumentListener(RenameDocumentListener listener) {
        this.listener = listener;
    }

    private String documentName;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_action_rename);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    public void setDocumentName(String name) {
        this.documentName = name;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof RenameDocumentListener) {
            listener = (RenameDocumentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents_rename, container, false);

        nameEditText = view.findViewById(R.id.name);
        // A null name leaves the field empty.
        nameEditText.setText(documentName);
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Hide the keyboard when "Done" is pressed.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardHelper.hideKeyboard(getActivity());
                    // Returning true consumes the Done action; the name is not passed on here,
                    // only the button does that.
                    return true;
                }

                return false;
            }
        });

        renameButton = view.findViewById(R.id.rename);

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click has no effect.
                if(listener != null) listener.onRenameDocumentClick(nameEditText.getText().toString());
            }
        });

        return view;
    }

}
