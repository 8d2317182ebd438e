package de.i42.drwalter.app.activity;

import android.view.View;

import de.i42.drwalter.R;

/**
 * The same popup with the back-style layout; closing still just finishes.
 */
public class PopupBackActivity extends PopupActivity {

  @Override
  public void onCloseButtonClick(View v) {
    super.onCloseButtonClick(v);
  }

  @Override
  protected int getContentViewResource() {
    return R.layout.activity_popup_back;
  }
}
