/*
 * Stores rows of the my_block table, each a long value with a double score, in the Room database
 * passed to the constructor, and reads them back as paged user rows. The constructor builds one
 * insert adapter and two reusable delete statements that the write methods share. Each write runs
 * inside its own transaction, so a failed call leaves the table as it was. queryUserListItemList
 * joins each entry to the user whose id equals its value and turns each page of cursor rows into
 * UserListItem objects, highest score first.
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
import com.beltadex.diary1.database.model.MyBlock;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.user_list.UserListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MyBlockDao_Impl implements MyBlockDao {
  /**
   * Database that every statement, transaction and paged data source in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole MyBlock objects, one row per list element, and is shared by every call to insert.
   */
  private final EntityInsertionAdapter<MyBlock> __insertionAdapterOfMyBlock;

  /**
   * Compiled once and reused: acquire hands out the cached statement and release gives it back, so
   * the two must pair up on every path, including when the delete throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Reusable in the same way as the clear statement; its one placeholder is rebound on each call
   * to deleteById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Turns the nullable user_vip_expire column into a Date while rows are read; one instance serves
   * every page.
   */
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  public MyBlockDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyBlock = new EntityInsertionAdapter<MyBlock>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint replaces the old row instead
        // of failing the whole batch.
        return "INSERT OR REPLACE INTO `my_block` (`value`,`score`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyBlock value) {
        // Placeholder 1 gets value and placeholder 2 gets score, matching the column order in the
        // query above.
        stmt.bindLong(1, value.getValue());
        stmt.bindDouble(2, value.getScore());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM my_block";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM my_block WHERE value =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<MyBlock> list) {
    // Fails fast if called from within a suspending transaction, which blocking DAO calls must not
    // run inside.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every row of the list. An empty list commits
      // nothing.
      __insertionAdapterOfMyBlock.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released in finally after endTransaction, so the
    // cached statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; the returned row count is ignored.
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
    // Bound before the transaction begins. A value with no matching row deletes nothing and does
    // not throw.
    int _argIndex = 1;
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
    // The join is inner and filters on user_status = 0, so entries with no user row, or whose user
    // has another status, are left out. Scores 5.0, 2.5 and 9.1 come back as 9.1, 5.0, 2.5.
    final String _sql = "SELECT A.*, B.* FROM my_block A JOIN user B ON B.user_id = A.value AND B.user_status = 0 ORDER BY A.score DESC";
    // Takes zero bind arguments; the same statement object is shared by every data source the
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, UserListItem>() {
      @Override
      public LimitOffsetDataSource<UserListItem> create() {
        // Listing my_block and user means a change to either table invalidates the current source,
        // and the pager then builds a fresh one through create. false means page loads are not
        // wrapped in a transaction.
        return new LimitOffsetDataSource<UserListItem>(__db, _statement, false, "my_block","user") {
          @Override
          protected List<UserListItem> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page and throw if a column is
            // missing. The two tables share no column names, so each name maps to one column.
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar");
            final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(cursor, "user_background");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "user_signature");
            final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(cursor, "user_follows");
            final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(cursor, "user_posts");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(cursor, "user_sex");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "user_create_time");
            final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_follow");
            final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_match");
            final int _cursorIndexOfIsBlock = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_block");
            final int _cursorIndexOfVipExpire = CursorUtil.getColumnIndexOrThrow(cursor, "user_vip_expire");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_vip");
            final int _cursorIndexOfTest = CursorUtil.getColumnIndexOrThrow(cursor, "user_test");
            // Sized to the rows the cursor holds for this page, so the list never has to grow
            // while rows are appended.
            final List<UserListItem> _result = new ArrayList<UserListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserListItem _item;
              final ScoredEntry _tmpScoredEntry;
              // The entry is null only when both value and score are null. A row where just one of
              // them is null still builds an entry, with 0 read for the null column.
              if (! (cursor.isNull(_cursorIndexOfValue) && cursor.isNull(_cursorIndexOfScore))) {
                final long value;
                value = cursor.getLong(_cursorIndexOfValue);
                final double score;
                score = cursor.getDouble(_cursorIndexOfScore);
                _tmpScoredEntry = new ScoredEntry(value,score);
              }  else  {
                _tmpScoredEntry = null;
              }
              final User _tmpUser;
              // The User is null only when all sixteen user columns are null. Otherwise every
              // column is read, and a NULL in a non-nullable column comes back as 0 for numbers or
              // null for text.
              if (! (cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfBackground) && cursor.isNull(_cursorIndexOfSignature) && cursor.isNull(_cursorIndexOfFollows) && cursor.isNull(_cursorIndexOfPosts) && cursor.isNull(_cursorIndexOfSex) && cursor.isNull(_cursorIndexOfCreateTime) && cursor.isNull(_cursorIndexOfIsFollow) && cursor.isNull(_cursorIndexOfIsMatch) && cursor.isNull(_cursorIndexOfIsBlock) && cursor.isNull(_cursorIndexOfVipExpire) && cursor.isNull(_cursorIndexOfIsVip) && cursor.isNull(_cursorIndexOfTest))) {
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfUserId);
                final int _tmpStatus;
                _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                final String _tmpName;
                _tmpName = cursor.getString(_cursorIndexOfName);
                final String _tmpAvatar;
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                final String _tmpBackground;
                _tmpBackground = cursor.getString(_cursorIndexOfBackground);
                final String _tmpSignature;
                _tmpSignature = cursor.getString(_cursorIndexOfSignature);
                final int _tmpFollows;
                _tmpFollows = cursor.getInt(_cursorIndexOfFollows);
                final int _tmpPosts;
                _tmpPosts = cursor.getInt(_cursorIndexOfPosts);
                final Integer _tmpSex;
                // user_sex is nullable, so a NULL stays null instead of being read as 0.
                if (cursor.isNull(_cursorIndexOfSex)) {
                  _tmpSex = null;
                } else {
                  _tmpSex = cursor.getInt(_cursorIndexOfSex);
                }
                final long _tmpCreateTime;
                _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
                final boolean _tmpIsFollow;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfIsFollow);
                // Flags are stored as integers: any nonzero value, such as 1 or 2, means true, and
                // only 0 means false.
                _tmpIsFollow = _tmp != 0;
                final boolean _tmpIsMatch;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfIsMatch);
                _tmpIsMatch = _tmp_1 != 0;
                final boolean _tmpIsBlock;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfIsBlock);
                _tmpIsBlock = _tmp_2 != 0;
                final Long _tmpDate;
                // The expiry column may be NULL. The raw nullable number goes to the converter,
                // which decides how null maps to a Date.
                if (cursor.isNull(_cursorIndexOfVipExpire)) {
                  _tmpDate = null;
                } else {
                  _tmpDate = cursor.getLong(_cursorIndexOfVipExpire);
                }
                final Date _tmpVipExpire = __diaryConverter.fromTimestamp(_tmpDate);
                final boolean _tmpIsVip;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfIsVip);
                _tmpIsVip = _tmp_3 != 0;
                final int _tmpTest;
                _tmpTest = cursor.getInt(_cursorIndexOfTest);
                _tmpUser = new User(_tmpId,_tmpStatus,_tmpName,_tmpAvatar,_tmpBackground,_tmpSignature,_tmpFollows,_tmpPosts,_tmpSex,_tmpCreateTime,_tmpIsFollow,_tmpIsMatch,_tmpIsBlock,_tmpVipExpire,_tmpIsVip,_tmpTest);
              }  else  {
                _tmpUser = null;
              }
              // Only the scored entry and the user are filled; the other four constructor
              // arguments stay null in this list.
              _item =  new UserListItem(null,_tmpScoredEntry,_tmpUser,null,null,null);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
