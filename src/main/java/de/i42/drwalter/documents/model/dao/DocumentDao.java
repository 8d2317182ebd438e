/*
 * Room DAO for documents and their photos. insertDocumentWithCategoryAndPhotos stamps a document,
 * inserts it, and reuses the returned row id as the foreign key for each photo. The newest
 * document is exposed as LiveData together with its category and photos, and all documents are
 * exposed as a plain list.
 */
package de.i42.drwalter.documents.model.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import de.i42.drwalter.documents.model.Document;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;

import java.util.Date;
import java.util.List;
import java.util.UUID;

@Dao
public abstract class DocumentDao {

    /**
     * Files the document under the category with a new uuid and the current dates, then inserts
     * its photos under the new document id, which it returns.
     */
    public long insertDocumentWithCategoryAndPhotos(Document document, long categoryId, List<Photo> photos) {
        // One timestamp feeds both created and updated, so a new document starts with equal dates.
        Date now = new Date(System.currentTimeMillis());
        document.categoryId = categoryId;
        document.uuid = UUID.randomUUID().toString();
        document.created = now;
        document.updated = now;
        // Under REPLACE, a row with the same primary key is overwritten instead of failing; the
        // returned row id is what links the photos.
        long id = _insert(document);
        for (Photo photo : photos) {
            // Photos are inserted one by one, after the document exists.
            photo.documentId = id;
            insert(photo);
        }
        return id;
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void _insertAll(List<Document> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long _insert(Document item);

    /**
     * ABORT makes a photo with a conflicting key throw rather than overwrite.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insert(Photo photo);

    @Delete
    abstract void _delete(Document item);

    @Update
    abstract void _update(Document item);

    @Query("SELECT * FROM document")
    abstract LiveData<List<Document>> findAll();

    /**
     * The newest row by created is wrapped with its category and photos; the transaction keeps the
     * related reads consistent.
     */
    @Transaction
    @Query("SELECT * FROM document ORDER BY created DESC LIMIT 1")
    public abstract LiveData<DocumentWithCategoryAndPhotos> getLastAddedDocument();
}
