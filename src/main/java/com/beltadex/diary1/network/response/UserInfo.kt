package com.beltadex.diary1.network.response

import android.os.Parcelable
import com.beltadex.diary1.database.model.Settings
import com.beltadex.diary1.database.model.User
import kotlinx.android.parcel.Parcelize

/**
 * The logged-in user with their settings and whether they are an admin.
 */
@Parcelize
data class UserInfo(val user: User?, val settings: Settings?, val isAdmin: Boolean) : Parcelable
