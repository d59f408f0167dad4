/*
 * Supplies the concrete Room database: it builds the SQLite open helper whose callback creates,
 * validates and drops the single Location table, sets up invalidation tracking for that table, and
 * creates the one DAO instance on first use. Room calls createOpenHelper and
 * createInvalidationTracker while building the database. When the file is opened, the delegate
 * stores the SQLite handle in mDatabase and starts the tracker, and that has to happen before a
 * DAO query runs. Callbacks registered in mCallbacks receive the create, open and
 * destructive-migration events in list order.
 */
package com.jalnoria.eber.driver.roomdata;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import driverlocation.LocationDao;
import driverlocation.LocationDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unsynchronized first read in locationDao() sees an instance fully
  // published by the synchronized block.
  private volatile LocationDao _locationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
    // Delegate version 1 is the schema version. RoomOpenHelper compares the hash stored in
    // room_master_table with the first hash string, and accepts the second one as the legacy hash,
    // before it decides whether to validate, migrate or recreate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and types must match the table info checked in onValidateSchema(), or the check below
        // fails on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` TEXT, `longitude` TEXT, `time` TEXT, `location_unique_id` TEXT)");
        // room_master_table keeps one row, with id 42, that records the schema identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to RoomOpenHelper below; if the schema
        // changes, both must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63ac9464d986e738086aad0b3131d22f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Location`");
        if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
          // Every registered callback is told that the tables were dropped.
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++)
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the database file is newly created, after createAllTables has built the
        // tables.
        if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++)
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored before internalInitInvalidationTracker(_db) and before any DAO runs a query.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++)
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, type affinity, not-null flag, primary-key position (1 for id, 0
        // for the others), default value (none) and created-from flag; the map capacity of 5
        // matches the five columns.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(5);
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columnsLocation.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsLocation.put("location_unique_id", new TableInfo.Column("location_unique_id", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLocation = new HashSet(0);
        final HashSet _indicesLocation = new HashSet(0);
        final TableInfo _infoLocation = new TableInfo("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        // TableInfo.read reads the live table definition from SQLite. The equals check compares
        // columns, foreign keys and indices, so a missing, extra or retyped column produces a
        // failed result whose message shows both the expected and the found form.
        final TableInfo _existingLocation = TableInfo.read(_db, "Location");
        if (! _infoLocation.equals(_existingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "Location(driverlocation.LocationEntity).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "63ac9464d986e738086aad0b3131d22f", "af390f374a31bee02a4a3b4f3ddfcb06");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context).name(_configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the Location table is observed; there are no shadow tables or views, so both maps are
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Location");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If execSQL throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Location`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes it needs, so Room can check that they were
    // supplied.
    _typeConvertersMap.put(LocationDao.class, LocationDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecs = new HashSet<>();
    return _autoMigrationSpecs;
  }

  @Override
  public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
    // No auto-migrations exist, so an empty list is returned.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public LocationDao locationDao() {
    // Double-checked locking: the common path reads without a lock. The second null check inside
    // the lock ensures that concurrent first callers create only one LocationDaoImpl.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDaoImpl(this);
        }
        return _locationDao;
      }
    }
  }
}
