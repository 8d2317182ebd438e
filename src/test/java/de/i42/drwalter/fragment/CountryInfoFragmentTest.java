package de.i42.drwalter.fragment;

import static de.i42.drwalter.countryinfo.CountryInfoTest.await;
import static de.i42.drwalter.countryinfo.CountryInfoTest.setDatabase;
import static de.i42.drwalter.location.LocationTestSupport.device;
import static de.i42.drwalter.location.LocationTestSupport.host;
import static de.i42.drwalter.location.LocationTestSupport.moveTo;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;
import de.i42.drwalter.R;
import de.i42.drwalter.location.TestGeocoder;

import java.util.ArrayDeque;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The country info screen as the app shows it: spinner, current-country button and the two tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CountryInfoFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        setDatabase(null);
        app = device(true);
    }

    @After
    public void tearDown() throws Exception {
        setDatabase(null);
    }

    @Test
    public void countriesFillTheSpinnerAndAPickedCountryFillsTheTabs() {
        View view = host(new CountryInfoFragment()).getView();
        Spinner spinner = view.findViewById(R.id.country_spinner);
        ListView notes = view.findViewById(R.id.list_view);
        // no position yet: Germany is preselected
        await(() -> spinner.getCount() == 3 && notes.getAdapter().getCount() == 1);
        assertEquals("Germany", spinner.getSelectedItem());

        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText search = find(dialog.getWindow().getDecorView(), EditText.class);
        search.setText("spa");
        ListView found = find(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);

        TextView status = view.findViewById(R.id.status_text);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("Spain", spinner.getSelectedItem());
        assertEquals(app.getString(R.string.country_info_no_data), status.getText().toString());
    }

    @Test
    public void theCurrentCountryButtonSelectsTheCountryOfThePosition() {
        View view = host(new CountryInfoFragment()).getView();
        Spinner spinner = view.findViewById(R.id.country_spinner);
        await(() -> "Germany".equals(spinner.getSelectedItem()));

        moveTo(48.2082, 16.3738);
        TestGeocoder.setAddress("Wien", "at");
        view.findViewById(R.id.current_country_button).performClick();
        await(() -> "Austria".equals(spinner.getSelectedItem()));

        TestGeocoder.setAddress(null, null);
        view.findViewById(R.id.current_country_button).performClick();
        assertEquals(app.getString(R.string.country_info_alert_current_country),
                ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.poll();
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
