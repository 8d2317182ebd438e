/*
 * Reads documents together with their category and photos, and writes through to the plain
 * Document inside each wrapper. update stamps the document's updated field with the current time
 * before passing it to _update, while delete passes the document on unchanged. The list overloads
 * repeat the single-item call for each element. The query methods are marked @Transaction, so Room
 * loads each row together with its relations.
 */
package de.i42.drwalter.documents.model.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import de.i42.drwalter.documents.model.Document;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;

import java.util.Date;
import java.util.List;

@Dao
public abstract class DocumentWithCategoryAndPhotosDao {

    public void update(@NonNull DocumentWithCategoryAndPhotos item) {
        // Changes the caller's object, so its document carries the new updated time even if
        // _update then throws.
        item.getDocument().updated = new Date(System.currentTimeMillis());
        _update(item.getDocument());
    }

    public void update(@NonNull List<DocumentWithCategoryAndPhotos> items) {
        for (DocumentWithCategoryAndPhotos item : items) {
            update(item);
        }
    }

    public void delete(@NonNull DocumentWithCategoryAndPhotos item) {
        _delete(item.getDocument());
    }

    public void delete(@NonNull List<DocumentWithCategoryAndPhotos> items) {
        for (DocumentWithCategoryAndPhotos item : items) {
            _delete(item.getDocument());
        }
    }

    @Transaction
    @Query("SELECT * FROM document WHERE id = :id")
    @NonNull
    public abstract LiveData<DocumentWithCategoryAndPhotos> findById(long id);

    @Transaction
    @Query("SELECT * FROM document WHERE id IN (:ids)")
    @NonNull
    public abstract LiveData<List<DocumentWithCategoryAndPhotos>> findById(List<Long> ids);

    @Transaction
    @Query("SELECT * FROM document WHERE id IN (:ids)")
    @NonNull
    public abstract List<DocumentWithCategoryAndPhotos> getById(List<Long> ids);


    /**
     * Newest created first.
     */
    @Transaction
    @Query("SELECT * FROM document WHERE category_id = :id ORDER BY created DESC")
    @NonNull
    public abstract LiveData<List<DocumentWithCategoryAndPhotos>> findByCategory(long id);


    /**
     * With FAIL, a constraint conflict throws.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    abstract void _update(@NonNull Document item);

    @Delete
    abstract void _delete(@NonNull Document item);

}
