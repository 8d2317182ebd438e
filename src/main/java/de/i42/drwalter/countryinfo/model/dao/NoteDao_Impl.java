/*
 * Implements NoteDao on a Room database for the note table, mapping each Note field to one column.
 * Insert, delete and update reuse statement adapters built once in the constructor, and each runs
 * in its own transaction, so a failure rolls back the whole call. findAll reads rows on the
 * calling thread. findById returns LiveData that reruns its query on the database's query executor
 * whenever the note table changes. Dates pass through DateConverter both ways, with SQL NULL used
 * whenever the converted value is null.
 */
package de.i42.drwalter.countryinfo.model.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.i42.drwalter.countryinfo.model.Note;
import de.i42.drwalter.countryinfo.model.converter.DateConverter;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Suppresses the warnings of the raw adapter fields below, which are used with Note values.
 */
@SuppressWarnings("unchecked")
public final class NoteDao_Impl extends NoteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNote;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only statement text and binding code are set up here; the database is not touched until one of
   * the methods runs.
   */
  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint is deleted and replaced by
        // the new one instead of failing the insert.
        return "INSERT OR REPLACE INTO `note`(`id`,`categoryId`,`typeId`,`headline`,`shortText`,`text`,`start`,`end`,`latitude`,`longitude`,`source`,`location`,`radius`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        // Parameter positions follow the column list above, so adding a column means changing the
        // list and every index after it.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.categoryId);
        stmt.bindLong(3, value.typeId);
        // Null strings are bound as SQL NULL because bindString does not accept null.
        if (value.headline == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.headline);
        }
        if (value.shortText == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.shortText);
        }
        if (value.text == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.text);
        }
        final Long _tmp;
        // The date is stored as the Long the converter returns, or as NULL when it returns null.
        _tmp = DateConverter.dateToTimestamp(value.start);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToTimestamp(value.end);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // Coordinates and radius are primitives, so they are always bound and never NULL.
        stmt.bindDouble(9, value.latitude);
        stmt.bindDouble(10, value.longitude);
        if (value.source == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.source);
        }
        if (value.location == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.location);
        }
        stmt.bindLong(13, value.radius);
      }
    };
    this.__deletionAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // Only the id matters; the other fields of the Note passed in are ignored, and an id with
        // no row deletes nothing.
        return "DELETE FROM `note` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // The 14th parameter is the current id, so the row is matched by id and its id is written
        // back unchanged; OR ABORT makes a constraint violation undo this statement and throw.
        return "UPDATE OR ABORT `note` SET `id` = ?,`categoryId` = ?,`typeId` = ?,`headline` = ?,`shortText` = ?,`text` = ?,`start` = ?,`end` = ?,`latitude` = ?,`longitude` = ?,`source` = ?,`location` = ?,`radius` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.categoryId);
        stmt.bindLong(3, value.typeId);
        if (value.headline == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.headline);
        }
        if (value.shortText == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.shortText);
        }
        if (value.text == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.text);
        }
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.start);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToTimestamp(value.end);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindDouble(9, value.latitude);
        stmt.bindDouble(10, value.longitude);
        if (value.source == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.source);
        }
        if (value.location == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.location);
        }
        stmt.bindLong(13, value.radius);
        // For a note with id 7 this gives WHERE id = 7; with no such row nothing changes and no
        // error is raised.
        stmt.bindLong(14, value.id);
      }
    };
    // One shared statement object is reused by every deleteAll call; acquire and release hand it
    // out and take it back.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM note";
        return _query;
      }
    };
  }

  @Override
  public void insert(Note t) {
    // setTransactionSuccessful is reached only when the adapter returns normally; if the adapter
    // throws, endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNote.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Note> t) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so either all notes are written or none.
      __insertionAdapterOfNote.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Note t) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNote.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Note t) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNote.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is released in finally after the transaction ends, so it goes back for reuse
    // even when the delete fails.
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
  public List<Note> findAll() {
    // Runs on the calling thread and returns a plain list that does not follow later table
    // changes; Room refuses such a query on the main thread unless the database allows it.
    final String _sql = "SELECT * FROM note";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if a
      // column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfShortText = _cursor.getColumnIndexOrThrow("shortText");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("start");
      final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
      // The row count sizes the list so it does not grow while filling; an empty table gives an
      // empty list, not null.
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Note _item;
        _item = new Note();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.typeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.headline = _cursor.getString(_cursorIndexOfHeadline);
        _item.shortText = _cursor.getString(_cursorIndexOfShortText);
        _item.text = _cursor.getString(_cursorIndexOfText);
        final Long _tmp;
        // The isNull check is needed because getLong returns 0 for a NULL column, which would turn
        // a missing date into timestamp 0.
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStart);
        }
        _item.start = DateConverter.fromTimestamp(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEnd);
        }
        _item.end = DateConverter.fromTimestamp(_tmp_1);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        _item.location = _cursor.getString(_cursorIndexOfLocation);
        _item.radius = _cursor.getInt(_cursorIndexOfRadius);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Note> findById(int id) {
    final String _sql = "SELECT * FROM note WHERE id = ?";
    // The query is bound once here and kept as long as the returned LiveData lives, which is why
    // finalize releases it instead of each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // compute runs on the query executor when the LiveData becomes active and again after each
    // invalidate.
    return new ComputableLiveData<Note>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected Note compute() {
        // The observer is registered on the first compute only; as a weak observer, it does not
        // keep this LiveData alive.
        if (_observer == null) {
          _observer = new Observer("note") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the note table, not only to this id, marks the result stale and
              // reruns the query.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
          final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
          final int _cursorIndexOfShortText = _cursor.getColumnIndexOrThrow("shortText");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("start");
          final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
          final Note _result;
          // Only the first row is read; with no matching row the LiveData delivers null.
          if(_cursor.moveToFirst()) {
            _result = new Note();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _result.typeId = _cursor.getInt(_cursorIndexOfTypeId);
            _result.headline = _cursor.getString(_cursorIndexOfHeadline);
            _result.shortText = _cursor.getString(_cursorIndexOfShortText);
            _result.text = _cursor.getString(_cursorIndexOfText);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStart)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStart);
            }
            _result.start = DateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnd)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEnd);
            }
            _result.end = DateConverter.fromTimestamp(_tmp_1);
            _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _result.source = _cursor.getString(_cursorIndexOfSource);
            _result.location = _cursor.getString(_cursorIndexOfLocation);
            _result.radius = _cursor.getInt(_cursorIndexOfRadius);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the object is garbage collected and returns the query to Room's pool.
        _statement.release();
      }
    }.getLiveData();
  }
}
