/*
 * Stores a scored list of post ids in the follow_post table and reads it back as a paged feed of
 * posts with their authors. Writes go through a reusable insert adapter and a shared delete
 * statement, each run inside its own transaction on the RoomDatabase passed to the constructor.
 * Reads are served by a DataSource.Factory whose data sources page one joined SELECT, highest
 * score first, and turn each cursor row into a PostListItem holding a ScoredEntry, a Post and a
 * User. The data sources watch follow_post, post and user, so a change to any of those tables
 * makes the paged list reload.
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
import com.beltadex.diary1.database.model.FollowPost;
import com.beltadex.diary1.database.model.Post;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.post_list.PostListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FollowPostDao_Impl implements FollowPostDao {
  /**
   * Shared by the insert adapter, the delete statement and every data source below; each write
   * opens its transaction on this instance.
   */
  private final RoomDatabase db;

  /**
   * Built once in the constructor; it compiles its INSERT on first use and then binds each
   * FollowPost of a list into that same statement.
   */
  private final EntityInsertionAdapter<FollowPost> __insertionAdapterOfFollowPost;

  /**
   * One compiled DELETE reused across calls; clear must acquire it and hand it back with release
   * after each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Turns the nullable user_vip_expire value into the Date that User takes while rows are read.
   */
  private final DiaryConverter diaryConverter = new DiaryConverter();

  /**
   * Only builds the statement holders; no SQL is compiled or run until one of the methods is
   * called.
   */
  public FollowPostDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfFollowPost = new EntityInsertionAdapter<FollowPost>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes on a unique or primary key replaces the stored
        // row instead of failing, so inserting a list that overlaps stored rows does not throw.
        return "INSERT OR REPLACE INTO `follow_post` (`value`,`score`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowPost value) {
        // Indexes 1 and 2 follow the column order value, score in the INSERT above; changing one
        // requires changing the other.
        stmt.bindLong(1, value.getValue());
        stmt.bindDouble(2, value.getScore());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM follow_post";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<FollowPost> followPostList) {
    // Fails fast when the thread is inside a suspending transaction, where a blocking call like
    // this one cannot take part.
    db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so either every row lands or, if any insert
    // throws, none does; an empty list commits nothing.
    db.beginTransaction();
    try {
      __insertionAdapterOfFollowPost.insert(followPostList);
      db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert succeeded; if setTransactionSuccessful was not reached,
      // ending the transaction rolls it back.
      db.endTransaction();
    }
  }

  @Override
  public void clear() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only in finally, so a throw during the delete
    // still returns the statement for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    db.beginTransaction();
    try {
      // Removes every follow_post row; the post and user rows are left as they are.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, PostListItem> queryPostListItemList() {
    // Inner joins drop entries whose post or author row is absent; the author must be unblocked
    // with user_status 0 and the post must have post_status 0. The block test in WHERE repeats the
    // join condition with the same effect. Ordering by score descending makes page order follow
    // score.
    final String _sql = "SELECT A.*, B.*, C.* FROM follow_post A JOIN post B ON A.value = B.post_id JOIN user C ON C.user_id = B.post_user_id AND C.user_is_block = 0 AND C.user_status = 0 AND B.post_status = 0 WHERE C.user_is_block = 0 ORDER BY A.score DESC";
    // Acquired once per call to this method and shared by every data source the returned factory
    // creates; it has no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, PostListItem>() {
      @Override
      public LimitOffsetDataSource<PostListItem> create() {
        // Pages are loaded by wrapping this SQL with LIMIT and OFFSET, the integer key being the
        // row position; false means they are not read inside a transaction, and the three table
        // names are the ones whose changes invalidate this data source so the factory is asked for
        // a new one.
        return new LimitOffsetDataSource<PostListItem>(db, _statement, false, "follow_post","post","user") {
          @Override
          protected List<PostListItem> convertRows(Cursor cursor) {
            // Lookups by name rely on the three tables using distinct column names: value and
            // score, then post_ and user_ prefixes. New columns have to keep those names distinct.
            final int __cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int __cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            final int __cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "post_id");
            final int __cursorIndexOfPostFavourites = CursorUtil.getColumnIndexOrThrow(cursor, "post_favourites");
            final int __cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(cursor, "post_text");
            final int __cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(cursor, "post_status");
            final int __cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(cursor, "post_image");
            final int __cursorIndexOfPostVoice = CursorUtil.getColumnIndexOrThrow(cursor, "post_voice");
            final int __cursorIndexOfPostVideo = CursorUtil.getColumnIndexOrThrow(cursor, "post_video");
            final int __cursorIndexOfPostUserId = CursorUtil.getColumnIndexOrThrow(cursor, "post_user_id");
            final int __cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(cursor, "post_type");
            final int __cursorIndexOfPostCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "post_create_time");
            final int __cursorIndexOfPostIsFavourite = CursorUtil.getColumnIndexOrThrow(cursor, "post_is_favourite");
            final int __cursorIndexOfPostFavUsers = CursorUtil.getColumnIndexOrThrow(cursor, "post_fav_users");
            final int __cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int __cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int __cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
            final int __cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar");
            final int __cursorIndexOfUserBackground = CursorUtil.getColumnIndexOrThrow(cursor, "user_background");
            final int __cursorIndexOfUserSignature = CursorUtil.getColumnIndexOrThrow(cursor, "user_signature");
            final int __cursorIndexOfUserFollows = CursorUtil.getColumnIndexOrThrow(cursor, "user_follows");
            final int __cursorIndexOfUserPosts = CursorUtil.getColumnIndexOrThrow(cursor, "user_posts");
            final int __cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(cursor, "user_sex");
            final int __cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "user_create_time");
            final int __cursorIndexOfUserIsFollow = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_follow");
            final int __cursorIndexOfUserIsMatch = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_match");
            final int __cursorIndexOfUserIsBlock = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_block");
            final int __cursorIndexOfUserVipExpire = CursorUtil.getColumnIndexOrThrow(cursor, "user_vip_expire");
            final int __cursorIndexOfUserIsVip = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_vip");
            final int __cursorIndexOfUserTest = CursorUtil.getColumnIndexOrThrow(cursor, "user_test");
            // Sized to the rows in this page's cursor, which already covers only the requested
            // LIMIT and OFFSET range.
            final List<PostListItem> _result = new ArrayList<PostListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PostListItem _item;
              final ScoredEntry _tmpScoredEntry;
              // Each embedded object is built unless every one of its columns is NULL. The joins
              // compare value, post_id and user_id, so none of these can be NULL in a returned
              // row, and all three objects are built for every row of this query.
              if (! (cursor.isNull(__cursorIndexOfValue) && cursor.isNull(__cursorIndexOfScore))) {
                final long _tmpValue;
                _tmpValue = cursor.getLong(__cursorIndexOfValue);
                final double _tmpScore;
                _tmpScore = cursor.getDouble(__cursorIndexOfScore);
                _tmpScoredEntry = new ScoredEntry(_tmpValue,_tmpScore);
              }  else  {
                _tmpScoredEntry = null;
              }
              final Post _tmpPost;
              if (! (cursor.isNull(__cursorIndexOfPostId) && cursor.isNull(__cursorIndexOfPostFavourites) && cursor.isNull(__cursorIndexOfPostText) && cursor.isNull(__cursorIndexOfPostStatus) && cursor.isNull(__cursorIndexOfPostImage) && cursor.isNull(__cursorIndexOfPostVoice) && cursor.isNull(__cursorIndexOfPostVideo) && cursor.isNull(__cursorIndexOfPostUserId) && cursor.isNull(__cursorIndexOfPostType) && cursor.isNull(__cursorIndexOfPostCreateTime) && cursor.isNull(__cursorIndexOfPostIsFavourite) && cursor.isNull(__cursorIndexOfPostFavUsers))) {
                final long _tmpId;
                _tmpId = cursor.getLong(__cursorIndexOfPostId);
                final int _tmpFavourites;
                _tmpFavourites = cursor.getInt(__cursorIndexOfPostFavourites);
                final String _tmpText;
                _tmpText = cursor.getString(__cursorIndexOfPostText);
                final int _tmpStatus;
                _tmpStatus = cursor.getInt(__cursorIndexOfPostStatus);
                final String _tmpImage;
                _tmpImage = cursor.getString(__cursorIndexOfPostImage);
                final String _tmpVoice;
                _tmpVoice = cursor.getString(__cursorIndexOfPostVoice);
                final String _tmpVideo;
                _tmpVideo = cursor.getString(__cursorIndexOfPostVideo);
                final long _tmpUserId;
                _tmpUserId = cursor.getLong(__cursorIndexOfPostUserId);
                final int _tmpType;
                _tmpType = cursor.getInt(__cursorIndexOfPostType);
                final long _tmpCreateTime;
                _tmpCreateTime = cursor.getLong(__cursorIndexOfPostCreateTime);
                final boolean _tmpIsFavourite;
                final int _tmp;
                _tmp = cursor.getInt(__cursorIndexOfPostIsFavourite);
                // Booleans are stored as integers: 0 reads as false and any other value as true,
                // so 2 gives true.
                _tmpIsFavourite = _tmp != 0;
                final String _tmpFavUsers;
                _tmpFavUsers = cursor.getString(__cursorIndexOfPostFavUsers);
                _tmpPost = new Post(_tmpId,_tmpFavourites,_tmpText,_tmpStatus,_tmpImage,_tmpVoice,_tmpVideo,_tmpUserId,_tmpType,_tmpCreateTime,_tmpIsFavourite,_tmpFavUsers);
              }  else  {
                _tmpPost = null;
              }
              final User _tmpUser;
              if (! (cursor.isNull(__cursorIndexOfUserId) && cursor.isNull(__cursorIndexOfUserStatus) && cursor.isNull(__cursorIndexOfUserName) && cursor.isNull(__cursorIndexOfUserAvatar) && cursor.isNull(__cursorIndexOfUserBackground) && cursor.isNull(__cursorIndexOfUserSignature) && cursor.isNull(__cursorIndexOfUserFollows) && cursor.isNull(__cursorIndexOfUserPosts) && cursor.isNull(__cursorIndexOfUserSex) && cursor.isNull(__cursorIndexOfUserCreateTime) && cursor.isNull(__cursorIndexOfUserIsFollow) && cursor.isNull(__cursorIndexOfUserIsMatch) && cursor.isNull(__cursorIndexOfUserIsBlock) && cursor.isNull(__cursorIndexOfUserVipExpire) && cursor.isNull(__cursorIndexOfUserIsVip) && cursor.isNull(__cursorIndexOfUserTest))) {
                final long _tmpId_1;
                _tmpId_1 = cursor.getLong(__cursorIndexOfUserId);
                final int _tmpStatus_1;
                _tmpStatus_1 = cursor.getInt(__cursorIndexOfUserStatus);
                final String _tmpName;
                _tmpName = cursor.getString(__cursorIndexOfUserName);
                final String _tmpAvatar;
                _tmpAvatar = cursor.getString(__cursorIndexOfUserAvatar);
                final String _tmpBackground;
                _tmpBackground = cursor.getString(__cursorIndexOfUserBackground);
                final String _tmpSignature;
                _tmpSignature = cursor.getString(__cursorIndexOfUserSignature);
                final int _tmpFollows;
                _tmpFollows = cursor.getInt(__cursorIndexOfUserFollows);
                final int _tmpPosts;
                _tmpPosts = cursor.getInt(__cursorIndexOfUserPosts);
                // user_sex is the one integer column kept nullable here: NULL stays null instead
                // of becoming 0.
                final Integer _tmpSex;
                if (cursor.isNull(__cursorIndexOfUserSex)) {
                  _tmpSex = null;
                } else {
                  _tmpSex = cursor.getInt(__cursorIndexOfUserSex);
                }
                final long _tmpCreateTime_1;
                _tmpCreateTime_1 = cursor.getLong(__cursorIndexOfUserCreateTime);
                final boolean _tmpIsFollow;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(__cursorIndexOfUserIsFollow);
                _tmpIsFollow = _tmp_1 != 0;
                final boolean _tmpIsMatch;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(__cursorIndexOfUserIsMatch);
                _tmpIsMatch = _tmp_2 != 0;
                final boolean _tmpIsBlock;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(__cursorIndexOfUserIsBlock);
                _tmpIsBlock = _tmp_3 != 0;
                final Date _tmpVipExpire;
                final Long _tmp_4;
                // A NULL expiry reaches the converter as a null Long instead of 0, leaving to the
                // converter how a missing date is represented.
                if (cursor.isNull(__cursorIndexOfUserVipExpire)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getLong(__cursorIndexOfUserVipExpire);
                }
                _tmpVipExpire = diaryConverter.fromTimestamp(_tmp_4);
                final boolean _tmpIsVip;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(__cursorIndexOfUserIsVip);
                _tmpIsVip = _tmp_5 != 0;
                final int _tmpTest;
                _tmpTest = cursor.getInt(__cursorIndexOfUserTest);
                _tmpUser = new User(_tmpId_1,_tmpStatus_1,_tmpName,_tmpAvatar,_tmpBackground,_tmpSignature,_tmpFollows,_tmpPosts,_tmpSex,_tmpCreateTime_1,_tmpIsFollow,_tmpIsMatch,_tmpIsBlock,_tmpVipExpire,_tmpIsVip,_tmpTest);
              }  else  {
                _tmpUser = null;
              }
              // The first constructor argument is null for every row; only the scored entry, post
              // and user come from the cursor.
              _item = new PostListItem(null,_tmpScoredEntry,_tmpPost,_tmpUser);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
