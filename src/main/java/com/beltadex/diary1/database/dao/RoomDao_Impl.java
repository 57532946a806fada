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
import com.beltadex.diary1.database.model.ChatRoom;
import com.beltadex.diary1.database.model.Message;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry;
import com.beltadex.diary1.feature.base.user_list.UserListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RoomDao_Impl implements RoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatRoom> __insertionAdapterOfChatRoom;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfMarkReadById;

  private final SharedSQLiteStatement __preparedStmtOfMarkReadAll;

  private final DiaryConverter __diaryConverter = new DiaryConverter();

  public RoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatRoom = new EntityInsertionAdapter<ChatRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `room` (`room_id`,`room_peer_user_id`,`room_unread_count`,`room_timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRoom value) {
        stmt.bindLong(1, value.getRoomId());
        stmt.bindLong(2, value.getRoomPeerUserId());
        stmt.bindLong(3, value.getRoomUnreadCount());
        stmt.bindLong(4, value.getRoomTimestamp());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room WHERE room_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkReadById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE room SET room_unread_count = 0 WHERE room_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkReadAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE room SET room_unread_count = 0 ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ChatRoom> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRoom.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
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
  public void deleteById(final long roomId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, roomId);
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
  public void markReadById(final long roomId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkReadById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, roomId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkReadById.release(_stmt);
    }
  }

  @Override
  public void markReadAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkReadAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkReadAll.release(_stmt);
    }
  }

  @Override
  public LiveData<Integer> getUnreadCountLiveData() {
    final String _sql = "SELECT COUNT(*) FROM room A JOIN user B ON A.room_peer_user_id = B.user_id AND B.user_is_block = 0 WHERE A.room_unread_count > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"room","user"}, false, new Callable<Integer>() {
          @Override
          protected void finalize() {
            _statement.release();
          }

          @Override
          public Integer call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              final Integer _result;
              if(_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
              } else {
                _result = null;
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }
        });
  }

  @Override
  public long getLoadMoreTime() {
    final String _sql = "SELECT MIN(room_timestamp) FROM room";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getDataSyncTime() {
    final String _sql = "SELECT MAX(room_timestamp) FROM room";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, UserListItem> queryUserListItemList() {
    final String _sql = "SELECT room_id AS value, room_timestamp AS score, * FROM ( SELECT A.*, B.*, C.* FROM room A INNER JOIN user B ON A.room_peer_user_id = B.user_id AND B.user_is_block = 0 AND B.user_status = 0 INNER JOIN ( SELECT MAX( D.message_timestamp ) AS last_message_time, D.message_room_id AS room_id_1 FROM message D GROUP BY D.message_room_id ) AS C WHERE C.room_id_1 = A.room_id  ORDER BY A.room_timestamp DESC ) AS E INNER JOIN message F ON E.last_message_time = F.message_timestamp AND E.room_id = F.message_room_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, UserListItem>() {
      @Override
      public LimitOffsetDataSource<UserListItem> create() {
        return new LimitOffsetDataSource<UserListItem>(__db, _statement, false, "room","user","message") {
          @Override
          protected List<UserListItem> convertRows(Cursor cursor) {
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "room_id");
            final int _cursorIndexOfRoomPeerUserId = CursorUtil.getColumnIndexOrThrow(cursor, "room_peer_user_id");
            final int _cursorIndexOfRoomUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "room_unread_count");
            final int _cursorIndexOfRoomTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "room_timestamp");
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
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
            final int _cursorIndexOfMessageRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "message_room_id");
            final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "message_status");
            final int _cursorIndexOfMessageSender = CursorUtil.getColumnIndexOrThrow(cursor, "message_sender");
            final int _cursorIndexOfMessageTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "message_timestamp");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "message_type");
            final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(cursor, "message_text");
            final int _cursorIndexOfMessageUuid = CursorUtil.getColumnIndexOrThrow(cursor, "message_uuid");
            final int _cursorIndexOfMessagePath = CursorUtil.getColumnIndexOrThrow(cursor, "message_path");
            final int _cursorIndexOfMessageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "message_url");
            final int _cursorIndexOfMessageImageFormat = CursorUtil.getColumnIndexOrThrow(cursor, "message_image_format");
            final int _cursorIndexOfMessageVoiceDuration = CursorUtil.getColumnIndexOrThrow(cursor, "message_voice_duration");
            final List<UserListItem> _result = new ArrayList<UserListItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserListItem _item;
              final ScoredEntry _tmpItem;
              if (! (cursor.isNull(_cursorIndexOfValue) && cursor.isNull(_cursorIndexOfScore))) {
                final long _tmpValue;
                _tmpValue = cursor.getLong(_cursorIndexOfValue);
                final double _tmpScore;
                _tmpScore = cursor.getDouble(_cursorIndexOfScore);
                _tmpItem = new ScoredEntry(_tmpValue,_tmpScore);
              }  else  {
                _tmpItem = null;
              }
              final ChatRoom _tmpRoom;
              if (! (cursor.isNull(_cursorIndexOfRoomId) && cursor.isNull(_cursorIndexOfRoomPeerUserId) && cursor.isNull(_cursorIndexOfRoomUnreadCount) && cursor.isNull(_cursorIndexOfRoomTimestamp))) {
                final long _tmpRoomId;
                _tmpRoomId = cursor.getLong(_cursorIndexOfRoomId);
                final long _tmpRoomPeerUserId;
                _tmpRoomPeerUserId = cursor.getLong(_cursorIndexOfRoomPeerUserId);
                final int _tmpRoomUnreadCount;
                _tmpRoomUnreadCount = cursor.getInt(_cursorIndexOfRoomUnreadCount);
                final long _tmpRoomTimestamp;
                _tmpRoomTimestamp = cursor.getLong(_cursorIndexOfRoomTimestamp);
                _tmpRoom = new ChatRoom(_tmpRoomId,_tmpRoomPeerUserId,_tmpRoomUnreadCount,_tmpRoomTimestamp);
              }  else  {
                _tmpRoom = null;
              }
              final User _tmpPeer;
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
                _tmpUserIsFollow = _tmp != 0;
                final boolean _tmpUserIsMatch;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfUserIsMatch);
                _tmpUserIsMatch = _tmp_1 != 0;
                final boolean _tmpUserIsBlock;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfUserIsBlock);
                _tmpUserIsBlock = _tmp_2 != 0;
                final Long _tmpUserVipExpire;
                if (cursor.isNull(_cursorIndexOfUserVipExpire)) {
                  _tmpUserVipExpire = null;
                } else {
                  _tmpUserVipExpire = cursor.getLong(_cursorIndexOfUserVipExpire);
                }
                final Date _tmpUserVipExpire_1;
                _tmpUserVipExpire_1 = __diaryConverter.fromTimestamp(_tmpUserVipExpire);
                final boolean _tmpUserIsVip;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfUserIsVip);
                _tmpUserIsVip = _tmp_3 != 0;
                final int _tmpUserTest;
                _tmpUserTest = cursor.getInt(_cursorIndexOfUserTest);
                _tmpPeer = new User(_tmpUserId,_tmpUserStatus,_tmpUserName,_tmpUserAvatar,_tmpUserBackground,_tmpUserSignature,_tmpUserFollows,_tmpUserPosts,_tmpUserSex,_tmpUserCreateTime,_tmpUserIsFollow,_tmpUserIsMatch,_tmpUserIsBlock,_tmpUserVipExpire_1,_tmpUserIsVip,_tmpUserTest);
              }  else  {
                _tmpPeer = null;
              }
              final Message _tmpMessage;
              if (! (cursor.isNull(_cursorIndexOfMessageId) && cursor.isNull(_cursorIndexOfMessageRoomId) && cursor.isNull(_cursorIndexOfMessageStatus) && cursor.isNull(_cursorIndexOfMessageSender) && cursor.isNull(_cursorIndexOfMessageTimestamp) && cursor.isNull(_cursorIndexOfMessageType) && cursor.isNull(_cursorIndexOfMessageText) && cursor.isNull(_cursorIndexOfMessageUuid) && cursor.isNull(_cursorIndexOfMessagePath) && cursor.isNull(_cursorIndexOfMessageUrl) && cursor.isNull(_cursorIndexOfMessageImageFormat) && cursor.isNull(_cursorIndexOfMessageVoiceDuration))) {
                final String _tmpMessageId;
                _tmpMessageId = cursor.getString(_cursorIndexOfMessageId);
                final long _tmpMessageRoomId;
                _tmpMessageRoomId = cursor.getLong(_cursorIndexOfMessageRoomId);
                final int _tmpMessageStatus;
                _tmpMessageStatus = cursor.getInt(_cursorIndexOfMessageStatus);
                final String _tmpMessageSender;
                _tmpMessageSender = cursor.getString(_cursorIndexOfMessageSender);
                final long _tmpMessageTimestamp;
                _tmpMessageTimestamp = cursor.getLong(_cursorIndexOfMessageTimestamp);
                final int _tmpMessageType;
                _tmpMessageType = cursor.getInt(_cursorIndexOfMessageType);
                final String _tmpMessageText;
                _tmpMessageText = cursor.getString(_cursorIndexOfMessageText);
                final String _tmpMessageUuid;
                _tmpMessageUuid = cursor.getString(_cursorIndexOfMessageUuid);
                final String _tmpMessagePath;
                _tmpMessagePath = cursor.getString(_cursorIndexOfMessagePath);
                final String _tmpMessageUrl;
                _tmpMessageUrl = cursor.getString(_cursorIndexOfMessageUrl);
                final int _tmpMessageImageFormat;
                _tmpMessageImageFormat = cursor.getInt(_cursorIndexOfMessageImageFormat);
                final long _tmpMessageVoiceDuration;
                _tmpMessageVoiceDuration = cursor.getLong(_cursorIndexOfMessageVoiceDuration);
                _tmpMessage = new Message(_tmpMessageId,_tmpMessageRoomId,_tmpMessageStatus,_tmpMessageSender,_tmpMessageTimestamp,_tmpMessageType,_tmpMessageText,_tmpMessageUuid,_tmpMessagePath,_tmpMessageUrl,_tmpMessageImageFormat,_tmpMessageVoiceDuration);
              }  else  {
                _tmpMessage = null;
              }
              _item = new UserListItem(null,_tmpItem,_tmpPeer,null,_tmpRoom,_tmpMessage);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
