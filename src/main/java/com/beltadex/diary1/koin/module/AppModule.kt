/*
 * Builds a Koin module of app-wide singletons: default shared preferences, the Room database, the
 * content resolver and three Gson instances that differ only in how they read Date fields. The
 * unnamed Gson parses date text through a fresh SimpleDateFormat from the factory below. It must
 * be loaded into a Koin context started with an Android application, because androidApplication()
 * is called.
 */
package com.beltadex.diary1.koin.module

import android.content.ContentResolver
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.beltadex.diary1.database.AppDatabase
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {

    single<SharedPreferences> {
        PreferenceManager.getDefaultSharedPreferences(androidApplication())
    }

    single<AppDatabase> {
        // If the schema version changes without a matching migration, Room drops and recreates the
        // tables, so stored data is lost.
        Room.databaseBuilder(
            androidApplication(),
            AppDatabase::class.java,
            "diary.db"
        ).fallbackToDestructiveMigration().build()
    }

    // A new instance for each caller, as SimpleDateFormat is not thread-safe; the pattern uses a
    // 24-hour clock and the device's default time zone.
    factory<SimpleDateFormat> {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }

    single<Gson> {
        GsonBuilder().registerTypeAdapter(
            Date::class.java,
            object : JsonDeserializer<Date> {
                override fun deserialize(
                    json: JsonElement?,
                    typeOfT: Type?,
                    context: JsonDeserializationContext?
                ): Date {
                    // Every call asks Koin for a new formatter, so parallel deserialisations never
                    // share one; text not matching the pattern throws ParseException.
                    return get<SimpleDateFormat>().parse(json?.asString)
                }
            }
        ).create()
    }

    // Dates sent as epoch milliseconds
    single<Gson>(named("long")) {
        GsonBuilder().registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date> {
            override fun deserialize(
                json: JsonElement?,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): Date {
                // A null element throws through !!; a value of 1000 becomes one second after the
                // epoch.
                return Date(json?.asLong!!)
            }
        }).create()
    }

    //原始数据模型
    single<Gson>(named("origin")) {
        // No Date adapter is registered, so Date fields use Gson's default handling.
        GsonBuilder().create()
    }

    single<ContentResolver> {
        androidApplication().contentResolver
    }

}
