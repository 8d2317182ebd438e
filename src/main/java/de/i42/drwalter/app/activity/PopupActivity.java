package de.i42.drwalter.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.view.AppTextView;

import java.lang.reflect.InvocationTargetException;

/**
 * Shows one BaseFragment, named by fully qualified class name in EXTRA_FRAGMENT_NAME, under a
 * title bar; EXTRA_HIDE_BUTTON hides the close button.
 */
public class PopupActivity extends AppCompatActivity {

  public final static String EXTRA_FRAGMENT_NAME = "POPUP_EXTRA_FRAGMENT_NAME";
  public final static String EXTRA_HIDE_BUTTON = "POPUP_EXTRA_HIDE_BUTTON";

  private AppTextView title;
  private FrameLayout fragmentContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentViewResource());

    Intent intent = getIntent();

    boolean hidesCloseButton = intent.getBooleanExtra(PopupActivity.EXTRA_HIDE_BUTTON, false);
    if (hidesCloseButton) {
      ImageButton closeButton = findViewById(R.id.popup_close_button);
      closeButton.setVisibility(View.GONE);
    }

    title = findViewById(R.id.popup_title);
    fragmentContainer = findViewById(R.id.fragment_container);

    try {
      String fragmentName = intent.getStringExtra(EXTRA_FRAGMENT_NAME);
      Object fragment = getFragmentInstance(fragmentName);
      // A class that loads but is not a BaseFragment is skipped, leaving an empty popup;
      // reflection failures are only printed.
      if(fragment instanceof BaseFragment) {
        BaseFragment baseFragment = (BaseFragment) fragment;
        initializeFragment(baseFragment);
        // A recreated popup keeps the fragment it restored and takes only that one's title.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof BaseFragment) {
          title.setText(((BaseFragment) restored).getTitle(this));
        } else {
          setFragment(baseFragment);
        }
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * The class needs a public no-argument constructor. A missing extra gives a null name, which
   * Class.forName rejects with an exception that is not caught here.
   */
  protected Object getFragmentInstance(String fragmentName) throws
      ClassNotFoundException, InstantiationException, IllegalAccessException,
      NoSuchMethodException, InvocationTargetException {
    Class fragmentClass = Class.forName(fragmentName);
    return fragmentClass.newInstance();
  }

  protected void setFragment(BaseFragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.fragment_container, fragment);
    transaction.commit();
    // The title comes straight from the fragment, not from its header as in AppActivity.
    title.setText(fragment.getTitle(this));
  }

  /**
   * Hook for subclasses to configure the fragment before it is added; empty by default.
   */
  protected void initializeFragment(BaseFragment fragment) { }

  public void onCloseButtonClick(View v) {
    finish();
  }

  protected int getContentViewResource() {
    return R.layout.activity_popup;
  }
}
