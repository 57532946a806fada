/*
 * Keeps a my_follow table of (value, score) pairs and reads it back as a paged list of users.
 * insert, clear and deleteById each wrap one write in its own transaction on the shared
 * RoomDatabase, after checking that no suspending transaction is open. queryUserListItemList joins
 * my_follow to user, keeps only unblocked users whose status is 0, orders the rows by score from
 * high to low, and turns each joined row into a UserListItem that carries a ScoredEntry and a
 * User.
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

import com.beltadex.diary1.database.converter.DiaryConverter;
import com.beltadex.diary1.database.model.MyFollow;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.user_list.UserListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyFollowDao_Impl implements MyFollowDao {
  // Shared by every statement and data source here; each write method asserts it is not inside a
  // suspending transaction before it begins its own.
  private final RoomDatabase __db;

  // Builds the insert and binds it for each MyFollow; with INSERT OR REPLACE, a row that clashes
  // on a unique or primary key is replaced instead of raising a constraint error.
  private final EntityInsertionAdapter<MyFollow> __insertionAdapterOfMyFollow;

  // Compiled once and reused: each write acquires the statement and must release it afterwards so
  // the next caller can take it.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Used only to turn the nullable user_vip_expire number into a Date while reading rows.
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  public MyFollowDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyFollow = new EntityInsertionAdapter<MyFollow>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `my_follow` (`value`,`score`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyFollow value) {
        // Bind positions follow the column list in the query above: value is parameter 1 and score
        // is parameter 2.
        stmt.bindLong(1, value.getValue());
        stmt.bindDouble(2, value.getScore());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM my_follow";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM my_follow WHERE value=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<MyFollow> entries) {
    __db.assertNotSuspendingTransaction();
    // All entries go in one transaction, so an exception partway through rolls back every row of
    // the batch; an empty list commits with nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyFollow.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in my_follow; the count of affected rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteById(long value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // An id with no matching row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, value);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, UserListItem> queryUserListItemList() {
    // The inner join drops any follow whose user row is absent, blocked (user_is_block not 0) or
    // has a user_status other than 0. Scores sort from high to low, so scores 3.5, 7.2 and 1.0
    // come out as 7.2, 3.5, 1.0; rows with equal scores have no set order.
    final String _sql = "SELECT A.*, B.* FROM my_follow A JOIN user B ON B.user_id = A.value AND B.user_is_block = 0 AND B.user_status = 0 ORDER BY A.score DESC";
    // The SQL has no placeholders, hence zero arguments; this one query object is shared by every
    // data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer,UserListItem>() {
      @Override
      public LimitOffsetDataSource<UserListItem> create() {
        // Passing both table names means a write to my_follow or to user invalidates the data
        // source, so the paged list reloads; pages are read with LIMIT and OFFSET over the query.
        return new LimitOffsetDataSource<UserListItem>(__db, _statement, false, "my_follow","user") {
          @Override
          protected List<UserListItem> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page; a missing column, such as one
            // renamed in the schema, throws instead of reading the wrong field.
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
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
            // Sized to the row count of the page cursor so the list does not need to grow.
            final List<UserListItem> _result = new ArrayList<UserListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserListItem _item;
              final ScoredEntry _tmpA;
              // A ScoredEntry is skipped only when both columns are null; the join needs value to
              // equal user_id, so value is never null on a joined row and this branch builds the
              // entry.
              if (! (cursor.isNull(_cursorIndexOfValue) && cursor.isNull(_cursorIndexOfScore))) {
                final long _tmpValue;
                _tmpValue = cursor.getLong(_cursorIndexOfValue);
                final double _tmpScore;
                _tmpScore = cursor.getDouble(_cursorIndexOfScore);
                _tmpA = new ScoredEntry(_tmpValue,_tmpScore);
              }  else  {
                _tmpA = null;
              }
              final User _tmpB;
              // A User is built unless all sixteen user columns are null; a single non-null column
              // is enough.
              if (! (cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfUserStatus) && cursor.isNull(_cursorIndexOfUserName) && cursor.isNull(_cursorIndexOfUserAvatar) && cursor.isNull(_cursorIndexOfUserBackground) && cursor.isNull(_cursorIndexOfUserSignature) && cursor.isNull(_cursorIndexOfUserFollows) && cursor.isNull(_cursorIndexOfUserPosts) && cursor.isNull(_cursorIndexOfUserSex) && cursor.isNull(_cursorIndexOfUserCreateTime) && cursor.isNull(_cursorIndexOfUserIsFollow) && cursor.isNull(_cursorIndexOfUserIsMatch) && cursor.isNull(_cursorIndexOfUserIsBlock) && cursor.isNull(_cursorIndexOfUserVipExpire) && cursor.isNull(_cursorIndexOfUserIsVip) && cursor.isNull(_cursorIndexOfUserTest))) {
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
                // Sex stays null when the column is null, instead of defaulting to a number.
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
                // Flags are stored as integers, and any non-zero value counts as true: 1 and 2
                // both give true, and 0 gives false.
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
                // A null expiry reaches the converter as null rather than as a 0 timestamp.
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
                _tmpB = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
              }  else  {
                _tmpB = null;
              }
              // Only the ScoredEntry and User slots are filled; the other four constructor
              // arguments are null for this list.
              _item = new UserListItem(null,_tmpA,_tmpB,null,null,null);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
