/*
 * Extends the photo list with editing. Every photo row gets a working delete button, and one extra
 * "add photo" cell is added after the last photo. The extra cell is recognised by its position
 * equalling photos.size(). getItemViewType, onCreateViewHolder and onBindViewHolder all test for
 * that position, so the three methods must stay consistent. Add and delete taps go to the
 * OnAddPhotoClickListener, if one is set.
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
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.documents.model.Photo;

import java.util.List;

public class EditablePhotoListAdapter extends PhotoListAdapter {
    /**
     * The value 3 keeps this type apart from the base class's portrait (1) and landscape (2)
     * types.
     */
    private static final int VIEW_TYPE_ADD_PHOTO = 3;

    private OnAddPhotoClickListener onAddPhotoClickListener;

    public EditablePhotoListAdapter(Context context, List<Photo> photos) {
        super(context, photos);
    }

    public void setOnAddPhotoClickListener(OnAddPhotoClickListener onAddPhotoClickListener) {
        this.onAddPhotoClickListener = onAddPhotoClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ADD_PHOTO) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.photo_item_add, parent, false);
            return new AddPhotoViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add cell has no photo to bind. Without this check, photos.get(size) would be out of
        // range.
        if (position == photos.size()) {
            return;
        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // One cell is added after the photos. With 2 photos, the count is 3 and position 2 is the
        // add cell, and an empty list still shows the add cell.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == photos.size()) {
            return VIEW_TYPE_ADD_PHOTO;
        }

        return super.getItemViewType(position);
    }

    @Override
    final void bindTemplateMethod(@NonNull final RecyclerView.ViewHolder viewHolder, Photo photo) {
        ImageView deleteButton = viewHolder.itemView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAddPhotoClickListener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it reflects any moves since binding.
                    onAddPhotoClickListener.onDeleteClick(viewHolder.getAdapterPosition());
                }
            }
        });
        ImageView photoView = viewHolder.itemView.findViewById(R.id.image);
        photoView.setImageBitmap(PhotoHelper.getTemporaryThumbBitmap(context, photo));
    }

    private class AddPhotoViewHolder extends RecyclerView.ViewHolder {
        AppButton addButton;

        public AddPhotoViewHolder(View itemView) {
            super(itemView);

            addButton = itemView.findViewById(R.id.add_button);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAddPhotoClickListener != null) {
                        onAddPhotoClickListener.onAddClick();
                    }
                }
            });
        }
    }
}
