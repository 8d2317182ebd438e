/*
 * Shows one note: its index text, a read icon, a start date, a type icon tinted by note type, and
 * the note body as an HTML page in a WebView. The index string and note id are kept in the
 * fragment arguments and read back in onCreate. onCreateView binds the views and sets the index.
 * onActivityCreated asks the view model for the note and fills in the rest each time the note
 * changes.
 */
package de.i42.drwalter.countryinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.countryinfo.model.Note;
import de.i42.drwalter.countryinfo.util.ColorHelper;
import de.i42.drwalter.countryinfo.viewmodel.NoteDetailViewModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NoteDetailFragment extends BaseFragment {

    private NoteDetailViewModel viewModel;

    /**
     * Set from the arguments in onCreate and shown unchanged in the index text view.
     */
    private String indexString;
    /**
     * May be null, since it is stored as a serializable Integer; it is passed as is to the view
     * model.
     */
    private Integer noteId;

    public NoteDetailFragment() {
    }

    /**
     * The values are kept in the arguments, so a fragment that the system recreates from saved
     * state through the public no-arg constructor gets them back in onCreate.
     */
    private NoteDetailFragment(String index, Integer noteId) {
        Bundle arguments = new Bundle();
        arguments.putString("index", index);
        arguments.putSerializable("noteId", noteId);
        setArguments(arguments);
    }

    /**
     * Factory the callers use; it puts both values in the arguments through the private
     * constructor.
     */
    public static NoteDetailFragment newInstance(String index, Integer noteId) {
        return new NoteDetailFragment(index, noteId);
    }

    @Override
    public String getTitle(Context context) {
        // The title is always the fixed notes string, whatever the note.
        return context.getString(R.string.country_info_notes);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    /**
     * These views are looked up in onCreateView and used by the note observer; they always refer
     * to the current view.
     */
    View contentView;
    ImageView readImageView;
    AppTextView dateTextView;
    AppTextView indexTextView;
    ImageView typeImageView;
    WebView textWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        indexString = getArguments().getString("index");
        noteId = (Integer) getArguments().getSerializable("noteId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_note_detail, container, false);
        readImageView = contentView.findViewById(R.id.read_icon);
        dateTextView = contentView.findViewById(R.id.date);
        indexTextView = contentView.findViewById(R.id.index);
        typeImageView = contentView.findViewById(R.id.type_icon);
        textWebView = contentView.findViewById(R.id.text);

        // indexString was read in onCreate, which runs before onCreateView, so it is already set
        // here.
        indexTextView.setText(indexString);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreate, and scoped to this fragment.
        viewModel = ViewModelProviders.of(this).get(NoteDetailViewModel.class);

        viewModel.getNote(noteId).observe(getViewLifecycleOwner(), new Observer<Note>() {
            @Override
            public void onChanged(Note note) {
                // The icon is always set to the unread image, whatever the note holds.
                readImageView.setImageResource(R.drawable.ic_unread);

                // The pattern comes from a string resource and is applied in the device locale;
                // note.start must be a value that SimpleDateFormat can format.
                SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.country_info_notes_date_format), Locale.getDefault());
                dateTextView.setText(dateFormat.format(note.start));

                // ColorHelper maps typeId to a color resource id, which getColor resolves to the
                // actual color used for the tint.
                typeImageView.setColorFilter(getContext().getColor(ColorHelper.getColor(note.typeId)));

                // toHtml gives the body fragment; loadData wraps it in a page, or hides the
                // WebView if it is empty or "null".
                loadData(textWebView, note.toHtml());
            }
        });

    }

    /**
     * Wraps the body the same way as the info detail page, except that the style adds 30px of
     * bottom padding to the body and does not reset the top margin.
     */
    private void loadData(WebView webView, String data) {
        if (data != null && !data.isEmpty() && !data.equals("null")) {

            String htmlString = "<!DOCTYPE html>\n" +
                    "<html lang=\"en\">\n" +
                    "    <head>\n" +
                    "        <meta charset=\"utf-8\" />\n" +
                    "        <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\" />\n" +
                    "<style>\n" +
                    "@font-face {\n" +
                    "   font-family: OpenSans;\n" +
                    "    src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');\n" +
                    "}\n" +
                    "@font-face {\n" +
                    "    font-family: 'OpenSansBold';\n" +
                    "    src: url('file:///android_asset/fonts/OpenSans-Bold.ttf');\n" +
                    "}\n" +
                    "\n" +
                    "h1 {\n" +
                    "    font-weight: bold;\n" +
                    "    font-size: 24px;\n" +
                    "}\n" +
                    "\n" +
                    "* {\n" +
                    "    background-color: transparent;\n" +
                    "    font-family: OpenSans;\n" +
                    "    font-size: 12px;\n" +
                    "    color: rgb(40,40,40);\n" +
                    "    margin-left: 0px;\n" +
                    "    margin-right: 0px\n" +
                    ";    -webkit-user-select: none;}\n" +
                    "body {\n" +
                    "    padding-bottom: 30px;\n"+
                    "}\n" +
                    "a {\n" +
                    "    color: " + getString(R.string.country_info_detail_html_link_color) + ";\n" +
                    "}\n" +
                    "</style></head>\n" +
                    "    <body>\n" +
                    data +
                    "    </body>\n" +
                    "</html>\n";

            webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
        }
    }


}
