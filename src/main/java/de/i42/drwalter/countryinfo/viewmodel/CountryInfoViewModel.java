/*
 * Holds, for the views, the country list, the selected country's notes and its topic and section
 * tree, plus a shared error state. getCountries decides whether to fetch: a changed device
 * language forces a reload, otherwise it fetches only while no countries are held.
 * currentCountryChanged starts the note and topic loads. The repositories answer through the three
 * listener interfaces, on background threads, and those callbacks post results and a
 * ViewModelState. Notes are posted raw and mapped to NoteData when read, while topics are
 * assembled into TopicData with nested SectionData after each import.
 */
package de.i42.drwalter.countryinfo.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.countryinfo.model.Country;
import de.i42.drwalter.countryinfo.model.Note;
import de.i42.drwalter.countryinfo.model.Section;
import de.i42.drwalter.countryinfo.model.Topic;
import de.i42.drwalter.countryinfo.repository.CountryInfoRepository;
import de.i42.drwalter.countryinfo.repository.CountryRepository;
import de.i42.drwalter.countryinfo.repository.NoteRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The CountryInfoViewModel takes all required objects from the respective repositories
 * and returns them, if required, transformed for the views.
 * At this level, the operation decides whether objects from the repositories need
 * to be reloaded or whether data from the local database needs to be used.
 */
public class CountryInfoViewModel extends AndroidViewModel implements NoteRepository.OnLoadListener, CountryInfoRepository.OnLoadListener, CountryRepository.CountriesLoadListener {

    private NoteRepository noteRepository;
    /**
     * Raw notes from the last successful load; getNoteData maps them for the views.
     */
    private MutableLiveData<List<Note>> notes;
    private LiveData<List<NoteData>> noteData;

    private MutableLiveData<List<TopicData>> topicData;
    private CountryInfoRepository countryInfoRepository;

    private MutableLiveData<List<Country>> countries;
    private CountryRepository countryRepository;
    /**
     * -1 means no country selected yet; countriesLoaded recomputes it after a reload by matching
     * currentCountryIso.
     */
    private int currentCountryIndex = -1;

    /**
     * Error state for note, topic and country loads, created lazily by setStateValue and posted to
     * from callback threads.
     */
    private LiveData<ViewModelState> state;
    private LiveData<ViewModelState> countryState;
    /**
     * Only read by countriesLoaded, to find the selected country's new position after a reload.
     */
    private String currentCountryIso;

    public CountryInfoViewModel(Application application) {
        super(application);
        countryRepository = new CountryRepository(application.getApplicationContext());
        countryState = countryRepository.getState();
        noteRepository = new NoteRepository(application.getApplicationContext());
        countryInfoRepository = new CountryInfoRepository(application.getApplicationContext());
        // Posts an initial no-error state so observers of getState start from a non-error value.
        setStateValue(false, "");
    }

    public LiveData<Country> getCountryByIso(String iso) {
        return this.countryRepository.getByIso(iso);
    }

    /**
     * Each call may start a fetch. On a language change a new LiveData replaces the old one, so
     * callers must observe the object returned by this call, not one kept from earlier. Example:
     * stored names language "en", device language "de", so reload is true and the list is fetched
     * again.
     */
    public LiveData<List<Country>> getCountries() {

        if (countries == null) {
            countries = new MutableLiveData<>();
        }

        boolean reload = haveLocaleSettingsBeenChanged();

        if (reload) {
            countries = new MutableLiveData<>();
            countryRepository.getAll(this, reload);
        } else {

            // getValue stays null until countriesLoaded posts, so a repeated call before then
            // starts another getAll.
            if (countries.getValue() == null || countries.getValue().size() == 0) {
                countryRepository.getAll(this, reload);
            }
        }

        return countries;
    }

    /**
     * Compares case-insensitively; stored "de" and device "de" give false, stored "en" and device
     * "de" give true.
     */
    private boolean haveLocaleSettingsBeenChanged() {
        return !(DefaultConfig.getInstance(getApplication())
                .getCountryNamesIso()
                .toUpperCase()
                .equals(Locale.getDefault().getLanguage().toUpperCase()));
    }

    public int getCurrentCountryIndex() {
        return currentCountryIndex;
    }

    public void setCurrentCountryIndex(int index) {
        currentCountryIndex = index;
    }

    public void setCurrentCountry(String countryIso) {
        this.currentCountryIso = countryIso;
    }

    /**
     * id is the country id for both loads. Their results come back independently through
     * onNoteLoadFinish and onCountryInfoLoadFinish, in no fixed order.
     */
    public void currentCountryChanged(int id) {
        loadNotes(DefaultConfig.getInstance(getApplication()), id);
        loadTopics(DefaultConfig.getInstance(getApplication()), id);
    }

    private MutableLiveData<List<Note>> getNotes() {
        if (notes == null) {
            notes = new MutableLiveData<>();
        }
        return notes;
    }

    /**
     * Builds a new mapped LiveData on every call. Each Note becomes NoteData with its headline as
     * text, its typeId as state, its start as date, and read always false.
     */
    public LiveData<List<NoteData>> getNoteData() {

        noteData = Transformations.map(getNotes(), new Function<List<Note>, List<NoteData>>() {
            @Override
            public List<NoteData> apply(List<Note> input) {
                List<NoteData> convertedNotes = new ArrayList<>();
                for(Note note : input) {
                    convertedNotes.add(new NoteData(note.id, note.headline, note.typeId, note.start, false));
                }
                return convertedNotes;
            }
        });

        return noteData;
    }

    /**
     * Lazily created; filled only by onCountryInfoLoadFinish.
     */
    public MutableLiveData<List<TopicData>> getTopicData() {
        if (this.topicData == null) {
            this.topicData = new MutableLiveData<>();
        }
        return this.topicData;
    }

    public LiveData<ViewModelState> getState() {
        return state;
    }

    /**
     * Expects getCountries to have been called first, since this.countries is dereferenced without
     * a null check. It returns null when no list is loaded or i is past the end.
     */
    public Country getCountryAtIndex(int i) {
        List<Country> countries = this.countries.getValue();

        if (countries != null && i < countries.size()) {
            return countries.get(i);
        }

        return null;
    }

    /**
     * Position by List.indexOf, which uses Country equality; -1 when the country is absent or no
     * list is loaded.
     */
    public int getIndexForCountry(Country country) {
        List<Country> countries = this.countries.getValue();

        if (countries == null) {
            return -1;
        }

        return countries.indexOf(country);
    }

    private void loadNotes(Config config, int id) {
        this.noteRepository.load(config, id, this);
    }

    private void loadTopics(Config config, int id) {
        this.countryInfoRepository.load(config, id, this);
    }

    /**
     * Uses postValue so the repository callbacks can call it from background threads.
     */
    private void setStateValue(boolean hasException, String message) {

        if (state == null) {
            state = new MutableLiveData<>();
        }

        ((MutableLiveData) state).postValue(new ViewModelState(hasException, message));
    }

    @Override
    public void onNoteLoadFinish(List<Note> notes) {
        getNotes().postValue(notes);
        setStateValue(false, "");
    }

    @Override
    public void onNoteLoadFailed(Exception ex) {
        setStateValue(true, ex.getLocalizedMessage());
    }

    /**
     * Runs after the import, reading the fresh topics and then each topic's sections back from the
     * database. Each TopicData gets one SectionData per section; subsections and bricks are left
     * for InfoDetailViewModel.
     */
    @Override
    public void onCountryInfoLoadFinish() {
        List<TopicData> data = new ArrayList<>();

        for (Topic t : this.countryInfoRepository.getTopics()) {
            TopicData td = new TopicData(t.id, t.name);

            for (Section s : this.countryInfoRepository.getSectionsByTopicId(t.id)) {
                SectionData sd = new SectionData(s.id, s.name);
                td.sections.add(sd);
            }

            data.add(td);
        }

        setStateValue(false, "");
        getTopicData().postValue(data);
    }

    @Override
    public void onCountryInfoLoadFail(Exception ex) {
        setStateValue(true, ex.getLocalizedMessage());
    }

    /**
     * On reload the index is recomputed from the remembered ISO code. With no match it keeps its
     * old value, and with several matches the last one wins. this.countries was created by
     * getCountries before the fetch, so the post has a target.
     */
    @Override
    public void countriesLoaded(List<Country> countries, boolean reload) {

        if (reload) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).iso.equals(currentCountryIso)) {
                    setCurrentCountryIndex(i);
                }
            }
        }

        setStateValue(false, "");
        this.countries.postValue(countries);
    }

    @Override
    public void countriesLoadFailed(Exception ex) {
        setStateValue(true, ex.getLocalizedMessage());
    }

    /**
     * Display row for one note, built by getNoteData.
     */
    public static class NoteData {
        public int id;
        public String text;
        public int state;
        public Date date;
        public boolean read;

        public NoteData(int id, String text, int state, Date date, boolean read) {
            this.id = id;
            this.text = text;
            this.state = state;
            this.date = date;
            this.read = read;
        }
    }

    /**
     * One topic with its sections, built by onCountryInfoLoadFinish; sections starts empty and is
     * filled after construction.
     */
    public static class TopicData {

        public int id;
        public String name;
        public List<SectionData> sections;

        public TopicData(int id, String name) {
            this.id = id;
            this.name = name;
            this.sections = new ArrayList<>();
        }
    }

    public static class SectionData {
        public int id;
        public String name;

        public SectionData(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

}
