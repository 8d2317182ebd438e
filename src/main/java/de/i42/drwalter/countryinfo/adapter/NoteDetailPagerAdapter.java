/*
 * Supplies one NoteDetailFragment per note id, each given a "position of total" label built from
 * its page index.
 */
package de.i42.drwalter.countryinfo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.i42.drwalter.countryinfo.fragment.NoteDetailFragment;

import java.util.List;
import java.util.Locale;

public class NoteDetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The label shows a 1-based index and the total, padded with two spaces on each side. For
     * example, position 2 of 5 notes gives "  3/5  ".
     */
    private static final String INDEX_STRING_TEMPLATE = "  %1$d/%2$d  ";

    private List<Integer> noteIds;

    public NoteDetailPagerAdapter(FragmentManager fragmentManager, List<Integer> noteIds) {
        super(fragmentManager);
        this.noteIds = noteIds;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is the size of noteIds, so the label's total always matches the number of
        // pages.
        return NoteDetailFragment.newInstance(String.format(Locale.getDefault(), INDEX_STRING_TEMPLATE, position + 1, getCount()), noteIds.get(position));
    }

    @Override
    public int getCount() {
        return noteIds.size();
    }

}
