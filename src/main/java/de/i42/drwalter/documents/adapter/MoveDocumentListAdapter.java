/*
 * Lists documents in the standard action-row look and adds no styling of its own.
 */
package de.i42.drwalter.documents.adapter;

import android.content.Context;
import android.view.View;

import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;

import java.util.List;

public class MoveDocumentListAdapter extends ActionDocumentListAdapter {
    public MoveDocumentListAdapter(Context context, List<DocumentWithCategoryAndPhotos> documentList) {
        super(context, documentList);
    }

    /**
     * Empty on purpose, so rows keep the plain layout look.
     */
    protected void setup(View view) {
    }
}
