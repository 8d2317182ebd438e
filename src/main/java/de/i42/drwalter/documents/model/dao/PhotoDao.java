/*
 * Room DAO for single photo rows. Inserts abort on a constraint conflict and update fails on one.
 * findAll exposes every photo as LiveData that Room refreshes when the photo table changes.
 */
package de.i42.drwalter.documents.model.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.i42.drwalter.documents.model.Photo;

import java.util.List;

@Dao
public interface PhotoDao {
    @Update(onConflict = OnConflictStrategy.FAIL)
    void update(@NonNull Photo item);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(@NonNull Photo item);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(@NonNull List<Photo> items);

    @Delete
    void delete(@NonNull Photo item);

    @Query("SELECT * FROM photo")
    LiveData<List<Photo>> findAll();
}
