/*
 * Concrete BrickDao backed by a RoomDatabase: it supplies the SQL and column bindings for the
 * abstract query and for the BaseDao writes. Each write runs its adapter inside its own
 * transaction. reimport opens an outer transaction around the inherited clear-and-import, so the
 * transactions of deleteAll and insert join it, and a failure anywhere rolls the table back to its
 * old rows. The query acquires a pooled statement, binds its arguments in order, reads the cursor
 * into Brick objects and releases the cursor and statement in finally.
 */
package de.i42.drwalter.countryinfo.model.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.i42.drwalter.countryinfo.model.Brick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@SuppressWarnings("unchecked")
public final class BrickDao_Impl extends BrickDao {
  /**
   * Database used by every adapter, statement and transaction in this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBrick;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBrick;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBrick;

  /**
   * Reusable compiled DELETE statement; each acquire must be paired with a release so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BrickDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrick = new EntityInsertionAdapter<Brick>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 8 used below.
        return "INSERT OR REPLACE INTO `brick`(`id`,`text`,`address`,`latitude`,`longitude`,`topic_id`,`section_id`,`subsection_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Brick value) {
        stmt.bindLong(1, value.id);
        // Null strings go through bindNull, so the column stores SQL NULL.
        if (value.text == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.text);
        }
        if (value.address == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.address);
        }
        // Primitive doubles and ints are bound directly, so an unset coordinate is stored as 0.0.
        stmt.bindDouble(4, value.latitude);
        stmt.bindDouble(5, value.longitude);
        stmt.bindLong(6, value.topicId);
        stmt.bindLong(7, value.sectinoId);
        stmt.bindLong(8, value.subSectionId);
      }
    };
    this.__deletionAdapterOfBrick = new EntityDeletionOrUpdateAdapter<Brick>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `brick` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Brick value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfBrick = new EntityDeletionOrUpdateAdapter<Brick>(__db) {
      @Override
      public String createQuery() {
        // Index 9 binds the WHERE id, so the row is matched by its current id and the SET id
        // leaves it unchanged; a Brick whose id has no row updates nothing.
        return "UPDATE OR ABORT `brick` SET `id` = ?,`text` = ?,`address` = ?,`latitude` = ?,`longitude` = ?,`topic_id` = ?,`section_id` = ?,`subsection_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Brick value) {
        stmt.bindLong(1, value.id);
        if (value.text == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.text);
        }
        if (value.address == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.address);
        }
        stmt.bindDouble(4, value.latitude);
        stmt.bindDouble(5, value.longitude);
        stmt.bindLong(6, value.topicId);
        stmt.bindLong(7, value.sectinoId);
        stmt.bindLong(8, value.subSectionId);
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM brick";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Brick t) {
    // Begin, mark successful, then end in finally: if insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrick.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Brick> t) {
    __db.beginTransaction();
    try {
      // All rows of the list are written inside one transaction, so either all of them commit or
      // none do.
      __insertionAdapterOfBrick.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Brick t) {
    __db.beginTransaction();
    try {
      // handle binds only the id, so the delete matches by primary key whatever the other fields
      // hold.
      __deletionAdapterOfBrick.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Brick t) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBrick.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reimport(final JSONArray jsonArray) {
    // One outer transaction spans deleteAll and the import, and the nested transactions they open
    // commit only when this one does. An exception other than the JSONException caught per element
    // therefore rolls back the delete as well.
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
    // The statement is taken before the transaction and returned in finally, after endTransaction,
    // whether or not execution throws.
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
  public List<Brick> findByTopicIdSectionIdSubsectinoId(final int topicId, final int sectionId,
      final int subsectinoId) {
    final String _sql = "SELECT DISTINCT brick.id, brick.text, brick.address, brick.latitude, brick.longitude, brick.topic_id, brick.section_id, brick.subsection_id FROM brick WHERE brick.topic_id = ? AND brick.section_id = ? AND brick.subsection_id = ? ";
    // Pooled query with three argument slots; bind indexes 1 to 3 follow the order of the
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subsectinoId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before iterating; an absent column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topic_id");
      final int _cursorIndexOfSectinoId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfSubSectionId = _cursor.getColumnIndexOrThrow("subsection_id");
      // Presized to the row count; an empty result yields an empty list, not null.
      final List<Brick> _result = new ArrayList<Brick>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Brick _item;
        _item = new Brick();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.topicId = _cursor.getInt(_cursorIndexOfTopicId);
        _item.sectinoId = _cursor.getInt(_cursorIndexOfSectinoId);
        _item.subSectionId = _cursor.getInt(_cursorIndexOfSubSectionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees both resources even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
