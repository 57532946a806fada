/*
 * Holds one favourited user with its favourite time and an optional follow flag.
 */
package com.beltadex.diary1.database.vo

class FavUser (
        val userId : Long,
        val username : String,
        val avatar : String,
        val favTime : Long,
        var isFollow : Boolean?
)
