/*
 * Shows the photos collected for a new document in a wrapping, centered grid, and lets the user
 * add a photo, delete one or continue. The photo list lives in the activity-scoped
 * DocumentViewModel, and this fragment only observes it and mirrors it into the adapter. Taps on
 * add, delete and continue are not handled here but forwarded to the AddPhotoListener. Views are
 * looked up in onCreateView, and onActivityCreated runs after it and relies on them to attach the
 * adapter and the observer.
 */
package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.documents.adapter.EditablePhotoListAdapter;
import de.i42.drwalter.documents.adapter.PhotoListAdapter;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.view.DividerSpaceItemDecoration;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.util.ArrayList;
import java.util.List;

public class AddPhotosFragment extends BaseFragment implements PhotoListAdapter.OnAddPhotoClickListener {
    /**
     * Receives every user action; each call site checks it for null, so without a listener the
     * taps do nothing.
     */
    private AddPhotoListener listener;

    private AppButton continueButton;
    private EditablePhotoListAdapter photoListAdapter;
    private RecyclerView recyclerView;
    DocumentViewModel viewModel;

    /**
     * The listener lives in a plain field; a fragment recreated by the system through the no-arg
     * constructor takes its activity as the listener in onAttach.
     */
    public static AddPhotosFragment create(AddPhotoListener listener) {
        AddPhotosFragment fragment = new AddPhotosFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override public String getTitle(Context context) { return context.getString(R.string.documents_add_photos_title); }
    @Override public HeaderDecorator getHeader(Context context) { return new TextHeaderDecorator(getTitle(context)); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof AddPhotoListener) {
            listener = (AddPhotoListener) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to the activity, not to the fragment, so the photo list
        // outlives this fragment and any fragment of the same activity gets this same instance.
        viewModel = ViewModelProviders.of(this.getActivity()).get(DocumentViewModel.class);

        // The adapter starts empty and the observer below fills it when the LiveData delivers a
        // value.
        photoListAdapter = new EditablePhotoListAdapter(getContext(), new ArrayList<Photo>());
        photoListAdapter.setOnAddPhotoClickListener(this);
        recyclerView.setAdapter(photoListAdapter);
        recyclerView.scrollToPosition(photoListAdapter.getItemCount() - 1);

        Observer<List<Photo>> observer = new Observer<List<Photo>>() {
            @Override
            public void onChanged(List<Photo> photos) {
                // Each emission replaces the whole adapter content, so items from an earlier list
                // never pile up. With 3 photos the grid scrolls to position 2 and continue is
                // enabled; an empty list disables continue.
                photoListAdapter.clear();
                photoListAdapter.addAll(photos);
                photoListAdapter.notifyDataSetChanged();
                if (photos.size() > 0) {
                    recyclerView.smoothScrollToPosition(photos.size() - 1);
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        };
        // The observer is bound to the view lifecycle, so a recreated view registers a fresh
        // observer and the old one goes away with its view.
        viewModel.getPhotosLiveData().observe(this.getViewLifecycleOwner(), observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents_add_photos, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        continueButton = view.findViewById(R.id.continue_button);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onAddPhotosContinueClick();
            }
        });

        // getDimension returns pixels as a float, and the cast truncates it: 12.6 becomes 12.
        int space = (int) getResources().getDimension(R.dimen.document_divider_space);
        recyclerView.addItemDecoration(new DividerSpaceItemDecoration(space));

        // Items flow left to right and wrap to a new row when a row is full. Rows are centered,
        // and items are top-aligned within their row.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onDeleteClick(int position) {
        if (listener != null)
            listener.onDeletePhotoClick(position);
    }

    @Override
    public void onAddClick() {
        if (listener != null)
            listener.onAddPhotoClick();
    }


    // callback interface
    public interface AddPhotoListener {
        void onAddPhotoClick();
        void onDeletePhotoClick(int position);
        void onAddPhotosContinueClick();
    }
}
