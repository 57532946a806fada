/*
 * Declares the Room database that backs the app's local cache. It holds eighteen entity tables,
 * listed in the annotation, and one abstract accessor per DAO, whose bodies Room generates in a
 * subclass. Every read and write goes through these DAOs, and the DAOs share tables; for example,
 * several post and user-list queries join against users. Room stores a hash of this schema, so any
 * change to an entity here needs the version raised from 10 and a migration or fallback supplied
 * where the database is built. exportSchema = false stops Room from writing schema files.
 */
package com.beltadex.diary1.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.beltadex.diary1.database.converter.DiaryConverter
import com.beltadex.diary1.database.dao.ConfigDao
import com.beltadex.diary1.database.dao.DraftDao
import com.beltadex.diary1.database.dao.FavouriteDao
import com.beltadex.diary1.database.dao.FollowPostDao
import com.beltadex.diary1.database.dao.MessageDao
import com.beltadex.diary1.database.dao.MyBlockDao
import com.beltadex.diary1.database.dao.MyFavDao
import com.beltadex.diary1.database.dao.MyFollowDao
import com.beltadex.diary1.database.dao.MyMatchDao
import com.beltadex.diary1.database.dao.MyPostDao
import com.beltadex.diary1.database.dao.NotiDao
import com.beltadex.diary1.database.dao.NowPostDao
import com.beltadex.diary1.database.dao.PostDao
import com.beltadex.diary1.database.dao.ReportDao
import com.beltadex.diary1.database.dao.RoomDao
import com.beltadex.diary1.database.dao.SettingsDao
import com.beltadex.diary1.database.dao.SysNotiDao
import com.beltadex.diary1.database.dao.UserDao
import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.database.model.Config
import com.beltadex.diary1.database.model.Draft
import com.beltadex.diary1.database.model.Favourite
import com.beltadex.diary1.database.model.FollowPost
import com.beltadex.diary1.database.model.Message
import com.beltadex.diary1.database.model.MyBlock
import com.beltadex.diary1.database.model.MyFav
import com.beltadex.diary1.database.model.MyFollow
import com.beltadex.diary1.database.model.MyMatch
import com.beltadex.diary1.database.model.MyPost
import com.beltadex.diary1.database.model.Noti
import com.beltadex.diary1.database.model.NowPost
import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.database.model.Report
import com.beltadex.diary1.database.model.Settings
import com.beltadex.diary1.database.model.SysNoti
import com.beltadex.diary1.database.model.User

//应用数据库
@Database(
    entities = [User::class, Post::class, NowPost::class, MyPost::class,
        MyFav::class, Report::class, Favourite::class, Draft::class,
        Message::class, ChatRoom::class, Config::class,FollowPost::class,
        MyFollow::class, MyMatch::class, MyBlock::class, Settings::class,Noti::class,SysNoti::class], version = 10,
    exportSchema = false
)
/**
 * Registered on the whole database, so every entity and DAO in it can store Date values as Long
 * milliseconds through DiaryConverter.
 */
@TypeConverters(DiaryConverter::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns a Room-generated DAO bound to this database instance; no DAO is
     * constructed by hand.
     */
    abstract fun userDao(): UserDao
    abstract fun postDao(): PostDao
    abstract fun nowPostDao(): NowPostDao
    abstract fun followPostDao(): FollowPostDao

    abstract fun myPostDao(): MyPostDao
    abstract fun myFavDao(): MyFavDao
    abstract fun reportDao(): ReportDao
    abstract fun favouriteDao(): FavouriteDao
    abstract fun draftDao(): DraftDao
    abstract fun messageDao(): MessageDao
    /**
     * RoomDao works on the ChatRoom entity, stored in the rooms table that NotiDao's combined
     * unread count also reads.
     */
    abstract fun roomDao(): RoomDao
    abstract fun configDao(): ConfigDao

    abstract fun myFollowDao(): MyFollowDao
    abstract fun myMatchDao(): MyMatchDao
    abstract fun myBlockDao(): MyBlockDao
    abstract fun settingsDao(): SettingsDao
    abstract fun notiDao(): NotiDao

    abstract fun sysNotiDao(): SysNotiDao
}
