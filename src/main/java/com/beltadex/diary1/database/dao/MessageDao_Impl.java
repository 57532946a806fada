/*
 * Keeps chat messages in the message table: bulk upsert, full-row update, deletion, rewriting one
 * message_id to another, and reads for paging older history and handing out negative local ids.
 * Every write runs in its own transaction on the shared RoomDatabase, through either an entity
 * adapter or a SharedSQLiteStatement that is acquired, bound, executed and released in finally.
 * getNextLocalId returns an id below all stored negative ones, and updateId can later replace such
 * an id. queryMessageList is suspending and runs through CoroutinesRoom, while the other methods
 * block the calling thread.
 */
package com.beltadex.diary1.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beltadex.diary1.database.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class MessageDao_Impl implements MessageDao {
  /**
   * Shared by every statement below and passed to CoroutinesRoom for the suspending query.
   */
  private final RoomDatabase db;

  /**
   * Compiles its INSERT once and binds each Message of a list into that same statement.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  /**
   * Matches rows by message_id, so the id of the Message passed in selects the row it overwrites.
   */
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateId;

  /**
   * Only creates the statement holders; each SQL string is compiled when it is first acquired.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row that clashes on a unique or primary key replaces the stored row, so
        // inserting an already stored message overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `message` (`message_id`,`message_room_id`,`message_status`,`message_sender`,`message_timestamp`,`message_type`,`message_text`,`message_uuid`,`message_path`,`message_url`,`message_image_format`,`message_voice_duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Nullable string fields are bound with bindNull because bindString does not accept null;
        // the numeric fields are bound directly.
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        stmt.bindLong(2, value.getMessageRoomId());
        stmt.bindLong(3, value.getMessageStatus());
        if (value.getMessageSender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageSender());
        }
        stmt.bindLong(5, value.getMessageTimestamp());
        stmt.bindLong(6, value.getMessageType());
        if (value.getMessageText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessageText());
        }
        if (value.getMessageUuid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessageUuid());
        }
        if (value.getMessagePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessagePath());
        }
        if (value.getMessageUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessageUrl());
        }
        stmt.bindLong(11, value.getMessageImageFormat());
        stmt.bindLong(12, value.getMessageVoiceDuration());
      }
    };
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement and throw, which then rolls
        // back the transaction opened in update.
        return "UPDATE OR ABORT `message` SET `message_id` = ?,`message_room_id` = ?,`message_status` = ?,`message_sender` = ?,`message_timestamp` = ?,`message_type` = ?,`message_text` = ?,`message_uuid` = ?,`message_path` = ?,`message_url` = ?,`message_image_format` = ?,`message_voice_duration` = ? WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        stmt.bindLong(2, value.getMessageRoomId());
        stmt.bindLong(3, value.getMessageStatus());
        if (value.getMessageSender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageSender());
        }
        stmt.bindLong(5, value.getMessageTimestamp());
        stmt.bindLong(6, value.getMessageType());
        if (value.getMessageText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessageText());
        }
        if (value.getMessageUuid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessageUuid());
        }
        if (value.getMessagePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessagePath());
        }
        if (value.getMessageUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessageUrl());
        }
        stmt.bindLong(11, value.getMessageImageFormat());
        stmt.bindLong(12, value.getMessageVoiceDuration());
        // Parameter 13 is the WHERE key and takes the same id as parameter 1, so this adapter
        // never changes message_id; updateId is the method that rewrites it.
        if (value.getMessageId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMessageId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE message_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET message_id = ? WHERE message_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Message> items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All items go in one transaction, so a failure on any of them leaves none written.
      __insertionAdapterOfMessage.insert(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final Message item) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The count of changed rows returned by handle is ignored; a Message whose id is not stored
      // changes nothing and raises no error.
      __updateAdapterOfMessage.handle(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clear() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    db.beginTransaction();
    try {
      // Empties the whole table, including rows that still carry negative local ids.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    db.assertNotSuspendingTransaction();
    // Bound before the transaction opens; the finally block releases the statement even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateId(final String localMessageId, final String serverMessageId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateId.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the new value and 2 the old one, the reverse of the parameter order:
    // updateId("-3", "5012") runs SET message_id = '5012' WHERE message_id = '-3'.
    if (serverMessageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverMessageId);
    }
    _argIndex = 2;
    // A null localMessageId binds NULL, and message_id = NULL is never true in SQL, so no row
    // changes.
    if (localMessageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localMessageId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdateId.release(_stmt);
    }
  }

  @Override
  public long getLoadMoreTime() {
    // Returns the oldest stored timestamp; as an aggregate the query always yields one row, which
    // holds NULL when the table is empty.
    final String _sql = "SELECT MIN(message_timestamp) FROM message";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final long _result;
      // moveToFirst succeeds even on an empty table because MIN still yields a row, so the 0L
      // branch only covers a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
        _result = _tmp;
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getNextLocalId() {
    // Only local (negative) ids count; with none, MIN is NULL and the first local id is -1.
    final String _sql = "SELECT IFNULL(MIN(CAST(message_id AS INTEGER)), 0) - 1 FROM message WHERE message_id < 0";
    // Example: stored ids -1 and -4 give MIN -4 and a result of -5, so each new local id sits
    // below every existing one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
        _result = _tmp;
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      // release returns the RoomSQLiteQuery to Room's shared pool, so the statement must not be
      // used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object queryMessageList(final long time, final int limit,
      Continuation<? super List<Message>> continuation) {
    // Pages backwards in time: rows strictly older than time, newest first, at most limit of them.
    // Example: stored timestamps 100, 90 and 80 with time 95 and limit 1 return only the message
    // at 90; passing 90 next returns the one at 80.
    final String _sql = "SELECT * FROM message WHERE message_timestamp < ? ORDER BY message_timestamp DESC LIMIT ?";
    // Both arguments are bound now on the caller's thread; the query itself runs later inside the
    // callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // false runs the callable outside a transaction on Room's query dispatcher, and the
    // continuation is resumed with the list; the Object return and Continuation parameter follow
    // Kotlin's suspend calling convention.
    return CoroutinesRoom.execute(db, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Looked up by name, so column order in SELECT * does not matter, but a missing column
          // throws.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_id");
          final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
          final int _cursorIndexOfMessageSender = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender");
          final int _cursorIndexOfMessageTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "message_timestamp");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "message_text");
          final int _cursorIndexOfMessageUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "message_uuid");
          final int _cursorIndexOfMessagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "message_path");
          final int _cursorIndexOfMessageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "message_url");
          final int _cursorIndexOfMessageImageFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "message_image_format");
          final int _cursorIndexOfMessageVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "message_voice_duration");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final long _tmpMessageRoomId;
            _tmpMessageRoomId = _cursor.getLong(_cursorIndexOfMessageRoomId);
            final int _tmpMessageStatus;
            _tmpMessageStatus = _cursor.getInt(_cursorIndexOfMessageStatus);
            final String _tmpMessageSender;
            _tmpMessageSender = _cursor.getString(_cursorIndexOfMessageSender);
            final long _tmpMessageTimestamp;
            _tmpMessageTimestamp = _cursor.getLong(_cursorIndexOfMessageTimestamp);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            final String _tmpMessageText;
            _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            final String _tmpMessageUuid;
            _tmpMessageUuid = _cursor.getString(_cursorIndexOfMessageUuid);
            final String _tmpMessagePath;
            _tmpMessagePath = _cursor.getString(_cursorIndexOfMessagePath);
            final String _tmpMessageUrl;
            _tmpMessageUrl = _cursor.getString(_cursorIndexOfMessageUrl);
            final int _tmpMessageImageFormat;
            _tmpMessageImageFormat = _cursor.getInt(_cursorIndexOfMessageImageFormat);
            final long _tmpMessageVoiceDuration;
            _tmpMessageVoiceDuration = _cursor.getLong(_cursorIndexOfMessageVoiceDuration);
            _item = new Message(_tmpMessageId,_tmpMessageRoomId,_tmpMessageStatus,_tmpMessageSender,_tmpMessageTimestamp,_tmpMessageType,_tmpMessageText,_tmpMessageUuid,_tmpMessagePath,_tmpMessageUrl,_tmpMessageImageFormat,_tmpMessageVoiceDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released inside the callable, so the statement stays valid until the query has run,
          // even though the outer method may already have returned.
          _statement.release();
        }
      }
    }, continuation);
  }
}
