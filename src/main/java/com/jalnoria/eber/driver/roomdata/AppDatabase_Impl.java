package com.jalnoria.eber.driver.roomdata;

import b4.g_2;
import b4.h_2;

import locationdb.LocationDao;
import locationdb.LocationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x3.o_2;
import x3.w_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written once under the lock in locationDao(); volatile so a thread that skips the lock still
  // sees a fully built DAO.
  private volatile LocationDao _locationDao;

  @Override
  protected h_2 h(x3.f_2 _configuration) {
    final w_2 _openCallback = new w_2(_configuration, new w_2.b_2(1) {
      @Override
      public void a(g_2 _db) {
        // Column names and types must match the table info checked in g(), or the check below
        // fails on every open.
        _db.s("CREATE TABLE IF NOT EXISTS `Location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` TEXT, `longitude` TEXT, `time` TEXT, `location_unique_id` TEXT)");
        _db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to w_2 below; if the schema
        // changes, both must change together.
        _db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63ac9464d986e738086aad0b3131d22f')");
      }

      @Override
      public void b(g_2 _db) {
        // Drops only the Location table; room_master_table is left for the create step to replace.
        _db.s("DROP TABLE IF EXISTS `Location`");
        // registered database callbacks are not supported in this build
        if (AppDatabase_Impl.this.h != null && AppDatabase_Impl.this.h.size() > 0) {
          // Any registered callback leads to throw null, so this open path only completes with an
          // empty callback list.
          android.support.v4.media.session.b_2.a(AppDatabase_Impl.this.h.get(0));
          throw null;
        }
      }

      @Override
      public void c(g_2 _db) {
        if (AppDatabase_Impl.this.h != null && AppDatabase_Impl.this.h.size() > 0) {
          android.support.v4.media.session.b_2.a(AppDatabase_Impl.this.h.get(0));
          throw null;
        }
      }

      @Override
      public void d(g_2 _db) {
        // The database must be stored before u(_db) and before any DAO runs a query.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.u(_db);
        if (AppDatabase_Impl.this.h != null && AppDatabase_Impl.this.h.size() > 0) {
          android.support.v4.media.session.b_2.a(AppDatabase_Impl.this.h.get(0));
          throw null;
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        z3.b_2.a(_db);
      }

      @Override
      public w_2.c_2 g(g_2 _db) {
        // Capacity 5 matches the five columns put below.
        final HashMap<String, z3.d_2.a_2> _columnsLocation = new HashMap<String, z3.d_2.a_2>(5);
        _columnsLocation.put("id", new z3.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsLocation.put("latitude", new z3.d_2.a_2("latitude", "TEXT", false, 0, null, 1));
        _columnsLocation.put("longitude", new z3.d_2.a_2("longitude", "TEXT", false, 0, null, 1));
        _columnsLocation.put("time", new z3.d_2.a_2("time", "TEXT", false, 0, null, 1));
        _columnsLocation.put("location_unique_id", new z3.d_2.a_2("location_unique_id", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLocation = new HashSet(0);
        final HashSet _indicesLocation = new HashSet(0);
        final z3.d_2 _infoLocation = new z3.d_2("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final z3.d_2 _existingLocation = z3.d_2.a(_db, "Location");
        // A schema mismatch returns false with both table descriptions in the message rather than
        // throwing here.
        if (! _infoLocation.equals(_existingLocation)) {
          return new w_2.c_2(false, "Location(com.jalnoria.eber.driver.roomdata.Location).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        return new w_2.c_2(true, null);
      }
    }, "63ac9464d986e738086aad0b3131d22f", "af390f374a31bee02a4a3b4f3ddfcb06");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(_configuration.a).c(_configuration.b).b(_openCallback).a();
    final h_2 _helper = _configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // "Location" is the only table the invalidation tracker watches.
    return new o_2(this, _shadowTablesMap, _viewTables, "Location");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set o() {
    final HashSet _autoMigrationSpecs = new HashSet<>();
    return _autoMigrationSpecs;
  }

  @Override
  public List<y3.a_2> j(Map autoMigrationSpecs) {
    // An empty array means no auto-migrations are declared.
    return Arrays.asList(new y3.a_2[0]);
  }

  @Override
  public LocationDao locationDao() {
    // Fast path without locking; the null check is repeated inside the lock so two threads never
    // build two DAOs.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }
}
