/*
 * Concrete CountryDao on a RoomDatabase: it binds Country fields to SQL for the inherited writes
 * and maps cursor rows back into Country objects for the three queries. Writes and reimport each
 * run in a transaction that commits only if setTransactionSuccessful was reached. The outer
 * transaction of reimport makes the inner ones of deleteAll and insert part of it. findAll and
 * findById read once and release everything at once, while findByIso returns LiveData whose query
 * reruns on the database executor whenever the country table is invalidated.
 */
package de.i42.drwalter.countryinfo.model.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.i42.drwalter.countryinfo.model.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

@SuppressWarnings("unchecked")
public final class CountryDao_Impl extends CountryDao {
  private final RoomDatabase __db;

  /**
   * Shared by single and list inserts; issues INSERT OR REPLACE keyed on id.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCountry;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCountry;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCountry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CountryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `country`(`id`,`name`,`iso`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        // Bind indexes follow the column list id, name, iso; null strings become SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.iso == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.iso);
        }
      }
    };
    this.__deletionAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `country` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in WHERE, so the row keeps its id; if no row
        // matches, nothing changes.
        return "UPDATE OR ABORT `country` SET `id` = ?,`name` = ?,`iso` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.iso == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.iso);
        }
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM country";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Country t) {
    // If the adapter throws, the success mark is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountry.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Country> t) {
    __db.beginTransaction();
    try {
      // The whole list commits in one transaction or not at all.
      __insertionAdapterOfCountry.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Country t) {
    __db.beginTransaction();
    try {
      // Only the id is bound, so the delete matches by primary key alone.
      __deletionAdapterOfCountry.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Country t) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCountry.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reimport(final JSONArray jsonArray) {
    // Spans deleteAll and importFromJSON, so the cleared table and the new rows commit together.
    // An unchecked exception during the import, such as an element that is not a JSONObject, rolls
    // back the delete too.
    __db.beginTransaction();
    try {
      super.reimport(jsonArray);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the transaction and released after it in finally, so the shared statement
    // is given back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Country> findAll() {
    final String _sql = "SELECT * FROM country order by name";
    // The query has no arguments, so the pooled statement gets zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIso = _cursor.getColumnIndexOrThrow("iso");
      // Sized from the row count; no rows gives an empty list.
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item;
        _item = new Country();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.iso = _cursor.getString(_cursorIndexOfIso);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor first, then releases the statement, even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Country findById(final int id) {
    final String _sql = "SELECT * FROM country WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIso = _cursor.getColumnIndexOrThrow("iso");
      final Country _result;
      // id is the primary key, so at most one row matches; if none does, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Country();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.iso = _cursor.getString(_cursorIndexOfIso);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Country> findByIso(final String iso) {
    final String _sql = "SELECT * FROM country WHERE iso = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null iso is bound as SQL NULL, and because iso = NULL is never true in SQL, the LiveData
    // then holds null.
    if (iso == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iso);
    }
    // The query runs on the database's query executor rather than the caller's thread: first when
    // the LiveData becomes active, and again after each invalidation.
    return new ComputableLiveData<Country>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Country compute() {
        // The observer is created and registered only on the first compute. addWeakObserver holds
        // it weakly, so it stays registered only while this object keeps the _observer reference.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("country") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the country table marks the data stale, which triggers another
              // compute and a new value.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIso = _cursor.getColumnIndexOrThrow("iso");
          final Country _result;
          // If several rows share an iso, only the first one returned is used; if there are none,
          // the result is null.
          if(_cursor.moveToFirst()) {
            _result = new Country();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.iso = _cursor.getString(_cursorIndexOfIso);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement is kept because every recompute reuses
          // its bindings.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is given back only when this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
