/*
 * Concrete Room database. It tells SQLite how to create, drop and check the six tables, registers
 * them for change tracking, clears them on request and lazily builds one DAO of each kind. Room
 * calls createOpenHelper when the database is first opened. The returned helper creates the tables
 * on a new file, otherwise checks the stored schema through the identity hash and
 * validateMigration, and runs any registered callbacks on create and open. Every DAO is given this
 * database, so its statements and transactions go through the same connection.
 */
package de.i42.drwalter.countryinfo.model.db;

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
import de.i42.drwalter.countryinfo.model.dao.BrickDao;
import de.i42.drwalter.countryinfo.model.dao.BrickDao_Impl;
import de.i42.drwalter.countryinfo.model.dao.CountryDao;
import de.i42.drwalter.countryinfo.model.dao.CountryDao_Impl;
import de.i42.drwalter.countryinfo.model.dao.NoteDao;
import de.i42.drwalter.countryinfo.model.dao.NoteDao_Impl;
import de.i42.drwalter.countryinfo.model.dao.SectionDao;
import de.i42.drwalter.countryinfo.model.dao.SectionDao_Impl;
import de.i42.drwalter.countryinfo.model.dao.SubsectionDao;
import de.i42.drwalter.countryinfo.model.dao.SubsectionDao_Impl;
import de.i42.drwalter.countryinfo.model.dao.TopicDao;
import de.i42.drwalter.countryinfo.model.dao.TopicDao_Impl;
import java.lang.IllegalStateException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class CountryInfoDatabase_Impl extends CountryInfoDatabase {
  /**
   * The DAO fields are volatile so that a DAO stored under the lock becomes visible to threads
   * that read it in the getters' unlocked fast path.
   */
  private volatile TopicDao _topicDao;

  private volatile SectionDao _sectionDao;

  private volatile SubsectionDao _subsectionDao;

  private volatile BrickDao _brickDao;

  private volatile CountryDao _countryDao;

  private volatile NoteDao _noteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the @Database version. Of the two strings
    // after the delegate, the first is the identity hash, which must equal the value written to
    // room_master_table in createAllTables. The second is a legacy hash the helper also receives.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL columns here are exactly the ones validateMigration expects with notNull
        // set to true. Text columns and the note's start and end may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `country` (`id` INTEGER NOT NULL, `name` TEXT, `iso` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `typeId` INTEGER NOT NULL, `headline` TEXT, `shortText` TEXT, `text` TEXT, `start` INTEGER, `end` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `source` TEXT, `location` TEXT, `radius` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`id` INTEGER NOT NULL, `name` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `section` (`id` INTEGER NOT NULL, `name` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subsection` (`id` INTEGER NOT NULL, `name` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // topic_id, section_id and subsection_id are plain integers without foreign keys. The
        // joins in the section and subsection queries are the only link between bricks and those
        // tables, and deleting a topic or section leaves its bricks in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `brick` (`id` INTEGER NOT NULL, `text` TEXT, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `topic_id` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `subsection_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash is compared with the hash passed to RoomOpenHelper on later opens. A
        // mismatch means the file holds a different schema than this code expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"39520becf5ddc06b62ee15e95f67ee94\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes only the six entity tables. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `country`");
        _db.execSQL("DROP TABLE IF EXISTS `note`");
        _db.execSQL("DROP TABLE IF EXISTS `topic`");
        _db.execSQL("DROP TABLE IF EXISTS `section`");
        _db.execSQL("DROP TABLE IF EXISTS `subsection`");
        _db.execSQL("DROP TABLE IF EXISTS `brick`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added through the builder and may be null. getInstance adds
        // none, so this loop normally runs zero times.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database for the base class and sets up invalidation tracking before
        // any callback runs. Callbacks can therefore already observe table changes.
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
        // TableInfo.Column takes the name, SQL type, not-null flag and primary key position. A
        // position of 1 marks id as the first and only key column, and 0 means the column is not
        // part of the key.
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(3);
        _columnsCountry.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCountry.put("iso", new TableInfo.Column("iso", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        // TableInfo.read inspects the table as it exists in the file. equals compares columns,
        // foreign keys and indices. Any added, dropped, renamed or retyped column makes opening
        // fail with an IllegalStateException that lists the expected and found schemas.
        final TableInfo _existingCountry = TableInfo.read(_db, "country");
        if (! _infoCountry.equals(_existingCountry)) {
          throw new IllegalStateException("Migration didn't properly handle country(de.i42.drwalter.countryinfo.model.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        // Sized for thirteen columns, matching the note table created above.
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(13);
        _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNote.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0));
        _columnsNote.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0));
        _columnsNote.put("headline", new TableInfo.Column("headline", "TEXT", false, 0));
        _columnsNote.put("shortText", new TableInfo.Column("shortText", "TEXT", false, 0));
        _columnsNote.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsNote.put("start", new TableInfo.Column("start", "INTEGER", false, 0));
        _columnsNote.put("end", new TableInfo.Column("end", "INTEGER", false, 0));
        _columnsNote.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsNote.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsNote.put("source", new TableInfo.Column("source", "TEXT", false, 0));
        _columnsNote.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsNote.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "note");
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle note(de.i42.drwalter.countryinfo.model.Note).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        final HashMap<String, TableInfo.Column> _columnsTopic = new HashMap<String, TableInfo.Column>(3);
        _columnsTopic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTopic.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTopic.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopic = new TableInfo("topic", _columnsTopic, _foreignKeysTopic, _indicesTopic);
        final TableInfo _existingTopic = TableInfo.read(_db, "topic");
        if (! _infoTopic.equals(_existingTopic)) {
          throw new IllegalStateException("Migration didn't properly handle topic(de.i42.drwalter.countryinfo.model.Topic).\n"
                  + " Expected:\n" + _infoTopic + "\n"
                  + " Found:\n" + _existingTopic);
        }
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(3);
        _columnsSection.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSection.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSection.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSection = new TableInfo("section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "section");
        if (! _infoSection.equals(_existingSection)) {
          throw new IllegalStateException("Migration didn't properly handle section(de.i42.drwalter.countryinfo.model.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        final HashMap<String, TableInfo.Column> _columnsSubsection = new HashMap<String, TableInfo.Column>(3);
        _columnsSubsection.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSubsection.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSubsection.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubsection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubsection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubsection = new TableInfo("subsection", _columnsSubsection, _foreignKeysSubsection, _indicesSubsection);
        final TableInfo _existingSubsection = TableInfo.read(_db, "subsection");
        if (! _infoSubsection.equals(_existingSubsection)) {
          throw new IllegalStateException("Migration didn't properly handle subsection(de.i42.drwalter.countryinfo.model.Subsection).\n"
                  + " Expected:\n" + _infoSubsection + "\n"
                  + " Found:\n" + _existingSubsection);
        }
        final HashMap<String, TableInfo.Column> _columnsBrick = new HashMap<String, TableInfo.Column>(8);
        _columnsBrick.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBrick.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsBrick.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsBrick.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsBrick.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsBrick.put("topic_id", new TableInfo.Column("topic_id", "INTEGER", true, 0));
        _columnsBrick.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0));
        _columnsBrick.put("subsection_id", new TableInfo.Column("subsection_id", "INTEGER", true, 0));
        // Empty sets: brick declares no foreign keys or indices. A file whose brick table carries
        // either would therefore also fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrick = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrick = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrick = new TableInfo("brick", _columnsBrick, _foreignKeysBrick, _indicesBrick);
        final TableInfo _existingBrick = TableInfo.read(_db, "brick");
        if (! _infoBrick.equals(_existingBrick)) {
          throw new IllegalStateException("Migration didn't properly handle brick(de.i42.drwalter.countryinfo.model.Brick).\n"
                  + " Expected:\n" + _infoBrick + "\n"
                  + " Found:\n" + _existingBrick);
        }
      }
    }, "39520becf5ddc06b62ee15e95f67ee94", "23256931234a356821051a0100e12eac");
    // The helper opens the file named in the configuration, which is countryinfo.db as given in
    // getInstance, with the open callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides the concrete SQLite helper. This method only
    // supplies its name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables to watch. A write to any of them notifies observers that Room registered on
    // that table.
    return new InvalidationTracker(this, "country","note","topic","section","subsection","brick");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because six deletes and a VACUUM can block for a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six tables are emptied in one transaction, so a failure partway leaves every table as
      // it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `country`");
      _db.execSQL("DELETE FROM `note`");
      _db.execSQL("DELETE FROM `topic`");
      _db.execSQL("DELETE FROM `section`");
      _db.execSQL("DELETE FROM `subsection`");
      _db.execSQL("DELETE FROM `brick`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM reclaim the freed space.
      // VACUUM is skipped while an enclosing transaction is still open, because SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TopicDao topicDao() {
    // Double-checked locking: once the DAO exists, the first read skips the lock. The second check
    // under the lock stops two racing threads from each building one, so each DAO is created once
    // per database.
    if (_topicDao != null) {
      return _topicDao;
    } else {
      synchronized(this) {
        if(_topicDao == null) {
          _topicDao = new TopicDao_Impl(this);
        }
        return _topicDao;
      }
    }
  }

  @Override
  public SectionDao sectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          // Same pattern as topicDao. The SectionDao_Impl built here keeps this database and runs
          // its statements and transactions through it.
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  @Override
  public SubsectionDao subsectionDao() {
    if (_subsectionDao != null) {
      return _subsectionDao;
    } else {
      synchronized(this) {
        if(_subsectionDao == null) {
          // SubsectionDao_Impl likewise receives this database, so its reimport transaction nests
          // with any other transaction open on it.
          _subsectionDao = new SubsectionDao_Impl(this);
        }
        return _subsectionDao;
      }
    }
  }

  @Override
  public BrickDao brickDao() {
    if (_brickDao != null) {
      return _brickDao;
    } else {
      synchronized(this) {
        if(_brickDao == null) {
          _brickDao = new BrickDao_Impl(this);
        }
        return _brickDao;
      }
    }
  }

  @Override
  public CountryDao countryDao() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }

  @Override
  public NoteDao noteDao() {
    // This is the last of six getters, one for each entity listed in @Database, and each is built
    // lazily on first request.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }
}
