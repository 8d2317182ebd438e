/*
 * Reads and writes document rows through Room, and loads each document together with its category
 * and photo rows. A read runs the document query first. For each row it creates one empty list per
 * distinct category_id and one per document id, and keeps those lists in two maps. Two helper
 * queries then fill those same lists in place, so the result objects see the related rows without
 * being touched again. All three queries run inside one transaction. The three LiveData reads
 * repeat this whenever the category, photo or document table changes, and getById runs it once on
 * the calling thread.
 */
package de.i42.drwalter.documents.model.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

/**
 * Holds the database and two statement adapters. The constructor builds the adapters once, and
 * _delete and _update reuse them for every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentWithCategoryAndPhotosDao_Impl extends DocumentWithCategoryAndPhotosDao {
  // The one database handle behind every method here: transactions, cursors, the invalidation
  // tracker and the executor that the LiveData reads compute on.
  private final RoomDatabase __db;

  // Deletes a document by its id column alone. The other fields of the passed Document play no
  // part in matching the row.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDocument;

  // Rewrites every column of the row whose id equals the passed Document's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDocument;

  public DocumentWithCategoryAndPhotosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `document` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        // The only placeholder is the WHERE id, so this binding alone decides which row is
        // removed.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 sets id and placeholder 8 matches the row. Both are bound to the same
        // value, so the id itself never changes. OR ABORT makes a constraint conflict abort this
        // statement with an exception instead of replacing or ignoring the row.
        return "UPDATE OR ABORT `document` SET `id` = ?,`category_id` = ?,`name` = ?,`uuid` = ?,`created` = ?,`updated` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        // Indices 1 to 7 must follow the column order of the SET list above. Reordering either the
        // SQL or these calls would write fields into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.categoryId);
        // A null name is written as SQL NULL through bindNull rather than handed to bindString.
        // The same pattern follows for uuid and the three dates.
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
        // DateConverter turns the date into a nullable Long. A null result becomes NULL in the
        // column, and any other result is stored as an integer.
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
        // This is the WHERE placeholder, so the match uses the same id that was just written into
        // column 1.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  void _delete(Document document) {
    // The transaction is marked successful only if handle returns without throwing. endTransaction
    // in the finally block then commits; on an exception it rolls back and the exception
    // propagates. The affected-row count from handle is not used, so deleting an id that has no
    // row passes silently.
    __db.beginTransaction();
    try {
      __deletionAdapterOfDocument.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void _update(Document document) {
    // Same commit-or-roll-back pattern as _delete. An update whose id matches no row changes
    // nothing and raises no error.
    __db.beginTransaction();
    try {
      __updateAdapterOfDocument.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<DocumentWithCategoryAndPhotos> findById(long id) {
    final String _sql = "SELECT * FROM document WHERE id = ?";
    // The query object comes from Room's pool and is sized for one argument. It goes back to the
    // pool only in finalize below, because compute may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // ComputableLiveData runs compute on Room's query executor when the LiveData becomes active.
    // It runs it again after each invalidate call.
    return new ComputableLiveData<DocumentWithCategoryAndPhotos>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected DocumentWithCategoryAndPhotos compute() {
        // The observer is created on the first compute only, so each LiveData registers at most
        // one observer. The tracker holds it weakly, and this field keeps it strongly reachable
        // for as long as the LiveData object lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("category","photo","document") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A change to any of the three watched tables schedules a fresh compute, which
              // reloads the document and both relations.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // One transaction spans the document query and both relation queries, so all three reads
        // see the same committed state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // The categories map is keyed by category_id and the photos map by document id. Each
            // list placed in a map is also assigned to a result object. The fetch helpers later
            // add rows to those list objects directly.
            ArrayMap<Long, ArrayList<Category>> _collectionCategories = new ArrayMap<Long, ArrayList<Category>>();
            ArrayMap<Long, ArrayList<Photo>> _collectionPhotos = new ArrayMap<Long, ArrayList<Photo>>();
            // getColumnIndexOrThrow throws if a column is missing from the SELECT * result, so a
            // document table without these columns fails here before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final DocumentWithCategoryAndPhotos _result;
            // Only the first row is read. If the query returns nothing, the LiveData emits null.
            if(_cursor.moveToFirst()) {
              final Document _tmpDocument;
              // The Document is built unless all seven columns are NULL. In that case _document is
              // null, but the wrapper object is still created.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfDeleted))) {
                _tmpDocument = new Document();
                _tmpDocument.id = _cursor.getLong(_cursorIndexOfId);
                _tmpDocument.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                _tmpDocument.name = _cursor.getString(_cursorIndexOfName);
                _tmpDocument.uuid = _cursor.getString(_cursorIndexOfUuid);
                final Long _tmp;
                // A NULL column gives DateConverter a null Long instead of a number read from the
                // cursor. The same check repeats for updated and deleted.
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                  _tmp = null;
                }
                else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreated);
                }
                _tmpDocument.created = DateConverter.fromTimestamp(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUpdated)) {
                  _tmp_1 = null;
                }
                else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
                }
                _tmpDocument.updated = DateConverter.fromTimestamp(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmp_2 = null;
                }
                else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfDeleted);
                }
                _tmpDocument.deleted = DateConverter.fromTimestamp(_tmp_2);
              }  else  {
                _tmpDocument = null;
              }
              _result = new DocumentWithCategoryAndPhotos();
              // With a NULL category_id no list is created or assigned here, and nothing is
              // queried for this object's categories.
              if (!_cursor.isNull(_cursorIndexOfCategoryId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfCategoryId);
                ArrayList<Category> _tmpCategoriesCollection = _collectionCategories.get(_tmpKey);
                if (_tmpCategoriesCollection == null) {
                  _tmpCategoriesCollection = new ArrayList<Category>();
                  _collectionCategories.put(_tmpKey, _tmpCategoriesCollection);
                }
                _result._categories = _tmpCategoriesCollection;
              }
              // Photos are grouped by the document's own id, because the photo query below matches
              // photo.document_id against these keys.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Photo> _tmpPhotosCollection = _collectionPhotos.get(_tmpKey_1);
                if (_tmpPhotosCollection == null) {
                  _tmpPhotosCollection = new ArrayList<Photo>();
                  _collectionPhotos.put(_tmpKey_1, _tmpPhotosCollection);
                }
                _result._photos = _tmpPhotosCollection;
              }
              _result._document = _tmpDocument;
            }  else  {
              _result = null;
            }
            // This step must come after the rows are read, since the maps only then hold every
            // key. Running it inside the transaction keeps the relation rows consistent with the
            // documents.
            __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_collectionCategories);
            __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_collectionPhotos);
            // Reached only if both fetches succeed. Any exception skips it, so endTransaction
            // rolls back and compute propagates the exception.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed on every path. The statement stays acquired, because the next
            // compute reuses it.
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

  @Override
  public LiveData<List<DocumentWithCategoryAndPhotos>> findById(List<Long> id) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM document WHERE id IN (");
    final int _inputSize = id.size();
    // Adds one comma-separated placeholder per id. For example, 3 ids give "id IN (?,?,?)" with
    // arguments 1 to 3. An empty list gives "IN ()", which SQLite accepts and which matches no
    // rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : id) {
      // A null element is bound as NULL. Since "id IN (NULL)" is never true, a null element
      // contributes no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The observer, transaction and cleanup follow the same pattern as the single-id findById. The
    // only difference is that every cursor row becomes one list element.
    return new ComputableLiveData<List<DocumentWithCategoryAndPhotos>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<DocumentWithCategoryAndPhotos> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("category","photo","document") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            ArrayMap<Long, ArrayList<Category>> _collectionCategories = new ArrayMap<Long, ArrayList<Category>>();
            ArrayMap<Long, ArrayList<Photo>> _collectionPhotos = new ArrayMap<Long, ArrayList<Photo>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            // getCount sizes the list up front. Each cursor row adds exactly one element,
            // including rows whose document is null.
            final List<DocumentWithCategoryAndPhotos> _result = new ArrayList<DocumentWithCategoryAndPhotos>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Document _tmpDocument;
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfDeleted))) {
                _tmpDocument = new Document();
                _tmpDocument.id = _cursor.getLong(_cursorIndexOfId);
                _tmpDocument.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                _tmpDocument.name = _cursor.getString(_cursorIndexOfName);
                _tmpDocument.uuid = _cursor.getString(_cursorIndexOfUuid);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                  _tmp = null;
                }
                else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreated);
                }
                _tmpDocument.created = DateConverter.fromTimestamp(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUpdated)) {
                  _tmp_1 = null;
                }
                else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
                }
                _tmpDocument.updated = DateConverter.fromTimestamp(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmp_2 = null;
                }
                else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfDeleted);
                }
                _tmpDocument.deleted = DateConverter.fromTimestamp(_tmp_2);
              }  else  {
                _tmpDocument = null;
              }
              final DocumentWithCategoryAndPhotos _item_1 = new DocumentWithCategoryAndPhotos();
              // Documents that share a category_id share a single list. For example, two rows with
              // category_id 5 both point at the same ArrayList, so the category row with id 5 is
              // fetched and added once and appears under both documents.
              if (!_cursor.isNull(_cursorIndexOfCategoryId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfCategoryId);
                ArrayList<Category> _tmpCategoriesCollection = _collectionCategories.get(_tmpKey);
                if (_tmpCategoriesCollection == null) {
                  _tmpCategoriesCollection = new ArrayList<Category>();
                  _collectionCategories.put(_tmpKey, _tmpCategoriesCollection);
                }
                _item_1._categories = _tmpCategoriesCollection;
              }
              // Each distinct document id gets its own list. If the same id appeared twice in the
              // cursor, both objects would share that list.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Photo> _tmpPhotosCollection = _collectionPhotos.get(_tmpKey_1);
                if (_tmpPhotosCollection == null) {
                  _tmpPhotosCollection = new ArrayList<Photo>();
                  _collectionPhotos.put(_tmpKey_1, _tmpPhotosCollection);
                }
                _item_1._photos = _tmpPhotosCollection;
              }
              _item_1._document = _tmpDocument;
              _result.add(_item_1);
            }
            // Both fetches run after the loop, each as one query over the collected keys (or
            // batches of up to 999), not as one query per document.
            __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_collectionCategories);
            __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_collectionPhotos);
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

  @Override
  public LiveData<List<DocumentWithCategoryAndPhotos>> findByCategory(long categoryId) {
    final String _sql = "SELECT * FROM document WHERE category_id = ?";
    // Pooled, with one argument bound up front. It is released in finalize, as with the other
    // LiveData reads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return new ComputableLiveData<List<DocumentWithCategoryAndPhotos>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<DocumentWithCategoryAndPhotos> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("category","photo","document") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A single transaction again covers the documents and both relation lookups, so each
        // recomputation sees one consistent state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            ArrayMap<Long, ArrayList<Category>> _collectionCategories = new ArrayMap<Long, ArrayList<Category>>();
            ArrayMap<Long, ArrayList<Photo>> _collectionPhotos = new ArrayMap<Long, ArrayList<Photo>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final List<DocumentWithCategoryAndPhotos> _result = new ArrayList<DocumentWithCategoryAndPhotos>(_cursor.getCount());
            // One element per cursor row. An empty category yields an empty list, not null.
            while(_cursor.moveToNext()) {
              final Document _tmpDocument;
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfDeleted))) {
                _tmpDocument = new Document();
                _tmpDocument.id = _cursor.getLong(_cursorIndexOfId);
                _tmpDocument.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                _tmpDocument.name = _cursor.getString(_cursorIndexOfName);
                _tmpDocument.uuid = _cursor.getString(_cursorIndexOfUuid);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                  _tmp = null;
                }
                else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreated);
                }
                _tmpDocument.created = DateConverter.fromTimestamp(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUpdated)) {
                  _tmp_1 = null;
                }
                else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
                }
                _tmpDocument.updated = DateConverter.fromTimestamp(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmp_2 = null;
                }
                else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfDeleted);
                }
                _tmpDocument.deleted = DateConverter.fromTimestamp(_tmp_2);
              }  else  {
                _tmpDocument = null;
              }
              final DocumentWithCategoryAndPhotos _item = new DocumentWithCategoryAndPhotos();
              // Every row here matched "category_id = ?", so this branch normally takes the same
              // key each time and reuses the list created on the first row.
              if (!_cursor.isNull(_cursorIndexOfCategoryId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfCategoryId);
                ArrayList<Category> _tmpCategoriesCollection = _collectionCategories.get(_tmpKey);
                if (_tmpCategoriesCollection == null) {
                  _tmpCategoriesCollection = new ArrayList<Category>();
                  _collectionCategories.put(_tmpKey, _tmpCategoriesCollection);
                }
                _item._categories = _tmpCategoriesCollection;
              }
              // Photo lists are still per document, so each document in the category gets its own
              // photos.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Photo> _tmpPhotosCollection = _collectionPhotos.get(_tmpKey_1);
                if (_tmpPhotosCollection == null) {
                  _tmpPhotosCollection = new ArrayList<Photo>();
                  _collectionPhotos.put(_tmpKey_1, _tmpPhotosCollection);
                }
                _item._photos = _tmpPhotosCollection;
              }
              _item._document = _tmpDocument;
              _result.add(_item);
            }
            // The category helper binds a single key here, while the photo helper binds one key
            // per distinct document id.
            __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_collectionCategories);
            __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_collectionPhotos);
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

  @Override
  public List<DocumentWithCategoryAndPhotos> getById(List<Long> id) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM document WHERE id IN (");
    final int _inputSize = id.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order, and a null element is bound as NULL, as in findById.
    for (Long _item : id) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Even though this is a single read, the transaction keeps the document rows and both relation
    // queries on one consistent state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        ArrayMap<Long, ArrayList<Category>> _collectionCategories = new ArrayMap<Long, ArrayList<Category>>();
        ArrayMap<Long, ArrayList<Photo>> _collectionPhotos = new ArrayMap<Long, ArrayList<Photo>>();
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
        final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
        final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
        final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
        final List<DocumentWithCategoryAndPhotos> _result = new ArrayList<DocumentWithCategoryAndPhotos>(_cursor.getCount());
        // Each row becomes one element, built the same way as in the LiveData reads, with category
        // and photo lists taken from the shared maps.
        while(_cursor.moveToNext()) {
          final Document _tmpDocument;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfDeleted))) {
            _tmpDocument = new Document();
            _tmpDocument.id = _cursor.getLong(_cursorIndexOfId);
            _tmpDocument.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            _tmpDocument.name = _cursor.getString(_cursorIndexOfName);
            _tmpDocument.uuid = _cursor.getString(_cursorIndexOfUuid);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            }
            else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpDocument.created = DateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_1 = null;
            }
            else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _tmpDocument.updated = DateConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_2 = null;
            }
            else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            _tmpDocument.deleted = DateConverter.fromTimestamp(_tmp_2);
          }  else  {
            _tmpDocument = null;
          }
          final DocumentWithCategoryAndPhotos _item_1 = new DocumentWithCategoryAndPhotos();
          if (!_cursor.isNull(_cursorIndexOfCategoryId)) {
            final Long _tmpKey = _cursor.getLong(_cursorIndexOfCategoryId);
            ArrayList<Category> _tmpCategoriesCollection = _collectionCategories.get(_tmpKey);
            if (_tmpCategoriesCollection == null) {
              _tmpCategoriesCollection = new ArrayList<Category>();
              _collectionCategories.put(_tmpKey, _tmpCategoriesCollection);
            }
            _item_1._categories = _tmpCategoriesCollection;
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Photo> _tmpPhotosCollection = _collectionPhotos.get(_tmpKey_1);
            if (_tmpPhotosCollection == null) {
              _tmpPhotosCollection = new ArrayList<Photo>();
              _collectionPhotos.put(_tmpKey_1, _tmpPhotosCollection);
            }
            _item_1._photos = _tmpPhotosCollection;
          }
          _item_1._document = _tmpDocument;
          _result.add(_item_1);
        }
        // The lists inside _result are filled at this point, before the transaction is marked
        // successful and committed.
        __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_collectionCategories);
        __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_collectionPhotos);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike the LiveData reads, this statement is used only once, so it goes back to the pool
        // right after the cursor closes.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  private void __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(
      ArrayMap<Long, ArrayList<Category>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // No keys means no query. This happens when the cursor was empty or every category_id was
    // NULL.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split into batches of 999 to stay within SQLite's bind variable limit
    if (_map.size() > 999) {
      // Copies key/list pairs into sub-maps of at most 999 and recurses on each one. For example,
      // 2500 keys become batches of 999, 999 and 502. The copied values are the same list objects,
      // so filling a batch fills the caller's lists.
      ArrayMap<Long, ArrayList<Category>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Category>>(999);
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while(_mapIndex < _map.size()) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is fetched at once and replaced by a fresh map, so no key is sent twice.
        if (_tmpIndex == 999) {
          __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<Category>>(999);
          _tmpIndex = 0;
        }
      }
      // Fetches the remaining keys after the last full batch. For 2500 keys that is the final 502.
      if (_tmpIndex > 0) {
        __fetchRelationshipcategoryAsdeI42DrwalterDocumentsModelCategory(_tmpInnerMap);
      }
      // Returns here so the full map, which is over the limit, is never queried in one go.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed by name, so the index lookups below depend only on these names and
    // not on the table's column order.
    _stringBuilder.append("SELECT `id`,`name`,`uuid`,`sort`,`created`,`updated`,`deleted` FROM `category` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each key in the key set gets its own placeholder, in iteration order. The argument count
    // above equals the key-set size, so the count matches the placeholders.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // No transaction is opened here. The query runs inside the one the calling read already began.
    Cursor _cursor = __db.query(_stmt);
    try {
      // The id column serves as the match key. If it were absent, the lists would simply stay
      // empty.
      final int _itemKeyIndex = _cursor.getColumnIndex("id");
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
        final Long _tmpKey;
        // A NULL id cannot be matched to a list, so such a row is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // Looks up the list to fill. A returned id that is not a key in this map adds nothing.
          final ArrayList<Category> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Category _item1 = new Category();
            _item1.id = _cursor.getLong(_cursorIndexOfId);
            _item1.setName(_cursor.getString(_cursorIndexOfName));
            _item1.uuid = _cursor.getString(_cursorIndexOfUuid);
            // sort is read as an int. Name goes through setName, while the other fields are
            // assigned directly.
            _item1.sort = _cursor.getInt(_cursorIndexOfSort);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item1.created = DateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item1.updated = DateConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            _item1.deleted = DateConverter.fromTimestamp(_tmp_2);
            // Adding to the shared list makes the category appear in every result object that
            // holds this list.
            _tmpRelation.add(_item1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  private void __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(
      ArrayMap<Long, ArrayList<Photo>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split into batches of 999 to stay within SQLite's bind variable limit
    if (_map.size() > 999) {
      ArrayMap<Long, ArrayList<Photo>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Photo>>(999);
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while(_mapIndex < _map.size()) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<Photo>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipphotoAsdeI42DrwalterDocumentsModelPhoto(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Unlike the category lookup, this one matches on document_id. A document can therefore
    // collect many photos, for example three rows with document_id 7 put three entries in list 7.
    _stringBuilder.append("SELECT `id`,`is_portrait`,`uuid`,`document_id`,`created`,`updated`,`deleted` FROM `photo` WHERE `document_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    Cursor _cursor = __db.query(_stmt);
    try {
      // Each photo is filed under its own document_id, which is the key the list was created with.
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
        final Long _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<Photo> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Photo _item1 = new Photo();
            _item1.id = _cursor.getLong(_cursorIndexOfId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPortrait);
            // is_portrait is stored as an integer. Any non-zero value reads as true, so 1 becomes
            // true and 0 becomes false.
            _item1.isPortrait = _tmp != 0;
            _item1.uuid = _cursor.getString(_cursorIndexOfUuid);
            _item1.documentId = _cursor.getLong(_cursorIndexOfDocumentId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item1.created = DateConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item1.updated = DateConverter.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            _item1.deleted = DateConverter.fromTimestamp(_tmp_3);
            // A photo is added only to the list of the document it references. Documents without
            // photos keep their empty list.
            _tmpRelation.add(_item1);
          }
        }
      }
    } finally {
      // Closed on every path, including the early return when document_id is missing. The
      // statement is not released here.
      _cursor.close();
    }
  }
}
