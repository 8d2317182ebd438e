/*
 * Shows documents as selectable rows. Tapping a row's select area toggles its selection, and
 * tapping its detail area opens the document's detail pager. The selection lives in a set of
 * document ids owned by the adapter, not in the rows. Each click updates that set and tells the
 * OnItemActivatedListener, and each bind rebuilds the row's activated state from the set. This
 * keeps the selection correct when rows are recycled.
 */
package de.i42.drwalter.documents.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.activity.DocumentDetailPagerActivity;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DocumentListAdapter extends RecyclerView.Adapter {
    /**
     * This is the only view type getItemViewType reports, so every row takes the document branch.
     */
    private static final int VIEW_TYPE_DOCUMENT = 1;

    private final OnItemActivatedListener listener;
    private Context context;
    private List<DocumentWithCategoryAndPhotos> documentList;
    /**
     * The ids of the selected documents. Keeping them here, not in the holders, means a selection
     * survives row recycling.
     */
    private final Set<Long> selectedIds = new HashSet<>();

    public DocumentListAdapter(Context context, List<DocumentWithCategoryAndPhotos> documentList, OnItemActivatedListener listener) {
        this.context = context;
        this.documentList = documentList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DOCUMENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.document_item, parent, false);
            return new DocumentListAdapter.DocumentViewHolder(view, listener);
        }

        // This point is reached only for a view type other than VIEW_TYPE_DOCUMENT, and
        // getItemViewType never returns one.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DocumentWithCategoryAndPhotos document = documentList.get(position);

        if (holder.getItemViewType() == VIEW_TYPE_DOCUMENT) {
            DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
            documentViewHolder.bind(document);
        }
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    /**
     * Both edit the caller's list in place and do not notify the adapter; clear also drops the
     * selection.
     */
    public void clear() {
        this.documentList.clear();
        this.selectedIds.clear();
    }
    public void addAll(List<DocumentWithCategoryAndPhotos> documentList) {
        this.documentList.addAll(documentList);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the document's id, not its position.
        return documentList.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DOCUMENT;
    }

    /**
     * Each callback runs after the row's activated state and selectedIds have been updated for
     * that document.
     */
    public interface OnItemActivatedListener {
        void onItemActivated(DocumentWithCategoryAndPhotos document);
        void onItemDeactivated(DocumentWithCategoryAndPhotos document);
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        FrameLayout selectView;
        ConstraintLayout detailView;
        ImageView thumbView;
        AppTextView titleView;
        AppTextView dateView;

        private OnItemActivatedListener itemActivatedListener;

        private DocumentWithCategoryAndPhotos document;

        DocumentViewHolder(View itemView, OnItemActivatedListener itemActivatedListener) {
            super(itemView);

            this.itemActivatedListener = itemActivatedListener;

            selectView = itemView.findViewById(R.id.select_view);
            detailView = itemView.findViewById(R.id.detail_view);

            thumbView = itemView.findViewById(R.id.photo);
            titleView = itemView.findViewById(R.id.document_name);
            dateView = itemView.findViewById(R.id.document_created);

            // Selection is kept by document id, and bind sets a reused row's activated state
            // from it.
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle reads the row's activated state, which bind set from selectedIds.
                    // View and set therefore stay in step.
                    if (itemView.isActivated()) {
                        itemView.setActivated(false);
                        // document is whatever bind last set, so the click acts on the row's
                        // current document and not on the one it was created for.
                        selectedIds.remove(document.getId());
                        itemActivatedListener.onItemDeactivated(document);
                    } else {
                        itemView.setActivated(true);
                        selectedIds.add(document.getId());
                        itemActivatedListener.onItemActivated(document);
                    }
                }
            });

            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DocumentDetailPagerActivity.class);
                    // The detail screen gets only the document id, under this literal key, so the
                    // key here and in the reading activity must match.
                    intent.putExtra("DOCUMENT_DETAIL_PAGER_EXTRA_DOCUMENT_ID", document.getId());
                    context.startActivity(intent);
                }
            });
        }

        void bind(DocumentWithCategoryAndPhotos document) {
            this.document = document;
            // A reused row is activated only if its new document's id is in the selection. This
            // stops the highlight of the row's previous document from carrying over.
            itemView.setActivated(selectedIds.contains(document.getId()));

            List<Photo> photos = document.getPhotos();

            // The first photo supplies the thumbnail. A null or empty photo list falls back to the
            // centred placeholder.
            if (photos != null && photos.size() > 0) {
                thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                thumbView.setImageBitmap(PhotoHelper.getThumbBitmap(context, photos.get(0)));
            } else {
                thumbView.setScaleType(ImageView.ScaleType.CENTER);
                thumbView.setImageResource(R.drawable.ic_photo_dummy);
            }

            titleView.setText(document.getName());

            // A new formatter is built on every bind, using the pattern from a string resource and
            // the device's default locale.
            SimpleDateFormat createdDateFormat = new SimpleDateFormat(context.getString(R.string.documents_date_format), Locale.getDefault());
            String createdAsString = createdDateFormat.format(document.getCreated());
            dateView.setText(createdAsString);
        }
    }

}
