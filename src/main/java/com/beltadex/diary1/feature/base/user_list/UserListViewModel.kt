/*
 * Exposes four list actions (mark one read, mark all read, delete one, delete all) as trigger
 * LiveData, each mapped through switchMap to a liveData block that emits Loading and then the
 * repository's Resource, wrapped in Event. The view calls markRead, markReadAll, delete or
 * deleteAll, which sets the matching trigger, and it must observe the matching
 * EventResourceLiveData for the request to run. Only NotificationRepository and RoomRepository are
 * served, and any other repository yields an Error resource in place of a call.
 */
package com.beltadex.diary1.feature.base.user_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.beltadex.diary1.feature.base.paged_list.PagedListViewModel
import com.beltadex.diary1.feature.notification.notification.repository.NotificationRepository
import com.beltadex.diary1.feature.notification.room.repository.RoomRepository
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.util.Event

/**
 * ViewModel for user list views (notification list, room list).
 *
 * This ViewModel provides observable [Event]
 * to the view about actions on the list items, like marking read and deleting.
 *
 *
 * 用户列表视图的 ViewModel（通知列表、房间列表）
 *
 * 这个 ViewModel 为视图提供可观察的
 * 关于列表项的操作，例如标记已读和删除。
 */
open class UserListViewModel(
    private val userListRepository: UserListRepository,
) :
    PagedListViewModel(userListRepository) {

    /**
     * Holds the id of the latest markRead request. Setting it again, even to the same id, starts a
     * new request, and observers then follow only the newest block, so markRead(5) followed by
     * markRead(7) leaves them with the result for 7.
     */
    private val _markReadTrigger = MutableLiveData<Long>()
    val markReadEventResourceLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_markReadTrigger) {
            // Runs only while the result has an active observer, so a trigger set before the view
            // observes is carried out once observation begins.
            liveData {
                emit(Event(Resource.Loading))
                // The branches smart-cast the private repository, and other repository types get
                // an Error resource rather than a thrown exception.
                val resource = when (userListRepository) {
                    is NotificationRepository -> userListRepository.markRead(it)
                    is RoomRepository -> userListRepository.markRead(it)
                    else -> Resource.Error(Exception("invalid item type"))
                }
                emit(Event(resource))
            }
        }

    /**
     * Each assignment restarts the mark-all request, even though the value is always Unit.
     */
    private val _markReadAllTrigger = MutableLiveData<Unit>()
    val markReadAllEventResourceLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_markReadAllTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                val resource = when (userListRepository) {
                    is NotificationRepository -> userListRepository.markReadAll()
                    is RoomRepository -> userListRepository.markReadAll()
                    else -> Resource.Error(Exception("invalid item type"))
                }
                emit(Event(resource))
            }
        }

    private val _deleteTrigger = MutableLiveData<Long>()
    val deleteEventResourceLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_deleteTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                val resource = when (userListRepository) {
                    is NotificationRepository -> userListRepository.delete(it)
                    is RoomRepository -> userListRepository.delete(it)
                    else -> Resource.Error(Exception("invalid item type"))
                }
                emit(Event(resource))
            }
        }

    private val _deleteAllTrigger = MutableLiveData<Unit>()
    val deleteAllEventResourceLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_deleteAllTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                val resource = when (userListRepository) {
                    is NotificationRepository -> userListRepository.deleteAll()
                    is RoomRepository -> userListRepository.deleteAll()
                    else -> Resource.Error(Exception("invalid item type"))
                }
                emit(Event(resource))
            }
        }

    /**
     * Sets the trigger through setValue, so it must be called on the main thread, and the same
     * holds for the other three actions.
     */
    fun markRead(id: Long) {
        this@UserListViewModel._markReadTrigger.value = id
    }

    fun markReadAll() {
        this@UserListViewModel._markReadAllTrigger.value = Unit
    }


    fun delete(id: Long) {
        this@UserListViewModel._deleteTrigger.value = id
    }

    fun deleteAll() {
        this@UserListViewModel._deleteAllTrigger.value = Unit
    }

}
