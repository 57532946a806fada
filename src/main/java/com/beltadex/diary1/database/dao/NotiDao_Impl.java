/*
 * Stores user notifications in the noti table and exposes counts that keep themselves current.
 * Writes go through execute, which binds an optional id to one of four shared statements and runs
 * it in its own transaction, while inserts replace any row with the same noti_id. The paged list
 * joins each notification to its sender and builds a UserListItem from a ScoredEntry, the sender's
 * User and the Noti. The two LiveData counts come from countLiveData, which reruns a COUNT query
 * whenever one of its listed tables changes.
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
import com.beltadex.diary1.database.converter.DiaryConverter;
import com.beltadex.diary1.database.model.Noti;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.user_list.UserListItem;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements NotiDao on the noti table. A status of 1 is read. The paged read joins each
 * notification to the user who sent it.
 */
@SuppressWarnings("unchecked")
public final class NotiDao_Impl implements NotiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Noti> __insertionAdapterOfNoti;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfMarkReadById;

  private final SharedSQLiteStatement __preparedStmtOfMarkReadAll;

  /**
   * readUser passes user_vip_expire, or null when that column is null, through fromTimestamp to
   * get the value User takes.
   */
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  public NotiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoti = new EntityInsertionAdapter<Noti>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `noti` (`noti_id`,`noti_type`,`noti_user_id`,`noti_status`,`noti_timestamp`,`noti_post_id`,`noti_title`,`noti_body`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Noti value) {
        stmt.bindLong(1, value.getNotiId());
        stmt.bindLong(2, value.getNotiType());
        stmt.bindLong(3, value.getNotiUserId());
        stmt.bindLong(4, value.getNotiStatus());
        stmt.bindLong(5, value.getNotiTimestamp());
        // noti_post_id, noti_title and noti_body are the only nullable columns, so each gets
        // bindNull when it is absent.
        if (value.getNotiPostId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getNotiPostId());
        }
        if (value.getNotiTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotiTitle());
        }
        if (value.getNotiBody() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNotiBody());
        }
      }
    };
    // These four statements run only through execute. The two with a ? take the id bound there,
    // and the other two are given null.
    this.__preparedStmtOfClear = statement("DELETE FROM noti");
    this.__preparedStmtOfDeleteById = statement("DELETE FROM noti WHERE noti_id = ?");
    this.__preparedStmtOfMarkReadById = statement("UPDATE noti SET noti_status = 1 WHERE noti_id = ?");
    this.__preparedStmtOfMarkReadAll = statement("UPDATE noti SET noti_status = 1");
  }

  private SharedSQLiteStatement statement(final String _query) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return _query;
      }
    };
  }

  /**
   * Runs a shared statement in its own transaction, binding the id when one is given.
   */
  private void execute(SharedSQLiteStatement _prepared, Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _prepared.acquire();
    // A null id means the statement has no placeholder, so nothing is bound.
    if (id != null) {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _prepared.release(_stmt);
    }
  }

  @Override
  public void insert(final List<Noti> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoti.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, UserListItem> queryUserListItemList() {
    // Inner join: a notification whose sender is not cached is not listed. Newest first.
    final String _sql = "SELECT A.noti_id AS value, A.noti_timestamp AS score, A.*, B.* FROM noti A JOIN user B ON B.user_id = A.noti_user_id ORDER BY A.noti_timestamp DESC";
    // The aliases copy noti_id into value and noti_timestamp into score, so ScoredEntry can read
    // them by those names. Every noti column starts with noti_ and every user column with user_,
    // so A.* and B.* yield no duplicate names for getColumnIndexOrThrow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, UserListItem>() {
      @Override
      public LimitOffsetDataSource<UserListItem> create() {
        // The source watches both noti and user, so a write to either table invalidates the loaded
        // pages and the list reloads.
        return new LimitOffsetDataSource<UserListItem>(__db, _statement, false, "noti","user") {
          @Override
          protected List<UserListItem> convertRows(Cursor cursor) {
            final List<UserListItem> _result = new ArrayList<UserListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              // For a row with noti_id 7 and noti_timestamp 1000, this builds ScoredEntry(7,
              // 1000.0); the timestamp is read as a double.
              final ScoredEntry _tmpScoredEntry = new ScoredEntry(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "value")), cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "score")));
              final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "noti_post_id");
              final Noti _tmpNoti = new Noti(
                  cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "noti_id")),
                  cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "noti_type")),
                  cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "noti_user_id")),
                  cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "noti_status")),
                  cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "noti_timestamp")),
                  cursor.isNull(_cursorIndexOfPostId) ? null : cursor.getLong(_cursorIndexOfPostId),
                  cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "noti_title")),
                  cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "noti_body")));
              // The UserListItem slots other than the entry, the sender and the notification are
              // left null.
              _result.add(new UserListItem(null, _tmpScoredEntry, readUser(cursor), _tmpNoti, null, null));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Reads the user_ columns of the joined row into a User. Integer flags become booleans by
   * comparing with 0, and user_sex stays null when its column is null.
   */
  private User readUser(Cursor cursor) {
    final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(cursor, "user_sex");
    final int _cursorIndexOfVipExpire = CursorUtil.getColumnIndexOrThrow(cursor, "user_vip_expire");
    return new User(
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "user_id")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_status")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "user_name")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "user_background")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "user_signature")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_follows")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_posts")),
        cursor.isNull(_cursorIndexOfSex) ? null : cursor.getInt(_cursorIndexOfSex),
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "user_create_time")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_is_follow")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_is_match")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_is_block")) != 0,
        __diaryConverter.fromTimestamp(cursor.isNull(_cursorIndexOfVipExpire) ? null : cursor.getLong(_cursorIndexOfVipExpire)),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_is_vip")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_test")));
  }

  @Override
  public void clear() {
    execute(__preparedStmtOfClear, null);
  }

  @Override
  public void deleteById(final long notiId) {
    execute(__preparedStmtOfDeleteById, notiId);
  }

  @Override
  public LiveData<Integer> getUnreadCountLiveData() {
    // COUNT(*) always yields one row, so this emits the number of rows with noti_status 0, which
    // is 0 on an empty table.
    return countLiveData("SELECT COUNT(*) FROM noti WHERE noti_status = 0", "noti");
  }

  @Override
  public void markReadById(final long notiId) {
    // Sets noti_status to 1 for the one matching row; an unknown id changes nothing.
    execute(__preparedStmtOfMarkReadById, notiId);
  }

  @Override
  public void markReadAll() {
    execute(__preparedStmtOfMarkReadAll, null);
  }

  /**
   * For example, 3 unread notifications plus 2 rooms with unread messages, one of whose peers is
   * blocked, give 3 + 1 = 4. A room whose peer has no user row is not counted.
   */
  @Override
  public LiveData<Integer> getNotiAndRoomUnreadCountLiveData() {
    // Rooms count as RoomDao counts them: unread, with a peer who is not blocked.
    return countLiveData("SELECT (SELECT COUNT(*) FROM noti WHERE noti_status = 0) + (SELECT COUNT(*) FROM room A JOIN user B ON A.room_peer_user_id = B.user_id AND B.user_is_block = 0 WHERE A.room_unread_count > 0)", "noti", "room", "user");
  }

  /**
   * The query is acquired once and kept for the life of the LiveData, and finalize returns it to
   * the pool when the Callable is collected. call reruns each time a listed table is invalidated
   * while the LiveData is observed.
   */
  private LiveData<Integer> countLiveData(String _sql, String... tables) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(tables, false, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The null branch applies only to an empty cursor; a COUNT query always returns its
          // single value in column 0.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : null;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
