/*
 * Shows the document categories in a grid and lets the user select at most one, storing the choice
 * in the activity-scoped DocumentViewModel. The view model is fetched in onCreate, the grid and
 * buttons are built in onCreateView, and the category list is observed in onActivityCreated, so
 * each step relies on the one before. Back and done are only forwarded to the
 * ChooseCategoryListener. A click that selects a category enables done, and a click that clears it
 * disables done.
 */
package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.LiveDataUtils;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.ExpandableHeightGridView;
import de.i42.drwalter.documents.adapter.DocumentsChooseCategoryAdapter;
import de.i42.drwalter.documents.model.Category;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseCategoryFragment extends BaseFragment implements DocumentsChooseCategoryAdapter.OnChooseCategoryClickListener {
    private ChooseCategoryListener listener;
    private AppButton backButton;
    private AppButton doneButton;
    private ExpandableHeightGridView gridView;
    private DocumentsChooseCategoryAdapter adapter;
    /**
     * The grid cell currently marked as selected, or null when none is; it lets a click unmark the
     * old cell without searching the grid.
     */
    private View selectedCategoryView;
    private DocumentViewModel viewModel;

    public static ChooseCategoryFragment create(ChooseCategoryListener listener) {
        ChooseCategoryFragment fragment = new ChooseCategoryFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override public String getTitle(Context context) { return context.getString(R.string.documents_choose_category_title); }
    @Override public HeaderDecorator getHeader(Context context) { return new TextHeaderDecorator(getTitle(context)); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof ChooseCategoryListener) {
            listener = (ChooseCategoryListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this.getActivity()).get(DocumentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents_choose_category, container, false);

        backButton = view.findViewById(R.id.back_button);
        doneButton = view.findViewById(R.id.done_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onChooseCategoryBackClick();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onChooseCategoryDoneClick();
            }
        });

        gridView = view.findViewById(R.id.grid_view);
        adapter = new DocumentsChooseCategoryAdapter(getContext(), new ArrayList<Category>());
        adapter.setOnChooseCategoryClickListener(this);
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each emission replaces the adapter content in full.
        viewModel.getCategories().observe(this.getViewLifecycleOwner(), new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                adapter.clear();
                adapter.addAll(categories);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onChooseCategoryClick(View v, final long categoryId) {
        // Only logs the tapped category's name, once; it has no effect on the selection handled
        // below.
        LiveDataUtils.observeOnce(viewModel.getCategoryById(categoryId), new Observer<Category>() {
            @Override
            public void onChanged(Category category) {
                Log.d("DrWalter", "click on category " + category.getName(ChooseCategoryFragment.this.getContext()));
            }
        });
        // The old cell is unmarked first, and the branch then decides whether the tapped cell
        // takes its place. Tapping A selects A, enables done and stores A's id. Tapping A again
        // selects nothing, disables done and stores -1L. Tapping B while A is selected clears A
        // and selects B.
        if (selectedCategoryView != null)
            selectedCategoryView.setSelected(false);
        if (v.equals(selectedCategoryView)) {
            doneButton.setEnabled(false);
            selectedCategoryView = null;
            // -1L is the value this fragment stores when no category is selected.
            viewModel.setCategory(-1L);
        } else {
            selectedCategoryView = v;
            doneButton.setEnabled(true);
            v.setSelected(true);
            viewModel.setCategory(categoryId);
        }
    }

    // callback interface
    public interface ChooseCategoryListener {
        void onChooseCategoryBackClick();
        void onChooseCategoryDoneClick();
    }
}
