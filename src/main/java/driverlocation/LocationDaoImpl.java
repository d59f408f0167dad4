package driverlocation;

import android.database.Cursor;

import b4.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import x3.a0_2;
import x3.h_2;
import x3.i_2;
import x3.u_2;
import x3.x_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDaoImpl implements LocationDao {
  private final u_2 __db;

  private final h_2<LocationEntity> __deleteAdapterOfLocationEntity;

  private final h_2<LocationEntity> __updateAdapterOfLocationEntity;

  private final i_2<LocationEntity> __insertAdapterOfLocationEntity;

  private final a0_2 __preparedStmtOfDeleteAll;

  private final a0_2 __preparedStmtOfDeleteByUniqueId;

  public LocationDaoImpl(u_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfLocationEntity = new i_2<LocationEntity>(__db) {
      @Override
      public String e() {
        // An id of 0, the default for a new LocationEntity, becomes NULL through nullif, so 0
        // itself is never stored. OR ABORT stops this statement on a constraint conflict and
        // undoes its own changes.
        return "INSERT OR ABORT INTO `Location` (`id`,`latitude`,`longitude`,`time`,`location_unique_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void i(k_2 stmt, LocationEntity value) {
        // Parameter indexes 1 to 5 follow the column order in the INSERT text. Each null String
        // field takes the null branch instead of being bound as text.
        stmt.M(1, value.getId());
        if (value.getLatitude() == null) {
          stmt.j0(2);
        } else {
          stmt.t(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.j0(3);
        } else {
          stmt.t(3, value.getLongitude());
        }
        if (value.getTime() == null) {
          stmt.j0(4);
        } else {
          stmt.t(4, value.getTime());
        }
        if (value.getUniqueId() == null) {
          stmt.j0(5);
        } else {
          stmt.t(5, value.getUniqueId());
        }
      }
    };
    this.__deleteAdapterOfLocationEntity = new h_2<LocationEntity>(__db) {
      @Override
      public String e() {
        // `Location` here and location in the other queries name the same table, because SQLite
        // identifiers are case-insensitive.
        return "DELETE FROM `Location` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfLocationEntity = new h_2<LocationEntity>(__db) {
      @Override
      public String e() {
        return "UPDATE OR ABORT `Location` SET `id` = ?,`latitude` = ?,`longitude` = ?,`time` = ?,`location_unique_id` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new a0_2(__db) {
      @Override
      public String e() {
        // Removes every row, whatever its location_unique_id.
        final String _query = "DELETE FROM location";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUniqueId = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM location WHERE location_unique_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(LocationEntity locationEntity) {
    __db.d();
    __db.e();
    try {
      __insertAdapterOfLocationEntity.j(locationEntity);
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteByUniqueId(String uniqueId) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteByUniqueId.b();
    // A null uniqueId deletes nothing, because location_unique_id = NULL is never true in SQL.
    if (uniqueId == null) {
      _stmt.j0(1);
    } else {
      _stmt.t(1, uniqueId);
    }
    __db.e();
    // The finally block runs whether or not the delete throws.
    try {
      _stmt.w();
      __db.z();
    } finally {
      __db.i();
      __preparedStmtOfDeleteByUniqueId.h(_stmt);
    }
  }

  @Override
  public List<LocationEntity> getByUniqueId(String uniqueId) {
    final String _sql = "SELECT * FROM location WHERE location_unique_id=?";
    final x_2 _statement = x_2.g(_sql, 1);
    int _argIndex = 1;
    // A null uniqueId returns an empty list, because the = NULL comparison never matches.
    if (uniqueId == null) {
      _statement.j0(_argIndex);
    } else {
      _statement.t(_argIndex, uniqueId);
    }
    __db.d();
    final Cursor _cursor = z3.b_2.b(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name, before the row loop, rather than once per row.
      final int _cursorIndexOfId = z3.a_2.e(_cursor, "id");
      final int _cursorIndexOfLatitude = z3.a_2.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = z3.a_2.e(_cursor, "longitude");
      final int _cursorIndexOfTime = z3.a_2.e(_cursor, "time");
      final int _cursorIndexOfUniqueId = z3.a_2.e(_cursor, "location_unique_id");
      // The list is sized to the cursor's row count up front.
      final List<LocationEntity> _result = new ArrayList<LocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationEntity _item;
        _item = new LocationEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLatitude;
        // A NULL column becomes a null field instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        _item.setUniqueId(_tmpUniqueId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.k();
    }
  }

  @Override
  public void deleteAll() {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteAll.b();
    __db.e();
    try {
      _stmt.w();
      __db.z();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.h(_stmt);
    }
  }

  @Override
  public List<LocationEntity> getAll() {
    // Ordering by time keeps equal-length millisecond strings in chronological order.
    final String _sql = "SELECT * FROM location ORDER BY time ASC";
    final x_2 _statement = x_2.g(_sql, 0);
    __db.d();
    final Cursor _cursor = z3.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = z3.a_2.e(_cursor, "id");
      final int _cursorIndexOfLatitude = z3.a_2.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = z3.a_2.e(_cursor, "longitude");
      final int _cursorIndexOfTime = z3.a_2.e(_cursor, "time");
      final int _cursorIndexOfUniqueId = z3.a_2.e(_cursor, "location_unique_id");
      final List<LocationEntity> _result = new ArrayList<LocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationEntity _item;
        _item = new LocationEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        _item.setUniqueId(_tmpUniqueId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.k();
    }
  }

  // Returns an empty list, since every field is an int or a String and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
