/*
 * Shows the documents tab: a grid of categories fed by the DocumentViewModel shared with the host
 * activity, a preview of the most recently added document, and buttons to add a document or open
 * an info popup. onCreate fetches the view model, onCreateView builds the views around an empty
 * adapter, and onActivityCreated then observes the category list for as long as the view exists.
 * On each resume it clears the photo temp path and reads the last added document once to set
 * visibility, the add button's top margin and the preview's click action. Button and category
 * clicks start other activities, passing ids as intent extras.
 */
package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.LiveDataUtils;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.documents.activity.CategoryPagerActivity;
import de.i42.drwalter.documents.activity.DocumentDetailPagerActivity;
import de.i42.drwalter.documents.activity.OptionPickerActivity;
import de.i42.drwalter.documents.adapter.DocumentsAdapter;
import de.i42.drwalter.documents.model.Category;
import de.i42.drwalter.documents.model.CategoryWithDocuments;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.view.LastAddedDocumentView;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;
import de.i42.drwalter.fragment.MyDocumentsInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for both buttons and for the adapter's category cells, so
 * onClick has to tell the two buttons apart by the view it receives.
 */
public class MyDocumentsFragment extends BaseFragment implements View.OnClickListener, DocumentsAdapter.OnCategoryClickListener {

    // Fragment views.
    private AppButton addDocumentButton;
    private AppButton infoButton;
    private LastAddedDocumentView lastAddedDocumentView;
    private View separatorView;
    private GridView gridView;
    private DocumentsAdapter adapter;

    // Fields.
    private DocumentViewModel viewModel;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity's provider, so other fragments of the same activity see the same
        // view model and its data.
        viewModel = ViewModelProviders.of(getActivity()).get(DocumentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_documents, container, false);

        addDocumentButton = view.findViewById(R.id.add_button);
        infoButton = view.findViewById(R.id.info_button);
        lastAddedDocumentView = view.findViewById(R.id.last_document);
        separatorView = view.findViewById(R.id.separator);
        gridView = view.findViewById(R.id.grid_view);

        // Starts empty; rows arrive only through the LiveData observer set up in
        // onActivityCreated.
        adapter = new DocumentsAdapter(getContext(), new ArrayList<>());
        adapter.setOnCategoryClickListener(this);
        gridView.setAdapter(adapter);

        infoButton.setOnClickListener(this);
        addDocumentButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Connect adapter to LiveData.
        viewModel.getCategoriesWithDocuments().observe(getViewLifecycleOwner(), new Observer<List<CategoryWithDocuments>>() {
            @Override
            public void onChanged(List<CategoryWithDocuments> categories) {
                // Clearing before adding makes each emission replace the grid rather than extend
                // it, e.g. two categories followed by an update with three leave three cells, not
                // five. The observer is bound to the view lifecycle, so it is removed with the
                // view.
                adapter.clear();
                adapter.addAll(categories);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clean temp path.
        PhotoHelper.cleanTempPath(getActivity());

        // Runs on every resume, so a document added in another activity is shown when the user
        // returns to this tab.
        LiveDataUtils.observeOnce(viewModel.getLastAddedDocument(), new Observer<DocumentWithCategoryAndPhotos>() {
            @Override
            public void onChanged(DocumentWithCategoryAndPhotos documentWithCategoryAndPhotos) {
                // An answer that arrives after the user left the tab has no screen to fill.
                if (!isAdded()) {
                    return;
                }
                lastAddedDocumentView.setDocument(getContext(), documentWithCategoryAndPhotos);
                // The preview, separator and grid become visible whether or not a document exists;
                // only the margin and the click action depend on the value.
                lastAddedDocumentView.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);

                // The cast requires the add button's parent in fragment_my_documents to be a
                // ConstraintLayout. The same params object is changed and then set again.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) addDocumentButton.getLayoutParams();

                // A null value means there is no last added document; in that case the click
                // listener is removed.
                if(documentWithCategoryAndPhotos != null) {
                    // There is a document: use the regular top margin and open it on click.
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.document_my_documents_margin_top), 0, 0);
                    // Setting the params again after setMargins makes the view lay itself out with
                    // the new margin.
                    addDocumentButton.setLayoutParams(layoutParams);

                    lastAddedDocumentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("DocsApp", "clicked on last added doc");
                            Intent intent = new Intent(getActivity(), DocumentDetailPagerActivity.class);
                            // The document captured here is the one read at this resume, so a
                            // click opens it even if a newer one was added since.
                            intent.putExtra("DOCUMENT_DETAIL_PAGER_EXTRA_DOCUMENT_ID", documentWithCategoryAndPhotos.getId());
                            startActivity(intent);
                        }
                    });
                } else {
                    // There apparently is no document: there is less space on top.
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.document_my_documents_margin_top_no_documents), 0, 0);
                    addDocumentButton.setLayoutParams(layoutParams);
                    // Removing the listener keeps one left over from an earlier resume from
                    // opening a document that is no longer the last added.
                    lastAddedDocumentView.setOnClickListener(null);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Both buttons share this listener; any other view matches neither branch and the click
        // does nothing.
        if(v.equals(addDocumentButton)) {
            Intent intent = new Intent(getActivity(), OptionPickerActivity.class);
            intent.putExtra(OptionPickerActivity.KEY_IS_IT_STARTED_FOR_RESULT, 0);
            startActivity(intent);
        } else if(v.equals(infoButton)) {
            Intent intent = new Intent(getContext(), PopupActivity.class);
            // PopupActivity receives the fragment to show as a class name string, not as an
            // instance.
            intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", MyDocumentsInfoFragment.class.getName());
            startActivity(intent);
        }

    }

    @Override
    public void onCategoryClick(long categoryId) {
        // The category lookup only feeds a debug log; the pager activity below is started without
        // waiting for it.
        LiveDataUtils.observeOnce(viewModel.getCategoryById(categoryId), new Observer<Category>() {
            @Override
            public void onChanged(Category category) {
                Log.d("DocsApp", "clicked on category '" + category.getName(getContext()) + "'");
            }
        });

        Intent intent = new Intent(getActivity(), CategoryPagerActivity.class);
        // The id from the clicked cell is passed on unchanged.
        intent.putExtra("CATEGORY_PAGER_EXTRA_CATEGORY_ID", categoryId);
        startActivity(intent);
    }

}
