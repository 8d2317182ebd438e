package de.i42.drwalter.app.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.i42.drwalter.R;
import de.i42.drwalter.appointments.AppointmentFragment;
import de.i42.drwalter.consulting.model.ConsultantRepository;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.model.StartScreen;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.core.view.TabBar;
import de.i42.drwalter.documents.fragment.MyDocumentsFragment;
import de.i42.drwalter.fragment.AboutAppFragment;
import de.i42.drwalter.fragment.AboutAppOwnerFragment;
import de.i42.drwalter.fragment.ConsultantFragment;
import de.i42.drwalter.fragment.CountryInfoFragment;
import de.i42.drwalter.fragment.EmergencyCallFragment;
import de.i42.drwalter.fragment.EmergencyHomeFragment;
import de.i42.drwalter.fragment.HomeFragment;
import de.i42.drwalter.fragment.ImprintFragment;
import de.i42.drwalter.fragment.LegalFragment;
import de.i42.drwalter.fragment.MorePopupFragment;
import de.i42.drwalter.fragment.MyPositionFragment;
import de.i42.drwalter.fragment.SettingsFragment;
import de.i42.drwalter.fragment.TermOfUseFragment;
import de.i42.drwalter.fragment.listener.HomeListener;
import de.i42.drwalter.location.utils.LocationHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Hosts the single-activity shell: header with back button and title, a fragment container and the
 * bottom tab bar, and it swaps fragments as tabs and popup entries are picked.
 */
public class AppActivity extends AppCompatActivity
    implements FragmentManager.OnBackStackChangedListener, TabBar.OnSelectedItemChangeListener,
    MorePopupFragment.MorePopupListener, AboutAppFragment.AboutAppInternalLinkListener,
        AboutAppOwnerFragment.AboutAppOwnerInternalLinkListener, HomeListener {

  ImageButton backButton;
  ImageView imageTitle;
  AppTextView title;
  FrameLayout fragmentContainer;
  TabBar tabBar;
  List<Fragment> fragments;

  public void setHeaderTitle(String titleText){
    title.setText(titleText);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // initial view
    setContentView(R.layout.activity_app);

    // views
    backButton = findViewById(R.id.app_back_button);
    title = findViewById(R.id.app_title);
    imageTitle = findViewById(R.id.app_image_title);
    fragmentContainer = findViewById(R.id.fragment_container);
    tabBar = findViewById(R.id.main_activity_tabbar);

    // get config
    Config config = DefaultConfig.getInstance(this);
    List<StartScreen> startScreens = StartScreen.loadStartScreenRawResource(this);
    // The stored start screen index must be within the loaded list, otherwise get throws and the
    // activity fails to start.
    StartScreen startScreen = startScreens.get(config.getStartScreenIndex());

    // check if back button should be visible
    if(startScreen.hasBackButtonEnabled()){
      backButton.setVisibility(View.VISIBLE);
    }

    // load fragment by startscreen config
    try {
      // The start screen names a no-argument method of this class that is looked up by reflection,
      // so renaming one of the set...Fragment methods silently breaks that start screen; failures
      // are only printed.
      Method method = this.getClass().getDeclaredMethod(startScreen.getMethod());
      method.invoke(this);
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
    }

    // listeners
    tabBar.setOnSelectedItemChangeListener(this);

    // permission check
    if (ActivityCompat.checkSelfPermission(AppActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      Log.d("DrWalter", "Requesting location permission...");

      // A second request while this one is pending would be ignored, so the storage permission is
      // asked for in the same request.
      ActivityCompat.requestPermissions(
          AppActivity.this,
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
          10);

    } else {
      Log.d("DrWalter", "PERMISSION GRANTED");
      // write external storage permission
      if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
        Log.d("DrWalter", "Requesting write external storage permission...");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
      }
    }

    // start the location service if the GPS is on
    if(LocationHelper.isGPSOn(getApplicationContext())) {
      LocationHelper.startLocationService(getApplicationContext());
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The listener is registered only while started, paired with removal in onStop, so back button
    // visibility is not updated while stopped.
    getSupportFragmentManager().addOnBackStackChangedListener(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    getSupportFragmentManager().removeOnBackStackChangedListener(this);
  }

  /**
   * Returns null when the back stack is empty; this relies on each back stack entry being named
   * with the same tag as its fragment, which setFragment guarantees.
   */
  private Fragment getTopMostFragment(){
    // get top back stack entry
    int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
    if(backStackCount == 0){
      return null;
    }

    String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1).getName();
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

    return fragment;
  }

  //region BackButton
  /*
    Back button logic.
   */

  public void onBackButtonClick(View v){
    // A BaseFragment on top may take over back navigation; otherwise back always returns to home
    // and clears the tab selection.
    Fragment fragment = getTopMostFragment();
    if(fragment instanceof BaseFragment && ((BaseFragment) fragment).shouldHandleBackNavigation()){
      ((BaseFragment) fragment).handleBackNavigation();
    }else{
      setHomeFragment();
      tabBar.removeSelection();
    }
  }

  @Override
  public void onBackPressed(){
    // The custom back logic always runs first; the system back, which can close the activity, runs
    // only when no back button is shown.
    onBackButtonClick(backButton);
    if(backButton.getVisibility() != View.VISIBLE) {
      super.onBackPressed();
    }
  }
  //endregion

  //region Helper for Fragment loading
  /*
    A helper for loading the fragments.
   */

  public void setFragment(BaseFragment fragment){
    setFragment(fragment, true);
  }

  /**
   * At most one entry is kept on the back stack: the previous entry is popped before the new
   * fragment is added, so back always goes to home, never through a history.
   */
  private void setFragment(BaseFragment fragment, Boolean saveOnBackStack){

    // pop the current back stack entry
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager.getBackStackEntryCount() > 0) {
      fragmentManager.popBackStack();
    }

    // add fragment
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // The class name is the tag, so getTopMostFragment can find the fragment from the back stack
    // entry name.
    String fragmentTag = fragment.getClass().getName();

    // Add rather than replace: the home fragment, committed without a back stack entry, stays
    // under later fragments. Home itself replaces the one before it, so only one is kept.
    if (saveOnBackStack) {
      transaction.add(R.id.fragment_container, fragment, fragmentTag);
    } else {
      transaction.replace(R.id.fragment_container, fragment, fragmentTag);
    }

    // Without a back stack entry the fragment cannot be popped, which is how home becomes the base
    // screen.
    if(saveOnBackStack){
      transaction.addToBackStack(fragmentTag);
    }

    transaction.commit();

    // set title
    BaseFragment.HeaderDecorator header = fragment.getHeader(this);
    header.decorate(title, imageTitle);
  }
  //endregion

  //region Back Stack Listener
  /* Listen for backstack changes.
     -> Decides whether the back button should be shown or not.
  */

  @Override
  public void onBackStackChanged() {
    // show or hide back button
    if(getSupportFragmentManager().getBackStackEntryCount() > 0){
      backButton.setVisibility(View.VISIBLE);
    }else{
      backButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSelectedItemChange(int index) {
    // Index order must match the tab bar's item order; index 4 opens the More popup as a dialog
    // instead of changing the fragment, and other indices are ignored.
    switch(index){
      case 0: setEmergencyCallFragment(); break;
      case 1: setDocumentsFragment(); break;
      case 2: setMyLocationFragment(); break;
      case 3: setAppointmentFragment(); break;
      case 4:
        MorePopupFragment
            .create(this)
            .show(getSupportFragmentManager(), "MorePopup");
        break;
    }
  }
  //endregion

  //region Fragment Loading
  /*
    This is a list of all view programatic access for each view of
    the app.
   */

  private void setHomeFragment(){
    // Home is never put on the back stack, so the back button hides once it is shown.
    setFragment(new HomeFragment(), false);
  }

  private void setEmergencyHomeFragment(){ setFragment(EmergencyHomeFragment.create(this)); }

  private void setEmergencyCallFragment(){ setFragment(new EmergencyCallFragment()); }

  private void setSettingsFragment(){ setFragment(SettingsFragment.create(getString(R.string.settings_fragment_title))); }

  private void setMyLocationFragment(){ setFragment(new MyPositionFragment()); }

  private void setAppointmentFragment(){ setFragment(new AppointmentFragment()); }

  private void setDocumentsFragment(){ setFragment(new MyDocumentsFragment()); }

  @Override
  public void onSettingsClick() {
    setSettingsFragment();
  }

  @Override
  public void onAboutAppClick() {
    setFragment(AboutAppFragment.create(this));
  }

  @Override
  public void onAboutAppOwnerClick() {
    setFragment(AboutAppOwnerFragment.create(this));
  }

  @Override
  public void onTermOfUseClick() {
    setFragment(new TermOfUseFragment());
  }

  @Override
  public void onLegalClick() {
    setFragment(new LegalFragment());
  }

  @Override
  public void onImprintClick() {
    setFragment(new ImprintFragment());
  }

  /**
   * Selecting the emergency tab first keeps the tab bar in line with the fragment shown.
   */
  @Override
  public void onEmergencyCallClick() {
    tabBar.setSelectedIndex(0);
    setEmergencyCallFragment();
  }

  @Override
  public void onMyPositionClick() { setMyLocationFragment(); }

  @Override
  public void onCountryInfoClick() { setFragment(new CountryInfoFragment()); }

  @Override
  public void onConsultantClick() { setFragment(ConsultantFragment.newInstance(new ConsultantRepository(this).getSections())); }

  @Override
  public void onDocumentsClick() { setDocumentsFragment(); }

  @Override
  public void onDrWalterInternalLinkClick() {
    onAboutAppOwnerClick();
  }

  @Override
  public void onOtherInsurancesInternalLinkClick() {
  }
  //endregion

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
  }
}
