/*
 * Loads the documents to be submitted, by a list of ids, as LiveData from the shared database; it
 * keeps no other state.
 */
package de.i42.drwalter.documents.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.dao.DocumentWithCategoryAndPhotosDao;
import de.i42.drwalter.documents.model.db.DocumentDatabase;

import java.util.List;

/**
 * ViewModel, welches im Zusammenhang mit dem Senden von Schadenmeldungen verwendet wird
 */
public class SubmitDocumentViewModel extends AndroidViewModel {
    /**
     * The only DAO used here, fetched once in the constructor.
     */
    private DocumentWithCategoryAndPhotosDao documentWithCategoryAndPhotosDao;

    public SubmitDocumentViewModel(Application application) {
        super(application);
        DocumentDatabase db = DocumentDatabase.getInstance(application);
        documentWithCategoryAndPhotosDao = db.documentWithCategoryAndPhotosDao();
    }

    /**
     * The returned LiveData holds the documents whose ids are in the given list.
     */
    public LiveData<List<DocumentWithCategoryAndPhotos>> getDocumentById(List<Long> ids) {
        return documentWithCategoryAndPhotosDao.findById(ids);
    }
}
