/*
 * Supports moving documents into a category. It lists all categories and loads the documents to
 * move, by one id or by a list of ids, as LiveData from the shared database. The chosen target
 * category is only stored here; nothing is written to the database, and the caller reads the id
 * back through getCategory.
 */
package de.i42.drwalter.documents.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.i42.drwalter.documents.model.Category;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.dao.CategoryDao;
import de.i42.drwalter.documents.model.dao.DocumentWithCategoryAndPhotosDao;
import de.i42.drwalter.documents.model.db.DocumentDatabase;

import java.util.List;

/**
 * ViewModel, welches beim Verschieben von Schadenmeldungen in einen Ordner verwendet wird
 */
public class MoveDocumentViewModel extends AndroidViewModel {
    /**
     * Target category id; 0 until setCategory is called.
     */
    private long categoryId;
    private CategoryDao categoryDao;
    private DocumentWithCategoryAndPhotosDao documentWithCategoryAndPhotosDao;

    /**
     * Both DAOs come from the single database instance for the application.
     */
    public MoveDocumentViewModel(Application application) {
        super(application);
        DocumentDatabase db = DocumentDatabase.getInstance(application);
        categoryDao = db.categoryDao();
        documentWithCategoryAndPhotosDao = db.documentWithCategoryAndPhotosDao();
    }

    public LiveData<List<Category>> getCategories() {
        return categoryDao.findAll();
    }

    public LiveData<DocumentWithCategoryAndPhotos> getDocumentById(long id) {
        return documentWithCategoryAndPhotosDao.findById(id);
    }

    /**
     * Unlike the list overload in DocumentViewModel, this returns LiveData, so the query result
     * reaches observers instead of being returned directly.
     */
    public LiveData<List<DocumentWithCategoryAndPhotos>> getDocumentById(List<Long> ids) {
        return documentWithCategoryAndPhotosDao.findById(ids);
    }

    /**
     * Setzt die Kategorie, in die die Schadenmeldungen verschoben werden sollen
     *
     * @param categoryId KategorieID
     */
    public void setCategory(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCategory() {
        return categoryId;
    }
}
