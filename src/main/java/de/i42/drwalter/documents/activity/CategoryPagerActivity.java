/*
 * Shows a pager with one page per category and its documents, opening on the category named in the
 * intent. setup() waits for the category list from the view model and moves the chosen category to
 * the front. Only then does it build the adapter and the circle indicator. The title bar shows the
 * current page's title in upper case, set first from the chosen category and then on each page
 * change.
 */
package de.i42.drwalter.documents.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.DetailBaseActivity;
import de.i42.drwalter.core.utils.LiveDataUtils;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.documents.adapter.CategoryDetailPagerAdapter;
import de.i42.drwalter.documents.fragment.DocumentListFragment;
import de.i42.drwalter.documents.model.CategoryWithDocuments;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryPagerActivity extends DetailBaseActivity {

    public static final String EXTRA_CATEGORY_ID = "CATEGORY_PAGER_EXTRA_CATEGORY_ID";

    private CategoryDetailPagerAdapter pagerAdapter;
    private DocumentViewModel viewModel;

    AppTextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view model is fetched before super.onCreate so it is already set if the base class
        // reaches setup during its own creation.
        viewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);
        super.onCreate(savedInstanceState);
        titleView = findViewById(R.id.popup_title);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_country_info_detail;
    }

    @Override
    protected void setup() {

        Intent intent = getIntent();
        // A missing extra gives -1; if no category has that id, the list keeps its order and the
        // first category is shown.
        long categoryId = intent.getLongExtra(EXTRA_CATEGORY_ID, -1);

        viewPager.addOnPageChangeListener(this);

        LiveDataUtils.observeOnce(viewModel.getCategoriesWithDocuments(), new Observer<List<CategoryWithDocuments>>() {
            @Override
            public void onChanged(final List<CategoryWithDocuments> categoryList) {
                List<CategoryWithDocuments> sortedCategoryList = new ArrayList<>();

                // Moves the matching category to index 0 and keeps the rest in order, e.g. ids
                // 1,2,3 with categoryId 2 give 2,1,3; if several match, the last one ends up
                // first.
                for (CategoryWithDocuments categoryWithDocument: categoryList) {
                    if (categoryWithDocument.getCategoryId()  == categoryId) {
                        sortedCategoryList.add(0, categoryWithDocument);
                    } else {
                        sortedCategoryList.add(categoryWithDocument);
                    }
                }
                // An empty list leaves the title as it was, though the adapter is still set, with
                // no pages.
                if (sortedCategoryList.size() > 0) {
                    CategoryWithDocuments category = sortedCategoryList.get(0);
                    String selectedCategoryName = category.getCategoryName(CategoryPagerActivity.this);
                    titleView.setText(selectedCategoryName.toUpperCase(Locale.getDefault()));
                }
                pagerAdapter = new CategoryDetailPagerAdapter(CategoryPagerActivity.this, getSupportFragmentManager(), sortedCategoryList);
                viewPager.setAdapter(pagerAdapter);
                initializeCircleIndicator(sortedCategoryList);
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Only DocumentListFragment pages change the title; other page types keep the previous
        // one. pagerAdapter is assigned in the observer, so this depends on pages existing only
        // after that.
        Fragment fragment = pagerAdapter.getItem(position);

        if (fragment instanceof DocumentListFragment) {
            DocumentListFragment documentListFragment = (DocumentListFragment) fragment;
            String title = documentListFragment.getTitle(this);
            titleView.setText(title.toUpperCase(Locale.getDefault()));
        }
    }
}
