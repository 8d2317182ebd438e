/*
 * Pages through the photos of a single document, with one DocumentDetailFragment per photo index.
 */
package de.i42.drwalter.documents.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.i42.drwalter.documents.fragment.DocumentDetailFragment;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;

public class DocumentDetailPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private DocumentWithCategoryAndPhotos document;

    public DocumentDetailPagerAdapter(@NonNull FragmentManager fragmentManager, DocumentWithCategoryAndPhotos document) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.document = document;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Any fragment the manager currently holds reports POSITION_NONE. After
        // notifyDataSetChanged, the pager then drops and recreates every page instead of keeping
        // stale ones.
        return fragmentManager.getFragments().contains(object) ?
                POSITION_NONE :
                POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return DocumentDetailFragment.newInstance(document, position);
    }

    @Override
    public int getCount() {
        // A null document gives no pages. Otherwise there is one page per photo, so getPhotos must
        // not return null.
        return document == null ? 0 : document.getPhotos().size();
    }
}
