/*
 * Stores a scored list of post ids in now_post and reads it back as paged list items, each joined
 * with its post and that post's author. insert and clear each run their statements inside one
 * transaction of their own. queryPostListItemList returns a DataSource.Factory whose limit/offset
 * data sources run a single join ordered by score, highest first. Each data source turns every
 * cursor row into a PostListItem holding a ScoredEntry, a Post and a User. The insertion adapter
 * and the delete statement are built once in the constructor and reused by every call.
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
import com.beltadex.diary1.database.model.NowPost;
import com.beltadex.diary1.database.model.Post;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.post_list.PostListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NowPostDao_Impl implements NowPostDao {
  // Database that runs every statement and transaction here; the adapter, the shared statement and
  // each data source are bound to it.
  private final RoomDatabase __db;

  // Writes NowPost rows with INSERT OR REPLACE, so a row that clashes with an existing key
  // replaces it instead of aborting the batch.
  private final EntityInsertionAdapter<NowPost> __insertionAdapterOfNowPost;

  // Turns the nullable epoch Long read from user_vip_expire into a Date while rows are converted.
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  // One compiled DELETE reused across calls; every acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public NowPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNowPost = new EntityInsertionAdapter<NowPost>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `now_post` (`value`,`score`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NowPost value) {
        // Placeholders follow the column order of the query: value is bound as a long to 1 and
        // score as a double to 2.
        stmt.bindLong(1, value.getValue());
        stmt.bindDouble(2, value.getScore());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM now_post";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<NowPost> nowPosts) {
    // Room check that rejects this blocking call while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under the single transaction: if any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole list. An empty
      // list commits with no rows written.
      __insertionAdapterOfNowPost.insert(nowPosts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released in the finally block after
    // endTransaction, so the shared statement is returned even when the delete throws.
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
  public DataSource.Factory<Integer, PostListItem> queryPostListItemList() {
    // Inner joins drop any now_post row that has no matching post, or whose author is missing,
    // blocked or has a nonzero status; posts with a nonzero post_status are dropped too. The WHERE
    // clause repeats the block test already made in the join.
    final String _sql = "SELECT A.*, B.*, C.* FROM now_post A JOIN post B ON A.value = B.post_id JOIN user C ON C.user_id = B.post_user_id AND C.user_is_block = 0 AND C.user_status = 0 AND B.post_status = 0 WHERE C.user_is_block = 0 ORDER BY A.score DESC";
    // Takes no bind arguments, and this one statement object is shared by every data source the
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, PostListItem>() {
      @Override
      public LimitOffsetDataSource<PostListItem> create() {
        // The table list tells the data source which tables to watch, so a change to now_post,
        // post or user invalidates it and forces a reload. false means the count and page queries
        // are not wrapped in a transaction.
        return new LimitOffsetDataSource<PostListItem>(__db, _statement, false, new String[]{"now_post","post","user"}) {
          @Override
          protected List<PostListItem> convertRows(Cursor cursor) {
            // Indexes are looked up by name once for each page, and a missing column throws. The
            // lookups rely on the column names staying distinct across the three tables, since the
            // query selects A.*, B.* and C.*.
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "post_id");
            final int _cursorIndexOfPostFavourites = CursorUtil.getColumnIndexOrThrow(cursor, "post_favourites");
            final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(cursor, "post_text");
            final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(cursor, "post_status");
            final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(cursor, "post_image");
            final int _cursorIndexOfPostVoice = CursorUtil.getColumnIndexOrThrow(cursor, "post_voice");
            final int _cursorIndexOfPostVideo = CursorUtil.getColumnIndexOrThrow(cursor, "post_video");
            final int _cursorIndexOfPostUserId = CursorUtil.getColumnIndexOrThrow(cursor, "post_user_id");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(cursor, "post_type");
            final int _cursorIndexOfPostCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "post_create_time");
            final int _cursorIndexOfPostIsFavourite = CursorUtil.getColumnIndexOrThrow(cursor, "post_is_favourite");
            final int _cursorIndexOfPostFavUsers = CursorUtil.getColumnIndexOrThrow(cursor, "post_fav_users");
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
            // Sized to the number of rows in this page's cursor.
            final List<PostListItem> _result = new ArrayList<PostListItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ScoredEntry _item_1;
              // A ScoredEntry is skipped only when value and score are both NULL. For example, a
              // row with value 5 and score 0.8 gives ScoredEntry(5, 0.8).
              if (! (cursor.isNull(_cursorIndexOfValue) && cursor.isNull(_cursorIndexOfScore))) {
                final long _tmpValue = cursor.getLong(_cursorIndexOfValue);
                final double _tmpScore = cursor.getDouble(_cursorIndexOfScore);
                _item_1 = new ScoredEntry(_tmpValue, _tmpScore);
              }  else  {
                _item_1 = null;
              }
              final Post _item_2;
              // A Post is built unless every one of its columns is NULL. A NULL in just some of
              // them still yields a Post.
              if (! (cursor.isNull(_cursorIndexOfPostId) && cursor.isNull(_cursorIndexOfPostFavourites) && cursor.isNull(_cursorIndexOfPostText) && cursor.isNull(_cursorIndexOfPostStatus) && cursor.isNull(_cursorIndexOfPostImage) && cursor.isNull(_cursorIndexOfPostVoice) && cursor.isNull(_cursorIndexOfPostVideo) && cursor.isNull(_cursorIndexOfPostUserId) && cursor.isNull(_cursorIndexOfPostType) && cursor.isNull(_cursorIndexOfPostCreateTime) && cursor.isNull(_cursorIndexOfPostIsFavourite) && cursor.isNull(_cursorIndexOfPostFavUsers))) {
                final long _tmpPostId = cursor.getLong(_cursorIndexOfPostId);
                final int _tmpPostFavourites = cursor.getInt(_cursorIndexOfPostFavourites);
                final String _tmpPostText = cursor.getString(_cursorIndexOfPostText);
                final int _tmpPostStatus = cursor.getInt(_cursorIndexOfPostStatus);
                final String _tmpPostImage = cursor.getString(_cursorIndexOfPostImage);
                final String _tmpPostVoice = cursor.getString(_cursorIndexOfPostVoice);
                final String _tmpPostVideo = cursor.getString(_cursorIndexOfPostVideo);
                final long _tmpPostUserId = cursor.getLong(_cursorIndexOfPostUserId);
                final int _tmpPostType = cursor.getInt(_cursorIndexOfPostType);
                final long _tmpPostCreateTime = cursor.getLong(_cursorIndexOfPostCreateTime);
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfPostIsFavourite);
                // The flag is stored as an integer, and any nonzero value reads as true: 1 gives
                // true and 0 gives false.
                final boolean _tmpPostIsFavourite = _tmp != 0;
                final String _tmpPostFavUsers = cursor.getString(_cursorIndexOfPostFavUsers);
                _item_2 = new Post(_tmpPostId, _tmpPostFavourites, _tmpPostText, _tmpPostStatus, _tmpPostImage, _tmpPostVoice, _tmpPostVideo, _tmpPostUserId, _tmpPostType, _tmpPostCreateTime, _tmpPostIsFavourite, _tmpPostFavUsers);
              }  else  {
                _item_2 = null;
              }
              final User _item_3;
              if (! (cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfUserStatus) && cursor.isNull(_cursorIndexOfUserName) && cursor.isNull(_cursorIndexOfUserAvatar) && cursor.isNull(_cursorIndexOfUserBackground) && cursor.isNull(_cursorIndexOfUserSignature) && cursor.isNull(_cursorIndexOfUserFollows) && cursor.isNull(_cursorIndexOfUserPosts) && cursor.isNull(_cursorIndexOfUserSex) && cursor.isNull(_cursorIndexOfUserCreateTime) && cursor.isNull(_cursorIndexOfUserIsFollow) && cursor.isNull(_cursorIndexOfUserIsMatch) && cursor.isNull(_cursorIndexOfUserIsBlock) && cursor.isNull(_cursorIndexOfUserVipExpire) && cursor.isNull(_cursorIndexOfUserIsVip) && cursor.isNull(_cursorIndexOfUserTest))) {
                final long _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
                final int _tmpUserStatus = cursor.getInt(_cursorIndexOfUserStatus);
                final String _tmpUserName = cursor.getString(_cursorIndexOfUserName);
                final String _tmpUserAvatar = cursor.getString(_cursorIndexOfUserAvatar);
                final String _tmpUserBackground = cursor.getString(_cursorIndexOfUserBackground);
                final String _tmpUserSignature = cursor.getString(_cursorIndexOfUserSignature);
                final int _tmpUserFollows = cursor.getInt(_cursorIndexOfUserFollows);
                final int _tmpUserPosts = cursor.getInt(_cursorIndexOfUserPosts);
                // user_sex is checked on its own, so a NULL stays null in the Integer instead of
                // becoming 0.
                final Integer _tmpUserSex;
                if (cursor.isNull(_cursorIndexOfUserSex)) {
                  _tmpUserSex = null;
                } else {
                  _tmpUserSex = cursor.getInt(_cursorIndexOfUserSex);
                }
                final long _tmpUserCreateTime = cursor.getLong(_cursorIndexOfUserCreateTime);
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfUserIsFollow);
                final boolean _tmpUserIsFollow = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfUserIsMatch);
                final boolean _tmpUserIsMatch = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfUserIsBlock);
                final boolean _tmpUserIsBlock = _tmp_3 != 0;
                // The expiry stays a nullable Long until the converter runs, so a NULL column
                // reaches fromTimestamp as null rather than as 0.
                final Long _tmp_4;
                if (cursor.isNull(_cursorIndexOfUserVipExpire)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getLong(_cursorIndexOfUserVipExpire);
                }
                final Date _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_4);
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfUserIsVip);
                final boolean _tmpUserIsVip = _tmp_5 != 0;
                final int _tmpUserTest = cursor.getInt(_cursorIndexOfUserTest);
                _item_3 = new User(_tmpUserId, _tmpUserStatus, _tmpUserName, _tmpUserAvatar, _tmpUserBackground, _tmpUserSignature, _tmpUserFollows, _tmpUserPosts, _tmpUserSex, _tmpUserCreateTime, _tmpUserIsFollow, _tmpUserIsMatch, _tmpUserIsBlock, _tmpUserVipExpire, _tmpUserIsVip, _tmpUserTest);
              }  else  {
                _item_3 = null;
              }
              // The first constructor slot is always given null here; only the scored entry, post
              // and user come from the row.
              final PostListItem _item = new PostListItem(null, _item_1, _item_2, _item_3);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
