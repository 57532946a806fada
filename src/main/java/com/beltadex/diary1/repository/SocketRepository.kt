/*
 * Keeps one socket.io connection per login token and turns its "event" messages into database rows
 * and a LiveData signal. initSocket builds the socket through ensureSocket, registers its
 * listeners and connects. Error and timeout listeners call retry, which reconnects after a growing
 * delay, while a successful connect resets the retry count and calls syncData. Each incoming
 * message passes through receiveSocketMessage, which writes its parts in one Room transaction and
 * then posts it to socketMessageLiveData. clearSocket drops the socket so that the next initSocket
 * starts fresh.
 */
package com.beltadex.diary1.repository

import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.enums.NotiTypeEnum
import com.beltadex.diary1.feature.notification.notification.repository.NotificationRepository
import com.beltadex.diary1.feature.notification.room.repository.RoomRepository
import com.beltadex.diary1.feature.sys_noti.SysNotiRepository
import com.beltadex.diary1.koin.module.SOCKET_BASE_URL
import com.beltadex.diary1.network.response.SocketMessage
import com.beltadex.diary1.util.Event
import io.socket.client.IO
import io.socket.client.Socket
import java.io.IOException
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Name of the server event that carries SocketMessage payloads, listened for in initSocket.
 */
const val EVENT = "event"

class SocketRepository(
    internal val db: AppDatabase,
    private val sessionManager: SessionManager,
    private val notificationRepository: NotificationRepository,
    private val roomRepository: RoomRepository,
    private val sysNotiRepository: SysNotiRepository,
    private val gson: Gson
) {

    /**
     * Set from a background coroutine through postValue, and only after the message's rows are
     * committed.
     */
    val socketMessageLiveData = MutableLiveData<Event<SocketMessage>>()

    private var mSocket: Socket? = null
    /**
     * Counts consecutive retries and is reset to 0 on each successful connect.
     */
    private var errorRetryTimes = 0

    // May throw URISyntaxException when the socket address cannot be parsed
    private fun ensureSocket() {
        // With no token, any existing socket is torn down instead of a new one being built.
        if (StringUtils.isEmpty(sessionManager.token)) {
            clearSocket()
            return
        }
        // The token is part of the URL, so an existing socket keeps its token until clearSocket
        // sets mSocket to null.
        if (mSocket == null) {
            mSocket = IO.socket("$SOCKET_BASE_URL?token=${sessionManager.token}")
        }
    }

    internal fun retry() = GlobalScope.launch {
        ensureSocket()
        // The check comes before the increment, so at most 11 retries run. The delay is the count
        // in seconds plus one, e.g. 2 s for the first retry and 12 s for the eleventh.
        if (errorRetryTimes > 10) {
            return@launch
        }
        errorRetryTimes++

        kotlinx.coroutines.delay(errorRetryTimes * 1000L + 1000L)
        mSocket?.connect()
    }

    fun initSocket() {
        // An existing socket already has its listeners; clearSocket lets a later login open a new one.
        if (mSocket != null) return
        try {
            ensureSocket()
            mSocket?.apply {

                on(Socket.EVENT_DISCONNECT) {
                    Timber.d("Socket.EVENT_DISCONNECT")
                }

                on(Socket.EVENT_ERROR) {
                    Timber.e("Socket.EVENT_ERROR")
                    retry()
                }

                on(Socket.EVENT_CONNECT_TIMEOUT) {
                    Timber.d("Socket.EVENT_CONNECT_TIMEOUT")
                    retry()
                }

                on(Socket.EVENT_CONNECTING) {
                    Timber.d("Socket.EVENT_CONNECTING")
                }

                on(Socket.EVENT_CONNECT_ERROR) {
                    // The first listener argument is read as an IOException. A cause message
                    // containing "401" shuts the socket without retrying, and every other failure
                    // goes to retry.
                    val error = it?.get(0) as? IOException
                    error?.cause?.message?.let { errorStr ->
                        if (errorStr.contains("401")) {
                            Timber.d("Socket.EVENT_CONNECT_ERROR : 401")
                            disconnect()
                            close()
                            return@on
                        }
                    }

                    Timber.d("Socket.EVENT_CONNECT_ERROR")
                    retry()
                }

                on(Socket.EVENT_CONNECT) {
                    Timber.d("Socket.EVENT_CONNECT")
                    errorRetryTimes = 0
                    syncData()
                }

                on(EVENT) {
                    Timber.d("Socket event")
                    try {
                        // The payload is the first argument, turned into a string and parsed as
                        // JSON. Parse errors are logged and the message is dropped.
                        if (it != null && it.isNotEmpty() && it[0] != null) {
                            val msg: SocketMessage? = gson.fromJson(it[0].toString(), SocketMessage::class.java)
                            if (msg != null) {
                                receiveSocketMessage(msg)
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
                // connect runs only after every listener is registered, so no early event goes
                // unhandled.
                connect()
            }
        } catch (e: URISyntaxException) {
            Timber.e(e)
        }
    }

    private fun receiveSocketMessage(socketMessage: SocketMessage) {
        socketMessage.noti?.notiType?.let {
            // A ban notice logs the user out at once, but the message is still stored below.
            if (NotiTypeEnum.BAN_USER.code == it) {
                sessionManager.logout()
                ToastUtils.showLong("你的账号涉嫌违规，已被系统禁用！")
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            // All inserts share one transaction, so if one insert fails, none of them is stored.
            // Null parts are skipped.
            db.withTransaction {
                socketMessage.noti?.let { noti ->
                    db.notiDao().insert(listOf(noti))
                }
                socketMessage.room?.let { room ->
                    db.roomDao().insert(listOf(room))
                }
                socketMessage.message?.let { message ->
                    db.messageDao().insert(listOf(message))
                }
                //保存关联帖子
                socketMessage.post?.let { post ->
                    db.postDao().insert(listOf(post))
                }
                if (!socketMessage.userList.isNullOrEmpty()) {
                    db.userDao().insert(socketMessage.userList)
                }

            }
            socketMessageLiveData.postValue(Event(socketMessage))
        }

    }

    fun clearSocket() {
        mSocket?.run {
            disconnect()
            close()
        }
        mSocket = null
    }

    /**
     * Runs on each connect, including reconnects, calling the three refreshes in this order inside
     * one coroutine.
     */
    private fun syncData() {
        GlobalScope.launch {
            notificationRepository.refreshSilence()
            roomRepository.refreshSilence()
            sysNotiRepository.refreshSilence()
        }
    }
}
