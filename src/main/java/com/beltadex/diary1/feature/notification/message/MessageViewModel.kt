/*
 * Serves a chat screen: it marks a room read on the server and then in Room, loads remote and
 * local message pages, and sends and deletes messages. Mark-read and delete are driven by trigger
 * LiveData fields, where markRead or deleteMsg sets a value and a switchMap liveData block emits
 * Loading and then the result, each wrapped in Event. The other operations are suspend functions
 * that run repository or API work on Dispatchers.IO and return a Resource directly. Remote loading
 * and sending return RequireLogin when loginUserId is zero.
 */
package com.beltadex.diary1.feature.notification.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.room.withTransaction

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.user_list.UserListItem
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.repository.MessageRepository
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.util.safeApiCall1
import com.tencent.imsdk.TIMMessage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageViewModel(
    val api: DiaryApi,
    val db: AppDatabase,
    private val messageRepository: MessageRepository,
    val userRepository: UserRepository,
    val sessionManager: SessionManager,
) : BaseViewModel() {


    /**
     * Holds the room id to mark read; each assigned value starts a new switchMap block below.
     */
    private val _markReadTrigger = MutableLiveData<Long>()
    /**
     * switchMap stops forwarding results from an earlier id's block once a new id is set, so
     * observers see Loading and then the latest id's Resource.
     */
    val markReadEventResourceLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_markReadTrigger) { id ->
            liveData {
                emit(Event(Resource.Loading))
                val resource = markReadSuspend(id)
                emit(Event(resource))
            }
        }

    suspend fun markReadSuspend(id: Long): Resource<Any> {
        return withContext(Dispatchers.IO) {
            // Room is updated only after the server reports Success, so a failed call leaves the
            // local read state unchanged.
            val res = safeApiCall1 { api.markReadRoom(IdParam(id)) }
            if (res is Resource.Success) {
                db.withTransaction {
                    db.roomDao().markReadById(id)
                }
            }
            res
        }
    }

    fun markRead(id: Long) {
        // Uses setValue, so this must be called on the main thread.
        _markReadTrigger.value = id
    }


    suspend fun loadRemoteChatMessages(
        userListItem: UserListItem,
        timestamp: Long,
        pageCount: Int
    ): Resource<List<TIMMessage>> {
        // A zero id counts as logged out and returns before any IO work.
        if (sessionManager.loginUserId == 0L) return Resource.RequireLogin
        return withContext(Dispatchers.IO) {
            val resource = messageRepository.getRemoteMessages(
                sessionManager.loginUserId,
                userListItem,
                timestamp,
                pageCount
            )
            // Any other state, such as Loading or RequireLogin, is turned into a generic Error.
            when (resource) {
                is Resource.Success -> Resource.Success(resource.data)
                is Resource.Error -> resource
                else -> Resource.Error(Exception("error"))
            }
        }
    }

    suspend fun getLocalMessage(
        timestamp: Long,
        pageCount: Int
    ): List<TIMMessage> =
        withContext(Dispatchers.IO) {
            // Unlike the remote load, this path does no login check and passes loginUserId as is.
            messageRepository.getLocalMessages(
                sessionManager.loginUserId,
                timestamp,
                pageCount
            )
        }


    suspend fun sendMessage(userListItem: UserListItem, message: TIMMessage?): Resource<TIMMessage> {
        if (sessionManager.loginUserId == 0L) return Resource.RequireLogin
        if (message == null) {
            return Resource.Error(Exception("消息不能为空"))
        }
        // Sets the sender to the logged-in user's id and marks the message as the user's own
        // before the repository sends it.
        message.sender = sessionManager.loginUserLiveData.value!!.userId.toString()
        message.isSelf = true
        return withContext(Dispatchers.IO) {
            messageRepository.sendMessage(
                sessionManager.loginUserId,
                userListItem,
                message
            )
        }
    }

    private val _deleteMsgTrigger = MutableLiveData<TIMMessage>()
    val deleteMsgResourceEventLiveData: LiveData<Event<Resource<TIMMessage>>> =
        Transformations.switchMap(_deleteMsgTrigger) { msg ->
            liveData {
                emit(Event(Resource.Loading))
                emit(Event(messageRepository.deleteMsg(_deleteMsgTrigger.value!!)))
            }
        }

    fun deleteMsg(msg: TIMMessage) {
        // Each call starts a new delete block and replaces the previous message's pending
        // emissions.
        _deleteMsgTrigger.value = msg
    }


}
