/*
 * Stores moderation reports in the report table and pages them back, newest first. insert writes a
 * whole list in one transaction using replace-on-conflict, and clear deletes every row under its
 * own transaction. queryList returns a factory of limit/offset data sources over report ordered by
 * timestamp descending, and each of them is invalidated when report changes. From-user id, post id
 * and reason are nullable: they are written as SQL NULL and read back as null.
 */
package com.beltadex.diary1.database.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beltadex.diary1.database.model.Report;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDao_Impl implements ReportDao {
  private final RoomDatabase __db;

  // Writes Report rows with INSERT OR REPLACE, so a clash with an existing key replaces the old
  // row.
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReport;

  // Shared compiled DELETE that is acquired and released around each clear call.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `report` (`id`,`report_from_user_id`,`report_to_user_id`,`report_post_id`,`report_category`,`report_reason`,`timestamp`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // The entity's report id is written to the column named id, which is also how queryList
        // reads it back.
        stmt.bindLong(1, value.getReportId());
        // The three nullable getters are tested first, because binding a null Long through
        // bindLong would throw during unboxing. A report with no post id, for example, stores NULL
        // in report_post_id.
        if (value.getReportFromUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getReportFromUserId());
        }
        stmt.bindLong(3, value.getReportToUserId());
        if (value.getReportPostId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getReportPostId());
        }
        stmt.bindLong(5, value.getReportCategory());
        if (value.getReportReason() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReportReason());
        }
        stmt.bindLong(7, value.getTimestamp());
        stmt.bindLong(8, value.getStatus());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Report> reports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is inserted atomically: an exception skips setTransactionSuccessful, and
      // endTransaction then rolls back every row.
      __insertionAdapterOfReport.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Released in finally after the transaction ends, so the statement goes back for reuse even
    // when the delete fails.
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
  public DataSource.Factory<Integer, Report> queryList() {
    final String _sql = "SELECT * FROM report ORDER BY timestamp DESC";
    // No bind arguments; the single statement is shared by every data source that this factory
    // creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Report>() {
      @Override
      public LimitOffsetDataSource<Report> create() {
        // The report table is watched, so inserts or deletes there invalidate open data sources
        // and paging reloads.
        return new LimitOffsetDataSource<Report>(__db, _statement, false, new String[]{"report"}) {
          @Override
          protected List<Report> convertRows(Cursor cursor) {
            final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfReportFromUserId = CursorUtil.getColumnIndexOrThrow(cursor, "report_from_user_id");
            final int _cursorIndexOfReportToUserId = CursorUtil.getColumnIndexOrThrow(cursor, "report_to_user_id");
            final int _cursorIndexOfReportPostId = CursorUtil.getColumnIndexOrThrow(cursor, "report_post_id");
            final int _cursorIndexOfReportCategory = CursorUtil.getColumnIndexOrThrow(cursor, "report_category");
            final int _cursorIndexOfReportReason = CursorUtil.getColumnIndexOrThrow(cursor, "report_reason");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final List<Report> _result = new ArrayList<Report>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Report _item;
              final long _tmpReportId;
              _tmpReportId = cursor.getLong(_cursorIndexOfReportId);
              final Long _tmpReportFromUserId;
              // The nullable columns are checked with isNull first, so NULL becomes null instead
              // of 0 in the boxed Long.
              if (cursor.isNull(_cursorIndexOfReportFromUserId)) {
                _tmpReportFromUserId = null;
              } else {
                _tmpReportFromUserId = cursor.getLong(_cursorIndexOfReportFromUserId);
              }
              final long _tmpReportToUserId;
              _tmpReportToUserId = cursor.getLong(_cursorIndexOfReportToUserId);
              final Long _tmpReportPostId;
              if (cursor.isNull(_cursorIndexOfReportPostId)) {
                _tmpReportPostId = null;
              } else {
                _tmpReportPostId = cursor.getLong(_cursorIndexOfReportPostId);
              }
              final int _tmpReportCategory;
              _tmpReportCategory = cursor.getInt(_cursorIndexOfReportCategory);
              final String _tmpReportReason;
              _tmpReportReason = cursor.getString(_cursorIndexOfReportReason);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              final int _tmpStatus;
              _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
              // The arguments follow the column order of the insert query, which matches the order
              // in which bind writes them.
              _item = new Report(_tmpReportId,_tmpReportFromUserId,_tmpReportToUserId,_tmpReportPostId,_tmpReportCategory,_tmpReportReason,_tmpTimestamp,_tmpStatus);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
