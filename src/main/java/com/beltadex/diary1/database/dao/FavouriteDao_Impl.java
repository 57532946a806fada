/*
 * Stores favourite rows (post id, value, score) in a Room SQLite database and reads them back,
 * joined with the user and post tables, as UserListItem objects. Writes batch-insert with
 * replace-on-conflict inside a transaction, or delete through reusable prepared DELETE statements,
 * either for all rows or for one post id. Reads run the same join query for a single post id in
 * three forms: a paged DataSource factory, a LiveData that re-runs when the favourite, user or
 * post tables change, and a blocking one-shot list. Every read maps favourite columns to a
 * ScoredEntry and user columns to a User, turning integer flags into booleans and passing the
 * nullable expiry timestamp through DiaryConverter.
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
import com.beltadex.diary1.database.model.Favourite;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.user_list.UserListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed FavouriteDao whose writes share the prepared statements built in the constructor and
 * whose reads each bind the post id into a pooled RoomSQLiteQuery.
 */
public final class FavouriteDao_Impl implements FavouriteDao {
  /**
   * Database that runs every statement here and supplies the transactions and the
   * table-invalidation tracking used by the paged and LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Binds a Favourite onto the INSERT OR REPLACE statement, so a row that conflicts on a key
   * overwrites the stored one instead of failing.
   */
  private final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite;

  /**
   * One converter instance shared by all three read paths; it is used only to turn the stored
   * user_vip_expire number into a Date.
   */
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  /**
   * Reusable DELETE for the whole table; callers must acquire it and then release it, as clear()
   * does.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Reusable DELETE limited to one post id, whose single placeholder is bound on each call before
   * it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearByPostId;

  public FavouriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavourite = new EntityInsertionAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // The three placeholders follow the column list in order, and bind() below must fill them
        // in that same order.
        return "INSERT OR REPLACE INTO `favourite` (`favourite_post_id`,`value`,`score`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        // Index 1 is the post id, 2 the value and 3 the score, stored as a double, so 4.5 keeps
        // its fraction.
        stmt.bindLong(1, value.getFavouritePostId());
        stmt.bindLong(2, value.getValue());
        stmt.bindDouble(3, value.getScore());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so running it empties the favourite table whatever post the rows
        // belong to.
        final String _query = "DELETE FROM favourite";
        return _query;
      }
    };
    this.__preparedStmtOfClearByPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows of one post; an id with no rows deletes nothing and does not fail.
        final String _query = "DELETE FROM favourite WHERE favourite_post_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Favourite> favouriteList) {
    // Room check that throws if this blocking call runs inside a coroutine-based transaction,
    // where it could deadlock.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction, so either every row is written or none; an empty
    // list commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavourite.insert(favouriteList);
      // Marked successful only after every row is inserted; if insert throws, this is skipped and
      // endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and handed back in the finally
    // block, so the shared instance returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not reused while its transaction is
      // still open.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void clearByPostId(long postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByPostId.acquire();
    // Binding happens on each call because the shared statement may still hold the id from an
    // earlier call.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, postId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearByPostId.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, UserListItem> queryUserListItemList(long postId) {
    // Selects favourite_post_id under the alias id, plus all favourite and user columns. The inner
    // joins keep a row only if a user whose user_id equals value exists with user_is_block 0 and
    // user_status 0, and the post exists with post_status 0. Rows are ordered by score from
    // highest to lowest, so scores 2.5, 7.0 and 4.1 come back as 7.0, 4.1, 2.5.
    final String _sql = "SELECT A.favourite_post_id AS id, A.*, B.* FROM favourite A JOIN user B ON B.user_id = A.value AND B.user_is_block = 0 AND B.user_status = 0 JOIN post C ON C.post_id = A.favourite_post_id AND C.post_status = 0 WHERE A.favourite_post_id = ? ORDER BY A.score DESC";
    // Takes a pooled query object with room for one argument, which is filled on the next lines.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    // Each create() builds a fresh data source, and each one reuses the single bound _statement
    // captured here.
    return new DataSource.Factory<Integer, UserListItem>() {
      @Override
      public LimitOffsetDataSource<UserListItem> create() {
        // LimitOffsetDataSource adds LIMIT/OFFSET paging to the query and invalidates itself when
        // any of the three listed tables changes; false means the page loads are not wrapped in a
        // transaction.
        return new LimitOffsetDataSource<UserListItem>(__db, _statement, false, new String[]{"favourite","user","post"}) {
          @Override
          protected List<UserListItem> convertRows(Cursor cursor) {
            // Column positions are looked up by name for each page cursor, and a missing column
            // throws instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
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
            // Capacity is preset from the page's row count, so adding rows does not grow the list.
            final List<UserListItem> _result = new ArrayList<UserListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserListItem _item;
              final Long _tmpId;
              // The id column is read as a boxed Long so a NULL stays null instead of turning into
              // a number.
              _tmpId = cursor.isNull(_cursorIndexOfId) ? null : cursor.getLong(_cursorIndexOfId);
              final ScoredEntry _tmpScoredEntry;
              // A ScoredEntry is skipped only when both value and score are NULL; since the join
              // matches value against user_id, a returned row has a non-null value, so this branch
              // builds an entry.
              if (cursor.isNull(_cursorIndexOfValue) && cursor.isNull(_cursorIndexOfScore)) {
                _tmpScoredEntry = null;
              } else {
                final long _tmpValue;
                _tmpValue = cursor.getLong(_cursorIndexOfValue);
                final double _tmpScore;
                _tmpScore = cursor.getDouble(_cursorIndexOfScore);
                _tmpScoredEntry = new ScoredEntry(_tmpValue,_tmpScore);
              }
              final User _tmpUser;
              // User is left null only if all sixteen user columns are NULL; the inner join on
              // user_id means a returned row carries a user id, so a User is built.
              if (cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfUserStatus) && cursor.isNull(_cursorIndexOfUserName) && cursor.isNull(_cursorIndexOfUserAvatar) && cursor.isNull(_cursorIndexOfUserBackground) && cursor.isNull(_cursorIndexOfUserSignature) && cursor.isNull(_cursorIndexOfUserFollows) && cursor.isNull(_cursorIndexOfUserPosts) && cursor.isNull(_cursorIndexOfUserSex) && cursor.isNull(_cursorIndexOfUserCreateTime) && cursor.isNull(_cursorIndexOfUserIsFollow) && cursor.isNull(_cursorIndexOfUserIsMatch) && cursor.isNull(_cursorIndexOfUserIsBlock) && cursor.isNull(_cursorIndexOfUserVipExpire) && cursor.isNull(_cursorIndexOfUserIsVip) && cursor.isNull(_cursorIndexOfUserTest)) {
                _tmpUser = null;
              } else {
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
                // Sex is kept as a nullable Integer, so a NULL column stays null instead of
                // becoming 0.
                if (cursor.isNull(_cursorIndexOfUserSex)) {
                  _tmpUserSex = null;
                } else {
                  _tmpUserSex = cursor.getInt(_cursorIndexOfUserSex);
                }
                final long _tmpUserCreateTime;
                _tmpUserCreateTime = cursor.getLong(_cursorIndexOfUserCreateTime);
                final boolean _tmpUserIsFollow;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfUserIsFollow);
                // Any non-zero stored value counts as true: 1 gives true and 0 gives false. The
                // same rule applies to the match, block and VIP flags.
                _tmpUserIsFollow = _tmp_1 != 0;
                final boolean _tmpUserIsMatch;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfUserIsMatch);
                _tmpUserIsMatch = _tmp_2 != 0;
                final boolean _tmpUserIsBlock;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfUserIsBlock);
                _tmpUserIsBlock = _tmp_3 != 0;
                final Date _tmpUserVipExpire;
                final Long _tmp_4;
                // A NULL expiry is passed on as a null Long rather than 0, leaving the converter
                // to decide what a missing timestamp becomes.
                if (cursor.isNull(_cursorIndexOfUserVipExpire)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getLong(_cursorIndexOfUserVipExpire);
                }
                _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_4);
                final boolean _tmpUserIsVip;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfUserIsVip);
                _tmpUserIsVip = _tmp_5 != 0;
                final int _tmpUserTest;
                _tmpUserTest = cursor.getInt(_cursorIndexOfUserTest);
                _tmpUser = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
              }
              // This query supplies only the id, the score entry and the user, so the last three
              // constructor arguments are passed as null.
              _item = new UserListItem(_tmpId,_tmpScoredEntry,_tmpUser,null,null,null);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<List<UserListItem>> queryUserListItemListLiveData(long postId) {
    // Same join, filters and score ordering as the paged query, with results delivered as a whole
    // list.
    final String _sql = "SELECT A.favourite_post_id AS id, A.*, B.* FROM favourite A JOIN user B ON B.user_id = A.value AND B.user_is_block = 0 AND B.user_status = 0 JOIN post C ON C.post_id = A.favourite_post_id AND C.post_status = 0 WHERE A.favourite_post_id = ? ORDER BY A.score DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    // The InvalidationTracker re-runs the callable whenever the favourite, user or post table
    // changes while the LiveData is observed; false means each run is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"favourite","user","post"}, false, new Callable<List<UserListItem>>() {
      @Override
      public List<UserListItem> call() throws Exception {
        // Runs the shared bound statement on each refresh; false and null mean the read gets no
        // transaction wrapping and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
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
          // Rebuilt from scratch on every refresh, so observers always receive a new complete list
          // in score order.
          final List<UserListItem> _result = new ArrayList<UserListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserListItem _item;
            final Long _tmpId;
            // id is the aliased favourite_post_id, nullable like in the paged mapping.
            _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
            final ScoredEntry _tmpScoredEntry;
            // Same null rule as the paged mapping: a ScoredEntry is omitted only when both value
            // and score are NULL.
            if (_cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfScore)) {
              _tmpScoredEntry = null;
            } else {
              final long _tmpValue;
              _tmpValue = _cursor.getLong(_cursorIndexOfValue);
              final double _tmpScore;
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
              _tmpScoredEntry = new ScoredEntry(_tmpValue,_tmpScore);
            }
            final User _tmpUser;
            // User is null only when all sixteen user columns are NULL, which the inner join rules
            // out for returned rows.
            if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserStatus) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserBackground) && _cursor.isNull(_cursorIndexOfUserSignature) && _cursor.isNull(_cursorIndexOfUserFollows) && _cursor.isNull(_cursorIndexOfUserPosts) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCreateTime) && _cursor.isNull(_cursorIndexOfUserIsFollow) && _cursor.isNull(_cursorIndexOfUserIsMatch) && _cursor.isNull(_cursorIndexOfUserIsBlock) && _cursor.isNull(_cursorIndexOfUserVipExpire) && _cursor.isNull(_cursorIndexOfUserIsVip) && _cursor.isNull(_cursorIndexOfUserTest)) {
              _tmpUser = null;
            } else {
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
              // Stored integers map to booleans by non-zero test, for example 0 gives false and 2
              // gives true.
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
              // A NULL expiry becomes a null Long before conversion, so it is never read as
              // timestamp 0.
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
            }
            // As in the paged path, the last three fields are not filled by this query and stay
            // null.
            _item = new UserListItem(_tmpId,_tmpScoredEntry,_tmpUser,null,null,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays alive because later
          // refreshes reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is returned to the pool only when this callable is finalized, since
        // every refresh before that needs it.
        _statement.release();
      }
    });
  }

  @Override
  public List<UserListItem> queryUserListItemListByPostId(long postId) {
    // Same join as the other two reads, run once on the calling thread and returned as a plain
    // list.
    final String _sql = "SELECT A.favourite_post_id AS id, A.*, B.* FROM favourite A JOIN user B ON B.user_id = A.value AND B.user_is_block = 0 AND B.user_status = 0 JOIN post C ON C.post_id = A.favourite_post_id AND C.post_status = 0 WHERE A.favourite_post_id = ? ORDER BY A.score DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    // Blocking read; this Room check throws if it is called inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // false and null mean the query runs without transaction wrapping and without a cancellation
    // signal; the cursor holds every matching row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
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
      // An unknown or filtered-out post id gives an empty list rather than null.
      final List<UserListItem> _result = new ArrayList<UserListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserListItem _item;
        final Long _tmpId;
        _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        final ScoredEntry _tmpScoredEntry;
        // Same rule as the other mappings: no ScoredEntry only when value and score are both NULL.
        if (_cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfScore)) {
          _tmpScoredEntry = null;
        } else {
          final long _tmpValue;
          _tmpValue = _cursor.getLong(_cursorIndexOfValue);
          final double _tmpScore;
          _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
          _tmpScoredEntry = new ScoredEntry(_tmpValue,_tmpScore);
        }
        final User _tmpUser;
        // Same sixteen-column all-NULL test decides whether the item gets a User.
        if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserStatus) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserBackground) && _cursor.isNull(_cursorIndexOfUserSignature) && _cursor.isNull(_cursorIndexOfUserFollows) && _cursor.isNull(_cursorIndexOfUserPosts) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCreateTime) && _cursor.isNull(_cursorIndexOfUserIsFollow) && _cursor.isNull(_cursorIndexOfUserIsMatch) && _cursor.isNull(_cursorIndexOfUserIsBlock) && _cursor.isNull(_cursorIndexOfUserVipExpire) && _cursor.isNull(_cursorIndexOfUserIsVip) && _cursor.isNull(_cursorIndexOfUserTest)) {
          _tmpUser = null;
        } else {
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
          // Non-zero means true, so stored 1 becomes true and 0 becomes false.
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
          // The converter receives null for a missing expiry and the stored number otherwise.
          _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_3);
          final boolean _tmpUserIsVip;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserIsVip);
          _tmpUserIsVip = _tmp_4 != 0;
          final int _tmpUserTest;
          _tmpUserTest = _cursor.getInt(_cursorIndexOfUserTest);
          _tmpUser = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
        }
        // The last three UserListItem fields are not filled by this query and are passed as null.
        _item = new UserListItem(_tmpId,_tmpScoredEntry,_tmpUser,null,null,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the one-shot statement is then returned to the pool, both
      // inside finally so they happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
