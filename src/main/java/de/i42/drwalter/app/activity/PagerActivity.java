package de.i42.drwalter.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.onboarding.adapter.OnboardingPagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class PagerActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
  private ViewPager viewPager;
  private OnboardingPagerAdapter pagerAdapter;
  private AppButton pagerButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pager);

    pagerButton = findViewById(R.id.pager_button);
    pagerButton.setOnClickListener(this);

    viewPager = findViewById(R.id.view_pager);
    pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);

    CircleIndicator circleIndicator = findViewById(R.id.indicator);
    circleIndicator.setViewPager(viewPager);
  }

  @Override
  public void onPageSelected(int position) {
    // The last page shows the exit label, every other page the skip label.
    if(position + 1 == pagerAdapter.getCount()) {
      pagerButton.setText(R.string.onboarding_exit);
    } else {
      pagerButton.setText(R.string.onboarding_skip);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Back steps through pages before leaving the activity.
   */
  @Override
  public void onBackPressed() {
    if (viewPager.getCurrentItem() == 0) {
      super.onBackPressed();
    } else {
      viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }
  }

  /**
   * Both skip and exit mark onboarding as done with "1", so EntryPointActivity no longer shows it,
   * then open the main app without keeping this screen.
   */
  @Override
  public void onClick(View view) {
    Config config = DefaultConfig.getInstance(this);
    String prefOnBoardingKey = config.getPrefOnBoardingKey();
    Preferences.set(prefOnBoardingKey, "1", this);
    startActivity(new Intent(this, AppActivity.class));
    finish();
  }
}
