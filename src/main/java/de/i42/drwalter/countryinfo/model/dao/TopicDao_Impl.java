/*
 * Implements topic data access on a RoomDatabase. Insert, delete, update and delete-all each run a
 * statement prepared in the constructor inside their own transaction. findAll reads every topic
 * row into Topic objects. reimport adds an outer transaction around the inherited steps, so
 * clearing the table and inserting the new topics commit together.
 */
package de.i42.drwalter.countryinfo.model.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.i42.drwalter.countryinfo.model.Topic;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

@SuppressWarnings("unchecked")
public final class TopicDao_Impl extends TopicDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE turns an insert of an existing id into an overwrite of that row instead of a
   * constraint error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTopic;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTopic;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTopic;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TopicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopic = new EntityInsertionAdapter<Topic>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `topic`(`id`,`name`,`sort`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Topic value) {
        stmt.bindLong(1, value.id);
        // A null name is bound as SQL NULL. id and sort are bound as numbers directly.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sort);
      }
    };
    this.__deletionAdapterOfTopic = new EntityDeletionOrUpdateAdapter<Topic>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `topic` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Topic value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTopic = new EntityDeletionOrUpdateAdapter<Topic>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, as the new value and as the key, so the row is matched and kept
        // under the same id.
        return "UPDATE OR ABORT `topic` SET `id` = ?,`name` = ?,`sort` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Topic value) {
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
        final String _query = "DELETE FROM topic";
        return _query;
      }
    };
  }

  @Override
  public void insert(Topic t) {
    // Commit happens only after setTransactionSuccessful. When this runs inside reimport, the
    // outer transaction decides the final outcome.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopic.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Topic> t) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopic.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Topic t) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTopic.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Topic t) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTopic.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reimport(JSONArray jsonArray) {
    // If any nested write fails, the whole reimport rolls back, including the deletion of the old
    // topics.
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
    // The prepared DELETE is released in finally after the transaction ends, so it stays reusable.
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
  public List<Topic> findAll() {
    final String _sql = "SELECT * FROM topic ORDER BY sort";
    // Zero bind arguments, because the query has no placeholders. Rows arrive ordered by sort, and
    // topics with equal sort have no fixed order among themselves.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      // An empty table yields an empty list, not null.
      final List<Topic> _result = new ArrayList<Topic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Topic _item;
        _item = new Topic();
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
