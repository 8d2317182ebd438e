/*
 * Builds a result screen from one layout, with a headline whose string resource comes from
 * getHeadline and an OK button that finishes the hosting activity. The title is reused as the
 * header text, so getTitle and getHeader show the same string. Subclasses change only the headline
 * by overriding getHeadline.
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

/**
 * Shown after a submit was uploaded. OK finishes the whole activity.
 */
public class SubmitDocumentConfirmationFragment extends BaseFragment {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_action_submit);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_submit_document_result, container, false);
        AppTextView headline = view.findViewById(R.id.headline);
        headline.setText(getHeadline());

        AppButton okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity, rather than leaving only this fragment, ends the whole
                // flow that led here.
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * This is a hook for subclasses, and SubmitDocumentErrorFragment overrides it with the error
     * headline.
     */
    protected int getHeadline() {
        return R.string.documents_submit_confirmation_headline;
    }
}
