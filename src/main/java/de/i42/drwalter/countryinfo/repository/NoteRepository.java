/*
 * Reads notes from the local NoteDao and refreshes them from the note endpoint. load runs on a
 * background task and sends the country id and a language code. It replaces the stored notes with
 * the returned JSON array and then hands the full re-read list to the listener. On failure only
 * the listener is told, and stored notes stay as they were.
 */
package de.i42.drwalter.countryinfo.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import de.i42.drwalter.core.api.Api;
import de.i42.drwalter.core.api.ApiResponse;
import de.i42.drwalter.core.api.ApiResponseListener;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.countryinfo.api.NoteRequest;
import de.i42.drwalter.countryinfo.api.NoteResponse;
import de.i42.drwalter.countryinfo.model.Note;
import de.i42.drwalter.countryinfo.model.dao.NoteDao;
import de.i42.drwalter.countryinfo.model.db.CountryInfoDatabase;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The NoteRepository manages access to the local database and can import new
 * data online.
 */
public class NoteRepository {

    private NoteDao noteDao;

    public NoteRepository(Context context) {
        CountryInfoDatabase db = CountryInfoDatabase.getInstance(context);
        noteDao = db.noteDao();
    }

    public List<Note> getAll() {
        return noteDao.findAll();
    }

    /**
     * Returns the DAO's LiveData for one note rather than a plain object.
     */
    public LiveData<Note> getById(int id) {
        return noteDao.findById(id);
    }

    /**
     * Returns immediately; the listener may be null, in which case the notes are still reimported.
     */
    public void load(Config config, int countryId, OnLoadListener listener) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                String apiUrl = config.getUrlCountryInfoNote();
                String language = Locale.getDefault().getLanguage();
                // Only German is kept; any other device language is sent as English, e.g. "fr"
                // becomes "en" and "de" stays "de".
                language = (language.equals("de") ? language : "en");
                NoteRequest request = new NoteRequest(apiUrl, countryId, language);

                new Api().post(request, new NoteResponse(new ApiResponseListener() {
                    @Override
                    public void onFinish(ApiResponse response) {
                        NoteResponse nr = (NoteResponse) response;
                        JSONArray notes = nr.getNotes();

                        // Replaces the stored notes, then re-reads all of them so the listener
                        // gets Note objects instead of JSON.
                        noteDao.reimport(notes);

                        if (listener != null) {
                            listener.onNoteLoadFinish(noteDao.findAll());
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        if (listener != null) {
                            listener.onNoteLoadFailed(ex);
                        }
                    }
                }));
            }
        });
    }

    public interface OnLoadListener {
        void onNoteLoadFinish(List<Note> notes);
        void onNoteLoadFailed(Exception ex);
    }

}
