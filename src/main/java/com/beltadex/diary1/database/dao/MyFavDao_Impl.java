/*
 * Stores rows of the my_fav table, each a long value with a double score, in the given Room
 * database, and reads them back as paged post rows. The constructor builds an insert adapter and
 * one reusable delete-all statement, and insert and clear each run in their own transaction.
 * queryPostListItemList links each entry to the post whose id equals its value and links that post
 * to its author. Rows where the post or the author fails the filters are dropped, and each page of
 * the cursor becomes a list of PostListItem objects, highest score first.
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
import com.beltadex.diary1.database.model.MyFav;
import com.beltadex.diary1.database.model.Post;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.post_list.PostListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MyFavDao_Impl implements MyFavDao {
  /**
   * Database that every statement, transaction and paged data source in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole MyFav objects, one row per list element, and is shared by every call to insert.
   */
  private final EntityInsertionAdapter<MyFav> __insertionAdapterOfMyFav;

  /**
   * Reusable DELETE statement. clear must acquire it and release it on every path so the cached
   * copy can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Turns the nullable user_vip_expire column into a Date while rows are read; one instance serves
   * every page.
   */
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  public MyFavDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyFav = new EntityInsertionAdapter<MyFav>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint replaces the old row instead
        // of aborting the batch.
        return "INSERT OR REPLACE INTO `my_fav` (`value`,`score`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyFav value) {
        // Placeholder 1 gets value and placeholder 2 gets score, in the same order as the column
        // list above.
        stmt.bindLong(1, value.getValue());
        stmt.bindDouble(2, value.getScore());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM my_fav";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<MyFav> list) {
    // Fails fast if called from within a suspending transaction, which blocking DAO calls must not
    // run inside.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If any row throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back every row already written; an empty list commits
      // nothing.
      __insertionAdapterOfMyFav.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; the returned row count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, PostListItem> queryPostListItemList() {
    // A favourite with value 42 yields a row only if post 42 exists with post_status 0 and its
    // author, say user 7, has user_status 0 and user_is_block 0. If user 7 has user_is_block 1,
    // the row is dropped. With inner joins, filters in the ON clause act like a WHERE clause.
    // Scores 3.0, 7.5 and 1.2 come back as 7.5, 3.0, 1.2.
    final String _sql = "SELECT A.*, B.*, C.* FROM my_fav A JOIN post B ON A.value = B.post_id JOIN user C ON C.user_id = B.post_user_id AND C.user_is_block = 0 AND C.user_status = 0 AND B.post_status = 0 ORDER BY A.score DESC";
    // Takes zero bind arguments; the same statement object is shared by every data source the
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, PostListItem>() {
      @Override
      public LimitOffsetDataSource<PostListItem> create() {
        // A change to any of the three listed tables invalidates the current source, so the pager
        // builds a fresh one through create. false means page loads are not wrapped in a
        // transaction.
        return new LimitOffsetDataSource<PostListItem>(__db, _statement, false, "my_fav","post","user") {
          @Override
          protected List<PostListItem> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page and throw if a column is
            // missing. The tables share no column names, so each name maps to exactly one column.
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "post_id");
            final int _cursorIndexOfFavourites = CursorUtil.getColumnIndexOrThrow(cursor, "post_favourites");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "post_text");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "post_status");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "post_image");
            final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(cursor, "post_voice");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(cursor, "post_video");
            // post_user_id is the author id stored on the post. It is a separate column from
            // user_id, and the join makes the two equal.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "post_user_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "post_type");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "post_create_time");
            final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(cursor, "post_is_favourite");
            final int _cursorIndexOfFavouredUsers = CursorUtil.getColumnIndexOrThrow(cursor, "post_fav_users");
            // The suffix 1 marks the user table's id, status and create-time columns, whose
            // variable names would otherwise clash with the post ones above.
            final int _cursorIndexOfUserId1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfStatus1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_status");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar");
            final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(cursor, "user_background");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "user_signature");
            final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(cursor, "user_follows");
            final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(cursor, "user_posts");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(cursor, "user_sex");
            final int _cursorIndexOfCreateTime1 = CursorUtil.getColumnIndexOrThrow(cursor, "user_create_time");
            final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_follow");
            final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_match");
            final int _cursorIndexOfIsBlock = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_block");
            final int _cursorIndexOfVipExpire = CursorUtil.getColumnIndexOrThrow(cursor, "user_vip_expire");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(cursor, "user_is_vip");
            final int _cursorIndexOfTest = CursorUtil.getColumnIndexOrThrow(cursor, "user_test");
            // Sized to the rows the cursor holds for this page, so the list never has to grow
            // while rows are appended.
            final List<PostListItem> _result = new ArrayList<PostListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PostListItem _item;
              final ScoredEntry _tmpScoredEntry;
              // The entry is null only when both value and score are null. If only one is null, an
              // entry is still built with 0 for the missing column.
              if (! (cursor.isNull(_cursorIndexOfValue) && cursor.isNull(_cursorIndexOfScore))) {
                final long value;
                value = cursor.getLong(_cursorIndexOfValue);
                final double score;
                score = cursor.getDouble(_cursorIndexOfScore);
                _tmpScoredEntry = new ScoredEntry(value,score);
              }  else  {
                _tmpScoredEntry = null;
              }
              final Post _tmpPost;
              // A Post is built unless all twelve post columns are null. A NULL in a numeric
              // column reads as 0, and a NULL in a text column reads as null.
              if (! (cursor.isNull(_cursorIndexOfPostId) && cursor.isNull(_cursorIndexOfFavourites) && cursor.isNull(_cursorIndexOfText) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfVoice) && cursor.isNull(_cursorIndexOfVideo) && cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfCreateTime) && cursor.isNull(_cursorIndexOfIsFavourite) && cursor.isNull(_cursorIndexOfFavouredUsers))) {
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfPostId);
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
                // Any nonzero stored integer means true; only 0 means false.
                _tmpIsFavourite = _tmp != 0;
                final String _tmpFavouredUsers;
                // post_fav_users is kept as the raw string, with no parsing here.
                _tmpFavouredUsers = cursor.getString(_cursorIndexOfFavouredUsers);
                _tmpPost = new Post(_tmpId,_tmpFavourites,_tmpText,_tmpStatus,_tmpImage,_tmpVoice,_tmpVideo,_tmpUserId,_tmpType,_tmpCreateTime,_tmpIsFavourite,_tmpFavouredUsers);
              }  else  {
                _tmpPost = null;
              }
              final User _tmpUser;
              // The User is null only when all sixteen user columns are null; otherwise each
              // column is read, with nulls handled as for the post.
              if (! (cursor.isNull(_cursorIndexOfUserId1) && cursor.isNull(_cursorIndexOfStatus1) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfBackground) && cursor.isNull(_cursorIndexOfSignature) && cursor.isNull(_cursorIndexOfFollows) && cursor.isNull(_cursorIndexOfPosts) && cursor.isNull(_cursorIndexOfSex) && cursor.isNull(_cursorIndexOfCreateTime1) && cursor.isNull(_cursorIndexOfIsFollow) && cursor.isNull(_cursorIndexOfIsMatch) && cursor.isNull(_cursorIndexOfIsBlock) && cursor.isNull(_cursorIndexOfVipExpire) && cursor.isNull(_cursorIndexOfIsVip) && cursor.isNull(_cursorIndexOfTest))) {
                final long _tmpId_1;
                _tmpId_1 = cursor.getLong(_cursorIndexOfUserId1);
                final int _tmpStatus_1;
                _tmpStatus_1 = cursor.getInt(_cursorIndexOfStatus1);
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
                // user_sex is nullable, so a NULL stays null instead of becoming 0.
                if (cursor.isNull(_cursorIndexOfSex)) {
                  _tmpSex = null;
                } else {
                  _tmpSex = cursor.getInt(_cursorIndexOfSex);
                }
                final long _tmpCreateTime_1;
                _tmpCreateTime_1 = cursor.getLong(_cursorIndexOfCreateTime1);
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
                final Long _tmpDate;
                // The expiry may be NULL. The nullable number goes straight to the converter,
                // which decides how null maps to a Date.
                if (cursor.isNull(_cursorIndexOfVipExpire)) {
                  _tmpDate = null;
                } else {
                  _tmpDate = cursor.getLong(_cursorIndexOfVipExpire);
                }
                final Date _tmpVipExpire = __diaryConverter.fromTimestamp(_tmpDate);
                final boolean _tmpIsVip;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfIsVip);
                // As with the other flags, any nonzero integer means true.
                _tmpIsVip = _tmp_4 != 0;
                final int _tmpTest;
                _tmpTest = cursor.getInt(_cursorIndexOfTest);
                _tmpUser = new User(_tmpId_1,_tmpStatus_1,_tmpName,_tmpAvatar,_tmpBackground,_tmpSignature,_tmpFollows,_tmpPosts,_tmpSex,_tmpCreateTime_1,_tmpIsFollow,_tmpIsMatch,_tmpIsBlock,_tmpVipExpire,_tmpIsVip,_tmpTest);
              }  else  {
                _tmpUser = null;
              }
              // The first constructor argument is left null; the scored entry, the post and its
              // author fill the rest.
              _item =  new PostListItem(null,_tmpScoredEntry,_tmpPost,_tmpUser);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
