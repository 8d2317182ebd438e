/*
 * Renders each CountryInfoViewModel.NoteData as a row with its text, a type icon tinted by state,
 * a read or unread icon and a formatted date. Every row carries its note id as a tag and uses this
 * adapter as its click listener. A click produces the list of all note ids, starting with the
 * tapped one, for OnNoteClickListener.
 */
package de.i42.drwalter.countryinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.DateHelper;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.countryinfo.util.ColorHelper;
import de.i42.drwalter.countryinfo.viewmodel.CountryInfoViewModel;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends ArrayAdapter<CountryInfoViewModel.NoteData> implements View.OnClickListener {

    private final Context context;
    private final List<CountryInfoViewModel.NoteData> notes;

    private OnNoteClickListener onNoteClickListener;

    public interface OnNoteClickListener {
        void onNoteClick(List<Integer> noteIds);
    }

    public NoteListAdapter(Context context, List<CountryInfoViewModel.NoteData> notes) {
        // The -1 resource is never used because getView inflates its own layout. The superclass
        // holds the same notes list, so its getCount follows it.
        super(context, -1, notes);
        this.context = context;
        this.notes = notes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_country_info_note_list_item, null);
        }

        AppTextView headlineView = convertView.findViewById(R.id.headline);
        ImageView typeIcon = convertView.findViewById(R.id.type_icon);
        ImageView readIcon = convertView.findViewById(R.id.read_icon);
        AppTextView dateView = convertView.findViewById(R.id.date);

        CountryInfoViewModel.NoteData note = notes.get(position);

        headlineView.setText(note.text);

        // tint type icon by note state
        typeIcon.setColorFilter(context.getColor(ColorHelper.getColor(note.state)));

        // Both branches set an image, so a recycled row never keeps the previous note's read icon.
        if (note.read) {
            readIcon.setImageResource(R.drawable.ic_read);
        } else {
            readIcon.setImageResource(R.drawable.ic_unread);
        }

        dateView.setText(DateHelper.formatDate(context, note.date, context.getString(R.string.date_format)));

        convertView.setOnClickListener(this);
        // The tag holds the boxed note id, which onClick casts back to int.
        convertView.setTag(note.id);

        return convertView;
    }

    public void setOnNoteClickListener(OnNoteClickListener onNoteClickListener) {
        this.onNoteClickListener = onNoteClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onNoteClickListener != null) {
            // The tapped id comes first, followed by the remaining ids in list order. For example,
            // notes [3, 8, 5] and a tap on 5 give [5, 3, 8].
            int noteId = (int) view.getTag();
            List<Integer> noteIds = new ArrayList<>();
            noteIds.add(noteId);
            for (CountryInfoViewModel.NoteData noteData : this.notes) {
                if (noteData.id != noteId) {
                    noteIds.add(noteData.id);
                }
            }
            onNoteClickListener.onNoteClick(noteIds);
        }
    }
}
