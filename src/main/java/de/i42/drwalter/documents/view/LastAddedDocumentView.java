/*
 * Card that shows one document's first photo thumbnail, photo count, name, category and creation
 * date and time, or a no-documents message when it is given null. init inflates
 * last_added_document_view into this view and keeps references to the child views. setDocument
 * fills those views and switches visibility between the two states, so it can be called again
 * whenever the shown document changes.
 */
package de.i42.drwalter.documents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LastAddedDocumentView extends ConstraintLayout {

    View rootView;
    AppTextView noDocumentsTextView;
    ImageView photoImageView;
    AppTextView photoCountTextView;
    AppTextView nameTextView;
    AppTextView categoryTextView;
    AppTextView dateTextView;

    public LastAddedDocumentView(Context context) {
        super(context);
        init(context);
    }

    public LastAddedDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LastAddedDocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Generate view hierarchy
        rootView = inflate(context, R.layout.last_added_document_view, this);

        noDocumentsTextView = rootView.findViewById(R.id.no_documents);
        photoImageView = rootView.findViewById(R.id.photo);
        photoCountTextView = rootView.findViewById(R.id.photo_count);
        nameTextView = rootView.findViewById(R.id.name);
        categoryTextView = rootView.findViewById(R.id.category);
        dateTextView = rootView.findViewById(R.id.date);
    }

    /**
     * Visibility is set in both branches, so switching from a document to null and back always
     * shows the matching set of views.
     */
    public void setDocument(Context context, DocumentWithCategoryAndPhotos documentWithCategoryAndPhotos) {
        if (documentWithCategoryAndPhotos != null) {
            List<Photo> photos = documentWithCategoryAndPhotos.getPhotos();
            if (photos != null) {
                // With an empty photo list, the image view keeps any bitmap from an earlier call
                // and is still made visible below.
                if (photos.size() > 0) {
                    photoImageView.setImageBitmap(PhotoHelper.getThumbBitmap(context, photos.get(0)));
                }

                // The count is padded with two spaces on each side, so 3 photos show as "  3  ".
                // This String.format call formats the digits with the default locale.
                photoCountTextView.setText(String.format("  %d  ", photos.size()));
            }

            nameTextView.setText(documentWithCategoryAndPhotos.getDocument().name);
            // getCategory is dereferenced without a null check, so every document passed in must
            // have a category.
            categoryTextView.setText(documentWithCategoryAndPhotos.getCategory().getName(context));

            // Both patterns come from string resources and are built with the default locale, so
            // any locale-dependent fields follow the device setting.
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.documents_date_format), Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat(context.getString(R.string.documents_time_format), Locale.getDefault());
            // The resource format string takes the formatted date first and the time second, and
            // both are formatted from the same created value.
            dateTextView.setText(String.format(context.getString(R.string.documents_date_time_format_string), dateFormat.format(documentWithCategoryAndPhotos.getDocument().created), timeFormat.format(documentWithCategoryAndPhotos.getDocument().created)));

            photoImageView.setVisibility(View.VISIBLE);
            photoCountTextView.setVisibility(View.VISIBLE);
            nameTextView.setVisibility(View.VISIBLE);
            categoryTextView.setVisibility(View.VISIBLE);
            dateTextView.setVisibility(View.VISIBLE);

            noDocumentsTextView.setVisibility(View.GONE);
        }
        else {
            // A null document hides every data view and leaves only the no-documents text visible.
            photoImageView.setVisibility(View.GONE);
            photoCountTextView.setVisibility(View.GONE);
            nameTextView.setVisibility(View.GONE);
            categoryTextView.setVisibility(View.GONE);
            dateTextView.setVisibility(View.GONE);

            noDocumentsTextView.setVisibility(View.VISIBLE);
        }
    }
}
