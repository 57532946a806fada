package com.beltadex.diary1.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beltadex.diary1.database.model.Settings;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SettingsDao_Impl implements SettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Settings> __insertionAdapterOfSettings;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `settings` (`user_id`,`disable_noti_follow`,`disable_noti_favourite`,`disable_noti_match`,`disable_noti_promote`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getDisableNotiFollow());
        stmt.bindLong(3, value.getDisableNotiFavourite());
        stmt.bindLong(4, value.getDisableNotiMatch());
        stmt.bindLong(5, value.getDisableNotiPromote());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM settings ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Settings> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettings.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<Settings> settingsLiveData() {
    final String _sql = "SELECT * FROM settings limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"settings"}, false, new Callable<Settings>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Settings call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfDisableNotiFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_noti_follow");
          final int _cursorIndexOfDisableNotiFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_noti_favourite");
          final int _cursorIndexOfDisableNotiMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_noti_match");
          final int _cursorIndexOfDisableNotiPromote = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_noti_promote");
          final Settings _result;
          if(_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpDisableNotiFollow;
            _tmpDisableNotiFollow = _cursor.getInt(_cursorIndexOfDisableNotiFollow);
            final int _tmpDisableNotiFavourite;
            _tmpDisableNotiFavourite = _cursor.getInt(_cursorIndexOfDisableNotiFavourite);
            final int _tmpDisableNotiMatch;
            _tmpDisableNotiMatch = _cursor.getInt(_cursorIndexOfDisableNotiMatch);
            final int _tmpDisableNotiPromote;
            _tmpDisableNotiPromote = _cursor.getInt(_cursorIndexOfDisableNotiPromote);
            _result = new Settings(_tmpUserId,_tmpDisableNotiFollow,_tmpDisableNotiFavourite,_tmpDisableNotiMatch,_tmpDisableNotiPromote);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
