/*
 * Supplies one InfoDetailFragment per section id, each created with the shared topic name and
 * topic id. FragmentStatePagerAdapter calls getItem only when a page is needed, and the page count
 * follows the id list's size.
 */
package de.i42.drwalter.countryinfo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.i42.drwalter.countryinfo.fragment.InfoDetailFragment;

import java.util.List;

public class InfoDetailPagerAdapter extends FragmentStatePagerAdapter {

    private String topicName;
    private int topicId;

    private List<Integer> sectionIds;

    public InfoDetailPagerAdapter(FragmentManager fragmentManager, String topicName, int topicId, List<Integer> sectionIds) {
        super(fragmentManager);
        this.topicName = topicName;
        this.topicId = topicId;
        this.sectionIds = sectionIds;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes sectionIds directly, so page 0 shows the first id in the list.
        return InfoDetailFragment.newInstance(topicName, topicId, sectionIds.get(position));
    }

    @Override
    public int getCount() {
        return sectionIds.size();
    }
}
