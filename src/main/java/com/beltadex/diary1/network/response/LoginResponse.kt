/*
 * Pairs a token with UserInfo; @Parcelize generates the Parcelable code so it can travel in a
 * Bundle.
 */
package com.beltadex.diary1.network.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoginResponse(val token: String, val userInfo: UserInfo): Parcelable
