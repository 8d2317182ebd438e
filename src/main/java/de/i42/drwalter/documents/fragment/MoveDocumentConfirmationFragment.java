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

/**
 * A {@link BaseFragment} subclass which informs the user about the successful move action.
 * <p>
 * Have a look at {@link BaseFragment} to get more detailed information about classes extended
 * by, e.g., {@link BaseFragment}.
 *
 * @see BaseFragment
 */
public class MoveDocumentConfirmationFragment extends BaseFragment {
    /**
     * Must be set through setDocumentNames before the view is created; onCreateView reads its size
     * without a null check.
     */
    private List<String> docNames;

    /**
     * Returns the title of the fragment.
     *
     * @param context The {@link Context} for getting resources.
     * @return The title.
     */
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_action_move);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (docNames == null && savedInstanceState != null) {
            docNames = savedInstanceState.getStringArrayList("docNames");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("docNames", new ArrayList<>(docNames));
    }

    /**
     * Inflates and initializes all data to display the confirmation for moving {@link #docNames} to a new category.
     *
     * @param inflater           The {@link LayoutInflater} which is used to inflate the view.
     * @param container          The {@link ViewGroup} the inflated view should be placed inside.
     * @param savedInstanceState The bundle that was set previously in {@link #onSaveInstanceState(Bundle)}.
     * @return The inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_move_document_confirmation, container, false);

        AppTextView headline = view.findViewById(R.id.headline);

        // The plural headline is used for two or more names; exactly one name uses the singular
        // text.
        headline.setText(
                docNames.size() > 1 ?
                        getString(R.string.documents_move_confirmation_headline_plural) :
                        getString(R.string.documents_move_confirmation_headline)
        );

        AppButton okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the hosting activity is the only exit this screen offers.
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Sets the document-names.
     *
     * @param docNames The list of document names.
     */
    public void setDocumentNames(List<String> docNames) {
        this.docNames = docNames;
    }
}
