/*
 * Runs user and post actions shared across screens, each through its own trigger. A public method
 * stores the parameters in a private MutableLiveData, and a switchMap over that trigger builds a
 * coroutine-backed liveData that emits Loading and then the repository's Resource, both wrapped in
 * Event. Observers read only the public LiveData fields, and each builder block runs only while
 * its field is observed. The seven action pipelines share no state with one another.
 */
package com.beltadex.diary1.feature.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.feature.admin.report.ReportRepository
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdAndTypeParam
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.network.param.ReportParam
import com.beltadex.diary1.repository.MessageRepository
import com.beltadex.diary1.repository.PostRepository
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

class CommonViewModel(
    private val reportRepository: ReportRepository,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val messageRepository: MessageRepository
) : ViewModel() {
    private val _reportTrigger = MutableLiveData<ReportParam>()
    /**
     * Emits Loading, then the result of reportRepository.report for the current trigger value. The
     * non-null assertion relies on switchMap running this only after report has set a value.
     */
    val reportResourceEventLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_reportTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                emit(Event(reportRepository.report(_reportTrigger.value!!)))
            }
        }

    private val _blockTrigger = MutableLiveData<IdAndTypeParam>()
    val blockResourceEventLiveData: LiveData<Event<Resource<Any>>> = Transformations.switchMap(_blockTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(userRepository.toggleBlock(_blockTrigger.value!!)))
        }
    }

    private val _followTrigger = MutableLiveData<IdAndTypeParam>()
    val followEventResourceLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_followTrigger) {
            liveData {
                emit(Event(Resource.Loading))

                emit(Event(userRepository.toggleFollow(_followTrigger.value!!)))
            }
        }

    private val _startConversationTrigger = MutableLiveData<IdParam>()
    /**
     * Unlike the other pipelines, this one is typed with ChatRoom, so the Resource returned by
     * startConversation carries the chat room rather than Any.
     */
    val startConversationEventResourceLiveData: LiveData<Event<Resource<ChatRoom>>> =
            Transformations.switchMap(_startConversationTrigger) {
                liveData {
                    emit(Event(Resource.Loading))
                    emit(Event(messageRepository.startConversation(_startConversationTrigger.value!!)))
                }
            }

    private val _favoriteTrigger = MutableLiveData<Long>()
    val favoriteEventResourceLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_favoriteTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                emit(
                    Event(postRepository.toggleFavourite(_favoriteTrigger.value!!))
                )
            }
        }

    private val _postDeleteTrigger = MutableLiveData<Long>()
    val postDeleteEventResourceLiveData: LiveData<Event<Resource<Any>>> = Transformations.switchMap(_postDeleteTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(postRepository.deletePost(_postDeleteTrigger.value!!)))
        }
    }

    private val _draftDeleteTrigger = MutableLiveData<Long>()
    val draftDeleteEventResourceLiveData: LiveData<Event<Resource<Any>>> = Transformations.switchMap(_draftDeleteTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(postRepository.deleteDraft(_draftDeleteTrigger.value!!)))
        }
    }

    /**
     * MutableLiveData.value must be set on the main thread. ReportParam takes category first, then
     * toUserId and postId, and postId may be null: report(7, null, 2) builds ReportParam(2, 7,
     * null).
     */
    fun report(toUserId: Long, postId: Long?, category: Int) {
        _reportTrigger.value = ReportParam(
            category, toUserId, postId
        )
    }

    /**
     * type defaults to null, so toggleBlock(5) sends IdAndTypeParam(5, null). Setting an equal
     * value still notifies switchMap, so each call issues a new toggle request.
     */
    fun toggleBlock(userId: Long, type: Int? = null) {
        _blockTrigger.value = IdAndTypeParam(userId, type)
    }

    fun toggleFollow(userId: Long, type: Int? = null) {
        _followTrigger.value = IdAndTypeParam(userId, type)
    }

    fun startConversation(userId: Long) {
        _startConversationTrigger.value = IdParam(userId)
    }

    fun toggleFavorite(postId: Long) {
        _favoriteTrigger.value = postId
    }

    /**
     * If deletePost is called again before the first request finishes, switchMap swaps in a new
     * source, so observers then receive only the newer request's results.
     */
    fun deletePost(postId: Long) {
        _postDeleteTrigger.value = postId
    }

    fun deleteDraft(draftId: Long) {
        _draftDeleteTrigger.value = draftId
    }
}
