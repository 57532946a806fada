/*
 * Stores the last signed-in account in default shared preferences, under a mobile key or an email
 * key depending on its form. getAccount prefers the mobile entry, then the email entry, and
 * returns null when neither holds text.
 */
package com.beltadex.diary1.util

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.beltadex.diary1.Constants
import com.beltadex.diary1.DiaryApplication

object SPUtil {
    /**
     * Evaluated once, on the first use of SPUtil, from the application instance.
     */
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(
            DiaryApplication.INSTANCE)

    fun saveAccount(account: String?) {
        account?.let {

            // Saving one kind never clears the other, so after saving a mobile and later an email,
            // getAccount still returns the mobile.
            if (it.contains("@")) {
                sharedPreferences.edit().putString(Constants.SP_KEY_ACCOUNT_EMAIL, account).apply()
            } else {
                sharedPreferences.edit().putString(Constants.SP_KEY_ACCOUNT_MOBILE, account).apply()
            }

        }
    }

    fun getAccount(): String? {
        // With the empty default, a missing key and a stored empty string both fall through to the
        // email check.
        val mobile = sharedPreferences.getString(Constants.SP_KEY_ACCOUNT_MOBILE, "")

        if (mobile != null) {
            if (mobile.isNotEmpty()) {
                return mobile
            }
        }
        val email = sharedPreferences.getString(Constants.SP_KEY_ACCOUNT_EMAIL, "")

        if (email != null) {
            if (email.isNotEmpty()) {
                return email
            }
        }
        return null
    }

    fun getMobile(): String? {
        val mobile = sharedPreferences.getString(Constants.SP_KEY_ACCOUNT_MOBILE, "")

        if (mobile != null) {
            if (mobile.isNotEmpty()) {
                return mobile
            }
        }

        return null
    }

    fun getEmail(): String? {
        val email = sharedPreferences.getString(Constants.SP_KEY_ACCOUNT_EMAIL, "")

        if (email != null) {
            if (email.isNotEmpty()) {
                return email
            }
        }

        return null
    }
}
