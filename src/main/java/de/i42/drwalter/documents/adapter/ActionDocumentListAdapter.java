/*
 * Shows a list of documents, each row with a thumbnail, name and creation date, and leaves one
 * styling step to subclasses. onCreateViewHolder inflates a row, passes it to the subclass's
 * setup, then wraps it in a DocumentViewHolder. onBindViewHolder hands that holder the document at
 * the same position.
 */
package de.i42.drwalter.documents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public abstract class ActionDocumentListAdapter extends RecyclerView.Adapter {
    protected Context context;
    private List<DocumentWithCategoryAndPhotos> documentList;

    /**
     * The list is kept by reference, so clear and addAll change the caller's list, and neither one
     * notifies the adapter.
     */
    public ActionDocumentListAdapter(Context context, List<DocumentWithCategoryAndPhotos> documentList) {
        this.context = context;
        this.documentList = documentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.documents_list_item, parent, false);
        // setup runs once for each newly inflated row, before the holder exists. Styling done
        // there is not repeated when a row is rebound.
        setup(view);
        return new DocumentViewHolder(view);
    }

    protected abstract void setup(View view);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DocumentWithCategoryAndPhotos document = documentList.get(position);
        // The cast holds because onCreateViewHolder creates only DocumentViewHolder rows.
        DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
        documentViewHolder.bind(document);
    }

    @Override
    public int getItemCount() {
        return this.documentList.size();
    }

    public DocumentWithCategoryAndPhotos getItem(int position) {
        return documentList.get(position);
    }

    public void clear() {
        this.documentList.clear();
    }

    public boolean addAll(List<DocumentWithCategoryAndPhotos> documentList) {
        return this.documentList.addAll(documentList);
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        private DocumentWithCategoryAndPhotos document;
        ImageView thumbView;
        AppTextView nameView;
        AppTextView dateView;
        AppTextView photoCountView;

        DocumentViewHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
            dateView = itemView.findViewById(R.id.date);
        }

        void bind(DocumentWithCategoryAndPhotos document) {
            this.document = document;

            List<Photo> photos = document.getPhotos();

            // The first photo supplies the thumbnail, fitted into the view. A null or empty photo
            // list shows the centred placeholder instead.
            if (photos != null && photos.size() > 0) {
                thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                thumbView.setImageBitmap(PhotoHelper.getThumbBitmap(context, photos.get(0)));
            } else {
                thumbView.setScaleType(ImageView.ScaleType.CENTER);
                thumbView.setImageResource(R.drawable.ic_photo_dummy);
            }

            nameView.setText(document.getName());

            // The date pattern comes from a string resource, and a new formatter is built on every
            // bind.
            SimpleDateFormat createdDateFormat = new SimpleDateFormat(context.getString(R.string.documents_date_format), Locale.getDefault());
            String createdAsString = createdDateFormat.format(document.getCreated());
            dateView.setText(createdAsString);
        }
    }
}
