/*
 * Fills a grid with square category cells, each showing its name and document count. Cells are
 * reused through a holder kept in a keyed tag. Every bind also writes the category id into a
 * second tag. The adapter is the one click listener for all cells: onClick reads that id tag and
 * passes it to the OnCategoryClickListener, if one is set.
 */
package de.i42.drwalter.documents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.model.CategoryWithDocuments;

import java.util.List;

public class DocumentsAdapter extends ArrayAdapter<CategoryWithDocuments> implements View.OnClickListener {
    private final Context context;
    private OnCategoryClickListener onCategoryClickListener;

    public DocumentsAdapter(Context context, List<CategoryWithDocuments> categories) {
        // The layout resource id is -1 because getView inflates its own layout and never uses it.
        super(context, -1, categories);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CategoryViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The view is inflated without a parent, so its layout params are set explicitly on
            // the next lines.
            view = inflater.inflate(R.layout.documents_grid_view_item, null);

            // Width and height are both the column width, which makes each cell square. The cast
            // requires the parent to be a GridView.
            int viewWidth = ((GridView) parent).getColumnWidth();
            view.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewWidth));

            view.setOnClickListener(this);

            holder = new CategoryViewHolder(view);
            // The holder is stored under its own tag key so it can sit next to the category_id
            // tag.
            view.setTag(R.id.category_view_holder, holder);
        } else {
            view = convertView;
            holder = (CategoryViewHolder) view.getTag(R.id.category_view_holder);
        }

        CategoryWithDocuments categoryWithDocuments = getItem(position);

        // recycled views must report the category of their current position
        view.setTag(R.id.category_id, categoryWithDocuments.getCategoryId());

        // A category with no documents is shown disabled. A disabled view does not fire its click
        // listener, so empty categories cannot be opened.
        holder.setEnabled(categoryWithDocuments.getDocumentsCount() != 0);
        holder.count.setText(String.valueOf(categoryWithDocuments.getDocumentsCount()));
        holder.text.setText(categoryWithDocuments.getCategoryName(context));

        return view;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onCategoryClickListener != null) {
            // The tag holds a boxed Long that getView writes for every cell, so the unboxing cast
            // finds a value on any cell this adapter built.
            long categoryId = (long) view.getTag(R.id.category_id);
            onCategoryClickListener.onCategoryClick(categoryId);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(long categoryId);
    }

    static class CategoryViewHolder {
        private View itemView;
        private AppTextView count;
        private AppTextView text;

        CategoryViewHolder(View itemView) {
            this.itemView = itemView;

            count = itemView.findViewById(R.id.count);
            text = itemView.findViewById(R.id.text);
        }

        void setEnabled(boolean enabled) {
            itemView.setEnabled(enabled);
        }
    }
}
