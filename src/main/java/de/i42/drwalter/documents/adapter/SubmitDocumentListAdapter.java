/*
 * Lists documents in the action-row layout and gives each row the primary background plus padding
 * taken from dimension resources.
 */
package de.i42.drwalter.documents.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.i42.drwalter.R;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;

import java.util.List;

public class SubmitDocumentListAdapter extends ActionDocumentListAdapter {
    public SubmitDocumentListAdapter(Context context, List<DocumentWithCategoryAndPhotos> documentList) {
        super(context, documentList);
    }

    /**
     * This runs once per inflated row. The same horizontal padding goes on both sides and the same
     * vertical padding on top and bottom.
     */
    protected void setup(View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorViewPrimaryBackground));

        Resources resources = context.getResources();
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.submit_documents_list_item_padding_horizontal);
        int verticalPadding = resources.getDimensionPixelSize(R.dimen.submit_documents_list_item_padding_vertical);

        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
}
