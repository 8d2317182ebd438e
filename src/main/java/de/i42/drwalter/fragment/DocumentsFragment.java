/*
 * Supplies a documents screen that has a text header and a view inflated from the documents
 * layout, with no further listeners or state.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

public class DocumentsFragment extends BaseFragment {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container only supplies layout parameters; the fragment manager attaches the view.
        View view = inflater.inflate(R.layout.fragment_my_documents, container, false);

        return view;
    }
}
