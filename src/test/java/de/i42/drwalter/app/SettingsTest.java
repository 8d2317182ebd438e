/*
 * Robolectric tests for the settings screen. A registered user reaches it from the main screen by
 * tapping a tab bar item and then the settings entry of the "MorePopup" fragment. setUp stores a
 * user and pet data before launch and waits for the silent sign-in to store a customer key. It
 * then keeps the settings fragment's view in a field that the tests and helpers read. The tests
 * check that stored values fill the form, and that a save writes locally and to the test backend
 * or else shows the error dialog. They also check that a late server answer after leaving shows no
 * dialog, and that the chosen start screen is used on the next launch.
 */
package de.i42.drwalter.app;

import static de.i42.drwalter.app.AppTestSupport.app;
import static de.i42.drwalter.app.AppTestSupport.await;
import static de.i42.drwalter.app.AppTestSupport.idle;
import static de.i42.drwalter.app.AppTestSupport.launch;
import static de.i42.drwalter.app.AppTestSupport.registered;
import static de.i42.drwalter.app.AppTestSupport.settle;
import static de.i42.drwalter.app.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import backend.BackendServer;
import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.app.activity.RegistrationActivity;
import de.i42.drwalter.core.adapter.PetBreedSpinnerAdapter;
import de.i42.drwalter.core.model.PetData;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.core.view.TabBarItem;
import de.i42.drwalter.fragment.EmergencyHomeFragment;
import de.i42.drwalter.fragment.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * Main activity launched by setUp; the settings fragment, its container and its dialogs all
     * belong to it.
     */
    private AppActivity activity;
    /**
     * Root view of the settings fragment found in the fragment container after navigation; text()
     * and the spinners are read from it.
     */
    private View settings;

    @Before
    public void setUp() {
        registered();
        // User and pet values are stored before launch so that the settings form is filled from
        // them when it opens.
        User user = User.getInstance(app());
        user.setFirstname("Anna");
        user.setLastname("Berg");
        user.setEMail("anna@example.org");
        PetData petData = PetData.getInstance(app());
        petData.setSpeciesId(2L);
        petData.setBreedId(202L);
        petData.setGender("Female");
        activity = launch();
        // signed in silently on resume: the server knows the customer
        String customerKey = DefaultConfig.getInstance(app()).getPrefCustomerKey();
        // The save in the first test sends the user config under this customer key, so setup must
        // not go on before the key is stored.
        await(() -> !Preferences.get(customerKey, "", app()).isEmpty());

        // Index 4 is the fifth tab bar item, which opens the "MorePopup" fragment; idle lets its
        // transaction commit before it is looked up by tag.
        views(activity.findViewById(R.id.main_activity_tabbar), TabBarItem.class).get(4).performClick();
        idle();
        activity.getSupportFragmentManager().findFragmentByTag("MorePopup").getView()
                .findViewById(R.id.more_popup_settings).performClick();
        // settle lets the settings fragment fill the fragment container before its view is taken.
        settle();
        settings = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    @Test
    public void storedDataIsShownChangedSavedAndSentOrTheFailureShown() {
        // The form shows the values stored in setUp: speciesId 2 appears at species position 1,
        // and breed id 202 is the breed spinner's selected item id.
        assertEquals("Anna", text(R.id.edittext_firstname));
        Spinner species = settings.findViewById(R.id.spinner_pet_species);
        Spinner breeds = settings.findViewById(R.id.spinner_pet_breed);
        assertEquals(1, species.getSelectedItemPosition());
        assertEquals(202L, breeds.getSelectedItemId());
        assertEquals("Female", ((Spinner) settings.findViewById(R.id.spinner_pet_gender)).getSelectedItem());

        ((EditText) settings.findViewById(R.id.edittext_lastname)).setText("Christ");
        // Choosing a species reloads the breed list, so idle runs before the breed is picked;
        // position 0 is saved below as speciesId 1 and breed position 2 as breed id 103.
        species.setSelection(0);
        idle();
        breeds.setSelection(2);
        idle();
        settings.findViewById(R.id.save_button).performClick();
        // The save's answer arrives asynchronously, so the test waits for a dialog before checking
        // its title.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.settings_saved_success_title), title(ShadowAlertDialog.getLatestAlertDialog()));
        String customer = Preferences.get(DefaultConfig.getInstance(app()).getPrefCustomerKey(), "", app());
        // The test backend keeps the sent config per customer key, and its user object must carry
        // the new last name.
        assertEquals("Christ", BackendServer.CONFIGS.get(customer).getAsJsonObject("user").get("lastname").getAsString());
        assertEquals(1L, (long) PetData.getInstance(app()).getSpeciesId());
        assertEquals(103L, (long) PetData.getInstance(app()).getBreedId());

        // no species chosen (the placeholder) and a failed send
        ShadowAlertDialog.reset();
        // The last entry is the placeholder; saving with it stores speciesId 0 locally even though
        // the send then fails.
        species.setSelection(species.getCount() - 1);
        idle();
        // Makes the test backend fail the next config request, so this save must end in the error
        // dialog.
        BackendServer.failNext("config");
        settings.findViewById(R.id.save_button).performClick();
        // The dialog shadow was reset above, so only a dialog from this second save ends the wait.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.alert_error_title), title(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(0L, (long) PetData.getInstance(app()).getSpeciesId());
    }

    @Test
    public void theServersAnswerAfterTheScreenWasLeftShowsNothing() {
        // The fragment is taken before leaving the screen so that its callback can still be called
        // once it is gone.
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        activity.findViewById(R.id.app_back_button).performClick();
        idle();

        // Calling the success callback by hand plays the part of a server answer that arrives
        // after the screen was left; no dialog may appear.
        fragment.onUserConfigSuccess();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void breedsAddedToTheBreedListKeepTheirIds() {
        // The adapter is built from the dog breeds and then has the cat breeds appended; the
        // combined list has 10 entries and position 5 reports id 201, so ids come from the added
        // data, not from the position.
        PetBreedSpinnerAdapter adapter = new PetBreedSpinnerAdapter(activity, RegistrationActivity.loadJsonRawResource(activity, R.raw.breeds_dog));
        adapter.addAll(RegistrationActivity.loadJsonRawResource(activity, R.raw.breeds_cat));
        assertEquals(10, adapter.getCount());
        assertEquals(201L, adapter.getItemId(5));
    }

    @Test
    public void theChosenStartScreenOpensOnTheNextStart() {
        // Grid of start screens; clicking a cell stores that cell's index in DefaultConfig.
        GridView startScreens = settings.findViewById(R.id.start_screen_grid_view);
        // a recycled cell picks the start screen it shows now
        startScreens.getAdapter().getView(2, startScreens.getChildAt(0), startScreens).performClick();
        assertEquals(2, DefaultConfig.getInstance(app()).getStartScreenIndex());
        // A plain click on the second child then stores index 1.
        startScreens.getChildAt(1).performClick();
        assertEquals(1, DefaultConfig.getInstance(app()).getStartScreenIndex());

        // A new launch reads the stored index 1 and must open EmergencyHomeFragment with the back
        // button visible.
        AppActivity next = launch();
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EmergencyHomeFragment);
        assertEquals(View.VISIBLE, next.findViewById(R.id.app_back_button).getVisibility());
    }

    private String text(int id) {
        // Reads the current text of an EditText in the settings view.
        return ((EditText) settings.findViewById(id)).getText().toString();
    }

    private static String title(AlertDialog dialog) {
        // Reads the dialog's title through its Robolectric shadow.
        return shadowOf(dialog).getTitle().toString();
    }
}
