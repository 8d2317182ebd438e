/*
 * Gives a detail view the LiveData for one note from the NoteRepository. It is fetched on the
 * first call and kept, so later calls return it even with a different id.
 */
package de.i42.drwalter.countryinfo.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.i42.drwalter.countryinfo.model.Note;
import de.i42.drwalter.countryinfo.repository.NoteRepository;

/**
 * The NoteDetailViewModel selects the requested note from the NoteRepository.
 */
public class NoteDetailViewModel extends AndroidViewModel {

    private LiveData<Note> note;

    public NoteDetailViewModel(Application application) {
        super(application);
    }

    public LiveData<Note> getNote(Integer id) {
        if (note == null) {
            note = new NoteRepository(getApplication().getApplicationContext()).getById(id);
        }
        return note;
    }
}
