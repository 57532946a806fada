/*
 * Turns a draft id into a publish request: publishDraft stores the id in a trigger LiveData, and
 * switchMap builds a coroutine LiveData that calls PostRepository.publishDraft and wraps each
 * state in an Event so observers handle it once. The paged list itself comes from
 * PostListViewModel over the given MyPostRepository.
 */
package com.beltadex.diary1.feature.posts_my_post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.beltadex.diary1.feature.base.post_list.PostListViewModel
import com.beltadex.diary1.feature.posts_my_post.repository.MyPostRepository
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.repository.PostRepository
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

class MyPostViewModel(
    private val draft: Boolean,
    myPostRepository: MyPostRepository,
    private val postRepository: PostRepository,
    val userRepository: UserRepository
) : PostListViewModel(myPostRepository) {

    /**
     * Holds the latest draft id and feeds the switchMap below.
     */
    private val _draftPublishTrigger = MutableLiveData<Long>()

    // Each trigger emits a loading state, then the result of publishing the triggered draft
    val draftPublishEventResourceLiveData: LiveData<Event<Resource<Any>>> = Transformations.switchMap(_draftPublishTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            // Reads the trigger's current value, which publishDraft set just before; the !! throws
            // if it is null.
            emit(Event(postRepository.publishDraft(_draftPublishTrigger.value!!)))
        }
    }

    /**
     * Setting value must happen on the main thread, and each call starts a new publish, even for
     * the same id.
     */
    fun publishDraft(draftId: Long) {
        _draftPublishTrigger.value = draftId
    }
}
