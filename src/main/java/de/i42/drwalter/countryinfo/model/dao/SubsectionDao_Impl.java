/*
 * Implements subsection data access on a RoomDatabase. Writes bind a Subsection's id, name and
 * sort into statements built once in the constructor, and each write runs in its own transaction.
 * The single query binds the topic and section ids, reads the joined rows and builds Subsection
 * objects. reimport adds an outer transaction around the inherited delete-then-import steps so
 * they succeed or fail together.
 */
package de.i42.drwalter.countryinfo.model.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.i42.drwalter.countryinfo.model.Subsection;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

@SuppressWarnings("unchecked")
public final class SubsectionDao_Impl extends SubsectionDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means an existing id is overwritten. Duplicate ids within one batch leave
   * the last entry's name and sort in place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubsection;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubsection;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSubsection;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SubsectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubsection = new EntityInsertionAdapter<Subsection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `subsection`(`id`,`name`,`sort`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subsection value) {
        stmt.bindLong(1, value.id);
        // A null name is written as SQL NULL, which the nullable name column accepts.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sort);
      }
    };
    this.__deletionAdapterOfSubsection = new EntityDeletionOrUpdateAdapter<Subsection>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `subsection` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subsection value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSubsection = new EntityDeletionOrUpdateAdapter<Subsection>(__db) {
      @Override
      public String createQuery() {
        // The same id fills both the SET and the WHERE placeholders, so an update keeps the row's
        // id. An unknown id changes no row.
        return "UPDATE OR ABORT `subsection` SET `id` = ?,`name` = ?,`sort` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subsection value) {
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
        final String _query = "DELETE FROM subsection";
        return _query;
      }
    };
  }

  @Override
  public void insert(Subsection t) {
    // The write is committed only when setTransactionSuccessful is reached. An exception leaves
    // the transaction unmarked, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubsection.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Subsection> t) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubsection.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Subsection t) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSubsection.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Subsection t) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSubsection.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reimport(JSONArray jsonArray) {
    // Nesting deleteAll and the batch insert in this transaction means a failure in either undoes
    // both.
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
    // The compiled DELETE is released in finally after the transaction ends, so it can be reused
    // on the next call.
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
  public List<Subsection> findByTopicIdAndSectionId(int topicId, int sectionId) {
    // Both filters must match on the same brick. For example, bricks (topic 2, section 5,
    // subsection 8) and (topic 2, section 6, subsection 9) give only subsection 8 for topic 2 and
    // section 5.
    final String _sql = "SELECT DISTINCT subsection.id, subsection.name, subsection.sort FROM subsection INNER JOIN brick ON brick.subsection_id = subsection.id WHERE brick.topic_id = ? AND brick.section_id = ? ORDER BY subsection.sort";
    // The 2 is the number of bind arguments. topicId fills the first placeholder and sectionId the
    // second, in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      // A topic and section pair with no matching bricks returns an empty list, not null.
      final List<Subsection> _result = new ArrayList<Subsection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subsection _item;
        _item = new Subsection();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.sort = _cursor.getInt(_cursorIndexOfSort);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query object is released back to Room.
      _statement.release();
    }
  }
}
