/*
 * Fills an ExpandableHeightGridView with square cells, each showing a StartScreen title. Views are
 * built once, with a cached text view and the adapter itself as click listener; each bind stores
 * the position on the view, and onClick reads it back and passes it to the registered
 * OnStartScreenClickListener.
 */
package de.i42.drwalter.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import de.i42.drwalter.R;
import de.i42.drwalter.core.model.StartScreen;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.core.view.ExpandableHeightGridView;

import java.util.List;

public class SetStartScreenAdapter extends ArrayAdapter<StartScreen> implements View.OnClickListener {
    /**
     * Used to get the inflater and to turn each StartScreen's title into text.
     */
    private Context context;
    private OnStartScreenClickListener onStartScreenClickListener;

    public SetStartScreenAdapter(Context context, List<StartScreen> objects) {
        // Resource id -1 is never inflated because getView builds every view from its own layout.
        super(context, -1, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StartScreenViewHolder startScreenViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.settings_start_screen_grid_view_item, parent, false);
            ((ExpandableHeightGridView)parent).setExpanded(true);
            int columnWidth = ((ExpandableHeightGridView)parent).getColumnWidth();
            // Width and height both equal the grid's column width, so every cell is square.
            convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
            // One listener, the adapter, serves every cell; the clicked cell is told apart by its
            // index tag.
            convertView.setOnClickListener(this);
            startScreenViewHolder = new StartScreenViewHolder(convertView);
            // Keyed tags let the holder and the position share one view without overwriting each
            // other.
            convertView.setTag(R.id.start_screen_view_holder, startScreenViewHolder);
        } else {
            // A recycled view already carries its holder, so findViewById is not repeated.
            startScreenViewHolder = (StartScreenViewHolder) convertView.getTag(R.id.start_screen_view_holder);
        }
        // The index tag is written on every bind, so a recycled view reports its current position.
        convertView.setTag(R.id.start_screen_index, position);

        StartScreen startScreen = getItem(position);
        startScreenViewHolder.text.setText(startScreen.getTitle(context));
        return convertView;
    }

    public void setOnStartScreenClickListener(OnStartScreenClickListener onStartScreenClickListener) {
        this.onStartScreenClickListener = onStartScreenClickListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped.
        if (onStartScreenClickListener != null) {
            // Reads the position stored by the last getView bind of this view.
            int index = (int) v.getTag(R.id.start_screen_index);
            onStartScreenClickListener.onStartScreenClick(v, index);
        }
    }

    public interface OnStartScreenClickListener {
        void onStartScreenClick(View view, int index);
    }

    /**
     * Caches the title view so each bind only sets text.
     */
    static class StartScreenViewHolder {
        private AppTextView text;

        StartScreenViewHolder(View view) {
            text = view.findViewById(R.id.text);
        }
    }
}
