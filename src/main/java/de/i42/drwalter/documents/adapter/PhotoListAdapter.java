/*
 * Shows photo thumbnails in a list. Each row's contents are bound through the overridable
 * bindTemplateMethod. PhotoViewHolder.bind calls back into the adapter, so a subclass can change
 * how a row is filled without changing the holders. Here, the delete button is hidden and the
 * temporary thumbnail is shown.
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
import de.i42.drwalter.documents.model.Photo;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter {
    /**
     * Rows are typed by orientation using Photo.isPortrait. A subclass must use a different value
     * for any extra type.
     */
    static final int VIEW_TYPE_PORTRAIT = 1;
    static final int VIEW_TYPE_LANDSCAPE = 2;

    protected Context context;
    /**
     * This field is package-visible so the editable subclass can compare positions with its size.
     */
    List<Photo> photos;

    public PhotoListAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type is inflated with the portrait layout and wrapped in a
        // PortraitPhotoViewHolder. The cast in onBindViewHolder relies on this.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_item_portrait, parent, false);
        return new PhotoListAdapter.PortraitPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Photo photo = photos.get(position);
        PortraitPhotoViewHolder portraitViewHolder = (PortraitPhotoViewHolder) holder;
        portraitViewHolder.bind(photo);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Like addAll, this changes the caller's list directly without notifying the adapter.
     */
    public void clear() {
        this.photos.clear();
    }

    public boolean addAll(List<Photo> photos) {
        return this.photos.addAll(photos);
    }

    @Override
    public int getItemViewType(int position) {
        Photo photo = photos.get(position);
        if (photo.isPortrait) {
            return VIEW_TYPE_PORTRAIT;
        } else {
            return VIEW_TYPE_LANDSCAPE;
        }
    }

    private abstract class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binding is done by the adapter, so overriding bindTemplateMethod changes every row type
         * at once.
         */
        void bind(Photo photo) {
            bindTemplateMethod(this, photo);
        }
    }

    private class PortraitPhotoViewHolder extends PhotoViewHolder {
        public PortraitPhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class LandscapePhotoViewHolder extends PhotoViewHolder {
        public LandscapePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for the editable subclass: onAddClick for its trailing add cell, and onDeleteClick
     * with the tapped row's adapter position.
     */
    public interface OnAddPhotoClickListener {
        void onAddClick();
        void onDeleteClick(int position);
    }

    /**
     * Read-only binding that hides the delete button and shows the temporary thumbnail for the
     * photo.
     */
    void bindTemplateMethod(@NonNull RecyclerView.ViewHolder viewHolder, Photo photo) {
        ImageView deleteButton = viewHolder.itemView.findViewById(R.id.delete);
        deleteButton.setVisibility(View.GONE);

        ImageView photoView = viewHolder.itemView.findViewById(R.id.image);
        photoView.setImageBitmap(PhotoHelper.getTemporaryThumbBitmap(context, photo));
    }
}
