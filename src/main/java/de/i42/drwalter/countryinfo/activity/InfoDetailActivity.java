/*
 * Reads a topic name, a topic id and a list of section ids from the launching Intent. It shows the
 * upper-cased name as the popup title and pages through the sections with an
 * InfoDetailPagerAdapter. setup and getContentViewResource override hooks of DetailBaseActivity,
 * which also supplies viewPager and initializeCircleIndicator.
 */
package de.i42.drwalter.countryinfo.activity;

import android.content.Intent;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.DetailBaseActivity;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.countryinfo.adapter.InfoDetailPagerAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class InfoDetailActivity extends DetailBaseActivity {

    /**
     * Keys that callers put into the launching Intent.
     */
    public static final String EXTRA_TOPIC_NAME = "EXTRA_TOPIC_NAME";
    public static final String EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID";
    public static final String EXTRA_SECTION_IDS = "EXTRA_SECTION_IDS";

    private InfoDetailPagerAdapter pagerAdapter;

    @Override
    protected void setup() {
        Intent intent = getIntent();
        String topicName = intent.getStringExtra(EXTRA_TOPIC_NAME);
        // Yields -1 when the caller did not supply a topic id.
        int topicId = intent.getIntExtra(EXTRA_TOPIC_ID, -1);
        // The order of this list is the page order. InfosListAdapter builds it with the tapped
        // section first.
        ArrayList<Integer> sectionIds = intent.getIntegerArrayListExtra(EXTRA_SECTION_IDS);

        AppTextView popupTitleTextView = findViewById(R.id.popup_title);
        // getStringExtra returns null for a missing extra, so the name is upper-cased only when
        // present. The upper-cased form is also what the pager adapter receives.
        if (topicName != null) {
            topicName = topicName.toUpperCase(Locale.getDefault());
        }
        popupTitleTextView.setText(topicName);

        // setup view pager
        pagerAdapter = new InfoDetailPagerAdapter(getSupportFragmentManager(), topicName, topicId, sectionIds);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // setup circle indicator
        initializeCircleIndicator(sectionIds);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_country_info_detail;
    }
}
