/*
 * Room DAO for categories. It returns them as a plain list, as a list with each category's
 * documents, or singly by id, each as LiveData that recomputes when its tables change.
 */
package de.i42.drwalter.documents.model.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import de.i42.drwalter.documents.model.Category;
import de.i42.drwalter.documents.model.CategoryWithDocuments;

import java.util.List;

@Dao
public interface CategoryWithDocumentsDao {

    @Query("SELECT * FROM category ORDER BY sort")
    LiveData<List<Category>> findAll();

    @Transaction
    @Query("SELECT * FROM category ORDER BY sort")
    LiveData<List<CategoryWithDocuments>> findAllCategoriesWithDocuments();

    /**
     * Emits null when no category has that id.
     */
    @Query("SELECT * FROM category WHERE id = :id")
    LiveData<Category> findById(long id);
}
