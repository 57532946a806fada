/*
 * Keeps system notices in the sys_noti table. insert stores batches and replaces any row with the
 * same id, and querySysNotiList pages the notices newest first. markReadAll and clear each run a
 * shared statement in its own transaction, and getUnreadCountLiveData emits the unread total. Both
 * the paged list and the count watch sys_noti through the invalidation tracker, so a write from
 * any of these methods makes them reload.
 */
package com.beltadex.diary1.database.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.beltadex.diary1.database.model.SysNoti;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SysNotiDao on the sys_noti table. A status of 0 is unread.
 */
@SuppressWarnings("unchecked")
public final class SysNotiDao_Impl implements SysNotiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SysNoti> __insertionAdapterOfSysNoti;

  private final SharedSQLiteStatement __preparedStmtOfMarkReadAll;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SysNotiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSysNoti = new EntityInsertionAdapter<SysNoti>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sys_noti` (`id`,`timestamp`,`title`,`content`,`status`,`link`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysNoti value) {
        // title and content are NOT NULL and bound as strings; only link may be null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindString(3, value.getTitle());
        stmt.bindString(4, value.getContent());
        stmt.bindLong(5, value.getStatus());
        if (value.getLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLink());
        }
      }
    };
    this.__preparedStmtOfMarkReadAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE sys_noti SET status = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sys_noti";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<SysNoti> list) {
    __db.assertNotSuspendingTransaction();
    // The whole batch is stored in one transaction, so either the full list is written or none of
    // it is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSysNoti.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, SysNoti> querySysNotiList() {
    final String _sql = "SELECT * FROM sys_noti ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SysNoti>() {
      @Override
      public LimitOffsetDataSource<SysNoti> create() {
        // Watching sys_noti makes every insert, markReadAll or clear invalidate the loaded pages.
        return new LimitOffsetDataSource<SysNoti>(__db, _statement, false, "sys_noti") {
          @Override
          protected List<SysNoti> convertRows(Cursor cursor) {
            // Column positions are looked up once per page load rather than once per row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
            final List<SysNoti> _result = new ArrayList<SysNoti>(cursor.getCount());
            while(cursor.moveToNext()) {
              _result.add(new SysNoti(cursor.getLong(_cursorIndexOfId), cursor.getLong(_cursorIndexOfTimestamp),
                  cursor.getString(_cursorIndexOfTitle), cursor.getString(_cursorIndexOfContent),
                  cursor.getInt(_cursorIndexOfStatus), cursor.getString(_cursorIndexOfLink)));
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public void markReadAll() {
    __db.assertNotSuspendingTransaction();
    // Marks every notice read with one statement, so the unread count drops to 0 afterwards.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkReadAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkReadAll.release(_stmt);
    }
  }

  @Override
  public LiveData<Integer> getUnreadCountLiveData() {
    // COUNT(*) returns one row even on an empty table, so the first value is 0. It is recomputed
    // each time sys_noti changes while the LiveData is observed.
    final String _sql = "SELECT COUNT(*) FROM sys_noti WHERE status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"sys_noti"}, false, new Callable<Integer>() {
      // The statement lives as long as the Callable and is released only when the Callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : null;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // As in markReadAll, the shared statement is released in finally so it can be reused even if
    // the delete throws.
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
}
