/*
 * Drives a first start through terms of use, the registration form with its species, breed and
 * birthday pickers, the sign-in, the five onboarding pages and the main screen, then checks the
 * stored user and pet data. A second test covers denied terms, the info popup, a validation error
 * and a refused sign-in; a third recreates the form while the date picker is open. follow builds
 * the activity that a click started, so each such click must come before its follow call.
 */
package de.i42.drwalter.app;

import static de.i42.drwalter.app.AppTestSupport.app;
import static de.i42.drwalter.app.AppTestSupport.await;
import static de.i42.drwalter.app.AppTestSupport.follow;
import static de.i42.drwalter.app.AppTestSupport.idle;
import static de.i42.drwalter.app.AppTestSupport.launch;
import static de.i42.drwalter.app.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.app.activity.PagerActivity;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.app.activity.RegistrationActivity;
import de.i42.drwalter.app.activity.TermsOfUseActivity;
import de.i42.drwalter.core.model.PetData;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.fragment.RegistrationInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends AppTestSupport {

    @Test
    public void firstStartLeadsThroughTermsRegistrationAndOnboardingToTheMainScreen() {
        TermsOfUseActivity terms = launch();
        WebView termsView = terms.findViewById(R.id.terms_of_use);
        // The terms come from a bundled asset page, checked through the URL the WebView loaded
        // last.
        assertEquals("file:///android_asset/terms_of_use.html", shadowOf(termsView).getLastLoadedUrl());
        terms.findViewById(R.id.terms_of_use_accept_button).performClick();

        RegistrationActivity registration = follow(terms);
        fill(registration, R.id.registration_form_firstname, "Anna");
        fill(registration, R.id.registration_form_lastname, "Berg");
        fill(registration, R.id.registration_form_email, "anna@example.org");
        fill(registration, R.id.registration_form_pet_name, "Bello");
        // species dog, then the "other" breed with its own name
        registration.findViewById(R.id.registration_form_pet_species_editText).performClick();
        ((Spinner) registration.findViewById(R.id.registration_form_pet_species)).setSelection(0);
        // idle lets the species selection run its callbacks, which fill the breed spinner and make
        // it visible, as checked next.
        idle();
        Spinner breeds = registration.findViewById(R.id.registration_form_pet_breed);
        assertEquals(View.VISIBLE, breeds.getVisibility());
        assertEquals("Dachshund", breeds.getAdapter().getItem(0));
        // Both the adapter item and the rendered drop-down row are checked, so the breed text must
        // reach the view as well as the adapter.
        assertEquals("Dachshund", ((TextView) breeds.getAdapter().getDropDownView(0, null, breeds)).getText().toString());
        // The last breed entry is the "other" choice; it is stored as breed id 999999, and the
        // free-text name filled next becomes breedOther.
        breeds.setSelection(breeds.getCount() - 1);
        idle();
        fill(registration, R.id.registration_form_pet_breed_other, "Beagle mix");
        // birthday through the date picker
        registration.findViewById(R.id.registration_form_birthday).performClick();
        idle();
        // The month wheel counts from zero: year 1990, month 2, day 5 reads back as 05.03.1990.
        pickDate(registration, 1990, 2, 5);
        assertEquals("05.03.1990", text(registration, R.id.registration_form_birthday));

        registration.findViewById(R.id.registration_enter_button).performClick();
        // The sign-in answer comes from another thread, so the test waits until an activity has
        // been started; peek leaves the intent in place for follow.
        await(() -> shadowOf(registration).peekNextStartedActivity() != null);
        PagerActivity pager = follow(registration);
        assertEquals("Anna", User.getInstance(app()).getFirstname());
        assertEquals("05.03.1990", User.getInstance(app()).getBirthday());
        PetData petData = PetData.getInstance(app());
        // The first species in the spinner is stored with id 1.
        assertEquals(1L, (long) petData.getSpeciesId());
        assertEquals(999999L, (long) petData.getBreedId());
        assertEquals("Beagle mix", petData.getBreedOther());

        ViewPager viewPager = pager.findViewById(R.id.view_pager);
        // Five pages, as the adapter gives; the button reads skip until index 4, the last page,
        // where it reads exit and leads on to AppActivity.
        assertEquals(5, viewPager.getAdapter().getCount());
        assertEquals(pager.getString(R.string.onboarding_skip), text(pager, R.id.pager_button));
        viewPager.setCurrentItem(4);
        idle();
        assertEquals(pager.getString(R.string.onboarding_exit), text(pager, R.id.pager_button));
        pager.findViewById(R.id.pager_button).performClick();
        assertTrue(follow(pager) instanceof AppActivity);

        // a second start goes straight to the main screen
        assertTrue(launch() instanceof AppActivity);
    }

    @Test
    public void deniedTermsAlertAndIncompleteOrRefusedRegistrationKeepTheForm() {
        TermsOfUseActivity terms = launch();
        terms.findViewById(R.id.terms_of_use_deny_button).performClick();
        // Denying only shows the alert with the deny text and starts nothing, so accepting
        // afterwards still works on the same activity.
        assertEquals(terms.getString(R.string.terms_of_use_deny_dialog_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(terms).peekNextStartedActivity());
        terms.findViewById(R.id.terms_of_use_accept_button).performClick();
        RegistrationActivity registration = follow(terms);

        // the info popup
        registration.findViewById(R.id.info_button).performClick();
        // follow takes the popup's start intent from the registration activity, which stays in use
        // for the form steps below.
        PopupActivity popup = follow(registration);
        assertTrue(popup.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RegistrationInfoFragment);
        assertEquals(popup.getString(R.string.registration_title), text(popup, R.id.popup_title));

        // no email: the validation error, nothing sent
        fill(registration, R.id.registration_form_firstname, "Anna");
        fill(registration, R.id.registration_form_lastname, "Berg");
        registration.findViewById(R.id.registration_enter_button).performClick();
        // Without an email the form shows its validation error and does not move on.
        assertEquals(View.VISIBLE, registration.findViewById(R.id.registration_form_validation_error).getVisibility());

        // a refused sign-in: the alert, the form stays
        fill(registration, R.id.registration_form_email, "anna@example.org");
        // the silent sign-in of the first resume is done before the refusal is set up
        String customerKey = DefaultConfig.getInstance(app()).getPrefCustomerKey();
        // A non-empty customer key shows that the silent sign-in has answered; after that,
        // failNext("auth") hits the sign-in of the enter button, not the silent one.
        await(() -> !Preferences.get(customerKey, "", app()).isEmpty());
        BackendServer.failNext("auth");
        registration.findViewById(R.id.registration_enter_button).performClick();
        // The refusal arrives from another thread, so the wait needs the alert both to exist and
        // to be showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The form itself was complete, so the validation error is hidden and only the alert
        // reports the refusal.
        assertEquals(View.GONE, registration.findViewById(R.id.registration_form_validation_error).getVisibility());
        assertFalse(registration.isFinishing());
        assertNull(shadowOf(registration).peekNextStartedActivity());
        // The typed first name is still there, so the form was neither cleared nor rebuilt.
        assertEquals("Anna", text(registration, R.id.registration_form_firstname));
    }

    @Test
    public void theDatePickerStillFillsItsFieldAfterTheFormIsRecreated() {
        // The form is built directly, without the launcher route, so the test depends only on
        // RegistrationActivity itself.
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        controller.get().findViewById(R.id.registration_form_birthday).performClick();
        idle();
        // Recreation happens while the date picker is open; the restored picker must then write
        // into the new activity's field, which pickDate reads through controller.get().
        controller.recreate();
        idle();

        pickDate(controller.get(), 1990, 2, 5);
        assertEquals("05.03.1990", text(controller.get(), R.id.registration_form_birthday));
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void fill(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the wheels of the shown date picker and confirms. */
    static void pickDate(RegistrationActivity activity, int year, int month, int day) {
        // The dialog is found through the datePicker fragment tag, so this also works on an
        // activity rebuilt by recreate.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // The wheels come back in layout order and are used as day, month, year, the order of the
        // dd.MM.yyyy text checked by the callers.
        java.util.List<NumberPicker> wheels = views(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(2).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(0).setValue(day);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the confirm callback write the date into the field before the caller reads it.
        idle();
    }
}
