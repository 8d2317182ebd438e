/*
 * Loads a country's notes through NoteRepository and exposes them as display rows plus a
 * ViewModelState. load starts the fetch, and the repository answers from a background thread
 * through onNoteLoadFinish or onNoteLoadFailed. These post the notes and the state, and getData
 * maps whatever notes are posted into Data rows.
 */
package de.i42.drwalter.countryinfo.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.countryinfo.model.Note;
import de.i42.drwalter.countryinfo.repository.NoteRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The NoteListViewModel loads notes through the NoteRepository and returns them
 * transformed for the views.
 */
public class NoteListViewModel extends AndroidViewModel implements NoteRepository.OnLoadListener {

    private LiveData<List<Data>> data;
    private LiveData<List<Note>> notes;
    private LiveData<ViewModelState> state;
    private NoteRepository repository;

    public NoteListViewModel(Application application) {
        super(application);
        repository = new NoteRepository(application.getApplicationContext());
        // Declared as LiveData but created as MutableLiveData, so onNoteLoadFinish can cast it and
        // post.
        notes = new MutableLiveData<>();
        setStateValue(false, "");
    }

    public LiveData<List<Data>> getData() {

        // A new mapping is built on every call. Each Note becomes Data with its headline as text,
        // its typeId as state, its start as date, and read always false.
        data = Transformations.map(notes, new Function<List<Note>, List<Data>>() {
            @Override
            public List<Data> apply(List<Note> input) {
                List<Data> convertedNotes = new ArrayList<>();
                for (Note note : input) {
                    convertedNotes.add(new Data(note.headline, note.typeId, note.start, false));
                }
                return convertedNotes;
            }
        });

        return data;
    }

    public LiveData<ViewModelState> getState() {
        return state;
    }

    /**
     * config supplies the endpoint URL and id is the country id; results arrive later through the
     * two callbacks.
     */
    public void load(Config config, int id) {
        this.repository.load(config, id, this);
    }

    /**
     * Lazily creates the state and posts, so it works from the repository's background callbacks.
     */
    private void setStateValue(boolean hasException, String message) {

        if (state == null) {
            state = new MutableLiveData<>();
        }

        ((MutableLiveData) state).postValue(new ViewModelState(hasException, message));
    }

    @Override
    public void onNoteLoadFinish(List<Note> notes) {
        ((MutableLiveData<List<Note>>) this.notes).postValue(notes);
        // Success clears any earlier error by posting a no-error state with an empty message.
        setStateValue(false, "");
    }

    @Override
    public void onNoteLoadFailed(Exception ex) {
        setStateValue(true, ex.getLocalizedMessage());
    }

    public static class Data {

        public String text;
        public int state;
        public Date date;
        public boolean read;

        public Data(String text, int state, Date date, boolean read) {
            this.text = text;
            this.state = state;
            this.date = date;
            this.read = read;
        }
    }

}
