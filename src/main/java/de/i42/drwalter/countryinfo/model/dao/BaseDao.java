/*
 * Generic Room write operations shared by the entity DAOs, each of which inherits insert, delete
 * and update for its own entity type.
 */
package de.i42.drwalter.countryinfo.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BaseDao<T> {

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(T t);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<T> t);

    @Delete
    void delete(T t);

    @Update
    void update(T t);
}
