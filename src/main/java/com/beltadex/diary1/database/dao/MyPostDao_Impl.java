/*
 * Stores a ranked list of post ids in the my_post table and reads them back as a paged list of
 * PostListItem, joined to each post and its author and ordered by score. Inserts run as one
 * transaction per batch. Clearing deletes every my_post row through a reusable statement. The
 * paging factory shares one query object with every data source it creates, and each data source
 * watches my_post, post and user so that a change to any of them invalidates it. Rows become Post
 * and User objects by column name, and user_vip_expire passes through DiaryConverter to become a
 * Date.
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
import com.beltadex.diary1.database.model.MyPost;
import com.beltadex.diary1.database.model.Post;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.post_list.PostListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyPostDao_Impl implements MyPostDao {
  // The single database handle used by the insertion adapter, the shared delete statement and
  // every paging data source.
  private final RoomDatabase db;

  // Writes MyPost rows with INSERT OR REPLACE, so a row that clashes with an existing key replaces
  // the old row instead of failing.
  private final EntityInsertionAdapter<MyPost> __insertionAdapterOfMyPost;

  // Holds the delete statement so repeated clear calls can reuse it; each acquire must be paired
  // with a release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Used only while reading rows, to turn the nullable vip expiry timestamp into a Date.
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  public MyPostDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfMyPost = new EntityInsertionAdapter<MyPost>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `my_post` (`value`,`score`) VALUES (?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, MyPost value) {
        // Bind indexes start at 1 and must follow the column order in the query: value goes to the
        // first placeholder as a long, and score goes to the second as a double.
        stmt.bindLong(1, value.getValue());
        stmt.bindDouble(2, value.getScore());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM my_post";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<MyPost> postList) {
    // Checks that the caller is not inside a suspending transaction before this blocking database
    // work starts.
    db.assertNotSuspendingTransaction();
    // All rows of the list are written inside one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, so none of the batch is
    // kept. An empty list commits an empty transaction.
    db.beginTransaction();
    try {
      __insertionAdapterOfMyPost.insert(postList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clear() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and is released in the finally
    // block, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    db.beginTransaction();
    try {
      // The number of deleted rows is returned here but not used, so clear gives no sign of
      // whether the table was already empty.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, PostListItem> queryPostListItemList() {
    // Inner joins drop any my_post row whose post or author is missing, and any row where
    // post_status or user_status is not 0, so fewer items can come back than ids were stored. The
    // highest score comes first. Every post and user column name carries its table's prefix, so
    // the by-name lookups below do not collide.
    final String _sql = "SELECT B.*, C.* FROM my_post A JOIN post B ON A.value = B.post_id JOIN user C ON C.user_id = B.post_user_id AND C.user_status = 0 AND B.post_status = 0 ORDER BY A.score DESC";
    // Takes zero bind arguments because the SQL has no placeholders. The same query object is
    // captured by every data source this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, PostListItem>() {
      @Override
      public LimitOffsetDataSource<PostListItem> create() {
        // The false flag means pages are not loaded inside a transaction. The three table names
        // form the set whose changes invalidate this data source, which makes the pager create a
        // fresh one. Pages are read by adding LIMIT and OFFSET to the shared query.
        return new LimitOffsetDataSource<PostListItem>(db, _statement, false, "my_post",
            "post", "user") {
          @Override
          protected List<PostListItem> convertRows(Cursor cursor) {
            // Column indexes are looked up once per page rather than once per row. Any missing
            // column makes getColumnIndexOrThrow throw, so renaming a column in Post or User must
            // keep these names in step.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "post_id");
            final int _cursorIndexOfFavourites = CursorUtil.getColumnIndexOrThrow(cursor, "post_favourites");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "post_text");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "post_status");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "post_image");
            final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(cursor, "post_voice");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(cursor, "post_video");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "post_user_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "post_type");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "post_create_time");
            final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(cursor, "post_is_favourite");
            final int _cursorIndexOfFavUsers = CursorUtil.getColumnIndexOrThrow(cursor, "post_fav_users");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar");
            final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(cursor, "user_background");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "user_signature");
            final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(cursor, "user_follows");
            final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(cursor, "user_posts");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(cursor, "user_sex");
            final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_create_time");
            final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_follow");
            final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_match");
            final int _cursorIndexOfIsBlock = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_block");
            final int _cursorIndexOfVipExpire = CursorUtil.getColumnIndexOrThrow(cursor, "user_vip_expire");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_vip");
            final int _cursorIndexOfTest = CursorUtil.getColumnIndexOrThrow(cursor, "user_test");
            // The list is sized from the cursor's row count for this page, which avoids regrowing
            // it while rows are added.
            final List<PostListItem> _result = new ArrayList<PostListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Post _tmpPost;
              // A Post is built unless all twelve post columns are null, in which case the item
              // carries a null post. One non-null column is enough to build the whole object.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfFavourites) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfVoice) && cursor.isNull(_cursorIndexOfVideo) && cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfCreateTime) && cursor.isNull(_cursorIndexOfIsFavourite) && cursor.isNull(_cursorIndexOfFavUsers))) {
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfId);
                final int _tmpFavourites;
                _tmpFavourites = cursor.getInt(_cursorIndexOfFavourites);
                final String _tmpText;
                _tmpText = cursor.getString(_cursorIndexOfText);
                final int _tmpStatus;
                _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                final String _tmpImage;
                _tmpImage = cursor.getString(_cursorIndexOfImage);
                final String _tmpVoice;
                _tmpVoice = cursor.getString(_cursorIndexOfVoice);
                final String _tmpVideo;
                _tmpVideo = cursor.getString(_cursorIndexOfVideo);
                final long _tmpUserId;
                _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
                final int _tmpType;
                _tmpType = cursor.getInt(_cursorIndexOfType);
                final long _tmpCreateTime;
                _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
                final boolean _tmpIsFavourite;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfIsFavourite);
                // SQLite keeps booleans as integers, so any nonzero value becomes true. For
                // example, 1 gives true and 0 gives false.
                _tmpIsFavourite = _tmp != 0;
                final String _tmpFavUsers;
                _tmpFavUsers = cursor.getString(_cursorIndexOfFavUsers);
                _tmpPost = new Post(_tmpId,_tmpFavourites,_tmpText,_tmpStatus,_tmpImage,_tmpVoice,_tmpVideo,_tmpUserId,_tmpType,_tmpCreateTime,_tmpIsFavourite,_tmpFavUsers);
              }  else  {
                _tmpPost = null;
              }
              final User _tmpUser;
              // This applies the same all-null test to the sixteen user columns, which decides
              // whether the item gets a User or null.
              if (! (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfStatus_1) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfBackground) && cursor.isNull(_cursorIndexOfSignature) && cursor.isNull(_cursorIndexOfFollows) && cursor.isNull(_cursorIndexOfPosts) && cursor.isNull(_cursorIndexOfSex) && cursor.isNull(_cursorIndexOfCreateTime_1) && cursor.isNull(_cursorIndexOfIsFollow) && cursor.isNull(_cursorIndexOfIsMatch) && cursor.isNull(_cursorIndexOfIsBlock) && cursor.isNull(_cursorIndexOfVipExpire) && cursor.isNull(_cursorIndexOfIsVip) && cursor.isNull(_cursorIndexOfTest))) {
                final long _tmpId_1;
                _tmpId_1 = cursor.getLong(_cursorIndexOfId_1);
                final int _tmpStatus_1;
                _tmpStatus_1 = cursor.getInt(_cursorIndexOfStatus_1);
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
                // Sex is an Integer that can be null, so a null column stays null instead of being
                // read as a number.
                if (cursor.isNull(_cursorIndexOfSex)) {
                  _tmpSex = null;
                } else {
                  _tmpSex = cursor.getInt(_cursorIndexOfSex);
                }
                final long _tmpCreateTime_1;
                _tmpCreateTime_1 = cursor.getLong(_cursorIndexOfCreateTime_1);
                final boolean _tmpIsFollow;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfIsFollow);
                _tmpIsFollow = _tmp_1 != 0;
                final boolean _tmpIsMatch;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfIsMatch);
                _tmpIsMatch = _tmp_2 != 0;
                final boolean _tmpIsBlock;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfIsBlock);
                _tmpIsBlock = _tmp_3 != 0;
                final Long _tmp_4;
                // The expiry is read into a nullable Long so that a null column reaches the
                // converter as null rather than as 0.
                if (cursor.isNull(_cursorIndexOfVipExpire)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getLong(_cursorIndexOfVipExpire);
                }
                final Date _tmpVipExpire;
                _tmpVipExpire = __diaryConverter.fromTimestamp(_tmp_4);
                final boolean _tmpIsVip;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfIsVip);
                _tmpIsVip = _tmp_5 != 0;
                final int _tmpTest;
                _tmpTest = cursor.getInt(_cursorIndexOfTest);
                _tmpUser = new User(_tmpId_1,_tmpStatus_1,_tmpName,_tmpAvatar,_tmpBackground,_tmpSignature,_tmpFollows,_tmpPosts,_tmpSex,_tmpCreateTime_1,_tmpIsFollow,_tmpIsMatch,_tmpIsBlock,_tmpVipExpire,_tmpIsVip,_tmpTest);
              }  else  {
                _tmpUser = null;
              }
              final PostListItem _item;
              // Each row becomes one item that holds the post and user read above, with its first
              // two fields set to null.
              _item = new PostListItem(null,null,_tmpPost,_tmpUser);
              _result.add(_item);
            }
            // Rows come back in the query's score order for the requested page.
            return _result;
          }
        };
      }
    };
  }
}
