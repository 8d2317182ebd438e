/*
 * Supplies the onboarding pages to a ViewPager, building a new fragment each time the pager asks
 * for a position; getCount and the switch in getItem must agree on the number of pages.
 */
package de.i42.drwalter.onboarding.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.i42.drwalter.onboarding.fragment.ChatFragment;
import de.i42.drwalter.onboarding.fragment.CountryInfoFragment;
import de.i42.drwalter.onboarding.fragment.DocumentsFragment;
import de.i42.drwalter.onboarding.fragment.EmergencyFragment;
import de.i42.drwalter.onboarding.fragment.LocationFragment;

/**
 * The onboarding pages in the order they are shown.
 */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    public OnboardingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 each map to their own page; every other index falls to the default
        // branch, so with a count of 5 position 4 is the country info page.
        switch (position) {
            case 0: return new EmergencyFragment();
            case 1: return new LocationFragment();
            case 2: return new DocumentsFragment();
            case 3: return new ChatFragment();
            default: return new CountryInfoFragment();
        }
    }

    @Override
    public int getCount() {
        // Five pages: the four cases plus the default branch. FirstStartTest checks this count and
        // treats index 4 as the last page.
        return 5;
    }
}
