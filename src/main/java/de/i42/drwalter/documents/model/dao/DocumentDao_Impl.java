/*
 * Maps Document and Photo objects to and from the document, photo and category tables of a Room
 * database. The constructor builds four statement adapters once. Each write method runs one
 * adapter inside a transaction that commits only if the adapter returns without throwing. The two
 * read methods return LiveData backed by ComputableLiveData, which reruns the query on the
 * database's query executor whenever the invalidation tracker reports a change to a watched table.
 * getLastAddedDocument loads one document row, then fills its category and photo lists through the
 * two private fetch methods, which query by key in batches of at most 999.
 */
package de.i42.drwalter.documents.model.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.i42.drwalter.countryinfo.model.converter.DateConverter;
import de.i42.drwalter.documents.model.Category;
import de.i42.drwalter.documents.model.Document;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentDao_Impl extends DocumentDao {
  // Database shared by every adapter and query; all transactions and invalidation tracking go
  // through it.
  private final RoomDatabase __db;

  // Writes Document rows with INSERT OR REPLACE; used by _insert and _insertAll.
  private final EntityInsertionAdapter __insertionAdapterOfDocument;

  // Writes Photo rows with INSERT OR ABORT, so a constraint conflict throws instead of replacing a
  // row.
  private final EntityInsertionAdapter __insertionAdapterOfPhoto;

  // Deletes the Document row matched by id alone; the object's other fields play no part.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDocument;

  // Rewrites every column of the Document row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDocument;

  public DocumentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocument = new EntityInsertionAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as SQL NULL instead of 0, and any other id as given. OR REPLACE
        // makes SQLite delete a row that conflicts with the new one on a uniqueness constraint
        // before inserting it.
        return "INSERT OR REPLACE INTO `document`(`id`,`category_id`,`name`,`uuid`,`created`,`updated`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        // Parameter indexes are 1-based and follow the INSERT column order: id 1, category_id 2,
        // name 3, uuid 4, created 5, updated 6, deleted 7.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.categoryId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.uuid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uuid);
        }
        final Long _tmp;
        // A null Date gives a null Long from DateConverter, which is stored as SQL NULL rather
        // than as a number; updated and deleted below follow the same rule.
        _tmp = DateConverter.dateToTimestamp(value.created);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToTimestamp(value.updated);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.dateToTimestamp(value.deleted);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
      }
    };
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT a conflicting insert throws, and insert's transaction then ends without
        // the success mark, so nothing is committed.
        return "INSERT OR ABORT INTO `photo`(`id`,`is_portrait`,`uuid`,`document_id`,`created`,`updated`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.id);
        final int _tmp;
        // Stored as 1 for true and 0 for false.
        _tmp = value.isPortrait ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.uuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uuid);
        }
        stmt.bindLong(4, value.documentId);
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToTimestamp(value.created);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.dateToTimestamp(value.updated);
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = DateConverter.dateToTimestamp(value.deleted);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `document` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        // Only the id is bound, so a Document whose id matches no row deletes nothing.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, new values that break a constraint make the statement throw, and the row
        // keeps its old values.
        return "UPDATE OR ABORT `document` SET `id` = ?,`category_id` = ?,`name` = ?,`uuid` = ?,`created` = ?,`updated` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.categoryId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.uuid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uuid);
        }
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.created);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToTimestamp(value.updated);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.dateToTimestamp(value.deleted);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        // The eighth parameter is the WHERE id. It gets the same value as the SET id at index 1,
        // so the update never changes a row's id, and a Document whose id matches no row changes
        // nothing.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  void _insertAll(List<Document> items) {
    // All items go in one transaction: if any insert throws, endTransaction runs without the
    // success mark and none of the list is committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocument.insert(items);
      // Must come after the last write and before endTransaction; an exception skips it, and the
      // finally block then rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  long _insert(Document item) {
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row.
      long _result = __insertionAdapterOfDocument.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      // Returned from inside try, so the finally block still ends the transaction before the
      // caller gets the id.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Photo photo) {
    __db.beginTransaction();
    try {
      // A conflict throws out of this method after the transaction has been rolled back.
      __insertionAdapterOfPhoto.insert(photo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void _delete(Document item) {
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. The affected-row count it returns is not used, so
      // deleting a missing row fails silently.
      __deletionAdapterOfDocument.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void _update(Document item) {
    __db.beginTransaction();
    try {
      // The same holds here: a Document with no matching row leaves the table unchanged and raises
      // nothing.
      __updateAdapterOfDocument.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  LiveData<List<Document>> findAll() {
    // No filter and no ORDER BY, so the list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM document";
    // Takes no arguments and is acquired once. The statement is reused on every recompute until
    // finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Document>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Document> compute() {
        // Created on the first compute only, so repeated recomputes add no further observers; it
        // watches just the document table.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("document") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate makes ComputableLiveData run compute again on the query executor and
              // post the new list.
              invalidate();
            }
          };
          // The tracker holds the observer only weakly; the _observer field keeps it reachable for
          // as long as this ComputableLiveData is.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per query, not once per row. getColumnIndexOrThrow
          // throws if a column is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
          final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
          // Sized by the row count; an empty table yields an empty list, not null.
          final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Document _item;
            _item = new Document();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            _item.categoryId = _tmpCategoryId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _item.uuid = _tmpUuid;
            final Long _tmp;
            // Date columns are null-checked first because getLong returns a primitive and cannot
            // express NULL; a NULL column becomes a null Date.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.created = DateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item.updated = DateConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            _item.deleted = DateConverter.fromTimestamp(_tmp_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so an exception while mapping rows still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared statement to RoomSQLiteQuery's pool once this object is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<DocumentWithCategoryAndPhotos> getLastAddedDocument() {
    // The largest created value wins. SQLite sorts NULL below any value, so under DESC documents
    // with a NULL created come last.
    final String _sql = "SELECT * FROM document ORDER BY created DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<DocumentWithCategoryAndPhotos>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected DocumentWithCategoryAndPhotos compute() {
        if (_observer == null) {
          // Watches all three tables, because the result holds the category and the photos as well
          // as the document row.
          _observer = new InvalidationTracker.Observer("category","photo","document") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The document query and both relation queries run in one transaction, so they all read
        // the same state of the tables.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Each map goes from a key to the list that will receive related rows. Categories are
            // keyed by the document's category_id, photos by the document's id.
            final ArrayMap<Long, ArrayList<Category>> _collectionCategory = new ArrayMap<Long, ArrayList<Category>>();
            final ArrayMap<Long, ArrayList<Photo>> _collectionPhoto = new ArrayMap<Long, ArrayList<Photo>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final DocumentWithCategoryAndPhotos _result;
            if(_cursor.moveToFirst()) {
              final Document _tmpDocument;
              // A Document is built unless every one of its columns is NULL; a row with all
              // columns NULL leaves _document null.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfDeleted))) {
                _tmpDocument = new Document();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpDocument.id = _tmpId;
                final long _tmpCategoryId;
                _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                _tmpDocument.categoryId = _tmpCategoryId;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _tmpDocument.name = _tmpName;
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _tmpDocument.uuid = _tmpUuid;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreated);
                }
                _tmpDocument.created = DateConverter.fromTimestamp(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUpdated)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
                }
                _tmpDocument.updated = DateConverter.fromTimestamp(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfDeleted);
                }
                _tmpDocument.deleted = DateConverter.fromTimestamp(_tmp_2);
              }  else  {
                _tmpDocument = null;
              }
              _result = new DocumentWithCategoryAndPhotos();
              // The list is created empty and stored both in the map and in _result, and the fetch
              // call below fills that same list object later. Example: category_id 3 gives the map
              // entry 3 -> [], and _categories points at that list.
              if (!_cursor.isNull(_cursorIndexOfCategoryId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfCategoryId);
                ArrayList<Category> _tmpCategoryCollection = _collectionCategory.get(_tmpKey_1);
                if (_tmpCategoryCollection == null) {
                  _tmpCategoryCollection = new ArrayList<Category>();
                  _collectionCategory.put(_tmpKey_1, _tmpCategoryCollection);
                }
                _result._categories = _tmpCategoryCollection;
              }
              // Photos use the document's own id as key, because photo rows refer to documents
              // through document_id. Example: id 7 gives 7 -> [] here, and then the photo query
              // with document_id IN (7) appends each matching photo.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2;
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Photo> _tmpPhotoCollection = _collectionPhoto.get(_tmpKey_2);
                if (_tmpPhotoCollection == null) {
                  _tmpPhotoCollection = new ArrayList<Photo>();
                  _collectionPhoto.put(_tmpKey_2, _tmpPhotoCollection);
                }
                _result._photos = _tmpPhotoCollection;
              }
              _result._document = _tmpDocument;
            }  else  {
              // With no row, both maps stay empty, so the fetch calls below return at once.
              _result = null;
            }
            // The lists are filled only now, after _result holds references to them, and before
            // the transaction commits.
            __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_collectionCategory);
            __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_collectionPhoto);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Fills each list in _map with the category rows whose id equals that list's key. Keys with no
  // matching row keep an empty list.
  private void __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(
      ArrayMap<Long, ArrayList<Category>> _map) {
    final Set<Long> __mapKeys = _map.keySet();
    {
      // Caps the number of bound parameters in one IN list. Example: 2500 keys run as batches of
      // 999, 999 and 502.
      final int _limit = 999;
      if (__mapKeys.isEmpty()) {
        return;
      }
      // Large key sets are queried in batches of at most 999 keys
      if (_map.size() > _limit) {
        // Each batch map holds the same list objects as _map, so rows added during a batch call
        // land in the caller's lists.
        ArrayMap<Long, ArrayList<Category>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Category>>(999);
        int _tmpIndex = 0;
        int _mapIndex = 0;
        final int _limitInside = _map.size();
        while(_mapIndex < _limitInside)  {
          _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
          _mapIndex++;
          _tmpIndex++;
          if (_tmpIndex == _limit) {
            __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_tmpInnerMap);
            _tmpInnerMap = new ArrayMap<Long, ArrayList<Category>>(999);
            _tmpIndex = 0;
          }
        }
        // Sends the last partial batch; skipped when the key count is an exact multiple of 999.
        if(_tmpIndex > 0) {
          __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_tmpInnerMap);
        }
        // Returns here because the batch calls have already covered every key.
        return;
      }
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`uuid`,`sort`,`created`,`updated`,`deleted` FROM `category` WHERE `id` IN (");
    final int _inputSize = __mapKeys.size();
    // Appends one ? per key, comma separated, so the parameter count equals the key count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind indexes start at 1. Keys are bound in the key set's iteration order, one per
    // placeholder.
    int _argIndex = 1;
    for (Long _item : __mapKeys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // Column holding the key that links each row to its collection
      final int _itemKeyIndex = _cursor.getColumnIndex("id");
      // Without that column no row can be matched, and every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      while(_cursor.moveToNext()) {
        // Rows with a NULL key are skipped, as are rows whose key is not in _map.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Category> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Category _item_1;
          _item_1 = new Category();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item_1.id = _tmpId;
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _item_1.setName(_tmpName);
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          _item_1.uuid = _tmpUuid;
          final int _tmpSort;
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
          _item_1.sort = _tmpSort;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfCreated);
          }
          _item_1.created = DateConverter.fromTimestamp(_tmp);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfUpdated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
          }
          _item_1.updated = DateConverter.fromTimestamp(_tmp_1);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfDeleted)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfDeleted);
          }
          _item_1.deleted = DateConverter.fromTimestamp(_tmp_2);
          // Each matching row is appended, so a key matched by several rows gets several entries.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list in _map with the photo rows whose document_id equals its key. Batching,
  // binding and skipping work as in the category fetch.
  private void __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(
      ArrayMap<Long, ArrayList<Photo>> _map) {
    final Set<Long> __mapKeys = _map.keySet();
    {
      final int _limit = 999;
      if (__mapKeys.isEmpty()) {
        return;
      }
      // Large key sets are queried in batches of at most 999 keys
      if (_map.size() > _limit) {
        ArrayMap<Long, ArrayList<Photo>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Photo>>(999);
        int _tmpIndex = 0;
        int _mapIndex = 0;
        final int _limitInside = _map.size();
        while(_mapIndex < _limitInside)  {
          _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
          _mapIndex++;
          _tmpIndex++;
          if (_tmpIndex == _limit) {
            __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_tmpInnerMap);
            _tmpInnerMap = new ArrayMap<Long, ArrayList<Photo>>(999);
            _tmpIndex = 0;
          }
        }
        if(_tmpIndex > 0) {
          __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_tmpInnerMap);
        }
        return;
      }
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`is_portrait`,`uuid`,`document_id`,`created`,`updated`,`deleted` FROM `photo` WHERE `document_id` IN (");
    final int _inputSize = __mapKeys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : __mapKeys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // Column holding the key that links each row to its collection
      final int _itemKeyIndex = _cursor.getColumnIndex("document_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsPortrait = _cursor.getColumnIndexOrThrow("is_portrait");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfDocumentId = _cursor.getColumnIndexOrThrow("document_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      while(_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Photo> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Photo _item_1;
          _item_1 = new Photo();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item_1.id = _tmpId;
          final boolean _tmpIsPortrait;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsPortrait);
          // Any nonzero stored value reads as true, matching the 1 or 0 written by the insert
          // adapter.
          _tmpIsPortrait = _tmp != 0;
          _item_1.isPortrait = _tmpIsPortrait;
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          _item_1.uuid = _tmpUuid;
          final long _tmpDocumentId;
          // Read from the same column as the key, so documentId always equals the key of the list
          // it joins.
          _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
          _item_1.documentId = _tmpDocumentId;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
          }
          _item_1.created = DateConverter.fromTimestamp(_tmp_1);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfUpdated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdated);
          }
          _item_1.updated = DateConverter.fromTimestamp(_tmp_2);
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfDeleted)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
          }
          _item_1.deleted = DateConverter.fromTimestamp(_tmp_3);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
