/*
 * Implements section data access on a RoomDatabase. Each write binds a Section's id, name and sort
 * into a prepared statement and runs it in its own transaction. Each query binds its arguments,
 * walks the cursor and builds Section objects column by column. The insert, delete, update and
 * delete-all statements are set up once in the constructor and reused on every call. reimport
 * wraps the inherited delete-then-import steps in an outer transaction, so those nested writes
 * commit or roll back as one unit.
 */
package de.i42.drwalter.countryinfo.model.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.i42.drwalter.countryinfo.model.Section;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

@SuppressWarnings("unchecked")
public final class SectionDao_Impl extends SectionDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means a section whose id already exists overwrites that row. If a list holds
   * two entries with id 4, the later one is the row that remains.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSection;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSection;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSection;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `section`(`id`,`name`,`sort`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.id);
        // A null name is stored as SQL NULL, which matches the nullable name column. id and sort
        // are bound as numbers without a null check.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sort);
      }
    };
    this.__deletionAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `section` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and as the WHERE key, so an update never changes a
        // row's id. A Section whose id has no row updates nothing and raises no error.
        return "UPDATE OR ABORT `section` SET `id` = ?,`name` = ?,`sort` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sort);
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM section";
        return _query;
      }
    };
  }

  @Override
  public void insert(Section t) {
    // Each write begins a transaction and marks it successful only after the statement has run.
    // endTransaction in finally then commits, or rolls back if an exception skipped the success
    // mark. Inside reimport this transaction nests in the outer one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Section> t) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Section t) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSection.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Section t) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSection.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reimport(JSONArray jsonArray) {
    // This outer transaction spans deleteAll and importFromJSON, and their own transactions nest
    // inside it. SQLite commits the whole only if every level was marked successful. A failing
    // insert therefore also restores the deleted rows.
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
    // The shared statement is acquired before the transaction and released in finally after it
    // ends. This lets the next deleteAll call reuse the compiled DELETE.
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
  public Section findById(int id) {
    final String _sql = "SELECT * FROM section WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before reading rows. getColumnIndexOrThrow
      // throws IllegalArgumentException if the result lacks one of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final Section _result;
      // Only the first row is read. An id with no row returns null, so callers must check for
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Section();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.sort = _cursor.getInt(_cursorIndexOfSort);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing hands the query object back to Room's pool, so it must not be touched after this
      // point.
      _statement.release();
    }
  }

  @Override
  public List<Section> findByTopicId(int topicId) {
    // DISTINCT collapses repeats, because several bricks of one topic can share a section. For
    // example, bricks (topic 3, section 7), (3, 7) and (3, 9) yield sections 7 and 9 once each, in
    // ascending sort order.
    final String _sql = "SELECT DISTINCT section.id, section.name, section.sort FROM section INNER JOIN brick ON brick.section_id = section.id WHERE brick.topic_id = ? ORDER BY section.sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      // The list is sized to the row count. A topic whose bricks point to no section gets an empty
      // list, not null.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.sort = _cursor.getInt(_cursorIndexOfSort);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
