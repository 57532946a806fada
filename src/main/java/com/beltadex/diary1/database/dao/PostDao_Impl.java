/*
 * Stores Post rows in a Room database and reads each post, joined with its author's user row, back
 * as a PostListItem. Writes use an insert-or-replace adapter, an update adapter keyed on post_id,
 * and three shared DELETE statements, each inside a transaction that commits only if its statement
 * finishes without throwing. Reads come in three forms: a paging DataSource.Factory over one
 * user's posts, a LiveData that re-runs its lookup whenever the post or user table changes, and a
 * blocking lookup by id. All three reads repeat the same cursor-to-Post and cursor-to-User
 * mapping, and both bind methods repeat the same column order, so a column change must be made in
 * each copy. The write methods and findById first assert that they are not called inside a
 * suspending transaction.
 */
package com.beltadex.diary1.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beltadex.diary1.database.converter.DiaryConverter;
import com.beltadex.diary1.database.model.Post;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.post_list.PostListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one adapter or shared statement per write query, all built once in the constructor against
 * the same database, so every method shares that database's connection and transaction state.
 */
public final class PostDao_Impl implements PostDao {
  /**
   * Database that owns every statement here; its begin/set/end transaction calls bracket each
   * write, and its invalidation tracker drives the LiveData read.
   */
  private final RoomDatabase __db;

  /**
   * Binds one Post into the twelve-placeholder INSERT OR REPLACE; insert runs it once per list
   * element.
   */
  private final EntityInsertionAdapter<Post> __insertionAdapterOfPost;

  /**
   * Turns the stored user_vip_expire number into the Date that User takes; one instance serves all
   * three read paths.
   */
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  /**
   * Binds one Post into the UPDATE, using the post's id both as a new column value and as the
   * WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<Post> __updateAdapterOfPost;

  /**
   * Shared statement that deletes every post; clear acquires it and returns it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Shared statement that deletes one author's posts, with a single placeholder bound by
   * clearByUserId.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearByUserId;

  /**
   * Shared statement that deletes by post_id, with a single placeholder bound by deleteById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only builds the adapters and statements against the given database; nothing in this
   * constructor runs SQL.
   */
  public PostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPost = new EntityInsertionAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with an existing post_id replace the stored row instead of
        // failing, so insert also works as an upsert; the placeholder order here must match the
        // bind indexes below.
        return "INSERT OR REPLACE INTO `post` (`post_id`,`post_favourites`,`post_text`,`post_status`,`post_image`,`post_voice`,`post_video`,`post_user_id`,`post_type`,`post_create_time`,`post_is_favourite`,`post_fav_users`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        // Indexes are 1-based and follow the column list above: 1 is post_id and 12 is
        // post_fav_users.
        stmt.bindLong(1, value.getPostId());
        stmt.bindLong(2, value.getPostFavourites());
        // Nullable text fields take an explicit bindNull, so a null field is stored as SQL NULL
        // rather than being passed to bindString.
        if (value.getPostText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostText());
        }
        stmt.bindLong(4, value.getPostStatus());
        if (value.getPostImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostImage());
        }
        if (value.getPostVoice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostVoice());
        }
        if (value.getPostVideo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostVideo());
        }
        stmt.bindLong(8, value.getPostUserId());
        stmt.bindLong(9, value.getPostType());
        stmt.bindLong(10, value.getPostCreateTime());
        final int _tmp;
        // The boolean is stored as 1 or 0; the read paths turn any non-zero value back into true,
        // so a stored 1 round-trips to true.
        _tmp = value.getPostIsFavourite() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getPostFavUsers() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPostFavUsers());
        }
      }
    };
    this.__updateAdapterOfPost = new EntityDeletionOrUpdateAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT backs out only this statement on a constraint failure and throws; update then
        // skips setTransactionSuccessful, so its transaction is rolled back. A Post whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `post` SET `post_id` = ?,`post_favourites` = ?,`post_text` = ?,`post_status` = ?,`post_image` = ?,`post_voice` = ?,`post_video` = ?,`post_user_id` = ?,`post_type` = ?,`post_create_time` = ?,`post_is_favourite` = ?,`post_fav_users` = ? WHERE `post_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        // Indexes 1 to 12 repeat the insert binding exactly; only index 13 is extra.
        stmt.bindLong(1, value.getPostId());
        stmt.bindLong(2, value.getPostFavourites());
        if (value.getPostText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostText());
        }
        stmt.bindLong(4, value.getPostStatus());
        if (value.getPostImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostImage());
        }
        if (value.getPostVoice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostVoice());
        }
        if (value.getPostVideo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostVideo());
        }
        stmt.bindLong(8, value.getPostUserId());
        stmt.bindLong(9, value.getPostType());
        stmt.bindLong(10, value.getPostCreateTime());
        final int _tmp;
        _tmp = value.getPostIsFavourite() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getPostFavUsers() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPostFavUsers());
        }
        // Index 13 fills the WHERE post_id. Because it equals the value at index 1, the row keeps
        // its key: a Post with id 42 updates the row whose post_id is 42 and writes 42 back.
        stmt.bindLong(13, value.getPostId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every post row of every user is removed.
        final String _query = "DELETE FROM post";
        return _query;
      }
    };
    this.__preparedStmtOfClearByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its only placeholder is bound in clearByUserId before the transaction opens.
        final String _query = "DELETE FROM post WHERE post_user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose post_id equals the bound id.
        final String _query = "DELETE FROM post WHERE post_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Post> data) {
    // Fails before any transaction opens when called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row of the list goes into this one transaction, so if any bind or insert throws, the
      // whole list is rolled back. An empty list writes nothing.
      __insertionAdapterOfPost.insert(data);
      // Reached only if every row was written; without this mark endTransaction would roll back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if marked, otherwise rolls back; it sits in finally so no transaction stays open
      // after an exception.
      __db.endTransaction();
    }
  }

  @Override
  public void update(Post data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the Post and runs the UPDATE once; the count of changed rows is not returned to the
      // caller.
      __updateAdapterOfPost.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens, and handed back by the release in the finally block
    // so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is handed back even when the delete
      // throws.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void clearByUserId(long currentUserId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByUserId.acquire();
    int _argIndex = 1;
    // Bound before the transaction opens; index 1 is the only placeholder in post_user_id=?.
    _stmt.bindLong(_argIndex, currentUserId);
    __db.beginTransaction();
    try {
      // Deletes every post of that author, or nothing if there are none.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned in finally, as in clear, whether or not the delete succeeded.
      __preparedStmtOfClearByUserId.release(_stmt);
    }
  }

  @Override
  public void deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Index 1 is the only placeholder in post_id=?.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id that matches no row deletes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned in finally, as in clear, so the shared statement can be reused.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, PostListItem> getUserPostsLocalLiveData(long userId) {
    // The inner join drops posts that have no matching user row, and only rows whose post_status
    // and user_status are 0 are kept, newest first. For example, create times 300, 100 and 200
    // page in the order 300, 200, 100.
    final String _sql = "SELECT A.*, B.* FROM post A JOIN user B ON B.user_id = A.post_user_id WHERE A.post_user_id = ? AND A.post_status = 0 AND B.user_status = 0 AND B.user_status = 0 AND A.post_status = 0 ORDER BY A.post_create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return new DataSource.Factory<Integer, PostListItem>() {
      @Override
      public LimitOffsetDataSource<PostListItem> create() {
        // Watches both post and user, so a write to either table invalidates the current data
        // source and the factory is asked for a fresh one; false means page queries are not
        // wrapped in a transaction.
        return new LimitOffsetDataSource<PostListItem>(__db, _statement, false, new String[]{"post","user"}) {
          @Override
          protected List<PostListItem> convertRows(Cursor cursor) {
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
            // Sized to the page's row count so the list does not need to grow while it fills.
            final List<PostListItem> _result = new ArrayList<PostListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Post _tmpPost;
              // The Post is null only if all twelve post columns are NULL; one non-null column is
              // enough to build it, and NULL text columns then stay null strings.
              if (cursor.isNull(_cursorIndexOfPostId) && cursor.isNull(_cursorIndexOfPostFavourites) && cursor.isNull(_cursorIndexOfPostText) && cursor.isNull(_cursorIndexOfPostStatus) && cursor.isNull(_cursorIndexOfPostImage) && cursor.isNull(_cursorIndexOfPostVoice) && cursor.isNull(_cursorIndexOfPostVideo) && cursor.isNull(_cursorIndexOfPostUserId) && cursor.isNull(_cursorIndexOfPostType) && cursor.isNull(_cursorIndexOfPostCreateTime) && cursor.isNull(_cursorIndexOfPostIsFavourite) && cursor.isNull(_cursorIndexOfPostFavUsers)) {
                _tmpPost = null;
              } else {
                final long _tmpPostId;
                _tmpPostId = cursor.getLong(_cursorIndexOfPostId);
                final int _tmpPostFavourites;
                _tmpPostFavourites = cursor.getInt(_cursorIndexOfPostFavourites);
                final String _tmpPostText;
                _tmpPostText = cursor.getString(_cursorIndexOfPostText);
                final int _tmpPostStatus;
                _tmpPostStatus = cursor.getInt(_cursorIndexOfPostStatus);
                final String _tmpPostImage;
                _tmpPostImage = cursor.getString(_cursorIndexOfPostImage);
                final String _tmpPostVoice;
                _tmpPostVoice = cursor.getString(_cursorIndexOfPostVoice);
                final String _tmpPostVideo;
                _tmpPostVideo = cursor.getString(_cursorIndexOfPostVideo);
                final long _tmpPostUserId;
                _tmpPostUserId = cursor.getLong(_cursorIndexOfPostUserId);
                final int _tmpPostType;
                _tmpPostType = cursor.getInt(_cursorIndexOfPostType);
                final long _tmpPostCreateTime;
                _tmpPostCreateTime = cursor.getLong(_cursorIndexOfPostCreateTime);
                final boolean _tmpPostIsFavourite;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfPostIsFavourite);
                // Any non-zero value reads as true, so 1 and 2 both give true and only 0 gives
                // false.
                _tmpPostIsFavourite = _tmp != 0;
                final String _tmpPostFavUsers;
                _tmpPostFavUsers = cursor.getString(_cursorIndexOfPostFavUsers);
                _tmpPost = new Post(_tmpPostId,_tmpPostFavourites,_tmpPostText,_tmpPostStatus,_tmpPostImage,_tmpPostVoice,_tmpPostVideo,_tmpPostUserId,_tmpPostType,_tmpPostCreateTime,_tmpPostIsFavourite,_tmpPostFavUsers);
              }
              final User _tmpUser;
              // The same rule applies to the sixteen user columns: the User is null only if all of
              // them are NULL. Under this inner join each row carries a user whose user_id equals
              // post_user_id.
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
                // user_sex is the one nullable Integer, so NULL is checked first and kept as null
                // instead of being read as a number.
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
                // user_vip_expire is read as a nullable Long; NULL stays null, and the converter
                // then produces the Date that User takes.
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
              // Only the post and user slots are filled; on every read path in this class the
              // first two constructor arguments are null.
              final PostListItem _item = new PostListItem(null, null, _tmpPost, _tmpUser);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<PostListItem> findByIdLiveData(long id) {
    // The LEFT JOIN keeps the post even when no user row matches, and every user column is then
    // NULL; LIMIT 1 caps the result at one row.
    final String _sql = "SELECT * FROM post LEFT JOIN user ON user.user_id = post.post_user_id WHERE post.post_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Watches both tables; false means each re-run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"post","user"}, false, new Callable<PostListItem>() {
      @Override
      public PostListItem call() throws Exception {
        // The same bound statement is reused on every re-run, which is why it is not released
        // after the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
          final int _cursorIndexOfPostFavourites = CursorUtil.getColumnIndexOrThrow(_cursor, "post_favourites");
          final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "post_text");
          final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "post_status");
          final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_image");
          final int _cursorIndexOfPostVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "post_voice");
          final int _cursorIndexOfPostVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "post_video");
          final int _cursorIndexOfPostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_user_id");
          final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
          final int _cursorIndexOfPostCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_create_time");
          final int _cursorIndexOfPostIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_favourite");
          final int _cursorIndexOfPostFavUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fav_users");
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
          final PostListItem _result;
          // An unknown id gives no row, so _result stays null and the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final Post _tmpPost;
            // The WHERE on post.post_id means a returned row has a non-null post_id, so this check
            // does not pass and a Post is built.
            if (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfPostFavourites) && _cursor.isNull(_cursorIndexOfPostText) && _cursor.isNull(_cursorIndexOfPostStatus) && _cursor.isNull(_cursorIndexOfPostImage) && _cursor.isNull(_cursorIndexOfPostVoice) && _cursor.isNull(_cursorIndexOfPostVideo) && _cursor.isNull(_cursorIndexOfPostUserId) && _cursor.isNull(_cursorIndexOfPostType) && _cursor.isNull(_cursorIndexOfPostCreateTime) && _cursor.isNull(_cursorIndexOfPostIsFavourite) && _cursor.isNull(_cursorIndexOfPostFavUsers)) {
              _tmpPost = null;
            } else {
              final long _tmpPostId;
              _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
              final int _tmpPostFavourites;
              _tmpPostFavourites = _cursor.getInt(_cursorIndexOfPostFavourites);
              final String _tmpPostText;
              _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
              final int _tmpPostStatus;
              _tmpPostStatus = _cursor.getInt(_cursorIndexOfPostStatus);
              final String _tmpPostImage;
              _tmpPostImage = _cursor.getString(_cursorIndexOfPostImage);
              final String _tmpPostVoice;
              _tmpPostVoice = _cursor.getString(_cursorIndexOfPostVoice);
              final String _tmpPostVideo;
              _tmpPostVideo = _cursor.getString(_cursorIndexOfPostVideo);
              final long _tmpPostUserId;
              _tmpPostUserId = _cursor.getLong(_cursorIndexOfPostUserId);
              final int _tmpPostType;
              _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
              final long _tmpPostCreateTime;
              _tmpPostCreateTime = _cursor.getLong(_cursorIndexOfPostCreateTime);
              final boolean _tmpPostIsFavourite;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfPostIsFavourite);
              _tmpPostIsFavourite = _tmp != 0;
              final String _tmpPostFavUsers;
              _tmpPostFavUsers = _cursor.getString(_cursorIndexOfPostFavUsers);
              _tmpPost = new Post(_tmpPostId,_tmpPostFavourites,_tmpPostText,_tmpPostStatus,_tmpPostImage,_tmpPostVoice,_tmpPostVideo,_tmpPostUserId,_tmpPostType,_tmpPostCreateTime,_tmpPostIsFavourite,_tmpPostFavUsers);
            }
            final User _tmpUser;
            // All user columns are NULL when the LEFT JOIN found no user for post_user_id; the
            // item then carries a null User.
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
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfUserIsFollow);
              _tmpUserIsFollow = _tmp_1 != 0;
              final boolean _tmpUserIsMatch;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsMatch);
              _tmpUserIsMatch = _tmp_2 != 0;
              final boolean _tmpUserIsBlock;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfUserIsBlock);
              _tmpUserIsBlock = _tmp_3 != 0;
              final Date _tmpUserVipExpire;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfUserVipExpire)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfUserVipExpire);
              }
              _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_4);
              final boolean _tmpUserIsVip;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfUserIsVip);
              _tmpUserIsVip = _tmp_5 != 0;
              final int _tmpUserTest;
              _tmpUserTest = _cursor.getInt(_cursorIndexOfUserTest);
              _tmpUser = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
            }
            // Same shape as the paging result: the post and user slots filled, the first two
            // arguments null.
            _result = new PostListItem(null, null, _tmpPost, _tmpUser);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor after each run frees it while the statement stays bound for the
          // next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is garbage-collected, since every
        // re-run needs it bound to the same id.
        _statement.release();
      }
    });
  }

  @Override
  public PostListItem findById(long id) {
    final String _sql = "SELECT * FROM post LEFT JOIN user ON user.user_id = post.post_user_id WHERE post.post_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked after binding but before the query runs, so an illegal call acquires a statement it
    // never releases.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
      final int _cursorIndexOfPostFavourites = CursorUtil.getColumnIndexOrThrow(_cursor, "post_favourites");
      final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "post_text");
      final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "post_status");
      final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_image");
      final int _cursorIndexOfPostVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "post_voice");
      final int _cursorIndexOfPostVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "post_video");
      final int _cursorIndexOfPostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_user_id");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
      final int _cursorIndexOfPostCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_create_time");
      final int _cursorIndexOfPostIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_favourite");
      final int _cursorIndexOfPostFavUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fav_users");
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
      final PostListItem _result;
      // LIMIT 1 means only the first row is read; no row means the id is unknown.
      if(_cursor.moveToFirst()) {
        final Post _tmpPost;
        // A matched row has a non-null post_id because of the WHERE clause, so a Post is built.
        if (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfPostFavourites) && _cursor.isNull(_cursorIndexOfPostText) && _cursor.isNull(_cursorIndexOfPostStatus) && _cursor.isNull(_cursorIndexOfPostImage) && _cursor.isNull(_cursorIndexOfPostVoice) && _cursor.isNull(_cursorIndexOfPostVideo) && _cursor.isNull(_cursorIndexOfPostUserId) && _cursor.isNull(_cursorIndexOfPostType) && _cursor.isNull(_cursorIndexOfPostCreateTime) && _cursor.isNull(_cursorIndexOfPostIsFavourite) && _cursor.isNull(_cursorIndexOfPostFavUsers)) {
          _tmpPost = null;
        } else {
          final long _tmpPostId;
          _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
          final int _tmpPostFavourites;
          _tmpPostFavourites = _cursor.getInt(_cursorIndexOfPostFavourites);
          final String _tmpPostText;
          _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
          final int _tmpPostStatus;
          _tmpPostStatus = _cursor.getInt(_cursorIndexOfPostStatus);
          final String _tmpPostImage;
          _tmpPostImage = _cursor.getString(_cursorIndexOfPostImage);
          final String _tmpPostVoice;
          _tmpPostVoice = _cursor.getString(_cursorIndexOfPostVoice);
          final String _tmpPostVideo;
          _tmpPostVideo = _cursor.getString(_cursorIndexOfPostVideo);
          final long _tmpPostUserId;
          _tmpPostUserId = _cursor.getLong(_cursorIndexOfPostUserId);
          final int _tmpPostType;
          _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
          final long _tmpPostCreateTime;
          _tmpPostCreateTime = _cursor.getLong(_cursorIndexOfPostCreateTime);
          final boolean _tmpPostIsFavourite;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPostIsFavourite);
          _tmpPostIsFavourite = _tmp != 0;
          final String _tmpPostFavUsers;
          _tmpPostFavUsers = _cursor.getString(_cursorIndexOfPostFavUsers);
          _tmpPost = new Post(_tmpPostId,_tmpPostFavourites,_tmpPostText,_tmpPostStatus,_tmpPostImage,_tmpPostVoice,_tmpPostVideo,_tmpPostUserId,_tmpPostType,_tmpPostCreateTime,_tmpPostIsFavourite,_tmpPostFavUsers);
        }
        final User _tmpUser;
        // All user columns are NULL only when no user row matched post_user_id, and the result
        // then holds a null User.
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
          // NULL is kept as null here rather than being read with getInt.
          if (_cursor.isNull(_cursorIndexOfUserSex)) {
            _tmpUserSex = null;
          } else {
            _tmpUserSex = _cursor.getInt(_cursorIndexOfUserSex);
          }
          final long _tmpUserCreateTime;
          _tmpUserCreateTime = _cursor.getLong(_cursorIndexOfUserCreateTime);
          final boolean _tmpUserIsFollow;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIsFollow);
          _tmpUserIsFollow = _tmp_1 != 0;
          final boolean _tmpUserIsMatch;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsMatch);
          _tmpUserIsMatch = _tmp_2 != 0;
          final boolean _tmpUserIsBlock;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserIsBlock);
          _tmpUserIsBlock = _tmp_3 != 0;
          final Date _tmpUserVipExpire;
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfUserVipExpire)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfUserVipExpire);
          }
          // The nullable Long is passed through the shared converter, as on the other read paths.
          _tmpUserVipExpire = __diaryConverter.fromTimestamp(_tmp_4);
          final boolean _tmpUserIsVip;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfUserIsVip);
          _tmpUserIsVip = _tmp_5 != 0;
          final int _tmpUserTest;
          _tmpUserTest = _cursor.getInt(_cursorIndexOfUserTest);
          _tmpUser = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire,_tmpUserIsVip,_tmpUserTest);
        }
        // Both read-by-id paths build the same item: the first two arguments null, then the post
        // and its user.
        _result = new PostListItem(null, null, _tmpPost, _tmpUser);
      } else {
        // No post with this id, so the caller receives null.
        _result = null;
      }
      return _result;
    } finally {
      // Closed before the statement is released, the reverse of the order they were opened in.
      _cursor.close();
      // Unlike the LiveData path, this statement is used once, so it is released right after the
      // cursor closes.
      _statement.release();
    }
  }
}
