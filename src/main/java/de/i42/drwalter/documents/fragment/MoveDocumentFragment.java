package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.view.ExpandableHeightGridView;
import de.i42.drwalter.core.view.IconButton;
import de.i42.drwalter.core.view.SectionView;
import de.i42.drwalter.documents.adapter.DocumentsChooseCategoryAdapter;
import de.i42.drwalter.documents.adapter.MoveDocumentListAdapter;
import de.i42.drwalter.documents.model.Category;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.view.DividerSpaceItemDecoration;
import de.i42.drwalter.documents.viewmodel.MoveDocumentViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link BaseFragment} subclass which asks the user for moving the selected documents to a new category.
 * <p>
 * Have a look at {@link BaseFragment} to get more detailed information about classes extended
 * by, e.g., {@link BaseFragment}.
 *
 * @see BaseFragment
 */
public class MoveDocumentFragment extends BaseFragment implements DocumentsChooseCategoryAdapter.OnChooseCategoryClickListener {

    /**
     * The {@link SectionView} which displays the headline.
     */
    private SectionView headlineView;

    /**
     * The {@link RecyclerView} which displays the selected document-names.
     */
    private RecyclerView recyclerView;

    /**
     * The {@link MoveDocumentListAdapter} to display and pass the document names into {@link #recyclerView}.
     */
    private MoveDocumentListAdapter documentListAdapter;

    /**
     * The grid view to display the available categories.
     */
    private ExpandableHeightGridView gridView;

    /**
     * The {@link DocumentsChooseCategoryAdapter} to display and pass the category-items to {@link #gridView}.
     */
    private DocumentsChooseCategoryAdapter categoryAdapter;

    /**
     * The {@link IconButton} which triggers the move-action.
     */
    private IconButton moveButton;

    /**
     * The view of the category which has been clicked to choose it.
     */
    private View selectedCategoryView;

    /**
     * The list of ids of the documents which should be moved.
     */
    private List<Long> documentIds;

    /**
     * The category id.
     */
    private long categoryId;

    /**
     * The {@link MoveDocumentViewModel}.
     */
    private MoveDocumentViewModel viewModel;

    /**
     * The callback to be invoked when clicking on the move button.
     */
    private MoveDocumentListener listener;

    /**
     * Interface definition for a callback to be invoked when clicking on the move button.
     */
    public interface MoveDocumentListener {

        /**
         * Called as soon as the user clicks on the move button.
         *
         * @param categoryId The id of the selected category.
         */
        void onMoveDocumentClick(long categoryId);

    }

    /**
     * Registers a callback to be invoked when clicking on the move button.
     *
     * @param listener The callback that will run.
     */
    public void setMoveDocumentListener(MoveDocumentListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the title of the fragment.
     *
     * @param context The {@link Context} for getting resources.
     * @return The title.
     */
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_action_move);
    }

    /**
     * Returns the header decorator of the fragment.
     *
     * @param context The {@link Context} for getting resources.
     * @return The header decorator.
     */
    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof MoveDocumentListener) {
            listener = (MoveDocumentListener) context;
        }
    }

    /**
     * @param savedInstanceState The bundle that was set previously in {@link #onSaveInstanceState(Bundle)}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(MoveDocumentViewModel.class);
        if (documentIds == null && savedInstanceState != null) {
            documentIds = (List<Long>) savedInstanceState.getSerializable("documentIds");
            categoryId = savedInstanceState.getLong("categoryId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("documentIds", new ArrayList<>(documentIds));
        outState.putLong("categoryId", categoryId);
    }

    /**
     * Inflates and initializes all data for displaying the document names and available categories.
     *
     * @param inflater           The {@link LayoutInflater} which is used to inflate the view.
     * @param container          The {@link ViewGroup} the inflated view should be placed inside.
     * @param savedInstanceState The bundle that was set previously in {@link #onSaveInstanceState(Bundle)}.
     * @return The inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents_move, container, false);

        headlineView = view.findViewById(R.id.headline);
        recyclerView = view.findViewById(R.id.recycler_view);
        gridView = view.findViewById(R.id.grid_view);

        // documentIds must be set before the view is created; two or more ids select the plural
        // headline.
        if (documentIds.size() > 1) {
            headlineView.setTitle(getString(R.string.documents_move_headline_1_plural));
        } else {
            headlineView.setTitle(getString(R.string.documents_move_headline_1_singular));
        }

        documentListAdapter = new MoveDocumentListAdapter(getContext(), new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        int itemDecorationSize = (int) getResources().getDimension(R.dimen.documents_move_divider_height);
        recyclerView.addItemDecoration(new DividerSpaceItemDecoration(itemDecorationSize));

        recyclerView.setAdapter(documentListAdapter);

        categoryAdapter = new DocumentsChooseCategoryAdapter(getContext(), new ArrayList<>());
        categoryAdapter.setOnChooseCategoryClickListener(this);

        gridView.setExpanded(true);
        gridView.setAdapter(categoryAdapter);

        moveButton = view.findViewById(R.id.move_button);
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is only told when a category view is selected, so a click with
                // nothing chosen does nothing.
                if (listener != null && selectedCategoryView != null) {
                    // The id comes from the view model, not the view, so it survives recreation of
                    // this fragment while the view model lives.
                    listener.onMoveDocumentClick(viewModel.getCategory());
                }
            }
        });

        return view;
    }

    /**
     * Queries all available documents/categories for a batch of provided document-ids and
     * adds them to its corresponding view adapters.
     *
     * @param savedInstanceState The bundle that was set previously in {@link #onSaveInstanceState(Bundle)}.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel.getDocumentById(documentIds).observe(getViewLifecycleOwner(), new Observer<List<DocumentWithCategoryAndPhotos>>() {
            @Override
            public void onChanged(List<DocumentWithCategoryAndPhotos> selectedDocuments) {
                documentListAdapter.clear();
                documentListAdapter.addAll(selectedDocuments);
                documentListAdapter.notifyDataSetChanged();
            }
        });

        viewModel.getCategories().observe(getViewLifecycleOwner(), new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                // Stays -1 when the current category is not among the loaded ones, which tells the
                // adapter to mark no item as the old category.
                int oldCategoryIndex = -1;
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).id == categoryId) {
                        oldCategoryIndex = i;
                        break;
                    }
                }

                // The old index is set before the items are replaced, so the adapter already knows
                // it when redrawing.
                categoryAdapter.setOldCategoryIndex(oldCategoryIndex);
                categoryAdapter.clear();
                categoryAdapter.addAll(categories);
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the {@link View} and category-id which the user selects to move documents into.
     *
     * @param view       The view which belongs to a category-item in {@link #gridView}.
     * @param categoryId The category-id.
     */
    @Override
    public void onChooseCategoryClick(View view, long categoryId) {
        // The previous choice is always unselected first, whether the user switches category or
        // clicks the same one again.
        if (selectedCategoryView != null) {
            selectedCategoryView.setSelected(false);
        }

        // Clicking the already chosen category toggles it off: the button is disabled and the
        // stored category falls back to -1.
        if (view.equals(selectedCategoryView)) {
            moveButton.setEnabled(false);
            moveButton.setIconSrc(getContext().getDrawable(R.drawable.ic_move_documents_disabled));
            selectedCategoryView = null;
            viewModel.setCategory(-1L);
        } else {
            // Choosing a new category enables the button and stores its id for the move click.
            selectedCategoryView = view;
            moveButton.setEnabled(true);
            moveButton.setIconSrc(getContext().getDrawable(R.drawable.ic_move_documents));
            selectedCategoryView.setSelected(true);
            viewModel.setCategory(categoryId);
        }
    }

    /**
     * Sets the ids input list.
     */
    public void setDocumentIds(List<Long> documentIds) {
        // Must be called before the view is created, since onCreateView and onActivityCreated read
        // this list.
        this.documentIds = documentIds;
    }

    /**
     * Sets the input category id.
     */
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
