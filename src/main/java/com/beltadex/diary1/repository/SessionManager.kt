/*
 * Keeps the login session: the token, user id, admin and test flags are loaded from
 * SharedPreferences at construction and written back by each synchronized setter. Setting the
 * token drives the login LiveData, which in turn switches loginUserLiveData to the stored user's
 * Room row. logout resets the fields first, then empties the tables in one transaction.
 */
package com.beltadex.diary1.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.room.withTransaction
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val KEY_IS_ADMIN = "KEY_IS_ADMIN"
private const val KEY_TOKEN = "KEY_TOKEN"
const val KEY_LOGIN_USER_ID = "KEY_LOGIN_USER_ID"
private const val KEY_IS_TEST = "KEY_IS_TEST"
class SessionManager(
        private val db: AppDatabase,
        private val sharedPreferences: SharedPreferences
) {

    /**
     * Starts false; the init block posts true when a non-blank token is stored.
     */
    val login = MutableLiveData<Boolean>(false)

    var token: String? = sharedPreferences.getString(KEY_TOKEN, null)
        @Synchronized get
        @Synchronized set(value) {
            field = value
            sharedPreferences.edit {
                putString(KEY_TOKEN, value)
            }
            // postValue lets this setter run off the main thread, as logout does from GlobalScope;
            // null, blank or whitespace-only tokens post false.
            login.postValue(!value.isNullOrBlank())
        }

    /**
     * 0 is the logged-out value, and clearToken writes it back on logout.
     */
    var loginUserId: Long = sharedPreferences.getLong(KEY_LOGIN_USER_ID, 0)
        @Synchronized get
        @Synchronized set(value) {
            field = value
            sharedPreferences.edit {
                putLong(KEY_LOGIN_USER_ID, value)
            }
        }

    var admin: Boolean = sharedPreferences.getBoolean(KEY_IS_ADMIN, false)
        @Synchronized get
        @Synchronized set(value) {
            field = value
            sharedPreferences.edit {
                putBoolean(KEY_IS_ADMIN, value)
            }
        }

    var test: Boolean = sharedPreferences.getBoolean(KEY_IS_TEST, false)
        @Synchronized get
        @Synchronized set(value) {
            field = value
            sharedPreferences.edit {
                putBoolean(KEY_IS_TEST, value)
            }
        }

    fun isLogin(): LiveData<Boolean> = login

    fun isAdmin() = admin

    fun isTest() = test

    companion object {
        lateinit var INSTANCE: SessionManager
    }

    /**
     * login is posted false before any table is emptied; the returned Job lets a caller join until
     * both steps finish.
     */
    fun logout(): Job = GlobalScope.launch {
        clearToken()
        clearDB()
    }

    private fun clearToken() {
        token = null;
        loginUserId = 0
        admin = false
        test = false
    }

    /**
     * withTransaction makes all fifteen clears commit together or not at all.
     */
    internal suspend fun clearDB() {
        db.withTransaction {
            db.roomDao().clear();
            db.messageDao().clear();
            db.notiDao().clear();
            db.myBlockDao().clear();
            db.myFavDao().clear();
            db.myFollowDao().clear();
            db.myMatchDao().clear();
            db.settingsDao().clear();
            db.nowPostDao().clear();
            db.myPostDao().clear();
            db.followPostDao().clear();
            db.favouriteDao().clear();
            db.draftDao().clear();
            db.postDao().clear();
            db.userDao().clear()
        }
    }

    /**
     * Each login change swaps the source: true follows the row for loginUserId as read at that
     * moment, while false returns null so no user row is followed.
     */
    val loginUserLiveData: LiveData<User> = Transformations.switchMap(login) {
        if (login.value == true)
            db.userDao().getUserByIdLiveData(loginUserId)
        else
            null
    }

    init {
        // re-apply the stored token so isLogin reflects it
        token = token
        // Each construction overwrites INSTANCE, so the newest instance wins; reading it before
        // any construction throws.
        INSTANCE = this
    }
}
