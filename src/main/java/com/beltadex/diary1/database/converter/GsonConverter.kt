/*
 * Holds one shared Gson configured to read dates as epoch-millisecond numbers, and uses it to turn
 * a JSON array into a list of FavUser sorted newest first.
 */
package com.beltadex.diary1.database.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import com.beltadex.diary1.database.vo.FavUser
import java.util.Date

object GsonConverter {

    /**
     * A date field such as 1000 in the JSON becomes Date(1000).
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            Date::class.java,
            JsonDeserializer { json, _, _ -> Date(json?.asLong!!) })
        .create()

    /**
     * Returns an empty list for null input and for any exception thrown while parsing or sorting;
     * otherwise entries come back by favTime descending, so favTime 5, 9, 7 becomes 9, 7, 5.
     */
    fun string2FavUserList(str: String?): List<FavUser> {
        if (str == null) return listOf()
        return try {
            gson.fromJson<List<FavUser>>(str, object : TypeToken<List<FavUser>>() {}.type)
                .sortedBy { it.favTime }.reversed()
        } catch (e: Exception) {
            listOf()
        }
    }
}
