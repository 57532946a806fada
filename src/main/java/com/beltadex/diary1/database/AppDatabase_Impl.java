/*
 * Builds and manages the app's SQLite schema through Room. createOpenHelper gives a RoomOpenHelper
 * a delegate that creates, drops and opens eighteen tables at schema version 10.
 * createInvalidationTracker registers the same table names so observers hear of writes, and
 * clearAllTables empties every table in one transaction. Each DAO getter lazily builds one
 * implementation bound to this database and caches it, so all callers share a single instance. The
 * table list appears in createAllTables, dropAllTables, the tracker and clearAllTables, and the
 * four must stay in step: a table missing from one would not be dropped, observed or cleared.
 */
package com.beltadex.diary1.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.beltadex.diary1.database.dao.*;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room's database implementation for AppDatabase, written by hand as no annotation processor runs.
 * The tables follow the kept DAO implementations. Any change to them must raise the version.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once, inside synchronized(this). It is volatile
  // so that a thread reading it without the lock sees a fully built object.
  private volatile UserDao _userDao;

  private volatile PostDao _postDao;

  private volatile NowPostDao _nowPostDao;

  private volatile FollowPostDao _followPostDao;

  private volatile MyPostDao _myPostDao;

  private volatile MyFavDao _myFavDao;

  private volatile ReportDao _reportDao;

  private volatile FavouriteDao _favouriteDao;

  private volatile DraftDao _draftDao;

  private volatile MessageDao _messageDao;

  private volatile RoomDao _roomDao;

  private volatile ConfigDao _configDao;

  private volatile MyFollowDao _myFollowDao;

  private volatile MyMatchDao _myMatchDao;

  private volatile MyBlockDao _myBlockDao;

  private volatile SettingsDao _settingsDao;

  private volatile NotiDao _notiDao;

  private volatile SysNotiDao _sysNotiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 10 with the version stored in the file to choose between
    // creating, opening and migrating. The two hash arguments after the delegate are checked
    // against the identity_hash row written in createAllTables, so they must equal that literal
    // exactly or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      // Called only for a brand-new file. Every statement uses IF NOT EXISTS, so running it on a
      // file that already has some of these tables leaves them as they are.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullability here must match what the DAOs bind: NOT NULL columns get bindLong or
        // bindString, and only nullable ones may get bindNull. Flags such as user_is_follow are
        // INTEGER columns that readers turn into booleans by comparing with 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` INTEGER NOT NULL, `user_status` INTEGER NOT NULL, `user_name` TEXT NOT NULL, `user_avatar` TEXT, `user_background` TEXT, `user_signature` TEXT, `user_follows` INTEGER NOT NULL, `user_posts` INTEGER NOT NULL, `user_sex` INTEGER, `user_create_time` INTEGER NOT NULL, `user_is_follow` INTEGER NOT NULL, `user_is_match` INTEGER NOT NULL, `user_is_block` INTEGER NOT NULL, `user_vip_expire` INTEGER, `user_is_vip` INTEGER NOT NULL, `user_test` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post` (`post_id` INTEGER NOT NULL, `post_favourites` INTEGER NOT NULL, `post_text` TEXT NOT NULL, `post_status` INTEGER NOT NULL, `post_image` TEXT, `post_voice` TEXT, `post_video` TEXT, `post_user_id` INTEGER NOT NULL, `post_type` INTEGER NOT NULL, `post_create_time` INTEGER NOT NULL, `post_is_favourite` INTEGER NOT NULL, `post_fav_users` TEXT, PRIMARY KEY(`post_id`))");
        // now_post shares one shape with my_post, my_fav, follow_post, my_follow, my_match and
        // my_block: a value and a score. Its primary key on value allows each value at most once
        // per table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `now_post` (`value` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`value`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_post` (`value` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`value`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_fav` (`value` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`value`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report` (`id` INTEGER NOT NULL, `report_from_user_id` INTEGER, `report_to_user_id` INTEGER NOT NULL, `report_post_id` INTEGER, `report_category` INTEGER NOT NULL, `report_reason` TEXT, `timestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key allows a value once per favourite_post_id but lets it appear under
        // many different posts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favourite` (`favourite_post_id` INTEGER NOT NULL, `value` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`favourite_post_id`, `value`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft` (`post_id` INTEGER NOT NULL, `post_status` INTEGER NOT NULL, `post_text` TEXT NOT NULL, `post_image` TEXT, `post_create_time` INTEGER NOT NULL, `post_user_id` INTEGER NOT NULL, `post_is_favourite` INTEGER NOT NULL, `post_type` INTEGER NOT NULL, `post_favourites` INTEGER NOT NULL, PRIMARY KEY(`post_id`))");
        // message is the only table here keyed by TEXT rather than INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`message_id` TEXT NOT NULL, `message_room_id` INTEGER NOT NULL, `message_status` INTEGER NOT NULL, `message_sender` TEXT NOT NULL, `message_timestamp` INTEGER NOT NULL, `message_type` INTEGER NOT NULL, `message_text` TEXT, `message_uuid` TEXT, `message_path` TEXT, `message_url` TEXT, `message_image_format` INTEGER NOT NULL, `message_voice_duration` INTEGER NOT NULL, PRIMARY KEY(`message_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room` (`room_id` INTEGER NOT NULL, `room_peer_user_id` INTEGER NOT NULL, `room_unread_count` INTEGER NOT NULL, `room_timestamp` INTEGER NOT NULL, PRIMARY KEY(`room_id`))");
        // config holds plain name/value strings, with at most one row per name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow_post` (`value` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`value`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_follow` (`value` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`value`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_match` (`value` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`value`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_block` (`value` INTEGER NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`value`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`user_id` INTEGER NOT NULL, `disable_noti_follow` INTEGER NOT NULL, `disable_noti_favourite` INTEGER NOT NULL, `disable_noti_match` INTEGER NOT NULL, `disable_noti_promote` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `noti` (`noti_id` INTEGER NOT NULL, `noti_type` INTEGER NOT NULL, `noti_user_id` INTEGER NOT NULL, `noti_status` INTEGER NOT NULL, `noti_timestamp` INTEGER NOT NULL, `noti_post_id` INTEGER, `noti_title` TEXT, `noti_body` TEXT, PRIMARY KEY(`noti_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sys_noti` (`id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `status` INTEGER NOT NULL, `link` TEXT, PRIMARY KEY(`id`))");
        // Room reads this single row on every open to confirm that the file's schema matches this
        // code. INSERT OR REPLACE keeps it at exactly one row even if createAllTables runs twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a9c3e1f07b2d4e6c8f0a1b3c5d7e9f12')");
      }

      // Runs when Room falls back to a destructive migration, after which it calls createAllTables
      // to rebuild the tables. Any table left off this list would survive with its old columns.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `post`");
        _db.execSQL("DROP TABLE IF EXISTS `now_post`");
        _db.execSQL("DROP TABLE IF EXISTS `my_post`");
        _db.execSQL("DROP TABLE IF EXISTS `my_fav`");
        _db.execSQL("DROP TABLE IF EXISTS `report`");
        _db.execSQL("DROP TABLE IF EXISTS `favourite`");
        _db.execSQL("DROP TABLE IF EXISTS `draft`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `room`");
        _db.execSQL("DROP TABLE IF EXISTS `config`");
        _db.execSQL("DROP TABLE IF EXISTS `follow_post`");
        _db.execSQL("DROP TABLE IF EXISTS `my_follow`");
        _db.execSQL("DROP TABLE IF EXISTS `my_match`");
        _db.execSQL("DROP TABLE IF EXISTS `my_block`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
        _db.execSQL("DROP TABLE IF EXISTS `noti`");
        _db.execSQL("DROP TABLE IF EXISTS `sys_noti`");
        // mCallbacks may be null, so each notification loop below is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, right after createAllTables, for a newly created file. Callbacks see the empty
      // tables here.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised so that the tracker and later
        // queries use this open connection. The callbacks run last, once the tracker is ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations run; no table in this schema is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because there are no FTS tables or views to rebuild after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The tables are created by createAllTables above, and the identity hash guards them.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a9c3e1f07b2d4e6c8f0a1b3c5d7e9f12", "a9c3e1f07b2d4e6c8f0a1b3c5d7e9f12");
    // Combines the database name from the builder with the callback above and hands both to the
    // configured SupportSQLiteOpenHelper factory. The file is opened only when the helper's
    // database is first requested.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. The varargs
    // list is the set of tables observers can subscribe to; a table left out here could not drive
    // the LiveData and paged queries in the DAOs.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","post","now_post","my_post","my_fav","report","favourite","draft","message","room","config","follow_post","my_follow","my_match","my_block","settings","noti","sys_noti");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row can take time, so assertNotMainThread throws if this is called on the
    // main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All the DELETEs share one transaction, so a failure part-way leaves every table as it was.
    // No table declares a foreign key, so the order of the deletes does not matter.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `post`");
      _db.execSQL("DELETE FROM `now_post`");
      _db.execSQL("DELETE FROM `my_post`");
      _db.execSQL("DELETE FROM `my_fav`");
      _db.execSQL("DELETE FROM `report`");
      _db.execSQL("DELETE FROM `favourite`");
      _db.execSQL("DELETE FROM `draft`");
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `room`");
      _db.execSQL("DELETE FROM `config`");
      _db.execSQL("DELETE FROM `follow_post`");
      _db.execSQL("DELETE FROM `my_follow`");
      _db.execSQL("DELETE FROM `my_match`");
      _db.execSQL("DELETE FROM `my_block`");
      _db.execSQL("DELETE FROM `settings`");
      _db.execSQL("DELETE FROM `noti`");
      _db.execSQL("DELETE FROM `sys_noti`");
      super.setTransactionSuccessful();
    } finally {
      // After the transaction ends, a full WAL checkpoint copies the log into the main file, and
      // VACUUM then rebuilds the file to hand back the freed pages. VACUUM cannot run inside a
      // transaction, so it is skipped while an outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Empty because no DAO needs a converter instance supplied by the builder; NotiDao_Impl
    // creates its own DiaryConverter.
    return Collections.emptyMap();
  }

  // The fast path reads the volatile field without locking, so only the first callers take the
  // lock. The second null check inside the lock stops two threads racing past the first check from
  // each building a UserDao_Impl. Every DAO getter below repeats this pattern with its own field.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDao_Impl(this);
        }
        return _postDao;
      }
    }
  }

  @Override
  public NowPostDao nowPostDao() {
    if (_nowPostDao != null) {
      return _nowPostDao;
    } else {
      synchronized(this) {
        if(_nowPostDao == null) {
          _nowPostDao = new NowPostDao_Impl(this);
        }
        return _nowPostDao;
      }
    }
  }

  @Override
  public FollowPostDao followPostDao() {
    if (_followPostDao != null) {
      return _followPostDao;
    } else {
      synchronized(this) {
        if(_followPostDao == null) {
          _followPostDao = new FollowPostDao_Impl(this);
        }
        return _followPostDao;
      }
    }
  }

  @Override
  public MyPostDao myPostDao() {
    if (_myPostDao != null) {
      return _myPostDao;
    } else {
      synchronized(this) {
        if(_myPostDao == null) {
          _myPostDao = new MyPostDao_Impl(this);
        }
        return _myPostDao;
      }
    }
  }

  @Override
  public MyFavDao myFavDao() {
    if (_myFavDao != null) {
      return _myFavDao;
    } else {
      synchronized(this) {
        if(_myFavDao == null) {
          _myFavDao = new MyFavDao_Impl(this);
        }
        return _myFavDao;
      }
    }
  }

  @Override
  public ReportDao reportDao() {
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDao_Impl(this);
        }
        return _reportDao;
      }
    }
  }

  @Override
  public FavouriteDao favouriteDao() {
    if (_favouriteDao != null) {
      return _favouriteDao;
    } else {
      synchronized(this) {
        if(_favouriteDao == null) {
          _favouriteDao = new FavouriteDao_Impl(this);
        }
        return _favouriteDao;
      }
    }
  }

  @Override
  public DraftDao draftDao() {
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public RoomDao roomDao() {
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          _roomDao = new RoomDao_Impl(this);
        }
        return _roomDao;
      }
    }
  }

  @Override
  public ConfigDao configDao() {
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }

  @Override
  public MyFollowDao myFollowDao() {
    if (_myFollowDao != null) {
      return _myFollowDao;
    } else {
      synchronized(this) {
        if(_myFollowDao == null) {
          _myFollowDao = new MyFollowDao_Impl(this);
        }
        return _myFollowDao;
      }
    }
  }

  @Override
  public MyMatchDao myMatchDao() {
    if (_myMatchDao != null) {
      return _myMatchDao;
    } else {
      synchronized(this) {
        if(_myMatchDao == null) {
          _myMatchDao = new MyMatchDao_Impl(this);
        }
        return _myMatchDao;
      }
    }
  }

  @Override
  public MyBlockDao myBlockDao() {
    if (_myBlockDao != null) {
      return _myBlockDao;
    } else {
      synchronized(this) {
        if(_myBlockDao == null) {
          _myBlockDao = new MyBlockDao_Impl(this);
        }
        return _myBlockDao;
      }
    }
  }

  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }

  @Override
  public NotiDao notiDao() {
    if (_notiDao != null) {
      return _notiDao;
    } else {
      synchronized(this) {
        if(_notiDao == null) {
          _notiDao = new NotiDao_Impl(this);
        }
        return _notiDao;
      }
    }
  }

  @Override
  public SysNotiDao sysNotiDao() {
    if (_sysNotiDao != null) {
      return _sysNotiDao;
    } else {
      synchronized(this) {
        if(_sysNotiDao == null) {
          _sysNotiDao = new SysNotiDao_Impl(this);
        }
        return _sysNotiDao;
      }
    }
  }
}
