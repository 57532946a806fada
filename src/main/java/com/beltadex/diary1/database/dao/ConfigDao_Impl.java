/*
 * Stores string name/value pairs in the config table. insert writes a batch in one transaction and
 * replaces any row with the same name. list and getConfigByKey both read through the private query
 * helper, which maps each cursor row to a Config. clear deletes every row through a reused shared
 * statement.
 */
package com.beltadex.diary1.database.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.beltadex.diary1.database.model.Config;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConfigDao on the config table, keyed by name.
 */
@SuppressWarnings("unchecked")
public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Config> __insertionAdapterOfConfig;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a second insert with an existing name overwrite its value. Both
    // columns are NOT NULL, so neither can be stored as null.
    this.__insertionAdapterOfConfig = new EntityInsertionAdapter<Config>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `config` (`name`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Config value) {
        stmt.bindString(1, value.getName());
        stmt.bindString(2, value.getValue());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM config";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Config> list) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction, so a failure on any element leaves none of them
    // written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfig.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Config> list() {
    final String _sql = "SELECT * FROM config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls. Releasing it in finally returns it even when
    // the delete throws.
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
  public Config getConfigByKey(final String key) {
    final String _sql = "SELECT * FROM config WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, key);
    final List<Config> _list = query(_statement);
    // LIMIT 1 yields at most one row; an unknown key gives an empty list and so null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  /**
   * Looks up the column positions once, then builds one Config per row. The cursor and the pooled
   * RoomSQLiteQuery are both released in finally, so a statement passed here must not be used
   * again afterwards.
   */
  private List<Config> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<Config> _result = new ArrayList<Config>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new Config(_cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfValue)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
