/*
 * Opens the country info screen from the emergency home of a registered user and checks it against
 * the backend replacement: the spinner of countries, the notes list and the expandable topics.
 * setUp launches with no known address, so Germany is preselected, and awaitGermany is the gate
 * the tests pass before reading the tabs. find() must run after every launch or recreation,
 * because the held view references belong to the activity they were looked up in. Tests that fail
 * backend calls set up the refusal before the selection or launch that triggers the load.
 */
package de.i42.drwalter.countryinfo;

import static de.i42.drwalter.app.AppTestSupport.app;
import static de.i42.drwalter.app.AppTestSupport.await;
import static de.i42.drwalter.app.AppTestSupport.launch;
import static de.i42.drwalter.app.AppTestSupport.registered;
import static de.i42.drwalter.app.AppTestSupport.settle;
import static de.i42.drwalter.app.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;
import de.i42.drwalter.R;
import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.countryinfo.activity.InfoDetailActivity;
import de.i42.drwalter.countryinfo.activity.NoteDetailActivity;
import de.i42.drwalter.countryinfo.model.db.CountryInfoDatabase;
import de.i42.drwalter.countryinfo.viewmodel.CountryInfoViewModel;
import de.i42.drwalter.location.LocationTestSupport;
import de.i42.drwalter.location.TestGeocoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Country info as the app opens it: emergency home, country info tile, spinner and the two tabs,
 * against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CountryInfoTest extends AppTestSupport {

    /**
     * Replaced on every open() and recreation, and the view fields below are looked up again from
     * it by find().
     */
    private AppActivity activity;
    private View screen;
    private Spinner spinner;
    private ListView notes;
    private ExpandableListView topics;

    @Before
    public void setUp() throws Exception {
        registered();
        // Set before open() launches the activity.
        DefaultConfig.getInstance(app()).setStartScreenIndex(1);
        LocationTestSupport.device(true);
        TestGeocoder.setAddress(null, null); // no position known: Germany is preselected
        open();
    }

    @After
    public void tearDown() {
        // Locale.setDefault is global to the JVM, and one test switches it to Germany, so it is
        // reset to keep later tests on the English country names.
        Locale.setDefault(Locale.US);
    }

    private void open() {
        activity = launch();
        showCountryInfo();
    }

    /**
     * Reaches the country info screen through the home tile of the fragment in the container, then
     * settles pending work before the views are looked up.
     */
    private void showCountryInfo() {
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.home_country_info).performClick();
        settle();
        find();
    }

    private void find() {
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        spinner = screen.findViewById(R.id.country_spinner);
        topics = views(screen, ExpandableListView.class).get(0);
        // ExpandableListView is a subclass of ListView, so the ListView search also returns the
        // topics list; the notes list is whichever of the first two matches is not the topics one.
        notes = views(screen, ListView.class).get(0) == topics ? views(screen, ListView.class).get(1) : views(screen, ListView.class).get(0);
    }

    private void awaitGermany() {
        // Germany's fixture has one note and three topic groups, and all three parts must be in
        // place before a test reads the tabs.
        await(() -> "Germany".equals(spinner.getSelectedItem()) && notes.getAdapter() != null && notes.getAdapter().getCount() == 1
                && topics.getExpandableListAdapter() != null && topics.getExpandableListAdapter().getGroupCount() == 3);
    }

    @Test
    public void countriesFillTheSpinnerAndAPickedCountryFillsTheTabs() {
        awaitGermany();
        // Three countries in the fixture, with Austria at index 0, which another test selects by
        // position.
        assertEquals(3, spinner.getCount());
        assertEquals("GERMANY", ((TextView) activity.findViewById(R.id.app_title)).getText().toString());
        assertEquals("Leash rule in the English Garden", ((TextView) notes.getAdapter().getView(0, null, notes).findViewById(R.id.headline)).getText().toString());
        assertEquals("Entry", ((CountryInfoViewModel.TopicData) topics.getExpandableListAdapter().getGroup(0)).name);
        assertEquals(2, topics.getExpandableListAdapter().getChildrenCount(0)); // Documents, Vaccinations

        spinner.performClick();
        // The spinner opens a dialog with a filter field; typing "spa" must narrow the list to a
        // single match, which is then picked.
        View dialog = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().getDecorView();
        views(dialog, EditText.class).get(0).setText("spa");
        ListView found = views(dialog, ListView.class).get(0);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);

        TextView status = screen.findViewById(R.id.status_text);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("Spain", spinner.getSelectedItem());
        // Spain has no data in the fixture, so the status takes the no-data string and the notes
        // list is hidden.
        assertEquals(app().getString(R.string.country_info_no_data), status.getText().toString());
        assertEquals(View.GONE, notes.getVisibility());
    }

    @Test
    public void theCurrentCountryButtonSelectsTheCountryOfThePosition() {
        awaitGermany();
        LocationTestSupport.moveTo(48.2082, 16.3738);
        // The geocoder gets an Austrian address with a lowercase country code before the button is
        // pressed.
        TestGeocoder.setAddress("Wien", "at");
        screen.findViewById(R.id.current_country_button).performClick();
        await(() -> "Austria".equals(spinner.getSelectedItem()));

        // With no address the button cannot resolve a country and shows an alert with the
        // current-country message.
        TestGeocoder.setAddress(null, null);
        screen.findViewById(R.id.current_country_button).performClick();
        assertEquals(app().getString(R.string.country_info_alert_current_country),
                ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tappingANoteOrASectionOpensItsDetailPages() {
        awaitGermany();
        notes.getAdapter().getView(0, null, notes).performClick();
        Intent noteIntent = shadowOf(activity).getNextStartedActivity();
        // Germany's only note yields a one-element id list.
        assertEquals(new ArrayList<>(Arrays.asList(1001)), noteIntent.getIntegerArrayListExtra(NoteDetailActivity.EXTRA_NOTE_IDS));
        // brought back from saved state as after the process died: the pages keep their note and section
        NoteDetailActivity noteDetail = restored(NoteDetailActivity.class, noteIntent);
        TextView date = noteDetail.findViewById(R.id.date);
        await(() -> date.getText().length() > 0);
        // Seconds are multiplied by 1000 because Date takes milliseconds, and the day.month.year
        // pattern in Locale.US is what the date view must show.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(1717200000L * 1000)), date.getText().toString());
        // Compared by value: the icon filter must carry the notice colour with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(app().getColor(R.color.colorCountryInfoNotice), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) noteDetail.findViewById(R.id.type_icon)).getColorFilter());
        assertTrue(html(noteDetail.findViewById(R.id.text)).contains("<h1>Leash rule in the English Garden</h1>\n<p>Dogs must be on a leash from June to August.</p>"));

        // the second section of "Entry" (Vaccinations): its pages start with it
        topics.expandGroup(0);
        // Child 1 of group 0 is Vaccinations, the second of the two Entry sections counted
        // earlier.
        topics.getExpandableListAdapter().getChildView(0, 1, true, null, topics).findViewById(R.id.list_item).performClick();
        Intent infoIntent = shadowOf(activity).getNextStartedActivity();
        // The tapped section's id leads, followed by the other section of the group.
        assertEquals(new ArrayList<>(Arrays.asList(2, 1)), infoIntent.getIntegerArrayListExtra(InfoDetailActivity.EXTRA_SECTION_IDS));
        InfoDetailActivity infoDetail = restored(InfoDetailActivity.class, infoIntent);
        // The title shows the group name in capitals.
        assertEquals("ENTRY", ((TextView) infoDetail.findViewById(R.id.popup_title)).getText().toString());
        WebView page = infoDetail.findViewById(R.id.web_view);
        // The page must have loaded some paragraph before its heading and text are checked.
        await(() -> html(page).contains("<p>"));
        assertTrue(html(page).contains("<h1>Vaccinations</h1>\n<h2>General</h2>\n<p>The rabies vaccination must have been given at least 21 days before entry.</p>"));
    }

    @Test
    public void aRefusedLoadShowsTheErrorOnTheNotesTab() {
        awaitGermany();
        // Both loads for the next selection are refused, so neither tab has data; the status shows
        // the backend's refusal text and the notes list is hidden.
        BackendServer.failNext("countryinfo/note");
        BackendServer.failNext("countryinfo/data");
        spinner.setSelection(0); // Austria

        TextView status = screen.findViewById(R.id.status_text);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("refused as a test asked", status.getText().toString());
        assertEquals(View.GONE, notes.getVisibility());
    }

    @Test
    public void openedAgainAfterARotationTheScreenShowsItsTabs() {
        // Built with its own controller rather than launch() so that this activity can be
        // recreated below.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        showCountryInfo();
        awaitGermany();
        activity = controller.recreate().get(); // back on the start screen, the emergency home
        showCountryInfo();
        // After recreation the fragment views are new, and showCountryInfo picks them up through
        // find() before the wait.
        awaitGermany();
    }

    @Test
    public void aFailedCountryListShowsTheErrorAndTheNextResumeLoadsIt() {
        DefaultConfig.getInstance(app()).setCountryNamesIso("fr"); // names reloaded on the next start
        // Only the next country list request fails; the later load on resume goes through.
        BackendServer.failNext("countryinfo/list");
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        showCountryInfo();
        TextView status = screen.findViewById(R.id.status_text);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("refused as a test asked", status.getText().toString());

        // Pausing and resuming is what brings the list back, shown by Germany appearing.
        controller.pause().resume();
        awaitGermany();
    }

    @Test
    public void countriesComeFromTheDatabaseUntilTheLanguageChanges() throws Exception {
        awaitGermany();
        // kept in Room: the next start takes them from there, not from the server
        Thread delete = new Thread(() -> CountryInfoDatabase.getInstance(app()).countryDao().delete(
                CountryInfoDatabase.getInstance(app()).countryDao().findAll().get(2)));
        // The delete runs on its own thread and is joined before open(), so the third stored
        // country is gone when the screen reads the list and the spinner shows two.
        delete.start();
        delete.join();
        open();
        await(() -> spinner.getCount() == 2);

        // The new default locale makes the stored names stale: the screen loads all three again in
        // German and records "de" as their language.
        Locale.setDefault(Locale.GERMANY);
        open();
        await(() -> spinner.getCount() == 3 && "Deutschland".equals(spinner.getSelectedItem()));
        assertEquals("de", DefaultConfig.getInstance(app()).getCountryNamesIso());
    }

    /**
     * Acts out a page brought back after its process died: one instance goes through pause, stop
     * and save into a bundle and is destroyed, then a fresh instance with the same intent is set
     * up from that bundle.
     */
    private static <T extends Activity> T restored(Class<T> type, Intent intent) {
        Bundle saved = new Bundle();
        Robolectric.buildActivity(type, intent).setup().pause().stop().saveInstanceState(saved).destroy();
        return Robolectric.buildActivity(type, intent).setup(saved).get();
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call, or an empty string when nothing was
     * loaded yet, so contains checks fail instead of throwing.
     */
    static String html(WebView webView) {
        return String.valueOf(shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}
