/*
 * Stores and reads rows of the user table through a Room database. Writes use one insertion
 * adapter that binds sixteen User columns in a fixed order under INSERT OR REPLACE, plus a shared
 * DELETE statement; each runs inside its own explicit transaction. Reads come in four shapes: a
 * paging factory over every row, a LiveData that re-runs a by-id query whenever the user table is
 * invalidated, a coroutine by-id lookup, and a blocking join with the room table that builds a
 * list item. Every read maps cursor columns back into a User by column name, turning stored
 * integers into booleans and the VIP-expiry number back into a Date through the shared converter.
 */
package com.beltadex.diary1.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beltadex.diary1.database.converter.DiaryConverter;
import com.beltadex.diary1.database.model.ChatRoom;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.user_list.UserListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements UserDao over the one RoomDatabase given to the constructor; every statement, query
 * and transaction below runs against that instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Used for transaction control, for invalidation tracking in the LiveData and paging reads, and
  // as the target of every query.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert; it holds the compiled INSERT statement and
  // the binding of each User field to its placeholder.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // One converter instance serves both directions, so a Date written by bind is read back by the
  // same fromTimestamp mapping used in all readers.
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  // Holds the DELETE statement so clear can acquire and release it on each call instead of
  // compiling the SQL every time.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Only prepares the statement holders; no SQL runs against the database until a DAO method is
  // called.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder order 1 to 16 that bind below must follow exactly.
        // OR REPLACE makes a row that breaks a uniqueness constraint replace the stored row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `user` (`user_id`,`user_status`,`user_name`,`user_avatar`,`user_background`,`user_signature`,`user_follows`,`user_posts`,`user_sex`,`user_create_time`,`user_is_follow`,`user_is_match`,`user_is_block`,`user_vip_expire`,`user_is_vip`,`user_test`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getUserStatus());
        // The four text columns (indexes 3 to 6) get SQL NULL when the field is null, so a missing
        // name is stored as NULL rather than as text.
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getUserAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserAvatar());
        }
        if (value.getUserBackground() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserBackground());
        }
        if (value.getUserSignature() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserSignature());
        }
        // Follows and posts are primitive ints, so they are always bound as numbers and never as
        // NULL.
        stmt.bindLong(7, value.getUserFollows());
        stmt.bindLong(8, value.getUserPosts());
        // Sex is a nullable Integer; null becomes a NULL column, which every reader turns back
        // into null with an isNull check.
        if (value.getUserSex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserSex());
        }
        stmt.bindLong(10, value.getUserCreateTime());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 or 0; readers treat any non-zero
        // value as true, so true written here reads back as true.
        _tmp = value.getUserIsFollow() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getUserIsMatch() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getUserIsBlock() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        // The expiry Date passes through the converter to a Long; when the converter yields null,
        // column 14 is bound as NULL instead of unboxing a null Long.
        final Long _tmp_3 = __diaryConverter.dateToTimestamp(value.getUserVipExpire());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.getUserIsVip() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        // user_test is bound as a number with no null check, as it comes from a primitive getter.
        stmt.bindLong(16, value.getUserTest());
      }
    };
    // Shared DELETE statement used only by clear.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the user table is removed.
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<User> users) {
    // Throws when called on a thread that is inside a suspending Room transaction, where this
    // blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(users);
      // Marked only after every row is written, so reaching endTransaction without this line means
      // rollback.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction in finally, so it is closed on success and on failure alike.
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows that this returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, User> findAll() {
    final String _sql = "SELECT * FROM user";
    // No placeholders in the SQL, so the query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, User>() {
      @Override
      public LimitOffsetDataSource<User> create() {
        return new LimitOffsetDataSource<User>(__db, _statement, false, "user") {
          @Override
          protected List<User> convertRows(Cursor cursor) {
            // Columns are looked up by name once per page and reused for each row; a missing
            // column throws instead of reading a wrong index.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
            final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar");
            final int _cursorIndexOfUserBackground = CursorUtil.getColumnIndexOrThrow(cursor, "user_background");
            final int _cursorIndexOfUserSignature = CursorUtil.getColumnIndexOrThrow(cursor, "user_signature");
            final int _cursorIndexOfUserFollows = CursorUtil.getColumnIndexOrThrow(cursor, "user_follows");
            final int _cursorIndexOfUserPosts = CursorUtil.getColumnIndexOrThrow(cursor, "user_posts");
            final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(cursor, "user_sex");
            final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "user_create_time");
            final int _cursorIndexOfUserIsFollow = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_follow");
            final int _cursorIndexOfUserIsMatch = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_match");
            final int _cursorIndexOfUserIsBlock = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_block");
            final int _cursorIndexOfUserVipExpire = CursorUtil.getColumnIndexOrThrow(cursor, "user_vip_expire");
            final int _cursorIndexOfUserIsVip = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_vip");
            final int _cursorIndexOfUserTest = CursorUtil.getColumnIndexOrThrow(cursor, "user_test");
            // Sized to the page's row count so the list does not grow while rows are added.
            final List<User> _result = new ArrayList<User>(cursor.getCount());
            while(cursor.moveToNext()) {
              final User _item;
              final long _tmpUserId;
              _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
              final int _tmpUserStatus;
              _tmpUserStatus = cursor.getInt(_cursorIndexOfUserStatus);
              final String _tmpUserName;
              _tmpUserName = cursor.getString(_cursorIndexOfUserName);
              final String _tmpUserAvatar;
              _tmpUserAvatar = cursor.getString(_cursorIndexOfUserAvatar);
              final String _tmpUserBackground;
              _tmpUserBackground = cursor.getString(_cursorIndexOfUserBackground);
              final String _tmpUserSignature;
              _tmpUserSignature = cursor.getString(_cursorIndexOfUserSignature);
              final int _tmpUserFollows;
              _tmpUserFollows = cursor.getInt(_cursorIndexOfUserFollows);
              final int _tmpUserPosts;
              _tmpUserPosts = cursor.getInt(_cursorIndexOfUserPosts);
              final Integer _tmpUserSex;
              // isNull is checked first because getInt cannot report NULL, and the field must stay
              // null rather than become a number.
              if (cursor.isNull(_cursorIndexOfUserSex)) {
                _tmpUserSex = null;
              } else {
                _tmpUserSex = cursor.getInt(_cursorIndexOfUserSex);
              }
              final long _tmpUserCreateTime;
              _tmpUserCreateTime = cursor.getLong(_cursorIndexOfUserCreateTime);
              final boolean _tmpUserIsFollow;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfUserIsFollow);
              // Any non-zero stored value becomes true: 1 gives true, 0 gives false.
              _tmpUserIsFollow = _tmp != 0;
              final boolean _tmpUserIsMatch;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfUserIsMatch);
              _tmpUserIsMatch = _tmp_1 != 0;
              final boolean _tmpUserIsBlock;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfUserIsBlock);
              _tmpUserIsBlock = _tmp_2 != 0;
              final Date _tmpUserVipExpire;
              final Long _tmp_3;
              // A NULL expiry is passed to the converter as a null Long and not read with getLong,
              // which cannot tell NULL apart from a number.
              if (cursor.isNull(_cursorIndexOfUserVipExpire)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getLong(_cursorIndexOfUserVipExpire);
              }
              _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_3);
              final boolean _tmpUserIsVip;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfUserIsVip);
              _tmpUserIsVip = _tmp_4 != 0;
              final int _tmpUserTest;
              _tmpUserTest = cursor.getInt(_cursorIndexOfUserTest);
              // Arguments follow the User constructor's order; they must stay aligned with it,
              // since several neighbours share the same type.
              _item = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<User> getUserByIdLiveData(final long userId) {
    final String _sql = "SELECT * FROM user WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The same bound statement is executed again on every reload; the cursor is new each time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
          final int _cursorIndexOfUserBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "user_background");
          final int _cursorIndexOfUserSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "user_signature");
          final int _cursorIndexOfUserFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "user_follows");
          final int _cursorIndexOfUserPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "user_posts");
          final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
          final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_create_time");
          final int _cursorIndexOfUserIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_follow");
          final int _cursorIndexOfUserIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_match");
          final int _cursorIndexOfUserIsBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_block");
          final int _cursorIndexOfUserVipExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "user_vip_expire");
          final int _cursorIndexOfUserIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_vip");
          final int _cursorIndexOfUserTest = CursorUtil.getColumnIndexOrThrow(_cursor, "user_test");
          final User _result;
          // Only the first row is read; moveToFirst returning false means no matching user, so
          // null is emitted.
          if(_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpUserStatus;
            _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final String _tmpUserAvatar;
            _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
            final String _tmpUserBackground;
            _tmpUserBackground = _cursor.getString(_cursorIndexOfUserBackground);
            final String _tmpUserSignature;
            _tmpUserSignature = _cursor.getString(_cursorIndexOfUserSignature);
            final int _tmpUserFollows;
            _tmpUserFollows = _cursor.getInt(_cursorIndexOfUserFollows);
            final int _tmpUserPosts;
            _tmpUserPosts = _cursor.getInt(_cursorIndexOfUserPosts);
            final Integer _tmpUserSex;
            if (_cursor.isNull(_cursorIndexOfUserSex)) {
              _tmpUserSex = null;
            } else {
              _tmpUserSex = _cursor.getInt(_cursorIndexOfUserSex);
            }
            final long _tmpUserCreateTime;
            _tmpUserCreateTime = _cursor.getLong(_cursorIndexOfUserCreateTime);
            final boolean _tmpUserIsFollow;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserIsFollow);
            _tmpUserIsFollow = _tmp != 0;
            final boolean _tmpUserIsMatch;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUserIsMatch);
            _tmpUserIsMatch = _tmp_1 != 0;
            final boolean _tmpUserIsBlock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsBlock);
            _tmpUserIsBlock = _tmp_2 != 0;
            final Date _tmpUserVipExpire;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUserVipExpire)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUserVipExpire);
            }
            _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_3);
            final boolean _tmpUserIsVip;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfUserIsVip);
            _tmpUserIsVip = _tmp_4 != 0;
            final int _tmpUserTest;
            _tmpUserTest = _cursor.getInt(_cursorIndexOfUserTest);
            _result = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must stay open for later reloads.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getUserById(final long userId, Continuation<? super User> $completion) {
    final String _sql = "SELECT * FROM user WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.execute(__db, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
          final int _cursorIndexOfUserBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "user_background");
          final int _cursorIndexOfUserSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "user_signature");
          final int _cursorIndexOfUserFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "user_follows");
          final int _cursorIndexOfUserPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "user_posts");
          final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
          final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_create_time");
          final int _cursorIndexOfUserIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_follow");
          final int _cursorIndexOfUserIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_match");
          final int _cursorIndexOfUserIsBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_block");
          final int _cursorIndexOfUserVipExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "user_vip_expire");
          final int _cursorIndexOfUserIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_vip");
          final int _cursorIndexOfUserTest = CursorUtil.getColumnIndexOrThrow(_cursor, "user_test");
          final User _result;
          // Only the first row is used; an empty cursor gives null.
          if(_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpUserStatus;
            _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final String _tmpUserAvatar;
            _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
            final String _tmpUserBackground;
            _tmpUserBackground = _cursor.getString(_cursorIndexOfUserBackground);
            final String _tmpUserSignature;
            _tmpUserSignature = _cursor.getString(_cursorIndexOfUserSignature);
            final int _tmpUserFollows;
            _tmpUserFollows = _cursor.getInt(_cursorIndexOfUserFollows);
            final int _tmpUserPosts;
            _tmpUserPosts = _cursor.getInt(_cursorIndexOfUserPosts);
            final Integer _tmpUserSex;
            if (_cursor.isNull(_cursorIndexOfUserSex)) {
              _tmpUserSex = null;
            } else {
              _tmpUserSex = _cursor.getInt(_cursorIndexOfUserSex);
            }
            final long _tmpUserCreateTime;
            _tmpUserCreateTime = _cursor.getLong(_cursorIndexOfUserCreateTime);
            final boolean _tmpUserIsFollow;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserIsFollow);
            _tmpUserIsFollow = _tmp != 0;
            final boolean _tmpUserIsMatch;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUserIsMatch);
            _tmpUserIsMatch = _tmp_1 != 0;
            final boolean _tmpUserIsBlock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsBlock);
            _tmpUserIsBlock = _tmp_2 != 0;
            final Date _tmpUserVipExpire;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUserVipExpire)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUserVipExpire);
            }
            _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_3);
            final boolean _tmpUserIsVip;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfUserIsVip);
            _tmpUserIsVip = _tmp_4 != 0;
            final int _tmpUserTest;
            _tmpUserTest = _cursor.getInt(_cursorIndexOfUserTest);
            _result = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This statement runs once, so it is released right after the cursor is closed, even if
          // mapping throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public UserListItem queryUserListItem(final long userId) {
    // value and score are aliases of room_id and room_timestamp, so the row can also be read as a
    // ScoredEntry.
    final String _sql = "SELECT A.*, B.*, B.room_id AS value, B.room_timestamp AS score FROM user A JOIN room B ON B.room_peer_user_id = A.user_id AND A.user_status = 0 WHERE A.user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Throws if called on a thread inside a suspending Room transaction, since the query below
    // blocks.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "user_background");
      final int _cursorIndexOfUserSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "user_signature");
      final int _cursorIndexOfUserFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "user_follows");
      final int _cursorIndexOfUserPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "user_posts");
      final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
      final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_create_time");
      final int _cursorIndexOfUserIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_follow");
      final int _cursorIndexOfUserIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_match");
      final int _cursorIndexOfUserIsBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_block");
      final int _cursorIndexOfUserVipExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "user_vip_expire");
      final int _cursorIndexOfUserIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_vip");
      final int _cursorIndexOfUserTest = CursorUtil.getColumnIndexOrThrow(_cursor, "user_test");
      // The room columns from B.* are found by name in the same wide row as the user columns.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
      final int _cursorIndexOfRoomPeerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_peer_user_id");
      final int _cursorIndexOfRoomUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_unread_count");
      final int _cursorIndexOfRoomTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "room_timestamp");
      // The aliased columns are looked up like any other column; they repeat room_id and
      // room_timestamp under new names.
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final UserListItem _result;
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // The User is built unless all sixteen user columns are NULL; if even one is non-NULL the
        // whole object is read, with the primitive fields taken by getInt or getLong directly.
        if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserStatus) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserBackground) && _cursor.isNull(_cursorIndexOfUserSignature) && _cursor.isNull(_cursorIndexOfUserFollows) && _cursor.isNull(_cursorIndexOfUserPosts) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCreateTime) && _cursor.isNull(_cursorIndexOfUserIsFollow) && _cursor.isNull(_cursorIndexOfUserIsMatch) && _cursor.isNull(_cursorIndexOfUserIsBlock) && _cursor.isNull(_cursorIndexOfUserVipExpire) && _cursor.isNull(_cursorIndexOfUserIsVip) && _cursor.isNull(_cursorIndexOfUserTest))) {
          final long _tmpUserId;
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          final int _tmpUserStatus;
          _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
          final String _tmpUserName;
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          final String _tmpUserAvatar;
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
          final String _tmpUserBackground;
          _tmpUserBackground = _cursor.getString(_cursorIndexOfUserBackground);
          final String _tmpUserSignature;
          _tmpUserSignature = _cursor.getString(_cursorIndexOfUserSignature);
          final int _tmpUserFollows;
          _tmpUserFollows = _cursor.getInt(_cursorIndexOfUserFollows);
          final int _tmpUserPosts;
          _tmpUserPosts = _cursor.getInt(_cursorIndexOfUserPosts);
          final Integer _tmpUserSex;
          if (_cursor.isNull(_cursorIndexOfUserSex)) {
            _tmpUserSex = null;
          } else {
            _tmpUserSex = _cursor.getInt(_cursorIndexOfUserSex);
          }
          final long _tmpUserCreateTime;
          _tmpUserCreateTime = _cursor.getLong(_cursorIndexOfUserCreateTime);
          final boolean _tmpUserIsFollow;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUserIsFollow);
          _tmpUserIsFollow = _tmp != 0;
          final boolean _tmpUserIsMatch;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIsMatch);
          _tmpUserIsMatch = _tmp_1 != 0;
          final boolean _tmpUserIsBlock;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsBlock);
          _tmpUserIsBlock = _tmp_2 != 0;
          final Date _tmpUserVipExpire;
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfUserVipExpire)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfUserVipExpire);
          }
          _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_3);
          final boolean _tmpUserIsVip;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserIsVip);
          _tmpUserIsVip = _tmp_4 != 0;
          final int _tmpUserTest;
          _tmpUserTest = _cursor.getInt(_cursorIndexOfUserTest);
          _tmpUser = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
        }  else  {
          _tmpUser = null;
        }
        final ChatRoom _tmpChatRoom;
        // The ChatRoom follows the same rule over its four columns: it is null only when all four
        // are NULL.
        if (! (_cursor.isNull(_cursorIndexOfRoomId) && _cursor.isNull(_cursorIndexOfRoomPeerUserId) && _cursor.isNull(_cursorIndexOfRoomUnreadCount) && _cursor.isNull(_cursorIndexOfRoomTimestamp))) {
          final long _tmpRoomId;
          _tmpRoomId = _cursor.getLong(_cursorIndexOfRoomId);
          final long _tmpRoomPeerUserId;
          _tmpRoomPeerUserId = _cursor.getLong(_cursorIndexOfRoomPeerUserId);
          final int _tmpRoomUnreadCount;
          _tmpRoomUnreadCount = _cursor.getInt(_cursorIndexOfRoomUnreadCount);
          final long _tmpRoomTimestamp;
          _tmpRoomTimestamp = _cursor.getLong(_cursorIndexOfRoomTimestamp);
          _tmpChatRoom = new ChatRoom(_tmpRoomId,_tmpRoomPeerUserId,_tmpRoomUnreadCount,_tmpRoomTimestamp);
        }  else  {
          _tmpChatRoom = null;
        }
        final ScoredEntry _tmpScoredEntry;
        // The ScoredEntry is null only when both aliases are NULL. The score is read with
        // getDouble from the integer timestamp, so a stored 42 becomes 42.0.
        if (! (_cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfScore))) {
          final ScoredEntry _tmpScoredEntry_1;
          final long _tmp_5;
          _tmp_5 = _cursor.getLong(_cursorIndexOfValue);
          final double _tmp_6;
          _tmp_6 = _cursor.getDouble(_cursorIndexOfScore);
          _tmpScoredEntry_1 = new ScoredEntry(_tmp_5,_tmp_6);
          _tmpScoredEntry = _tmpScoredEntry_1;
        }  else  {
          _tmpScoredEntry = null;
        }
        // The first, fourth and sixth constructor arguments are passed as null, so this item
        // carries only the scored entry, the user and the chat room.
        _result = new UserListItem(null,_tmpScoredEntry,_tmpUser,null,_tmpChatRoom,null);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the one-shot statement in finally returns both even when
      // a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
