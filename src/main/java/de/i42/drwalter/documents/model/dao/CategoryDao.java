/*
 * Room DAO with one observable query that returns every category ordered by sort and is recomputed
 * when the category table changes.
 */
package de.i42.drwalter.documents.model.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import de.i42.drwalter.documents.model.Category;

import java.util.List;

@Dao
public interface CategoryDao {

    @Query("SELECT * FROM category ORDER BY sort")
    LiveData<List<Category>> findAll();
}
