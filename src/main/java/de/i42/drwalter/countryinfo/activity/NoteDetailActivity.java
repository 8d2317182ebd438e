/*
 * Pages through the notes whose ids arrive in the EXTRA_NOTE_IDS Intent extra, using a
 * NoteDetailPagerAdapter and a circle indicator. It uses the same layout resource as the info
 * detail screen.
 */
package de.i42.drwalter.countryinfo.activity;

import android.content.Intent;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.DetailBaseActivity;
import de.i42.drwalter.countryinfo.adapter.NoteDetailPagerAdapter;

import java.util.ArrayList;

public class NoteDetailActivity extends DetailBaseActivity {

    public static final String EXTRA_NOTE_IDS = "EXTRA_NOTE_IDS";
    private NoteDetailPagerAdapter pagerAdapter;

    @Override
    protected void setup() {
        Intent intent = getIntent();
        // The list order is the page order. NoteListAdapter.onClick builds such a list with the
        // tapped note first.
        ArrayList<Integer> noteIds = intent.getIntegerArrayListExtra(EXTRA_NOTE_IDS);

        // setup view pager
        pagerAdapter = new NoteDetailPagerAdapter(getSupportFragmentManager(), noteIds);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // setup circle indicator
        initializeCircleIndicator(noteIds);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_country_info_detail;
    }
}
