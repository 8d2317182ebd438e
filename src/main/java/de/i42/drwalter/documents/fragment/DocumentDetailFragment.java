/*
 * Shows one photo of a document at full size with a "position/count" badge, or a placeholder when
 * the document has no photos. The document, title and zero-based photo index are set by
 * newInstance. They are saved to the bundle on state save, with the document as Gson JSON, and
 * read back in onCreate only when no document was set. onCreateView then chooses between the photo
 * and the placeholder based on the photo count.
 */
package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;

public class DocumentDetailFragment extends BaseFragment {

    String title;
    DocumentWithCategoryAndPhotos document;
    ConstraintLayout noPhotosView;
    ImageView photoView;
    AppTextView photoIndexView;

    /**
     * A zero-based index into the document's photo list; onCreateView reads the photo at this
     * index, so it must be below the photo count.
     */
    int photoIndex;

    public DocumentDetailFragment() {
    }

    /**
     * Title, document and index are kept in plain fields, so all three must be set before the view
     * is created; a fragment the system recreates takes them from its saved state.
     */
    public static Fragment newInstance(DocumentWithCategoryAndPhotos document, int photoIndex) {
        DocumentDetailFragment newFragment = new DocumentDetailFragment();
        // The header title is the document's name.
        newFragment.setTitle(document.getName());
        newFragment.setDocument(document);
        newFragment.setPhotoIndex(photoIndex);
        return newFragment;
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDocument(DocumentWithCategoryAndPhotos document) {
        this.document = document;
    }

    public void setPhotoIndex(int index) { this.photoIndex = index; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null document means the fragment was rebuilt without newInstance, so all three fields
        // come from the bundle.
        if (document == null && savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            // Turns the JSON written in onSaveInstanceState back into a document object.
            document = new Gson().fromJson(savedInstanceState.getString("document"), DocumentWithCategoryAndPhotos.class);
            photoIndex = savedInstanceState.getInt("photoIndex");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("document", new Gson().toJson(document));
        outState.putInt("photoIndex", photoIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_detail, container, false);
        noPhotosView = view.findViewById(R.id.no_photos);
        photoIndexView = view.findViewById(R.id.photo_index);
        photoView = view.findViewById(R.id.photo);

        // Either the photo with its badge or the placeholder is visible, never both.
        if (document.getPhotos().size() == 0) {
            photoIndexView.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            noPhotosView.setVisibility(View.VISIBLE);
        } else {
            photoIndexView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
            noPhotosView.setVisibility(View.GONE);
            // The index is shown one-based with padding spaces: index 0 of 3 photos reads "   1/3
            // ".
            photoIndexView.setText(String.format("   %d/%d   ", photoIndex + 1, document.getPhotos().size()));
            // Loads the bitmap for the selected photo through PhotoHelper.
            Bitmap bitmap = PhotoHelper.getPhotoBitmap(getContext(), document.getPhotos().get(photoIndex));
            photoView.setImageBitmap(bitmap);
        }

        return view;
    }
}
