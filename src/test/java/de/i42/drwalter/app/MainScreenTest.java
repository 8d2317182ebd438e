/*
 * Exercises the main screen of a registered installation: the home web page, the tab bar with the
 * back button, the More popup's six entries, the home page's answers to HTTP auth requests, a web
 * page fragment across recreation and a tab item built from attributes. setUp stores a finished
 * registration and launches, so each test starts on AppActivity. assertShown ties each opened
 * screen to the shared header: its title text in upper case or the logo, plus a visible back
 * button.
 */
package de.i42.drwalter.app;

import static de.i42.drwalter.app.AppTestSupport.app;
import static de.i42.drwalter.app.AppTestSupport.holdDatabase;
import static de.i42.drwalter.app.AppTestSupport.idle;
import static de.i42.drwalter.app.AppTestSupport.launch;
import static de.i42.drwalter.app.AppTestSupport.registered;
import static de.i42.drwalter.app.AppTestSupport.release;
import static de.i42.drwalter.app.AppTestSupport.settle;
import static de.i42.drwalter.app.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.AttributeSet;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.appointments.AppointmentFragment;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.view.GPSTabBarItem;
import de.i42.drwalter.core.view.TabBarItem;
import de.i42.drwalter.documents.fragment.MyDocumentsFragment;
import de.i42.drwalter.fragment.AboutAppFragment;
import de.i42.drwalter.fragment.AboutAppOwnerFragment;
import de.i42.drwalter.fragment.EmergencyCallFragment;
import de.i42.drwalter.fragment.HomeFragment;
import de.i42.drwalter.fragment.ImprintFragment;
import de.i42.drwalter.fragment.LegalFragment;
import de.i42.drwalter.fragment.MyPositionFragment;
import de.i42.drwalter.fragment.SettingsFragment;
import de.i42.drwalter.fragment.TermOfUseFragment;
import de.i42.drwalter.fragment.WebviewFragment;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    private AppActivity activity;

    @Before
    public void setUp() {
        registered();
        // registered marks terms, registration and onboarding as done, so the launch routes
        // straight to AppActivity; with the default start screen index HomeFragment comes first.
        activity = launch();
    }

    @Test
    public void homeLoadsItsPageUnderTheLogoAndEachTabOpensItsScreenWithTitleAndBackButton() {
        assertTrue(top() instanceof HomeFragment);
        // The home page is checked through the URL that the first WebView in the home fragment
        // loaded last.
        assertEquals("https://petsite.example", shadowOf(views(top().getView(), WebView.class).get(0)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_image_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_back_button).getVisibility());

        // Tabs are found in layout order: 0 to 3 open the screens array in turn, index 2 is the
        // GPS tab, and index 4 opens the More popup used in another test.
        List<TabBarItem> tabs = views(activity.findViewById(R.id.main_activity_tabbar), TabBarItem.class);
        assertTrue(tabs.get(2) instanceof GPSTabBarItem);
        Class<?>[] screens = {EmergencyCallFragment.class, MyDocumentsFragment.class, MyPositionFragment.class, AppointmentFragment.class};
        for (int i = 0; i < screens.length; i++) {
            tabs.get(i).performClick();
            // settle lets screens that load data on other threads finish before the check.
            settle();
            assertShown(screens[i]);
        }

        // One press of the back button returns to home after four screens were opened, and on home
        // the back button is hidden again.
        activity.findViewById(R.id.app_back_button).performClick();
        idle();
        assertTrue(top() instanceof HomeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.app_back_button).getVisibility());
    }

    @Test
    public void leavingTheDocumentsTabBeforeItsLastDocumentArrivesCrashesNothing() {
        // holdDatabase queues Room's disk work, so the documents screen opens and is left while
        // its reads are still pending. The finally block restores the executor and runs the held
        // reads even if a click throws.
        List<Runnable> reads = holdDatabase();
        try {
            views(activity.findViewById(R.id.main_activity_tabbar), TabBarItem.class).get(1).performClick();
            idle();
            activity.findViewById(R.id.app_back_button).performClick();
            idle();
        } finally {
            release(reads);
        }
        // settle lets the late deliveries arrive after the documents fragment is gone; the test
        // passes if none of them crashes and home is on top.
        settle();
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void theMorePopupOpensItsSixScreens() {
        int[] entries = {R.id.more_popup_about_app, R.id.more_popup_about_app_owner, R.id.more_popup_settings,
                R.id.more_popup_term_of_use, R.id.more_popup_imprint, R.id.more_popup_legal};
        Class<?>[] screens = {AboutAppFragment.class, AboutAppOwnerFragment.class, SettingsFragment.class,
                TermOfUseFragment.class, ImprintFragment.class, LegalFragment.class};
        // Only the last three entries (indexes 3 to 5) show bundled pages; pages[i - 3] gives
        // their asset names.
        String[] pages = {"terms_of_use", "imprint", "legal"};
        List<TabBarItem> tabs = views(activity.findViewById(R.id.main_activity_tabbar), TabBarItem.class);
        for (int i = 0; i < entries.length; i++) {
            // Each round opens the popup again through tab 4 and finds it by its MorePopup tag
            // before clicking the next entry.
            tabs.get(4).performClick();
            idle();
            Fragment popup = activity.getSupportFragmentManager().findFragmentByTag("MorePopup");
            popup.getView().findViewById(entries[i]).performClick();
            idle();
            assertShown(screens[i]);
            if (i >= 3) {
                WebView page = views(top().getView(), WebView.class).get(0);
                assertEquals("file:///android_asset/" + pages[i - 3] + ".html", shadowOf(page).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void homePageGivesItsAccountToItsOwnHostOnly() {
        // The home page's WebView client is called directly with an auth request for each host;
        // proceed records the user name and cancel records "cancelled" at that host's index.
        WebView page = views(top().getView(), WebView.class).get(0);
        String[] answers = new String[2];
        String[] hosts = {"petsite.example", "other.example"};
        for (int i = 0; i < hosts.length; i++) {
            // answer copies i because the anonymous handler can capture only an effectively final
            // variable.
            int answer = i;
            shadowOf(page).getWebViewClient().onReceivedHttpAuthRequest(page, new HttpAuthHandler() {
                @Override
                public void proceed(String username, String password) {
                    answers[answer] = username;
                }

                @Override
                public void cancel() {
                    answers[answer] = "cancelled";
                }
            }, hosts[i], "realm");
        }
        // The page's own host gets the account's user name, and the other host is refused.
        assertEquals("demo", answers[0]);
        assertEquals("cancelled", answers[1]);
    }

    @Test
    public void aWebPageKeepsItsTitleAndAddressWhenRecreated() {
        // A bare FragmentActivity hosts the fragment, so after recreate the title and address can
        // only come from what the fragment itself keeps.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebviewFragment.create("Imprint", "file:///android_asset/imprint.html"), "page").commitNow();
        controller.recreate();
        WebviewFragment page = (WebviewFragment) controller.get().getSupportFragmentManager().findFragmentByTag("page");
        assertEquals("Imprint", page.getTitle(app()));
        assertEquals("file:///android_asset/imprint.html", shadowOf(views(page.getView(), WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void aTabWithoutLabelColourShowsItsLabel() {
        // Only the label text attribute is set, with no label colour, and the label must still
        // show that text.
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.tabBarItemText, "Tab").build();
        TabBarItem tab = new TabBarItem(activity, attributes);
        assertEquals("Tab", ((TextView) tab.findViewById(R.id.tab_bar_item_label)).getText().toString());
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment fragment(Class<?> type) {
        // Screens are looked up by a tag equal to their class name, so this finds a screen only if
        // it was added under that tag.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The screen is on top with its header (title text or logo) and the back button. */
    private void assertShown(Class<?> type) {
        BaseFragment fragment = (BaseFragment) fragment(type);
        // The screen must exist, be visible and be the fragment in the container, not just added
        // behind another one.
        assertTrue(type.getSimpleName(), fragment != null && fragment.isVisible() && top() == fragment);
        TextView title = activity.findViewById(R.id.app_title);
        // A visible title must be the screen's title in upper case under the default locale; when
        // it is hidden, the logo must show instead.
        if (title.getVisibility() == View.VISIBLE) {
            assertEquals(fragment.getTitle(app()).toUpperCase(Locale.getDefault()), title.getText().toString());
        } else {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.app_image_title).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_back_button).getVisibility());
    }
}
