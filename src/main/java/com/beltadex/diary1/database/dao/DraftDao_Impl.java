/*
 * Stores, edits, deletes and reads draft posts in the `draft` table of a Room database, and joins
 * each draft with its author row in `user` when reading. Writes go through adapters and prepared
 * statements built once in the constructor, and each write runs inside its own database
 * transaction. Reads come in three shapes: a paged source for the full list, an observable single
 * item, and a blocking single item. Every read turns one joined row into a PostListItem holding a
 * Post and a User, each rebuilt column by column from the cursor. All of them share one
 * RoomDatabase and one DiaryConverter.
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
import com.beltadex.diary1.database.model.Draft;
import com.beltadex.diary1.database.model.Post;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.post_list.PostListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DraftDao on top of the RoomDatabase passed in. Each instance keeps its own insert and
 * update adapters and its two shared delete statements for as long as the instance lives.
 */
@SuppressWarnings("unchecked")
public final class DraftDao_Impl implements DraftDao {
  /**
   * Database that every statement, transaction, cursor query and invalidation observer in this
   * class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Draft objects with INSERT OR REPLACE, so a draft whose post_id already exists
   * overwrites the stored row instead of failing.
   */
  private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

  /**
   * Rewrites every column of an existing draft, finding the row by its post_id.
   */
  private final EntityDeletionOrUpdateAdapter<Draft> __updateAdapterOfDraft;

  /**
   * Reusable statement that empties the whole draft table; it must be acquired before use and
   * released afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Reusable statement that deletes one draft by post_id; the id is bound fresh on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Turns the nullable user_vip_expire number into the Date that the User constructor takes; the
   * same instance serves all three read paths.
   */
  private final DiaryConverter __diaryConverter = new DiaryConverter();

  /**
   * Builds the statements once so later calls only bind values. The SQL texts are compiled lazily
   * by the Room base classes, not here.
   */
  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // The column list sets the placeholder order, so positions 1 to 9 in bind below must stay
        // aligned with it when a column is added or moved.
        return "INSERT OR REPLACE INTO `draft` (`post_id`,`post_status`,`post_text`,`post_image`,`post_create_time`,`post_user_id`,`post_is_favourite`,`post_type`,`post_favourites`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        // Numeric fields are bound directly; post_id comes first to match the first column in the
        // INSERT list.
        stmt.bindLong(1, value.getPostId());
        stmt.bindLong(2, value.getPostStatus());
        // Text and image may be null and are bound as SQL NULL, because bindString cannot take a
        // null value.
        if (value.getPostText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostText());
        }
        if (value.getPostImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPostImage());
        }
        stmt.bindLong(5, value.getPostCreateTime());
        stmt.bindLong(6, value.getPostUserId());
        // SQLite stores booleans as integers, so true is written as 1 and false as 0; the read
        // paths turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.getPostIsFavourite() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getPostType());
        stmt.bindLong(9, value.getPostFavourites());
      }
    };
    this.__updateAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // Sets all nine columns and matches the row through the tenth placeholder. OR ABORT makes
        // a constraint failure abort the statement instead of replacing rows.
        return "UPDATE OR ABORT `draft` SET `post_id` = ?,`post_status` = ?,`post_text` = ?,`post_image` = ?,`post_create_time` = ?,`post_user_id` = ?,`post_is_favourite` = ?,`post_type` = ?,`post_favourites` = ? WHERE `post_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        stmt.bindLong(1, value.getPostId());
        stmt.bindLong(2, value.getPostStatus());
        if (value.getPostText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostText());
        }
        if (value.getPostImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPostImage());
        }
        stmt.bindLong(5, value.getPostCreateTime());
        stmt.bindLong(6, value.getPostUserId());
        final int _tmp;
        _tmp = value.getPostIsFavourite() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getPostType());
        stmt.bindLong(9, value.getPostFavourites());
        // The WHERE id is read from the same getter as placeholder 1, so an update can never move
        // a draft to another post_id. A draft whose id has no row matches nothing and changes
        // nothing.
        stmt.bindLong(10, value.getPostId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every draft row is removed whatever its post_id or user.
        final String _query = "DELETE FROM draft";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // post_id is the key that both the update and the insert replacement go by, so at most one
        // row should match here.
        final String _query = "DELETE FROM draft WHERE post_id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces every draft in the list in one transaction. If any row throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back the rows already written in
   * this call. An empty list writes nothing and commits an empty transaction.
   */
  @Override
  public void insert(List<Draft> draftList) {
    // Blocks the call while a coroutine-style suspending transaction is open on this database, so
    // this blocking transaction does not nest inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the statement once per element in list order; with duplicate
      // post_ids in one list, the later element wins through REPLACE.
      __insertionAdapterOfDraft.insert(draftList);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success or failure, so the transaction is always closed; it commits only if the
      // success flag was set first.
      __db.endTransaction();
    }
  }

  /**
   * Updates one draft in its own transaction. The count of changed rows is not returned, so a
   * missing row leaves the caller unaware.
   */
  @Override
  public void update(Draft draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the draft and executes the UPDATE; it affects zero or one row, as post_id
      // picks the row.
      __updateAdapterOfDraft.handle(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all drafts in one transaction, using the shared statement so repeated calls reuse the
   * same compiled SQL.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and must be handed back later, or the
    // shared statement cannot be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the statement is never returned while it is still
      // in use, even when executeUpdateDelete throws.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Deletes the draft with the given post_id. An id with no row deletes nothing and raises no
   * error.
   */
  @Override
  public void deleteById(long postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // Binding before the transaction opens is fine, because the binding stays on the acquired
    // statement until it is released.
    _stmt.bindLong(1, postId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns a factory for paged lists of drafts with their authors, newest first. Each create call
   * makes a new source that loads pages by limit and offset and is invalidated when either table
   * changes.
   */
  @Override
  public DataSource.Factory<Integer, PostListItem> queryDraftList() {
    // The inner JOIN drops any draft whose post_user_id matches no user row. For create times 300,
    // 100 and 200, pages come back in the order 300, 200, 100.
    final String _sql = "SELECT A.*, B.* FROM draft A JOIN user B ON B.user_id = A.post_user_id ORDER BY A.post_create_time DESC";
    // Acquired once with no arguments; every data source made by this factory shares this same
    // query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, PostListItem>() {
      @Override
      public LimitOffsetDataSource<PostListItem> create() {
        // false means a page is loaded without opening a transaction; the two table names are the
        // ones the source watches so it can invalidate itself and let the pager reload.
        return new LimitOffsetDataSource<PostListItem>(__db, _statement, false, "draft","user") {
          @Override
          protected List<PostListItem> convertRows(Cursor cursor) {
            // Column indexes are looked up by name because B.* follows A.* and positions would
            // shift with any schema change; getColumnIndexOrThrow throws if a name is missing.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "post_id");
            final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(cursor, "post_status");
            final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(cursor, "post_text");
            final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(cursor, "post_image");
            final int _cursorIndexOfPostCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "post_create_time");
            final int _cursorIndexOfPostUserId = CursorUtil.getColumnIndexOrThrow(cursor, "post_user_id");
            final int _cursorIndexOfPostIsFavourite = CursorUtil.getColumnIndexOrThrow(cursor, "post_is_favourite");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(cursor, "post_type");
            final int _cursorIndexOfPostFavourites = CursorUtil.getColumnIndexOrThrow(cursor, "post_favourites");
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
            // Sized to the page's row count, which the limit and offset wrapper keeps to at most
            // one page.
            final List<PostListItem> _result = new ArrayList<PostListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PostListItem _item;
              final Post _tmpPost;
              // A Post is built unless all nine draft columns are NULL; with even one non-null
              // column the row still counts as present and the remaining numbers read as 0.
              if (! (cursor.isNull(_cursorIndexOfPostId) && cursor.isNull(_cursorIndexOfPostStatus) && cursor.isNull(_cursorIndexOfPostText) && cursor.isNull(_cursorIndexOfPostImage) && cursor.isNull(_cursorIndexOfPostCreateTime) && cursor.isNull(_cursorIndexOfPostUserId) && cursor.isNull(_cursorIndexOfPostIsFavourite) && cursor.isNull(_cursorIndexOfPostType) && cursor.isNull(_cursorIndexOfPostFavourites))) {
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfPostId);
                final int _tmpStatus;
                _tmpStatus = cursor.getInt(_cursorIndexOfPostStatus);
                final String _tmpText;
                if (cursor.isNull(_cursorIndexOfPostText)) {
                  _tmpText = null;
                } else {
                  _tmpText = cursor.getString(_cursorIndexOfPostText);
                }
                final String _tmpImage;
                if (cursor.isNull(_cursorIndexOfPostImage)) {
                  _tmpImage = null;
                } else {
                  _tmpImage = cursor.getString(_cursorIndexOfPostImage);
                }
                final long _tmpCreateTime;
                _tmpCreateTime = cursor.getLong(_cursorIndexOfPostCreateTime);
                final long _tmpUserId;
                _tmpUserId = cursor.getLong(_cursorIndexOfPostUserId);
                final boolean _tmpIsFavourite;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfPostIsFavourite);
                // Any non-zero value counts as true, so a stored 2 reads as true just like 1.
                _tmpIsFavourite = _tmp != 0;
                final int _tmpType;
                _tmpType = cursor.getInt(_cursorIndexOfPostType);
                final int _tmpFavouritesCount;
                _tmpFavouritesCount = cursor.getInt(_cursorIndexOfPostFavourites);
                // Arguments follow the Post constructor's order, not the column order: favourites
                // count comes second and status fourth. The three null slots stand for values the
                // draft table does not hold.
                _tmpPost = new Post(_tmpId,_tmpFavouritesCount,_tmpText,_tmpStatus,_tmpImage,null,null,_tmpUserId,_tmpType,_tmpCreateTime,_tmpIsFavourite,null);
              } else {
                _tmpPost = null;
              }
              final User _tmpUser;
              // Same rule as for the post: the User is null only when all sixteen user columns are
              // NULL, which the inner join above makes unlikely unless a user row is itself all
              // NULL.
              if (! (cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfUserStatus) && cursor.isNull(_cursorIndexOfUserName) && cursor.isNull(_cursorIndexOfUserAvatar) && cursor.isNull(_cursorIndexOfUserBackground) && cursor.isNull(_cursorIndexOfUserSignature) && cursor.isNull(_cursorIndexOfUserFollows) && cursor.isNull(_cursorIndexOfUserPosts) && cursor.isNull(_cursorIndexOfUserSex) && cursor.isNull(_cursorIndexOfUserCreateTime) && cursor.isNull(_cursorIndexOfUserIsFollow) && cursor.isNull(_cursorIndexOfUserIsMatch) && cursor.isNull(_cursorIndexOfUserIsBlock) && cursor.isNull(_cursorIndexOfUserVipExpire) && cursor.isNull(_cursorIndexOfUserIsVip) && cursor.isNull(_cursorIndexOfUserTest))) {
                final long _tmpId_1;
                _tmpId_1 = cursor.getLong(_cursorIndexOfUserId);
                final int _tmpStatus_1;
                _tmpStatus_1 = cursor.getInt(_cursorIndexOfUserStatus);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfUserName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfUserName);
                }
                final String _tmpAvatar;
                if (cursor.isNull(_cursorIndexOfUserAvatar)) {
                  _tmpAvatar = null;
                } else {
                  _tmpAvatar = cursor.getString(_cursorIndexOfUserAvatar);
                }
                final String _tmpBackground;
                if (cursor.isNull(_cursorIndexOfUserBackground)) {
                  _tmpBackground = null;
                } else {
                  _tmpBackground = cursor.getString(_cursorIndexOfUserBackground);
                }
                final String _tmpSignature;
                if (cursor.isNull(_cursorIndexOfUserSignature)) {
                  _tmpSignature = null;
                } else {
                  _tmpSignature = cursor.getString(_cursorIndexOfUserSignature);
                }
                final int _tmpFollowsCount;
                _tmpFollowsCount = cursor.getInt(_cursorIndexOfUserFollows);
                final int _tmpPostsCount;
                _tmpPostsCount = cursor.getInt(_cursorIndexOfUserPosts);
                final Integer _tmpSex;
                // user_sex maps to a nullable Integer, so a NULL column stays null rather than
                // turning into 0 as the int fields do.
                if (cursor.isNull(_cursorIndexOfUserSex)) {
                  _tmpSex = null;
                } else {
                  _tmpSex = cursor.getInt(_cursorIndexOfUserSex);
                }
                final long _tmpCreateTime_1;
                _tmpCreateTime_1 = cursor.getLong(_cursorIndexOfUserCreateTime);
                final boolean _tmpIsFollow;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfUserIsFollow);
                _tmpIsFollow = _tmp_1 != 0;
                final boolean _tmpIsMatch;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfUserIsMatch);
                _tmpIsMatch = _tmp_2 != 0;
                final boolean _tmpIsBlock;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfUserIsBlock);
                _tmpIsBlock = _tmp_3 != 0;
                final Long _tmp_4;
                if (cursor.isNull(_cursorIndexOfUserVipExpire)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getLong(_cursorIndexOfUserVipExpire);
                }
                final Date _tmpVipExpire;
                // The raw value, null when the column is NULL, goes to the converter, so that
                // converter decides what a missing expiry becomes.
                _tmpVipExpire = __diaryConverter.fromTimestamp(_tmp_4);
                final boolean _tmpIsVip;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfUserIsVip);
                _tmpIsVip = _tmp_5 != 0;
                final int _tmpTest;
                _tmpTest = cursor.getInt(_cursorIndexOfUserTest);
                // Sixteen values are passed in the order of the sixteen columns looked up above,
                // from user_id down to user_test.
                _tmpUser = new User(_tmpId_1,_tmpStatus_1,_tmpName,_tmpAvatar,_tmpBackground,_tmpSignature,_tmpFollowsCount,_tmpPostsCount,_tmpSex,_tmpCreateTime_1,_tmpIsFollow,_tmpIsMatch,_tmpIsBlock,_tmpVipExpire,_tmpIsVip,_tmpTest);
              } else {
                _tmpUser = null;
              }
              // The first two PostListItem slots are left null; each draft row fills only the post
              // and user slots.
              _item = new PostListItem(null,null,_tmpPost,_tmpUser);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns a LiveData with the draft of the given post_id and its author. It reruns the query
   * whenever draft or user changes while observed, and emits null when no draft has that id.
   */
  @Override
  public LiveData<PostListItem> findByIdLiveData(long postId) {
    // LEFT JOIN keeps the draft even with no matching user, in which case all user columns come
    // back NULL; LIMIT 1 caps the result at a single row.
    final String _sql = "SELECT * FROM draft LEFT JOIN user ON user.user_id = draft.post_user_id WHERE draft.post_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    // The callable runs on a background executor each time the tracked tables change while the
    // LiveData is active; false means no transaction wraps the read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"draft","user"}, false, new Callable<PostListItem>() {
      @Override
      public PostListItem call() throws Exception {
        // The same bound statement is reused on every rerun, so it cannot be released here after
        // each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
          final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "post_status");
          final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "post_text");
          final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_image");
          final int _cursorIndexOfPostCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_create_time");
          final int _cursorIndexOfPostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_user_id");
          final int _cursorIndexOfPostIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_favourite");
          final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
          final int _cursorIndexOfPostFavourites = CursorUtil.getColumnIndexOrThrow(_cursor, "post_favourites");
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
          // No row means no draft with this id, and the LiveData emits null rather than an empty
          // item.
          if(_cursor.moveToFirst()) {
            final Post _tmpPost;
            // A draft row from this WHERE clause always has a non-null post_id, so a Post is built
            // whenever a row exists.
            if (! (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfPostStatus) && _cursor.isNull(_cursorIndexOfPostText) && _cursor.isNull(_cursorIndexOfPostImage) && _cursor.isNull(_cursorIndexOfPostCreateTime) && _cursor.isNull(_cursorIndexOfPostUserId) && _cursor.isNull(_cursorIndexOfPostIsFavourite) && _cursor.isNull(_cursorIndexOfPostType) && _cursor.isNull(_cursorIndexOfPostFavourites))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfPostId);
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfPostStatus);
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfPostText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfPostText);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfPostImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfPostImage);
              }
              final long _tmpCreateTime;
              _tmpCreateTime = _cursor.getLong(_cursorIndexOfPostCreateTime);
              final long _tmpUserId;
              _tmpUserId = _cursor.getLong(_cursorIndexOfPostUserId);
              final boolean _tmpIsFavourite;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfPostIsFavourite);
              _tmpIsFavourite = _tmp != 0;
              final int _tmpType;
              _tmpType = _cursor.getInt(_cursorIndexOfPostType);
              final int _tmpFavouritesCount;
              _tmpFavouritesCount = _cursor.getInt(_cursorIndexOfPostFavourites);
              _tmpPost = new Post(_tmpId,_tmpFavouritesCount,_tmpText,_tmpStatus,_tmpImage,null,null,_tmpUserId,_tmpType,_tmpCreateTime,_tmpIsFavourite,null);
            } else {
              _tmpPost = null;
            }
            final User _tmpUser;
            // With the LEFT JOIN, a draft whose post_user_id matches no user gives sixteen NULL
            // user columns, and this check then yields a null User beside a filled Post.
            if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserStatus) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserBackground) && _cursor.isNull(_cursorIndexOfUserSignature) && _cursor.isNull(_cursorIndexOfUserFollows) && _cursor.isNull(_cursorIndexOfUserPosts) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCreateTime) && _cursor.isNull(_cursorIndexOfUserIsFollow) && _cursor.isNull(_cursorIndexOfUserIsMatch) && _cursor.isNull(_cursorIndexOfUserIsBlock) && _cursor.isNull(_cursorIndexOfUserVipExpire) && _cursor.isNull(_cursorIndexOfUserIsVip) && _cursor.isNull(_cursorIndexOfUserTest))) {
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_cursorIndexOfUserId);
              final int _tmpStatus_1;
              _tmpStatus_1 = _cursor.getInt(_cursorIndexOfUserStatus);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfUserName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfUserName);
              }
              final String _tmpAvatar;
              if (_cursor.isNull(_cursorIndexOfUserAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
              }
              final String _tmpBackground;
              if (_cursor.isNull(_cursorIndexOfUserBackground)) {
                _tmpBackground = null;
              } else {
                _tmpBackground = _cursor.getString(_cursorIndexOfUserBackground);
              }
              final String _tmpSignature;
              if (_cursor.isNull(_cursorIndexOfUserSignature)) {
                _tmpSignature = null;
              } else {
                _tmpSignature = _cursor.getString(_cursorIndexOfUserSignature);
              }
              final int _tmpFollowsCount;
              _tmpFollowsCount = _cursor.getInt(_cursorIndexOfUserFollows);
              final int _tmpPostsCount;
              _tmpPostsCount = _cursor.getInt(_cursorIndexOfUserPosts);
              final Integer _tmpSex;
              if (_cursor.isNull(_cursorIndexOfUserSex)) {
                _tmpSex = null;
              } else {
                _tmpSex = _cursor.getInt(_cursorIndexOfUserSex);
              }
              final long _tmpCreateTime_1;
              _tmpCreateTime_1 = _cursor.getLong(_cursorIndexOfUserCreateTime);
              final boolean _tmpIsFollow;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfUserIsFollow);
              _tmpIsFollow = _tmp_1 != 0;
              final boolean _tmpIsMatch;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsMatch);
              _tmpIsMatch = _tmp_2 != 0;
              final boolean _tmpIsBlock;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfUserIsBlock);
              _tmpIsBlock = _tmp_3 != 0;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfUserVipExpire)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfUserVipExpire);
              }
              final Date _tmpVipExpire;
              _tmpVipExpire = __diaryConverter.fromTimestamp(_tmp_4);
              final boolean _tmpIsVip;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfUserIsVip);
              _tmpIsVip = _tmp_5 != 0;
              final int _tmpTest;
              _tmpTest = _cursor.getInt(_cursorIndexOfUserTest);
              _tmpUser = new User(_tmpId_1,_tmpStatus_1,_tmpName,_tmpAvatar,_tmpBackground,_tmpSignature,_tmpFollowsCount,_tmpPostsCount,_tmpSex,_tmpCreateTime_1,_tmpIsFollow,_tmpIsMatch,_tmpIsBlock,_tmpVipExpire,_tmpIsVip,_tmpTest);
            } else {
              _tmpUser = null;
            }
            _result = new PostListItem(null,null,_tmpPost,_tmpUser);
          } else {
            // Reached when no draft has the requested post_id; observers get null.
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor on every path so each rerun does not leak it, even if a getter or
          // constructor throws.
          _cursor.close();
        }
      }

      // The statement stays bound for as long as the callable might rerun, so it is released only
      // when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of findByIdLiveData: runs the same query once on the calling thread and
   * returns the item, or null when no draft has the given id.
   */
  @Override
  public PostListItem findById(long postId) {
    final String _sql = "SELECT * FROM draft LEFT JOIN user ON user.user_id = draft.post_user_id WHERE draft.post_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    // Checked after binding but before the query, so a call inside a suspending transaction fails
    // before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
      final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "post_status");
      final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "post_text");
      final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_image");
      final int _cursorIndexOfPostCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_create_time");
      final int _cursorIndexOfPostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_user_id");
      final int _cursorIndexOfPostIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_favourite");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
      final int _cursorIndexOfPostFavourites = CursorUtil.getColumnIndexOrThrow(_cursor, "post_favourites");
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
      // moveToFirst is false for an empty result, which is how a missing draft turns into a null
      // return.
      if(_cursor.moveToFirst()) {
        final Post _tmpPost;
        if (! (_cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfPostStatus) && _cursor.isNull(_cursorIndexOfPostText) && _cursor.isNull(_cursorIndexOfPostImage) && _cursor.isNull(_cursorIndexOfPostCreateTime) && _cursor.isNull(_cursorIndexOfPostUserId) && _cursor.isNull(_cursorIndexOfPostIsFavourite) && _cursor.isNull(_cursorIndexOfPostType) && _cursor.isNull(_cursorIndexOfPostFavourites))) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfPostId);
          final int _tmpStatus;
          _tmpStatus = _cursor.getInt(_cursorIndexOfPostStatus);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfPostText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfPostText);
          }
          final String _tmpImage;
          if (_cursor.isNull(_cursorIndexOfPostImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _cursor.getString(_cursorIndexOfPostImage);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfPostCreateTime);
          final long _tmpUserId;
          _tmpUserId = _cursor.getLong(_cursorIndexOfPostUserId);
          final boolean _tmpIsFavourite;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPostIsFavourite);
          _tmpIsFavourite = _tmp != 0;
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfPostType);
          final int _tmpFavouritesCount;
          _tmpFavouritesCount = _cursor.getInt(_cursorIndexOfPostFavourites);
          _tmpPost = new Post(_tmpId,_tmpFavouritesCount,_tmpText,_tmpStatus,_tmpImage,null,null,_tmpUserId,_tmpType,_tmpCreateTime,_tmpIsFavourite,null);
        } else {
          _tmpPost = null;
        }
        final User _tmpUser;
        // Same rule as the other read paths: a draft whose author row is missing gets a null User
        // because the LEFT JOIN left all user columns NULL.
        if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserStatus) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserBackground) && _cursor.isNull(_cursorIndexOfUserSignature) && _cursor.isNull(_cursorIndexOfUserFollows) && _cursor.isNull(_cursorIndexOfUserPosts) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCreateTime) && _cursor.isNull(_cursorIndexOfUserIsFollow) && _cursor.isNull(_cursorIndexOfUserIsMatch) && _cursor.isNull(_cursorIndexOfUserIsBlock) && _cursor.isNull(_cursorIndexOfUserVipExpire) && _cursor.isNull(_cursorIndexOfUserIsVip) && _cursor.isNull(_cursorIndexOfUserTest))) {
          final long _tmpId_1;
          _tmpId_1 = _cursor.getLong(_cursorIndexOfUserId);
          final int _tmpStatus_1;
          _tmpStatus_1 = _cursor.getInt(_cursorIndexOfUserStatus);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfUserName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfUserName);
          }
          final String _tmpAvatar;
          if (_cursor.isNull(_cursorIndexOfUserAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
          }
          final String _tmpBackground;
          if (_cursor.isNull(_cursorIndexOfUserBackground)) {
            _tmpBackground = null;
          } else {
            _tmpBackground = _cursor.getString(_cursorIndexOfUserBackground);
          }
          final String _tmpSignature;
          if (_cursor.isNull(_cursorIndexOfUserSignature)) {
            _tmpSignature = null;
          } else {
            _tmpSignature = _cursor.getString(_cursorIndexOfUserSignature);
          }
          final int _tmpFollowsCount;
          _tmpFollowsCount = _cursor.getInt(_cursorIndexOfUserFollows);
          final int _tmpPostsCount;
          _tmpPostsCount = _cursor.getInt(_cursorIndexOfUserPosts);
          final Integer _tmpSex;
          if (_cursor.isNull(_cursorIndexOfUserSex)) {
            _tmpSex = null;
          } else {
            _tmpSex = _cursor.getInt(_cursorIndexOfUserSex);
          }
          final long _tmpCreateTime_1;
          _tmpCreateTime_1 = _cursor.getLong(_cursorIndexOfUserCreateTime);
          final boolean _tmpIsFollow;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIsFollow);
          _tmpIsFollow = _tmp_1 != 0;
          final boolean _tmpIsMatch;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsMatch);
          _tmpIsMatch = _tmp_2 != 0;
          final boolean _tmpIsBlock;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserIsBlock);
          _tmpIsBlock = _tmp_3 != 0;
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfUserVipExpire)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfUserVipExpire);
          }
          final Date _tmpVipExpire;
          _tmpVipExpire = __diaryConverter.fromTimestamp(_tmp_4);
          final boolean _tmpIsVip;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfUserIsVip);
          _tmpIsVip = _tmp_5 != 0;
          final int _tmpTest;
          _tmpTest = _cursor.getInt(_cursorIndexOfUserTest);
          _tmpUser = new User(_tmpId_1,_tmpStatus_1,_tmpName,_tmpAvatar,_tmpBackground,_tmpSignature,_tmpFollowsCount,_tmpPostsCount,_tmpSex,_tmpCreateTime_1,_tmpIsFollow,_tmpIsMatch,_tmpIsBlock,_tmpVipExpire,_tmpIsVip,_tmpTest);
        } else {
          _tmpUser = null;
        }
        _result = new PostListItem(null,null,_tmpPost,_tmpUser);
      } else {
        // No draft row matched the id, so the result is null rather than an item with empty slots.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes because this statement is used only once, unlike the
      // LiveData path that keeps it for reruns.
      _statement.release();
    }
  }
}
