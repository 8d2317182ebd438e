/*
 * Holds the state of a document being edited and runs the database work for documents and their
 * photos. The state is a name, a category id, a list of zip files and an in-memory photo list.
 * Queries return what the DAOs return, mostly LiveData. Writes (update, both delete overloads and
 * addPhoto with a document) are queued on one static single-thread executor shared by every
 * instance, so they run off the caller's thread one after another, in the order they were
 * submitted. The in-memory photo list is changed directly on the calling thread through setValue,
 * which LiveData only accepts on the main thread.
 */
package de.i42.drwalter.documents.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.documents.model.Category;
import de.i42.drwalter.documents.model.CategoryWithDocuments;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.model.dao.CategoryWithDocumentsDao;
import de.i42.drwalter.documents.model.dao.DocumentDao;
import de.i42.drwalter.documents.model.dao.DocumentWithCategoryAndPhotosDao;
import de.i42.drwalter.documents.model.db.DocumentDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * ViewModel, welches im Zusammenhang mit Schadenmeldungen verwendet wird
 */
public class DocumentViewModel extends AndroidViewModel {
    /**
     * One background thread for all database writes, in the order they are asked for.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Null until getPhotosLiveData first runs, so the field is always read through that getter.
     */
    private MutableLiveData<List<Photo>> photosLiveData;

    /**
     * Starts as an empty string, so getDocumentName returns null only if a caller sets null.
     */
    private String documentName = "";
    /**
     * Stays 0 until setCategory is called.
     */
    private long categoryId;
    private DocumentDao documentDao;
    private CategoryWithDocumentsDao categoryWithDocumentsDao;
    private DocumentWithCategoryAndPhotosDao documentWithCategoryAndPhotosDao;
    /**
     * Null until setZipFiles is called; it is only stored and handed back here.
     */
    private List<File> zipFiles;

    /**
     * Fetches the three DAOs once from the shared database instance; every query and write in this
     * class goes through them.
     */
    public DocumentViewModel(Application application) {
        super(application);
        DocumentDatabase db = DocumentDatabase.getInstance(application);
        documentDao = db.documentDao();
        categoryWithDocumentsDao = db.categoryWithDocumentsDao();
        documentWithCategoryAndPhotosDao = db.documentWithCategoryAndPhotosDao();
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    /**
     * Setzt die Kategorie, die für die Schadenmeldung verwendet wird
     * @param categoryId KategorieID
     */
    public void setCategory(long categoryId){
        this.categoryId = categoryId;
    }

    public List<File> getZipFiles() {
        return zipFiles;
    }

    public void setZipFiles(List<File> zipFiles) {
        this.zipFiles = zipFiles;
    }

    /**
     * Creates the holder without a value, so getValue returns null until the first addPhoto;
     * addPhoto and deletePhoto both handle that null.
     */
    public MutableLiveData<List<Photo>> getPhotosLiveData() {
        if (photosLiveData == null)
            photosLiveData = new MutableLiveData<>();

        return photosLiveData;
    }

    public LiveData<List<Category>> getCategories() {
        return categoryWithDocumentsDao.findAll();
    }

    public LiveData<List<CategoryWithDocuments>> getCategoriesWithDocuments() {
        return categoryWithDocumentsDao.findAllCategoriesWithDocuments();
    }

    public LiveData<DocumentWithCategoryAndPhotos> getDocumentById(long id) {
        return documentWithCategoryAndPhotosDao.findById(id);
    }

    /**
     * Unlike the single-id overload, this returns the DAO's list rather than LiveData, and it is
     * not queued on the executor, so the query runs on the calling thread.
     */
    public List<DocumentWithCategoryAndPhotos> getDocumentById(List<Long> ids) {
        return documentWithCategoryAndPhotosDao.getById(ids);
    }

    public LiveData<Category> getCategoryById(long categoryId){ return categoryWithDocumentsDao.findById(categoryId); }

    public LiveData<DocumentWithCategoryAndPhotos> getLastAddedDocument() {
        return documentDao.getLastAddedDocument();
    }

    /**
     * Appends to the current list, or to a new list if there is none yet, and sets the same list
     * object again so that observers are notified.
     */
    public void addPhoto(Photo photo) {
        List<Photo> photos = getPhotosLiveData().getValue();
        if (photos == null)
            photos = new ArrayList<>();

        photos.add(photo);
        getPhotosLiveData().setValue(photos);
    }

    /**
     * Acts only if a list exists and the index is below its size; with three photos, for example,
     * index 3 does nothing.
     */
    public void deletePhoto(Context context, int index) {
        List<Photo> photos = getPhotosLiveData().getValue();
        if (photos != null && index < photos.size()) {
            Photo photo = photos.get(index);
            photos.remove(index);
            getPhotosLiveData().setValue(photos);

            // The photo's files are deleted after the entry has left the list and observers have
            // been notified.
            PhotoHelper.deletePhotoFiles(context, photo);
        }
    }

    /**
     * Runs the database write on the background thread; the call returns before the update has
     * finished.
     */
    public void update(final DocumentWithCategoryAndPhotos document) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                documentWithCategoryAndPhotosDao.update(document);
            }
        });
    }

    /**
     * Löscht die angegebene Schadenmeldung aus der Datenbank und die entsprechenden Fotos
     * @param document Schaden
     */
    public void delete(final Context context, final DocumentWithCategoryAndPhotos document) {
        // Deletes the photo files first and then the database entry, both on the background
        // thread; the call returns before either has finished.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (Photo photo : document.getPhotos())
                    PhotoHelper.deletePhotoFiles(context, photo);

                documentWithCategoryAndPhotosDao.delete(document);
            }
        });
    }

    /**
     * Deletes the files of every document first, then removes all documents in one DAO call.
     */
    public void delete(final Context context, final List<DocumentWithCategoryAndPhotos> documents) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (DocumentWithCategoryAndPhotos document : documents) {
                    for (Photo photo : document.getPhotos())
                        PhotoHelper.deletePhotoFiles(context, photo);
                }

                documentWithCategoryAndPhotosDao.delete(documents);
            }
        });
    }

    /**
     * Returns LiveData from the DAO for documents with the given category id.
     */
    public LiveData<List<DocumentWithCategoryAndPhotos>> getDocumentsByCategory(long categoryId) {
        return documentWithCategoryAndPhotosDao.findByCategory(categoryId);
    }

    /**
     * Fuegt der angegebenen Schadenmeldung ein Foto in der Datenbank hinzu
     */
    public void addPhoto(final DocumentWithCategoryAndPhotos document, final Photo photo) {
        // The photo's documentId is set to the document's id before the insert, so the stored
        // photo belongs to that document; the update then follows in the same queued task.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                photo.documentId = document.getId();
                documentDao.insert(photo);
                documentWithCategoryAndPhotosDao.update(document);
            }
        });
    }
}
