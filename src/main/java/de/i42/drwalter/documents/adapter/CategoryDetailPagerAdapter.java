/*
 * Pages through categories, giving each one its own DocumentListFragment built from the
 * CategoryWithDocuments at that index.
 */
package de.i42.drwalter.documents.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.i42.drwalter.documents.fragment.DocumentListFragment;
import de.i42.drwalter.documents.model.CategoryWithDocuments;

import java.util.List;

public class CategoryDetailPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private List<CategoryWithDocuments> categories;

    public CategoryDetailPagerAdapter(Context context, FragmentManager fragmentManager, List<CategoryWithDocuments> categories) {
        super(fragmentManager);
        this.context = context;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made for each call. The pager asks for one only when it holds no saved
        // fragment for that position.
        return DocumentListFragment.newInstance(categories.get(position), context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }
}
