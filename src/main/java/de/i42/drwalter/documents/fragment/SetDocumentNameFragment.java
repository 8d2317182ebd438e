/*
 * One step of creating a document: shows the photos held by the activity's DocumentViewModel in a
 * horizontal strip and lets the user enter the document's name. The name lives in the view model,
 * not in the fragment: the field is filled from getDocumentName when the view is built and written
 * back with setDocumentName on Done and before either back or continue is reported. As a result,
 * the name survives moves between steps. The photo list is observed for the view's lifetime, and
 * on each update the strip scrolls to its last item.
 */
package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.KeyboardHelper;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppEditText;
import de.i42.drwalter.documents.adapter.PhotoListAdapter;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.view.DividerSpaceItemDecoration;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.util.ArrayList;
import java.util.List;

public class SetDocumentNameFragment extends BaseFragment {

    /**
     * Neither callback carries the name; receivers read it from the shared view model, which both
     * click handlers update first.
     */
    public interface SetDocumentNameListener {

        void onSetDocumentNameBackClick();
        void onSetDocumentNameContinueClick();

    }

    private SetDocumentNameListener listener;

    private RecyclerView recyclerView;
    private PhotoListAdapter photoListAdapter;
    private AppButton backButton;
    private AppButton continueButton;
    AppEditText nameEditText;

    private DocumentViewModel viewModel;

    /**
     * A fragment recreated by the system takes its listener from its activity in onAttach.
     */
    public static SetDocumentNameFragment create(SetDocumentNameListener listener) {
        SetDocumentNameFragment fragment = new SetDocumentNameFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_set_document_name_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof SetDocumentNameListener) {
            listener = (SetDocumentNameListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared with the activity, so the name and photos set in other steps hosted there are
        // visible here.
        viewModel = ViewModelProviders.of(getActivity()).get(DocumentViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents_set_name, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        backButton = view.findViewById(R.id.back_button);
        continueButton = view.findViewById(R.id.continue_button);

        // nameEditText is assigned further down, but these handlers run only on a click after
        // onCreateView has returned, so the field is set by then.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before notifying, so a listener that moves to another step finds the
                // current text in the view model.
                viewModel.setDocumentName(nameEditText.getText().toString());
                if(listener != null) {
                    listener.onSetDocumentNameBackClick();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setDocumentName(nameEditText.getText().toString());
                if(listener != null) {
                    listener.onSetDocumentNameContinueClick();
                }
            }
        });

        nameEditText = view.findViewById(R.id.name);
        nameEditText.setText(viewModel.getDocumentName());
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On "Done", hide the keyboard and store the entered name.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardHelper.hideKeyboard(getActivity());
                    // Saves the name as soon as editing ends, not only when a button is pressed.
                    viewModel.setDocumentName(nameEditText.getText().toString());
                    return true;
                }

                return false;
            }
        });

        // getDimension returns pixels as a float and the cast drops the fraction, e.g. 8.75 px
        // becomes 8.
        int space = (int) getResources().getDimension(R.dimen.document_divider_space);
        RecyclerView.ItemDecoration spaceItemDecoration = new DividerSpaceItemDecoration(space);
        recyclerView.addItemDecoration(spaceItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Lays the photos out side by side in one scrollable row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts empty; contents come only from the observer below.
        photoListAdapter = new PhotoListAdapter(getContext(), new ArrayList<Photo>());
        recyclerView.setAdapter(photoListAdapter);

        // Shows the first position before data arrives; once photos load, the observer moves to
        // the end.
        recyclerView.scrollToPosition(0);

        Observer<List<Photo>> observer = new Observer<List<Photo>>() {
            @Override
            public void onChanged(List<Photo> photos) {
                photoListAdapter.clear();
                photoListAdapter.addAll(photos);
                photoListAdapter.notifyDataSetChanged();
                // Guarded because an empty list would give position -1; with three photos, for
                // example, the strip scrolls to index 2, the last entry.
                if(photos.size() > 0) {
                    recyclerView.smoothScrollToPosition(photos.size() - 1);
                }
            }
        };

        // Bound to the view lifecycle, so the observer is dropped with the view and added again
        // when the view is rebuilt.
        viewModel.getPhotosLiveData().observe(getViewLifecycleOwner(), observer);
    }
}
