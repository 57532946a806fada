/*
 * Turns post text into repository requests to publish, save a draft or edit, and exposes each
 * outcome as LiveData. Each public method puts a parameter object into a private trigger, and the
 * matching switchMap runs a block that emits Loading and then the repository result, each wrapped
 * in Event. Callers set imageUri and isDraft before triggering, since the requests read them.
 */
package com.beltadex.diary1.feature.post_create

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.DraftCreateParam
import com.beltadex.diary1.network.param.PostCreateParam
import com.beltadex.diary1.network.param.PostEditParam
import com.beltadex.diary1.repository.PostRepository
import com.beltadex.diary1.util.Event

class PostCreateViewModel(
    private val postRepository: PostRepository,
    val sharedPreferences: SharedPreferences
) : BaseViewModel() {

    var isEdit = false
    /**
     * Read inside the edit block when it runs, not captured by editPost.
     */
    var isDraft = false
    var post: Post? = null
    /**
     * Publish and save-draft read this when their block runs, while editPost copies it into its
     * parameter at call time.
     */
    var imageUri: String? = null

    private val _publishTrigger = MutableLiveData<PostCreateParam>()
    /**
     * A new trigger value replaces the previous inner block as this LiveData's source.
     */
    val publishResourceEventLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_publishTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                val result = postRepository.publish(imageUri, it)
                emit(Event(result))
            }
        }

    private val _saveDraftTrigger = MutableLiveData<DraftCreateParam>()
    val saveDraftResourceEventLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_saveDraftTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                val result = postRepository.saveDraft(imageUri, it)
                emit(Event(result))
            }
        }


    private val _editPostTrigger = MutableLiveData<PostEditParam>()
    val editPostResourceEventLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_editPostTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                val result = postRepository.editPost(isDraft,it)
                emit(Event(result))
            }
        }


    fun publish(text: String) {
        // Setting value must happen on the main thread, and each call starts a new request, even
        // with the same text.
        _publishTrigger.value = PostCreateParam(text)
    }

    fun saveDraft(text: String) {
        _saveDraftTrigger.value = DraftCreateParam(text)
    }

    fun editPost(postId: Long, text: String) {
        _editPostTrigger.value = PostEditParam(postId,text, imageUri)
    }
}
