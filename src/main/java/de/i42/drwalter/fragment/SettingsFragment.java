/*
 * Shows the stored owner and pet details in an editable form and sends them out when the user
 * saves. onCreateView fills the fields from the User and PetData singletons and builds the species
 * spinner from the view model. Selection listeners keep the breed spinner, its free-text field and
 * the placeholder text fields in step. onClick validates the form, copies every field back into
 * the same singletons and hands them to a DefaultPinger. Its success or failure callback comes
 * back to this fragment and ends in an alert dialog. Picking a start screen in the grid is stored
 * in DefaultConfig at once, apart from the save button.
 */
package de.i42.drwalter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProviders;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.RegistrationActivity;
import de.i42.drwalter.app.activity.viewmodel.RegistrationViewModel;
import de.i42.drwalter.core.adapter.PetBreedSpinnerAdapter;
import de.i42.drwalter.core.adapter.SetStartScreenAdapter;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.model.Pet;
import de.i42.drwalter.core.model.PetData;
import de.i42.drwalter.core.model.Species;
import de.i42.drwalter.core.model.StartScreen;
import de.i42.drwalter.core.model.User;
import de.i42.drwalter.core.sync.DefaultPinger;
import de.i42.drwalter.core.sync.Pinger;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.DialogHelper;
import de.i42.drwalter.core.utils.FormValidator;
import de.i42.drwalter.core.utils.SpinnerHelper;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppEditText;
import de.i42.drwalter.core.view.ExpandableHeightGridView;

import java.util.Collections;
import java.util.List;

/**
 * The fragment itself is the save button's click listener and the Pinger's user config listener;
 * the spinners get their own anonymous listeners in onCreateView.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener,
                                                              Pinger.UserConfigListener, AdapterView.OnItemSelectedListener {

    /**
     * Supplies both the species list and the species names, and the spinner code maps their
     * positions onto each other one to one.
     */
    private RegistrationViewModel viewModel;

    private AppEditText edittextFirstname;
    private AppEditText edittextLastname;
    private AppEditText edittextBirthday;
    private AppEditText edittextPhone;
    private AppEditText edittextEMail;
    private AppEditText edittextEkvnr;

    private AppEditText edittextPetName;
    private Spinner     spinnerPetSpecies;
    /**
     * Its adapter is created once in onCreateView and afterwards only refilled when the species
     * changes.
     */
    private SearchableSpinner spinnerPetBreed;
    private PetBreedSpinnerAdapter petBreedSpinnerAdapter;
    /**
     * Shown only while the selected breed item has id 999999L, and onClick saves its text only
     * while it is visible.
     */
    private AppEditText edittextPetBreedOther;
    private Spinner           spinnerPetGender;
    private AppEditText edittextPetBirthday;
    private AppEditText edittextPetPassportId;
    private AppEditText edittextPetChipNumber;
    private AppEditText edittextPetDoctor;
    private AppEditText edittextPetInsurance;
    private AppEditText edittextPetInsuranceNumber;

    private AppButton saveButton;

    /**
     * Created in onCreateView, so a save tap, which needs it, can only come after the view is
     * built.
     */
    FormValidator formValidator;
    private String title;
    /**
     * Tappable text fields that stand in for the species and breed spinners while the species
     * placeholder is selected.
     */
    AppEditText petSpeciesEditText;
    AppEditText petBreedEditText;


    /**
     * The title is also kept in the arguments bundle, so a fragment that the system re-creates
     * gets it back.
     */
    public static SettingsFragment create(String title) {
        SettingsFragment instance = new SettingsFragment();
        instance.title = title;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        instance.setArguments(arguments);
        return instance;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        // ViewModelProviders.of(this) scopes the view model to this fragment rather than to the
        // activity.
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // ADJUST_RESIZE shrinks the window for the soft keyboard, so the ScrollView can still
        // reach fields that the keyboard would cover.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout root must be a ScrollView, as the cast requires; any other root ends in a
        // ClassCastException.
        ScrollView view = (ScrollView) inflater.inflate(R.layout.fragment_settings,
                container, false);
        edittextFirstname = view.findViewById(R.id.edittext_firstname);
        edittextLastname = view.findViewById(R.id.edittext_lastname);
        edittextBirthday = view.findViewById(R.id.edittext_birthday);
        edittextPhone = view.findViewById(R.id.edittext_phone);
        edittextEMail = view.findViewById(R.id.edittext_email);
        edittextEkvnr = view.findViewById(R.id.edittext_ekvnr);

        edittextPetName = view.findViewById(R.id.edittext_pet_name);
        spinnerPetSpecies = view.findViewById(R.id.spinner_pet_species);
        spinnerPetBreed = view.findViewById(R.id.spinner_pet_breed);
        edittextPetBreedOther = view.findViewById(R.id.edittext_pet_breed_other);
        edittextPetBirthday = view.findViewById(R.id.edittext_pet_birthday);
        spinnerPetGender = view.findViewById(R.id.spinner_pet_gender);
        edittextPetPassportId = view.findViewById(R.id.edittext_pet_passport_id);
        edittextPetChipNumber = view.findViewById(R.id.edittext_pet_chip_number);
        edittextPetDoctor = view.findViewById(R.id.edittext_pet_doctor);
        edittextPetInsurance = view.findViewById(R.id.edittext_pet_insurance);
        edittextPetInsuranceNumber = view.findViewById(R.id.edittext_pet_insurance_number);
        petSpeciesEditText = view.findViewById(R.id.editText_pet_species);
        petBreedEditText = view.findViewById(R.id.editText_pet_breed);

        saveButton = view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);

        // The fields are prefilled from the application-wide User and PetData instances, the same
        // ones onClick writes back to.
        User user = User.getInstance(getActivity().getApplicationContext());
        edittextFirstname.setText(user.getFirstname());
        edittextLastname.setText(user.getLastname());
        edittextBirthday.setText(user.getBirthday());
        edittextPhone.setText(user.getPhone());
        edittextEMail.setText(user.getEMail());
        edittextEkvnr.setText(user.getEKVNr());

        PetData petData = PetData.getInstance(getActivity().getApplicationContext());
        edittextPetName.setText(petData.getName());
        edittextPetBirthday.setText(petData.getBirthday());
        edittextPetPassportId.setText(petData.getPassportId());
        edittextPetChipNumber.setText(petData.getChipNumber());
        edittextPetDoctor.setText(petData.getDoctor());
        edittextPetInsurance.setText(petData.getInsurance());
        edittextPetInsuranceNumber.setText(petData.getInsuranceNumber());

        // The names end with a placeholder entry. Position speciesNames.size() - 1 means no
        // species here, and onClick matches it to viewModel.getSpecies().size(), so the names list
        // is one longer than the species list. Example: 3 species give 4 names, with the
        // placeholder at index 3.
        List<String> speciesNames = viewModel.getSpeciesNames(getContext());
        SpinnerHelper.populateSpinner(getContext(), spinnerPetSpecies, speciesNames);
        // Preselects the placeholder without animation before the stored species is looked up.
        spinnerPetSpecies.setSelection(speciesNames.size() - 1, false);

        viewModel.getSpecies();
        long speciesId = petData.getSpeciesId();
        // A result of -1 means no species has the stored id; the placeholder then stays selected
        // and its text field replaces the spinner.
        int speciesIndex = viewModel.getSpeciesIndexById(speciesId);
        if (speciesIndex != -1) {
            spinnerPetSpecies.setSelection(speciesIndex);
            spinnerPetSpecies.setVisibility(View.VISIBLE);
            petSpeciesEditText.setVisibility(View.GONE);
        } else {
            speciesIndex = speciesNames.size() - 1;
            spinnerPetSpecies.setSelection(speciesIndex);
            spinnerPetSpecies.setVisibility(View.INVISIBLE);
            petSpeciesEditText.setVisibility(View.VISIBLE);
        }
        // Swaps the placeholder text for the real spinner and opens its drop-down with
        // performClick, so a single tap is enough.
        petSpeciesEditText.setOnClickListener(v -> {
            petSpeciesEditText.setVisibility(View.GONE);
            spinnerPetSpecies.setVisibility(View.VISIBLE);
            spinnerPetSpecies.performClick();
        });


        // Breeds are loaded only for a real species. The raw resource name comes from the species
        // and is turned into a resource id at run time with getIdentifier.
        if (speciesIndex != speciesNames.size() - 1) {
            // populate breed spinner
            Species species = viewModel.getSpecies().get(speciesIndex);
            int breedResourceId = getResources()
                    .getIdentifier(species.getBreedJsonResourceIdKey(), "raw",
                            getActivity().getPackageName());
            List<Pet> petBreeds = RegistrationActivity.loadJsonRawResource(getContext(), breedResourceId);
            petBreedSpinnerAdapter = new PetBreedSpinnerAdapter(getContext(), petBreeds);

            spinnerPetBreed.setAdapter(petBreedSpinnerAdapter);
        } else {
            // An empty adapter is still set, so the species listener can later fill it with clear
            // and addAll instead of creating a new one.
            List<Pet> petBreeds = Collections.emptyList();
            petBreedSpinnerAdapter = new PetBreedSpinnerAdapter(getContext(), petBreeds);

            spinnerPetBreed.setAdapter(petBreedSpinnerAdapter);
            spinnerPetBreed.setVisibility(View.INVISIBLE);
            petBreedEditText.setVisibility(View.VISIBLE);
        }

        // For a real species this reloads the breeds into the same adapter and picks the breed to
        // show; for the placeholder it falls back to both text fields.
        spinnerPetSpecies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != parent.getCount()-1) {
                    petBreedEditText.setVisibility(View.GONE);
                    spinnerPetBreed.setVisibility(View.VISIBLE);
                    Species species = viewModel.getSpecies().get(position);
                    int breedResourceId = getResources()
                            .getIdentifier(species.getBreedJsonResourceIdKey(), "raw",
                                    getActivity().getPackageName());
                    List<Pet> petBreeds = RegistrationActivity.loadJsonRawResource(getContext(), breedResourceId);
                    petBreedSpinnerAdapter.clear();
                    petBreedSpinnerAdapter.addAll(petBreeds);
                    petBreedSpinnerAdapter.notifyDataSetChanged();

                    // show current value
                    if (species.getId() == petData.getSpeciesId()) {
                        for (int i = 0; i < petBreeds.size(); i++) {
                            if (petBreeds.get(i).getId() == petData.getBreedId()) {
                                spinnerPetBreed.setSelection(i);
                                break;
                            }
                        }
                    } else {
                        // reset spinner
                        spinnerPetBreed.setSelection(0);
                    }

                    // Example: a breed file that yields one item gives size 1 and a disabled
                    // spinner, while two or more items enable it.
                    if (petBreeds.size() > 1) {
                        spinnerPetBreed.setEnabled(true);
                    } else {
                        // if only contains placeholder item, disable spinner
                        spinnerPetBreed.setEnabled(false);
                    }
                }
                else{
                    // Choosing the placeholder brings back both text fields, hides the breed
                    // free-text field and resets the breed to its first item.
                    petBreedEditText.setVisibility(View.VISIBLE);
                    spinnerPetBreed.setVisibility(View.GONE);
                    edittextPetBreedOther.setVisibility(View.GONE);
                    petSpeciesEditText.setVisibility(View.VISIBLE);
                    spinnerPetSpecies.setVisibility(View.INVISIBLE);
                    spinnerPetBreed.setSelection(0);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Any breed choice shows the spinner over its text field. The free-text field appears only
        // for id 999999L and is refilled from PetData each time that item is picked, which
        // replaces any unsaved typing.
        spinnerPetBreed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerPetBreed.setVisibility(View.VISIBLE);
                petBreedEditText.setVisibility(View.GONE);
                if (id == 999999L) {
                    edittextPetBreedOther.setVisibility(View.VISIBLE);
                    edittextPetBreedOther.setText(petData.getBreedOther());
                } else{
                    edittextPetBreedOther.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The focus listener opens the picker when the field gains focus, and the click listener
        // covers taps while it already has focus; the pet birthday field is wired the same way.
        edittextBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePickerDialog(edittextBirthday);
                }
            }
        });
        edittextBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(edittextBirthday);
            }
        });
        edittextPetBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePickerDialog(edittextPetBirthday);
                }
            }
        });
        edittextPetBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(edittextPetBirthday);
            }
        });

        // The stored gender is matched by its text against the pet_gender_options entries, and
        // onClick saves the selected text back, so both sides use the same strings.
        ArrayAdapter<CharSequence> petGenderAdapter = ArrayAdapter
                .createFromResource(getContext(), R.array.pet_gender_options,
                        R.layout.spinner_text_view);
        petGenderAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        spinnerPetGender.setAdapter(petGenderAdapter);
        spinnerPetGender.setSelection(petGenderAdapter.getPosition(petData.getGender()));

        // setup input validation
        formValidator = new FormValidator();
        // Only first name, last name and e-mail are checked before saving; the other fields are
        // not validated.
        formValidator.addFormField(edittextFirstname);
        formValidator.addFormField(edittextLastname);
        formValidator.addFormField(edittextEMail);

        View errorView = view.findViewById(R.id.registration_form_validation_error);
        formValidator.setValidationErrorView(errorView);

        // the picked start screen is the one AppActivity opens on the next start
        ExpandableHeightGridView startScreenGridView = view.findViewById(R.id.start_screen_grid_view);
        SetStartScreenAdapter startScreenAdapter = new SetStartScreenAdapter(getContext(), StartScreen.loadStartScreenRawResource(getContext()));
        // The index is written as soon as a tile is tapped, independent of the save button and its
        // validation.
        startScreenAdapter.setOnStartScreenClickListener((v, index) -> DefaultConfig.getInstance(getContext()).setStartScreenIndex(index));
        startScreenGridView.setAdapter(startScreenAdapter);

        return view;
    }

    private void showDatePickerDialog(AppEditText targetEditText) {
        // The field to fill is handed to the picker, and the "datePicker" tag names the dialog in
        // the fragment manager.
        DatePickerFragment datePickerDialog = new DatePickerFragment(targetEditText);
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public void onClick(View view) {
        // A failed validation stops the save before any field is written.
        if (!formValidator.validateForm()) {
            return;
        }

        // update user instance
        User user = User.getInstance(getActivity().getApplicationContext());
        user.setFirstname(edittextFirstname.getText().toString());
        user.setLastname(edittextLastname.getText().toString());
        user.setBirthday(edittextBirthday.getText().toString());
        user.setPhone(edittextPhone.getText().toString());
        user.setEMail(edittextEMail.getText().toString());
        user.setEKVNr(edittextEkvnr.getText().toString());

        PetData petData = PetData.getInstance(getActivity().getApplicationContext());
        petData.setName(edittextPetName.getText().toString());

        int speciesIndex = spinnerPetSpecies.getSelectedItemPosition();
        // user has selected placeholder item in species spinner, the entry after the species
        if (speciesIndex == viewModel.getSpecies().size()) {
            // The placeholder clears species, breed and breed text together, so no breed stays
            // attached to a cleared species.
            petData.setSpeciesId(0L);
            petData.setBreedId(0L);
            petData.setBreedOther("");
        } else {
            Species selectedSpecies = viewModel.getSpecies().get(speciesIndex);
            petData.setSpeciesId(selectedSpecies.getId());
            // The saved breed id is the adapter item id of the selected row, the same id the breed
            // listener compares with 999999L.
            petData.setBreedId(spinnerPetBreed.getSelectedItemId());
            // The visibility of the free-text field decides whether its text is kept, so text is
            // dropped when another breed is selected.
            if (edittextPetBreedOther.getVisibility() == View.VISIBLE) {
                petData.setBreedOther(edittextPetBreedOther.getText().toString());
            } else {
                petData.setBreedOther("");
            }
        }
        petData.setBirthday(edittextPetBirthday.getText().toString());
        petData.setPassportId(edittextPetPassportId.getText().toString());
        petData.setChipNumber(edittextPetChipNumber.getText().toString());
        petData.setDoctor(edittextPetDoctor.getText().toString());
        petData.setInsurance(edittextPetInsurance.getText().toString());
        petData.setInsuranceNumber(edittextPetInsuranceNumber.getText().toString());
        petData.setGender(spinnerPetGender.getSelectedItem().toString());

        // A new DefaultPinger is made for each save; its result arrives in onUserConfigSuccess or
        // onUserConfigFail.
        Pinger pinger = new DefaultPinger(getActivity().getApplicationContext());
        pinger.setUserConfigListener(this);
        pinger.sendUserConfig();
    }

    @Override
    public void onUserConfigSuccess() {
        // A success shows only the title, with an empty message.
        showDialog(R.string.settings_saved_success_title, "");
    }

    @Override
    public void onUserConfigFail(final Exception e) {
        // A failure shows the exception's localized message under the error title.
        showDialog(R.string.alert_error_title, e.getLocalizedMessage());
    }

    /**
     * The listener callbacks may come on a background thread, so the dialog is posted to the UI
     * thread. When the user has already left the screen, the fragment has no activity and nothing
     * is shown.
     */
    private void showDialog(final int titleId, final String errorMessage) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the Runnable because the fragment can lose its activity
                // between posting and running.
                if (getActivity() != null) {
                    DialogHelper.alert(getString(titleId), errorMessage, getActivity());
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
