/*
 * Stores the pet's profile as individual string preference entries, one key per field. A single
 * shared instance is returned by getInstance, and every getter and setter goes straight to
 * Preferences, so nothing is cached in memory and each read sees the last write. Numeric ids are
 * kept as strings and converted on each access.
 */
package de.i42.drwalter.core.model;

import android.content.Context;

import de.i42.drwalter.core.utils.Preferences;

public class PetData {

    /**
     * The context from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context context;
    private static PetData instance;

    private static final String PREF_PET_NAME = "pet_name";
    private static final String PREF_PET_SPECIES_ID = "pet_species_id";
    private static final String PREF_PET_BREED_ID = "pet_breed_id";
    private static final String PREF_PET_BREED_OTHER = "pet_breed_other";
    private static final String PREF_PET_BIRTHDAY = "pet_birthday";
    private static final String PREF_PET_GENDER = "pet_gender";
    private static final String PREF_PET_CHIP_NR = "pet_chip_number";
    private static final String PREF_PET_PASS_ID = "pet_passport_id";
    private static final String PREF_PET_DOCTOR = "pet_doctor";
    private static final String PREF_PET_INSURANCE = "pet_insurance";
    private static final String PREF_PET_INSURANCE_NR = "pet_insurance_number";

    private PetData(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance only on the first call and returns that same object afterwards.
     */
    public static PetData getInstance(Context context) {
        if (instance == null)
            instance = new PetData(context);
        return instance;
    }

    public String getName() {
        // An empty string is passed as the fallback, so an unset name reads as "".
        String name = Preferences.get(PREF_PET_NAME, "", context);
        return name;
    }

    public void setName(String name) {
        Preferences.set(PREF_PET_NAME, name, context);
    }

    public long getSpeciesId() {
        // "-1" is passed as the fallback, so an unset species reads as -1; a stored value that is
        // not a whole number makes Long.valueOf throw NumberFormatException.
        long id = Long.valueOf(Preferences.get(PREF_PET_SPECIES_ID, "-1", context));
        return id;
    }

    public void setSpeciesId(long id) {
        // Stored as text, e.g. 7 becomes "7", which getSpeciesId parses back.
        Preferences.set(PREF_PET_SPECIES_ID, String.valueOf(id), context);
    }

    public long getBreedId() {
        // Same storage rule as the species id: "-1" fallback, parsed with Long.valueOf.
        long id = Long.valueOf(Preferences.get(PREF_PET_BREED_ID, "-1", context));
        return id;
    }

    public void setBreedId(long id) {
        Preferences.set(PREF_PET_BREED_ID, String.valueOf(id), context);
    }

    public String getBreedOther() {
        // Free-text breed kept apart from the breed id, with "" as fallback.
        String breedOther = Preferences.get(PREF_PET_BREED_OTHER, "", context);
        return breedOther;
    }

    public void setBreedOther(String breedOther) {
        Preferences.set(PREF_PET_BREED_OTHER, breedOther, context);
    }

    public String getBirthday() {
        String birthday = Preferences.get(PREF_PET_BIRTHDAY, "", context);
        return birthday;
    }

    public void setBirthday(String birthday) {
        Preferences.set(PREF_PET_BIRTHDAY, birthday, context);
    }

    public String getGender() {
        String gender = Preferences.get(PREF_PET_GENDER, "", context);
        return gender;
    }

    public void setGender(String gender) {
        Preferences.set(PREF_PET_GENDER, gender, context);
    }


    public String getPassportId() {
        String passId = Preferences.get(PREF_PET_PASS_ID, "", context);
        return passId;
    }

    public void setPassportId(String passId) {
        Preferences.set(PREF_PET_PASS_ID, passId, context);
    }

    public String getChipNumber() {
        String chipNr = Preferences.get(PREF_PET_CHIP_NR, "", context);
        return chipNr;
    }

    public void setChipNumber(String chipNr) {
        Preferences.set(PREF_PET_CHIP_NR, chipNr, context);
    }

    public String getDoctor() {
        String doctor = Preferences.get(PREF_PET_DOCTOR, "", context);
        return doctor;
    }

    public void setDoctor(String doctor) {
        Preferences.set(PREF_PET_DOCTOR, doctor, context);
    }

    public String getInsurance() {
        String insurance = Preferences.get(PREF_PET_INSURANCE, "", context);
        return insurance;
    }

    public void setInsurance(String insurance) {
        Preferences.set(PREF_PET_INSURANCE, insurance, context);
    }

    public String getInsuranceNumber() {
        String insuranceNr = Preferences.get(PREF_PET_INSURANCE_NR, "", context);
        return insuranceNr;
    }

    public void setInsuranceNumber(String insuranceNr) {
        Preferences.set(PREF_PET_INSURANCE_NR, insuranceNr, context);
    }

}
