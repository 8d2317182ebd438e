/*
 * Collects the user's and the pet's details, stores them in the User and PetData instances and a
 * PIN preference, then starts authentication by customer group key. A successful login sends the
 * user configuration, marks registration as done and opens onboarding or the main screen,
 * depending on the onboarding flag. The species spinner drives the breed spinner: picking a
 * species loads its breeds from a raw JSON resource, while the trailing entry brings back the
 * plain text placeholders. The view model supplies the species list, and the position lookups in
 * the listeners and on submit all rely on it.
 */
package de.i42.drwalter.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.viewmodel.RegistrationViewModel;
import de.i42.drwalter.core.adapter.PetBreedSpinnerAdapter;
import de.i42.drwalter.core.authenticator.DefaultAuthenticator;
import de.i42.drwalter.core.authenticator.DefaultAuthenticatorConfiguration;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorListener;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorMethod;
import de.i42.drwalter.core.model.Pet;
import de.i42.drwalter.core.model.PetData;
import de.i42.drwalter.core.model.Species;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.sync.DefaultPinger;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.DialogHelper;
import de.i42.drwalter.core.utils.FormValidator;
import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.core.utils.SpinnerHelper;
import de.i42.drwalter.core.view.AppEditText;
import de.i42.drwalter.fragment.DatePickerFragment;
import de.i42.drwalter.fragment.RegistrationInfoFragment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Acts as the click listener for the info button and as the authenticator's listener, so both
 * kinds of callback land in this class.
 */
public class RegistrationActivity extends AppCompatActivity implements
        View.OnClickListener, AuthenticatorListener {

    /**
     * Value that savePinCode stores under the configured PIN preference key when the form is
     * submitted.
     */
    String PIN_CODE = "PIN_CODE_PLACEHOLDER";

    RegistrationViewModel viewModel;

    Button infoButton;

    AppEditText pinCodeEditText;

    AppEditText firstnameEditText;

    AppEditText lastnameEditText;

    AppEditText petSpeciesEditText;

    AppEditText petBreedEditText;

    AppEditText birthdayEditText;

    AppEditText phoneEditText;

    AppEditText emailEditText;

    AppEditText ekvnrEditText;

    AppEditText petNameEditText;

    Spinner petSpeciesSpinner;

    SearchableSpinner petBreedSpinner;

    AppEditText petBreedOtherEditText;

    PetBreedSpinnerAdapter petBreedSpinnerAdapter;

    FormValidator formValidator;

    Config config;

    int petSpeciesSpinnerOnSelectCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        petSpeciesSpinnerOnSelectCounter = 0;

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes and keeps the species list used by the spinner, the listeners and the submit
        // handler.
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);

        setContentView(R.layout.activity_registration);

        config = DefaultConfig.getInstance(this);

        infoButton = findViewById(R.id.info_button);

        infoButton.setOnClickListener(this);

        pinCodeEditText = findViewById(R.id.registration_form_pin_code);

        firstnameEditText = findViewById(R.id.registration_form_firstname);

        lastnameEditText = findViewById(R.id.registration_form_lastname);

        petSpeciesEditText = findViewById(R.id.registration_form_pet_species_editText);

        petBreedEditText = findViewById(R.id.registration_form_pet_breed_editText);

        birthdayEditText = findViewById(R.id.registration_form_birthday);

        // The picker opens both on focus and on click: the first tap on an unfocused field only
        // gives it focus, and later taps arrive as clicks.
        birthdayEditText.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showDatePickerDialog(birthdayEditText);
                    }
                }
            }
        );

        birthdayEditText.setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDatePickerDialog(birthdayEditText);
                }
            }
        );

        phoneEditText = findViewById(R.id.registration_form_phone);

        emailEditText = findViewById(R.id.registration_form_email);

        ekvnrEditText = findViewById(R.id.registration_form_ekvnr);

        petNameEditText = findViewById(R.id.registration_form_pet_name);

        petSpeciesSpinner = findViewById(R.id.registration_form_pet_species);

        petBreedSpinner = findViewById(R.id.registration_form_pet_breed);

        petBreedOtherEditText = findViewById(R.id.registration_form_pet_breed_other);

        // The species field starts out as text; tapping it swaps in the spinner and opens its
        // dropdown at once, and picking the trailing entry swaps them back in onStart's listener.
        petSpeciesEditText.setOnClickListener(
                view -> {
                    petSpeciesEditText.setVisibility(View.GONE);
                    petSpeciesSpinner.setVisibility(View.VISIBLE);
                    petSpeciesSpinner.performClick();
                }
        );

        // Starts empty and is filled by the species listener once a real species is chosen.
        petBreedSpinnerAdapter =  new PetBreedSpinnerAdapter(this, new ArrayList<Pet>());

        petBreedSpinner.setAdapter(petBreedSpinnerAdapter);

        List<String> speciesNames = viewModel.getSpeciesNames(this);

        SpinnerHelper.populateSpinner(this, petSpeciesSpinner, speciesNames);

        // Preselects the last entry, which onEnterButtonClick treats as no species; false skips
        // the selection animation.
        petSpeciesSpinner.setSelection(speciesNames.size() - 1, false);

        // Only first name, last name and email are validated; all other inputs are saved exactly
        // as typed.
        formValidator = new FormValidator();

        formValidator.addFormField(firstnameEditText);

        formValidator.addFormField(lastnameEditText);

        formValidator.addFormField(emailEditText);

        formValidator.setValidationErrorView(findViewById(R.id.registration_form_validation_error));
    }

    @Override
    protected void onStart() {
        super.onStart();

        petSpeciesSpinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Example: with three species plus the trailing entry, getCount() is 4, so
                    // positions 0 to 2 load breeds and position 3 restores the placeholders.
                    int spinnerLastItemPosition = parent.getCount() - 1;

                    if (position != spinnerLastItemPosition) {
                        petBreedEditText.setVisibility(View.GONE);
                        petBreedSpinner.setVisibility(View.VISIBLE);

                        Species species = viewModel.getSpecies().get(position);
                        // The breed list's raw resource name comes from the species, and
                        // getIdentifier turns that name into an id at runtime, returning 0 when no
                        // resource has that name.
                        int resourceId = getResources().getIdentifier(species.getBreedJsonResourceIdKey(), "raw", getPackageName());
                        List<Pet> pets = loadJsonRawResource(RegistrationActivity.this, resourceId);
                        // Clearing first replaces the previous species' breeds instead of
                        // appending to them, and the selection then goes back to the first breed.
                        petBreedSpinnerAdapter.clear();
                        petBreedSpinnerAdapter.addAll(pets);
                        petBreedSpinnerAdapter.notifyDataSetChanged();
                        petBreedSpinner.setSelection(0);

                        // With one breed or none there is nothing to choose, so the spinner is
                        // disabled.
                        if (pets.size() > 1) {
                            petBreedSpinner.setEnabled(true);
                        } else {
                            petBreedSpinner.setEnabled(false);
                        }
                    } else {
                        // For the trailing entry, both spinners and the free-text breed field are
                        // hidden and the text placeholders are shown again.
                        petBreedEditText.setVisibility(View.VISIBLE);
                        petBreedSpinner.setVisibility(View.GONE);
                        petBreedOtherEditText.setVisibility(View.GONE);

                        petSpeciesEditText.setVisibility(View.VISIBLE);
                        petSpeciesSpinner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // nothing to do here
                }
            }
        );

        // The selected breed's item id, not its position, decides whether the free-text field
        // appears; the same id is saved as the breed id on submit.
        petBreedSpinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (id == 999999L) { // id 999999 indicates the "other" option in json
                        petBreedOtherEditText.setVisibility(View.VISIBLE);
                    } else {
                        petBreedOtherEditText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // nothing to do here
                }
            }
        );
    }

    private void showDatePickerDialog(AppEditText editText) {
        // The target field is handed to the fragment, and "datePicker" is the tag the fragment
        // manager uses for this dialog.
        DatePickerFragment newFragment = new DatePickerFragment(editText);

        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Reads the whole raw resource into a string and lets Gson map it to a list of Pet; the
     * TypeToken carries the element type, which a plain class literal cannot. On IOException the
     * stack trace is printed and an empty list is returned, and the finally block closes the
     * stream in every case, even when it is still null.
     */
    public static List<Pet> loadJsonRawResource(Context context, int resourceId) {
        InputStream inputStream = null;

        try {
            inputStream = context.getResources().openRawResource(resourceId);

            String json = IOUtils.toString(inputStream);

            Gson gson = new Gson();

            Type listOfPets = new TypeToken<ArrayList<Pet>>() {}.getType();

            return gson.fromJson(json, listOfPets);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return new ArrayList<Pet>();
    }

    public void onEnterButtonClick(View view) {
        // Nothing is saved or sent unless the validator accepts the form.
        if (formValidator.validateForm()) {
            // User and PetData are fetched with the application context, and their setters take
            // the raw text of each field.
            User user = User.getInstance(getApplicationContext());

            user.setFirstname(firstnameEditText.getText().toString());
            user.setLastname(lastnameEditText.getText().toString());
            user.setBirthday(birthdayEditText.getText().toString());
            user.setPhone(phoneEditText.getText().toString());
            user.setEMail(emailEditText.getText().toString());
            user.setEKVNr(ekvnrEditText.getText().toString());

            PetData petData = PetData.getInstance(getApplicationContext());

            petData.setName(petNameEditText.getText().toString());

            int selectedPos = petSpeciesSpinner.getSelectedItemPosition();

            // the last spinner entry stands for "no species selected", after the species
            int lastIdx = viewModel.getSpecies().size();

            // Example: with three species, lastIdx is 3; position 3 stores species 0, breed 0 and
            // empty free text, while positions 0 to 2 index into the species list.
            if (selectedPos == lastIdx) {
                petData.setSpeciesId(0L);
                petData.setBreedId(0L);
                petData.setBreedOther("");
            } else {
                Species species = viewModel.getSpecies().get(selectedPos);

                petData.setSpeciesId(species.getId());
                // Stores the adapter's item id of the selected breed, which is the same id the
                // breed listener compares with 999999.
                petData.setBreedId(petBreedSpinner.getSelectedItemId());

                // The free-text breed is kept only while its field is visible, which happens after
                // the "other" entry has been picked.
                if (petBreedOtherEditText.getVisibility() == View.VISIBLE) {
                    petData.setBreedOther(petBreedOtherEditText.getText().toString());
                } else {
                    petData.setBreedOther("");
                }
            }

            // User data, pet data and the PIN are all written before authentication starts, and
            // the result comes back through onAuthenticationSuccess or onAuthenticationFail.
            savePinCode(PIN_CODE);

            authenticate();
        }
    }

    private void savePinCode(String pinCode) {
        Preferences.set(
            config.getPrefPinCodeKey(),
            pinCode,
            this
        );
    }

    private void authenticate() {
        // Configures the customer-group-key method; this activity is also handed to the
        // authenticator, which as AuthenticatorListener receives the outcome.
        DefaultAuthenticatorConfiguration authenticatorConfiguration = new DefaultAuthenticatorConfiguration(
                this,
                config,
                AuthenticatorMethod.CUSTOMER_GROUP_KEY
        );

        DefaultAuthenticator defaultAuthenticator = new DefaultAuthenticator(
                authenticatorConfiguration,
                this,
                this
        );

        defaultAuthenticator.authenticate();
    }

    @Override
    public void onClick(View v) {
        // Only the info button registers this listener, so every click here opens PopupActivity
        // with the registration info fragment, passed by its class name.
        Intent intent = new Intent(this, PopupActivity.class);

        intent.putExtra(
            "POPUP_EXTRA_FRAGMENT_NAME",
            RegistrationInfoFragment.class.getName()
        );

        startActivity(intent);
    }

    @Override
    public void onAuthenticationSuccess() {
        DefaultPinger pinger = new DefaultPinger(getApplicationContext());

        pinger.sendUserConfig();

        // Registration is flagged as "1" here; onboarding then decides the next screen, where "0"
        // or a missing value leads to PagerActivity and any other value leads to AppActivity.
        Preferences.set(
            config.getPrefRegistrationKey(),
            "1",
            this
        );

        String onBoardingDone = Preferences.get(
            config.getPrefOnBoardingKey(),
            "0",
            this
        );

        Intent nextIntent = null;

        if (onBoardingDone.equals("0")) {
            nextIntent = new Intent(this, PagerActivity.class);
        } else {
            nextIntent = new Intent(this, AppActivity.class);
        }

        startActivity(nextIntent);

        // finish() removes the form from the back stack, so pressing Back cannot return to it.
        finish();
    }

    @Override
    public void onAuthenticationFail(Exception exception) {
        // Posts the alert with runOnUiThread, so it appears on the UI thread whichever thread
        // reports the failure; the exception message is the first argument and the second is
        // empty.
        runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    DialogHelper.alert(exception.getMessage(), "", RegistrationActivity.this);
                }
            }
        );
    }
}
