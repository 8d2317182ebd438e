package de.i42.drwalter.countryinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.countryinfo.activity.InfoDetailActivity;
import de.i42.drwalter.countryinfo.activity.NoteDetailActivity;
import de.i42.drwalter.countryinfo.adapter.TabAdapter;
import de.i42.drwalter.countryinfo.fragment.InfoTabFragment;
import de.i42.drwalter.countryinfo.fragment.NoteTabFragment;
import de.i42.drwalter.countryinfo.model.Country;
import de.i42.drwalter.countryinfo.model.db.CountryInfoDatabase;
import de.i42.drwalter.countryinfo.viewmodel.CountryInfoViewModel;
import de.i42.drwalter.location.LocationTestSupport;
import de.i42.drwalter.location.TestGeocoder;
import de.i42.drwalter.location.utils.LocationHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Country info against the backend replacement, through the tabs as CountryInfoFragment joins
 * them (TabAdapter with NoteTabFragment and InfoTabFragment over the activity's view model).
 */
@RunWith(RobolectricTestRunner.class)
public class CountryInfoTest {

    private Application app;
    private AppCompatActivity activity;
    private CountryInfoViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        Preferences.set(DefaultConfig.getInstance(app).getPrefCustomerKey(), "customer", app);
        setDatabase(null); // a fresh database file per test
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.fragment_country_info);
        TabAdapter tabAdapter = new TabAdapter(activity.getSupportFragmentManager());
        tabAdapter.addFragment(new NoteTabFragment(), "notes");
        tabAdapter.addFragment(new InfoTabFragment(), "info");
        ((ViewPager) activity.findViewById(R.id.view_pager)).setAdapter(tabAdapter);
        idle();
        viewModel = ViewModelProviders.of(activity).get(CountryInfoViewModel.class);
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(Locale.US);
        setDatabase(null);
    }

    @Test
    public void countriesLoadAndAPickedCountryFillsBothTabs() {
        List<Country> countries = await(viewModel.getCountries());
        assertEquals(Arrays.asList("Austria", "Germany", "Spain"), names(countries));

        viewModel.currentCountryChanged(country(countries, "DE").id);
        ListView notes = activity.findViewById(R.id.list_view);
        ExpandableListView topics = (ExpandableListView) ((View) activity.findViewById(R.id.text).getParent()).findViewById(R.id.list_view);
        await(() -> notes.getAdapter().getCount() == 1 && topics.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("Leash rule in the English Garden", ((TextView) notes.getAdapter().getView(0, null, notes).findViewById(R.id.headline)).getText().toString());
        assertEquals("Entry", ((CountryInfoViewModel.TopicData) topics.getExpandableListAdapter().getGroup(0)).name);
        assertEquals(2, topics.getExpandableListAdapter().getChildrenCount(0)); // Documents, Vaccinations

        viewModel.currentCountryChanged(country(countries, "ES").id);
        TextView status = activity.findViewById(R.id.status_text);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.country_info_no_data), status.getText().toString());
        assertEquals(View.GONE, notes.getVisibility());
    }

    @Test
    @Config(shadows = TestGeocoder.class)
    public void theCurrentCountryIsTheOneOfTheDevicesPosition() throws Exception {
        await(viewModel.getCountries());
        LocationTestSupport.device(true);
        LocationTestSupport.moveTo(48.2082, 16.3738);
        TestGeocoder.setAddress("Wien", "at");

        Country current = await(viewModel.getCountryByIso(LocationHelper.getCurrentCountryIsoCode(app)));
        assertEquals("Austria", viewModel.getCountryAtIndex(viewModel.getIndexForCountry(current)).name);
    }

    @Test
    public void tappingANoteOrASectionOpensItsDetailPages() {
        List<Country> countries = await(viewModel.getCountries());
        viewModel.currentCountryChanged(country(countries, "DE").id);
        ListView notes = activity.findViewById(R.id.list_view);
        ExpandableListView topics = (ExpandableListView) ((View) activity.findViewById(R.id.text).getParent()).findViewById(R.id.list_view);
        await(() -> notes.getAdapter().getCount() == 1 && topics.getExpandableListAdapter().getGroupCount() == 3);

        notes.getAdapter().getView(0, null, notes).performClick();
        Intent noteIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ArrayList<>(Arrays.asList(1001)), noteIntent.getIntegerArrayListExtra(NoteDetailActivity.EXTRA_NOTE_IDS));
        NoteDetailActivity noteDetail = Robolectric.buildActivity(NoteDetailActivity.class, noteIntent).setup().get();
        TextView date = noteDetail.findViewById(R.id.date);
        await(() -> date.getText().length() > 0);
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(1717200000L * 1000)), date.getText().toString());
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.colorCountryInfoNotice), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) noteDetail.findViewById(R.id.type_icon)).getColorFilter());
        assertTrue(html(noteDetail.findViewById(R.id.text)).contains("<h1>Leash rule in the English Garden</h1>\n<p>Dogs must be on a leash from June to August.</p>"));

        // the second section of "Entry" (Vaccinations): its pages start with it
        topics.expandGroup(0);
        topics.getExpandableListAdapter().getChildView(0, 1, true, null, topics).findViewById(R.id.list_item).performClick();
        Intent infoIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ArrayList<>(Arrays.asList(2, 1)), infoIntent.getIntegerArrayListExtra(InfoDetailActivity.EXTRA_SECTION_IDS));
        InfoDetailActivity infoDetail = Robolectric.buildActivity(InfoDetailActivity.class, infoIntent).setup().get();
        assertEquals("ENTRY", ((TextView) infoDetail.findViewById(R.id.popup_title)).getText().toString());
        WebView page = infoDetail.findViewById(R.id.web_view);
        await(() -> html(page).contains("<p>"));
        assertTrue(html(page).contains("<h1>Vaccinations</h1>\n<h2>General</h2>\n<p>The rabies vaccination must have been given at least 21 days before entry.</p>"));
    }

    @Test
    public void aRefusedLoadShowsTheErrorOnTheNotesTab() {
        List<Country> countries = await(viewModel.getCountries());
        BackendServer.failNext("countryinfo/note");
        BackendServer.failNext("countryinfo/data");
        viewModel.currentCountryChanged(country(countries, "DE").id);

        TextView status = activity.findViewById(R.id.status_text);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("refused as a test asked", status.getText().toString());
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.list_view)).getVisibility());
    }

    @Test
    public void countriesComeFromTheDatabaseUntilTheLanguageChanges() throws Exception {
        List<Country> countries = await(viewModel.getCountries());
        // kept in Room: a second screen takes them from there, not from the server
        Thread delete = new Thread(() -> CountryInfoDatabase.getInstance(app).countryDao().delete(country(countries, "ES")));
        delete.start();
        delete.join();
        AppCompatActivity second = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals(Arrays.asList("Austria", "Germany"),
                names(await(ViewModelProviders.of(second).get(CountryInfoViewModel.class).getCountries())));

        Locale.setDefault(Locale.GERMANY);
        assertEquals(new HashSet<>(Arrays.asList("Deutschland", "Österreich", "Spanien")), new HashSet<>(names(await(viewModel.getCountries()))));
        assertEquals("de", DefaultConfig.getInstance(app).getCountryNamesIso());
    }

    static Country country(List<Country> countries, String iso) {
        for (Country country : countries) {
            if (country.iso.equals(iso)) {
                return country;
            }
        }
        throw new AssertionError(iso);
    }

    static List<String> names(List<Country> countries) {
        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            names.add(country.name);
        }
        return names;
    }

    static String html(WebView webView) {
        return String.valueOf(shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    public static void setDatabase(CountryInfoDatabase db) throws Exception {
        Field instance = CountryInfoDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, db);
    }

    public static <T> T await(LiveData<T> liveData) {
        List<T> values = new ArrayList<>();
        liveData.observeForever(value -> {
            if (value != null) {
                values.add(value);
            }
        });
        await(() -> !values.isEmpty());
        return values.get(values.size() - 1);
    }

    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
