/*
 * Fills a grid with square category cells to choose a new category from. The cell at
 * oldCategoryIndex is disabled so it cannot be picked. As in the category grid, a holder tag gives
 * reuse and a category_id tag rewritten on each bind tells the shared onClick which category was
 * tapped. The listener receives both the tapped view and the category id.
 */
package de.i42.drwalter.documents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.core.view.ExpandableHeightGridView;
import de.i42.drwalter.documents.model.Category;

import java.util.List;

public class DocumentsChooseCategoryAdapter extends ArrayAdapter<Category> implements View.OnClickListener {
    /**
     * The default of -1 matches no position, so no cell is disabled until a caller sets an index.
     */
    private int oldCategoryIndex = -1;
    private final Context context;
    private OnChooseCategoryClickListener onChooseCategoryClickListener;

    public DocumentsChooseCategoryAdapter(Context context, List<Category> categories) {
        super(context, -1, categories);

        this.context = context;
    }

    public void setOldCategoryIndex(int oldCategoryIndex) {
        // The new index is only stored and the adapter is not notified. Cells already on screen
        // change at their next getView.
        this.oldCategoryIndex = oldCategoryIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CategoryViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.documents_choose_category_grid_view_item, null);

            // The parent must be an ExpandableHeightGridView, and setExpanded(true) is applied
            // each time a new cell is inflated.
            ExpandableHeightGridView gridView = (ExpandableHeightGridView) parent;
            gridView.setExpanded(true);

            int viewWidth = gridView.getColumnWidth();
            // Height is set equal to the column width, so the cells are square.
            view.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewWidth));

            view.setOnClickListener(this);

            holder = new CategoryViewHolder(view);
            view.setTag(R.id.category_view_holder, holder);
        } else {
            view = convertView;
            holder = (CategoryViewHolder) view.getTag(R.id.category_view_holder);
        }

        // recycled views must reflect the category of their current position
        view.setTag(R.id.category_id, getItem(position).id);
        // Only the old category's cell is disabled. For example, with oldCategoryIndex 2, position
        // 2 is disabled and all other cells are enabled, which also resets a recycled cell that
        // was disabled before.
        view.setEnabled(oldCategoryIndex != position);

        Category category = getItem(position);
        holder.text.setText(category.getName(context));

        return view;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are category ids, not positions.
        return getItem(position).id;
    }

    public void setOnChooseCategoryClickListener(OnChooseCategoryClickListener onChooseCategoryClickListener) {
        this.onChooseCategoryClickListener = onChooseCategoryClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onChooseCategoryClickListener != null) {
            // The id comes from the tag written in getView, so it is the category currently shown
            // in the tapped cell.
            long categoryId = (long) view.getTag(R.id.category_id);
            onChooseCategoryClickListener.onChooseCategoryClick(view, categoryId);
        }
    }

    public interface OnChooseCategoryClickListener {
        void onChooseCategoryClick(View view, long categoryId);
    }

    static class CategoryViewHolder {
        private AppTextView text;

        CategoryViewHolder(View view) {
            text = view.findViewById(R.id.text);
        }
    }
}
