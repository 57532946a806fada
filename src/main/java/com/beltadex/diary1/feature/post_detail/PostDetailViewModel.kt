/*
 * Serves one post list item to a detail screen, reading drafts or published posts according to the
 * draft flag fixed at construction. Setting a post id on the trigger makes switchMap swap to the
 * matching repository LiveData, while fetchPostListItem returns the same item once from a
 * coroutine.
 */
package com.beltadex.diary1.feature.post_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.repository.PostRepository

class PostDetailViewModel(
    private val draft: Boolean,
    private val postRepository: PostRepository
) : BaseViewModel() {

    private val _postListItemTrigger = MutableLiveData<Long>()
    val postListItemLiveData: LiveData<PostListItem> =
        Transformations.switchMap(_postListItemTrigger) { postId ->
            if (draft) postRepository.fetchDraftListItemLiveData(postId)
            else postRepository.fetchPostListItemLiveData(postId)
        }

    /**
     * postListItemLiveData emits nothing until this has been called at least once.
     */
    fun fetchPostListItemLiveData(postId: Long) {
        _postListItemTrigger.value = postId
    }

    suspend fun fetchPostListItem(postId: Long) =
        if (draft) postRepository.fetchDraftListItem(postId)
        else postRepository.fetchPostListItem(postId)
}
