/*
 * The last step of deleting documents. It shows a singular or plural headline depending on how
 * many names were passed in, and closes the hosting activity when OK is tapped. The names survive
 * recreation through the saved-state bundle.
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

public class DeleteDocumentConfirmationFragment extends BaseFragment {

    /**
     * Must be set through setDocumentNames before the view is created, because onCreateView reads
     * its size; a fragment the system recreates takes it from its saved state.
     */
    private List<String> docNames;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_action_delete);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list set through setDocumentNames before onCreate takes precedence; the bundle is read
        // only when nothing was set.
        if (docNames == null && savedInstanceState != null) {
            docNames = savedInstanceState.getStringArrayList("docNames");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The names are copied into an ArrayList because putStringArrayList accepts only that
        // type.
        outState.putStringArrayList("docNames", new ArrayList<>(docNames));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_document_confirmation, container, false);
        AppTextView headline = view.findViewById(R.id.headline);
        // Only the count is read: more than one name gives the plural headline, and zero or one
        // name gives the singular.
        headline.setText(docNames.size() > 1
                ? getString(R.string.documents_delete_confirmation_headline_plural)
                : getString(R.string.documents_delete_confirmation_headline));

        AppButton okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole activity, not just this fragment, so a single tap leaves the
                // delete flow.
                getActivity().finish();
            }
        });
        return view;
    }

    public void setDocumentNames(List<String> names) {
        docNames = names;
    }
}
