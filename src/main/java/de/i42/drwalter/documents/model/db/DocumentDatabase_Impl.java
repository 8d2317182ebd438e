package de.i42.drwalter.documents.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import de.i42.drwalter.documents.model.dao.CategoryDao;
import de.i42.drwalter.documents.model.dao.CategoryDao_Impl;
import de.i42.drwalter.documents.model.dao.CategoryWithDocumentsDao;
import de.i42.drwalter.documents.model.dao.CategoryWithDocumentsDao_Impl;
import de.i42.drwalter.documents.model.dao.DocumentDao;
import de.i42.drwalter.documents.model.dao.DocumentDao_Impl;
import de.i42.drwalter.documents.model.dao.DocumentWithCategoryAndPhotosDao;
import de.i42.drwalter.documents.model.dao.DocumentWithCategoryAndPhotosDao_Impl;
import java.lang.IllegalStateException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import javax.annotation.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings("unchecked")
public final class DocumentDatabase_Impl extends DocumentDatabase {
  private volatile DocumentDao _documentDao;

  private volatile CategoryDao _categoryDao;

  private volatile CategoryWithDocumentsDao _categoryWithDocumentsDao;

  private volatile DocumentWithCategoryAndPhotosDao _documentWithCategoryAndPhotosDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `uuid` TEXT, `sort` INTEGER NOT NULL, `created` INTEGER, `updated` INTEGER, `deleted` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `name` TEXT, `uuid` TEXT, `created` INTEGER, `updated` INTEGER, `deleted` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `photo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_portrait` INTEGER NOT NULL, `uuid` TEXT, `document_id` INTEGER NOT NULL, `created` INTEGER, `updated` INTEGER, `deleted` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ff2231bdd58fef3b5dea31aa9a213102\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `document`");
        _db.execSQL("DROP TABLE IF EXISTS `photo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(7);
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategory.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsCategory.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsCategory.put("created", new TableInfo.Column("created", "INTEGER", false, 0));
        _columnsCategory.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsCategory.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle category(de.i42.drwalter.documents.model.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsDocument = new HashMap<String, TableInfo.Column>(7);
        _columnsDocument.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDocument.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsDocument.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDocument.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsDocument.put("created", new TableInfo.Column("created", "INTEGER", false, 0));
        _columnsDocument.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsDocument.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocument = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocument = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocument = new TableInfo("document", _columnsDocument, _foreignKeysDocument, _indicesDocument);
        final TableInfo _existingDocument = TableInfo.read(_db, "document");
        if (! _infoDocument.equals(_existingDocument)) {
          throw new IllegalStateException("Migration didn't properly handle document(de.i42.drwalter.documents.model.Document).\n"
                  + " Expected:\n" + _infoDocument + "\n"
                  + " Found:\n" + _existingDocument);
        }
        final HashMap<String, TableInfo.Column> _columnsPhoto = new HashMap<String, TableInfo.Column>(7);
        _columnsPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPhoto.put("is_portrait", new TableInfo.Column("is_portrait", "INTEGER", true, 0));
        _columnsPhoto.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsPhoto.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 0));
        _columnsPhoto.put("created", new TableInfo.Column("created", "INTEGER", false, 0));
        _columnsPhoto.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsPhoto.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoto = new TableInfo("photo", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto);
        final TableInfo _existingPhoto = TableInfo.read(_db, "photo");
        if (! _infoPhoto.equals(_existingPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle photo(de.i42.drwalter.documents.model.Photo).\n"
                  + " Expected:\n" + _infoPhoto + "\n"
                  + " Found:\n" + _existingPhoto);
        }
      }
    }, "ff2231bdd58fef3b5dea31aa9a213102", "9264adb5c7e53e288dc7b877320cc35a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "category","document","photo");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `document`");
      _db.execSQL("DELETE FROM `photo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DocumentDao documentDao() {
    if (_documentDao != null) {
      return _documentDao;
    } else {
      synchronized(this) {
        if(_documentDao == null) {
          _documentDao = new DocumentDao_Impl(this);
        }
        return _documentDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public CategoryWithDocumentsDao categoryWithDocumentsDao() {
    if (_categoryWithDocumentsDao != null) {
      return _categoryWithDocumentsDao;
    } else {
      synchronized(this) {
        if(_categoryWithDocumentsDao == null) {
          _categoryWithDocumentsDao = new CategoryWithDocumentsDao_Impl(this);
        }
        return _categoryWithDocumentsDao;
      }
    }
  }

  @Override
  public DocumentWithCategoryAndPhotosDao documentWithCategoryAndPhotosDao() {
    if (_documentWithCategoryAndPhotosDao != null) {
      return _documentWithCategoryAndPhotosDao;
    } else {
      synchronized(this) {
        if(_documentWithCategoryAndPhotosDao == null) {
          _documentWithCategoryAndPhotosDao = new DocumentWithCategoryAndPhotosDao_Impl(this);
        }
        return _documentWithCategoryAndPhotosDao;
      }
    }
  }
}
