package de.i42.drwalter.appointments.model;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.annotation.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings("unchecked")
public final class AppointmentDao_Impl implements AppointmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAppointment;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppointment;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAppointment;

  public AppointmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppointment = new EntityInsertionAdapter<Appointment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `appointment`(`id`,`title`,`place`,`date`,`timeFrom`,`timeTo`,`notificationId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Appointment value) {
        stmt.bindLong(1, value.id);
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlace());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
        if (value.getTimeFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimeFrom());
        }
        if (value.getTimeTo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeTo());
        }
        stmt.bindLong(7, value.getNotificationId());
      }
    };
    this.__deletionAdapterOfAppointment = new EntityDeletionOrUpdateAdapter<Appointment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `appointment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Appointment value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfAppointment = new EntityDeletionOrUpdateAdapter<Appointment>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `appointment` SET `id` = ?,`title` = ?,`place` = ?,`date` = ?,`timeFrom` = ?,`timeTo` = ?,`notificationId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Appointment value) {
        stmt.bindLong(1, value.id);
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlace());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
        if (value.getTimeFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimeFrom());
        }
        if (value.getTimeTo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeTo());
        }
        stmt.bindLong(7, value.getNotificationId());
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public void insert(Appointment appointment) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppointment.insert(appointment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Appointment appointment) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAppointment.handle(appointment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Appointment appointment) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAppointment.handle(appointment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Appointment>> getAllAppointments() {
    final String _sql = "SELECT * FROM appointment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Appointment>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<Appointment> compute() {
        if (_observer == null) {
          _observer = new Observer("appointment") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfPlace = _cursor.getColumnIndexOrThrow("place");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfTimeFrom = _cursor.getColumnIndexOrThrow("timeFrom");
          final int _cursorIndexOfTimeTo = _cursor.getColumnIndexOrThrow("timeTo");
          final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
          final List<Appointment> _result = new ArrayList<Appointment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Appointment _item;
            _item = new Appointment();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item.setPlace(_tmpPlace);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final String _tmpTimeFrom;
            _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
            _item.setTimeFrom(_tmpTimeFrom);
            final String _tmpTimeTo;
            _tmpTimeTo = _cursor.getString(_cursorIndexOfTimeTo);
            _item.setTimeTo(_tmpTimeTo);
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _item.setNotificationId(_tmpNotificationId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Appointment> getAppointmentById(int id) {
    final String _sql = "SELECT * FROM appointment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new ComputableLiveData<Appointment>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected Appointment compute() {
        if (_observer == null) {
          _observer = new Observer("appointment") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfPlace = _cursor.getColumnIndexOrThrow("place");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfTimeFrom = _cursor.getColumnIndexOrThrow("timeFrom");
          final int _cursorIndexOfTimeTo = _cursor.getColumnIndexOrThrow("timeTo");
          final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
          final Appointment _result;
          if(_cursor.moveToFirst()) {
            _result = new Appointment();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _result.setPlace(_tmpPlace);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _result.setDate(_tmpDate);
            final String _tmpTimeFrom;
            _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
            _result.setTimeFrom(_tmpTimeFrom);
            final String _tmpTimeTo;
            _tmpTimeTo = _cursor.getString(_cursorIndexOfTimeTo);
            _result.setTimeTo(_tmpTimeTo);
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _result.setNotificationId(_tmpNotificationId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Integer getMaxId() {
    final String _sql = "SELECT MAX(id) FROM appointment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
