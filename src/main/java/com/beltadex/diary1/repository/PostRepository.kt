/*
 * Keeps the local Room database in step with the diary server for posts and drafts. Reads come
 * straight from the post and draft DAOs, either as LiveData or as one-off lookups. Every write
 * first calls the server through safeApiCall1 and changes local tables only when the result is
 * Resource.Success. The server's Resource is then returned unchanged to the caller. Publishing,
 * saving and editing may first upload a local image through ossRepository and send the returned
 * URL in place of the local URI.
 */
package com.beltadex.diary1.repository

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.room.withTransaction
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.Draft
import com.beltadex.diary1.database.model.MyPost
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.DraftCreateParam
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.network.param.PostCreateParam
import com.beltadex.diary1.network.param.PostEditParam
import com.beltadex.diary1.util.safeApiCall1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostRepository(
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ossRepository: OssRepository
) {

    /**
     * The LiveData variants re-emit whenever the DAO's underlying rows change, while the plain
     * variants return one snapshot and null when no row matches postId.
     */
    fun fetchPostListItemLiveData(postId: Long): LiveData<PostListItem> =
        db.postDao().findByIdLiveData(postId)

    fun fetchDraftListItemLiveData(postId: Long): LiveData<PostListItem> =
        db.draftDao().findByIdLiveData(postId)

    fun fetchPostListItem(postId: Long): PostListItem? =
        db.postDao().findById(postId)

    fun fetchDraftListItem(postId: Long): PostListItem? =
        db.draftDao().findById(postId)

    /**
     * Non-success responses or a null body leave the database untouched. Otherwise, returned posts
     * and users are written in one transaction, and empty lists skip their insert.
     */
    suspend fun toggleFavourite(postId: Long): Resource<Any> = withContext(Dispatchers.IO) {
        val response = safeApiCall1 { api.toggleFavourite(IdParam(postId)) }
        if (response is Resource.Success && response.data != null) {
            db.withTransaction {
                response.data.postList.takeIf(List<*>::isNotEmpty)
                    ?.let { db.postDao().insert(it) }
                response.data.userList.takeIf(List<*>::isNotEmpty)
                    ?.let { db.userDao().insert(it) }
            }
        }
        response
    }

    /**
     * The local row is removed only after the server confirms, so a failed call keeps the post
     * visible.
     */
    suspend fun deletePost(postId: Long): Resource<Any> = withContext(Dispatchers.IO) {
        val response = safeApiCall1 { api.postDelete(IdParam(postId)) }
        if (response is Resource.Success) {
            db.withTransaction {
                db.postDao().deleteById(postId)
            }
        }
        response
    }

    suspend fun publish(imageUri: String?, postCreateParam: PostCreateParam): Resource<Any> =
        withContext(Dispatchers.IO) {
            // A null or empty imageUri skips the upload entirely.
            val response = if (imageUri.isNullOrEmpty()) {
                safeApiCall1 { api.postCreate(postCreateParam) }
            } else {
                val imageUrlResponse = ossRepository.uploadByUri(Uri.parse(imageUri))
                if (imageUrlResponse is Resource.Success) {
                    // A successful upload is assumed to carry a non-null URL; the !! throws
                    // otherwise.
                    val url = imageUrlResponse.data!!
                    safeApiCall1 { api.postCreate(postCreateParam.copy(image = url)) }
                } else {
                    // An upload failure ends the call here and returns the upload's Resource, so
                    // postCreate is never sent.
                    return@withContext imageUrlResponse
                }
            }
            if (response is Resource.Success) {
                response.data?.let {
                    // The new post is recorded in the MyPost table with its creation time
                    // converted to Double, as well as in the general post table.
                    db.myPostDao().insert(listOf(MyPost(it.postId, it.postCreateTime.toDouble())))
                    db.postDao().insert(listOf(it))
                }
            }
            response
        }

    /**
     * Follows the same upload-then-create path as publish, but stores the server's returned post
     * as a Draft.
     */
    suspend fun saveDraft(imageUri: String?, draftCreateParam: DraftCreateParam): Resource<Any> =
        withContext(Dispatchers.IO) {
            val response = if (imageUri.isNullOrEmpty()) {
                safeApiCall1 { api.draftCreate(draftCreateParam) }
            } else {
                val imageUrlResponse = ossRepository.uploadByUri(Uri.parse(imageUri))
                if (imageUrlResponse is Resource.Success) {
                    val url = imageUrlResponse.data!!
                    safeApiCall1 { api.draftCreate(draftCreateParam.copy(image = url)) }
                } else {
                    return@withContext imageUrlResponse
                }
            }
            if (response is Resource.Success) {
                response.data?.let {
                    // Fields are copied from the returned post; the seventh and ninth constructor
                    // arguments are fixed at false and 0 for every draft written here.
                    val draft = Draft(
                        it.postId,
                        it.postStatus,
                        it.postText,
                        it.postImage,
                        it.postCreateTime,
                        it.postUserId,
                        false,
                        it.postType,
                        0
                    )
                    db.draftDao().insert(listOf(draft))
                }
            }
            response
        }

    /**
     * Like deletePost, the local draft row is removed only after the server reports success.
     */
    suspend fun deleteDraft(draftId: Long): Resource<Any> = withContext(Dispatchers.IO) {
        val response = safeApiCall1 { api.draftDelete(IdParam(draftId)) }
        if (response is Resource.Success) {
            db.withTransaction {
                db.draftDao().deleteById(draftId)
            }
        }
        response
    }

    suspend fun editPost(isDraft: Boolean, param: PostEditParam): Resource<Any> =
        withContext(Dispatchers.IO) {
            val image = param.image
            // Images that are already remote URLs are sent as they are, without uploading
            val response = if (image.isNullOrEmpty() || image.startsWith("http")) {
                safeApiCall1 {
                    if (isDraft) {
                        api.draftEdit(param)
                    } else {
                        api.postEdit(param)
                    }
                }
            } else {
                val imageUrlResponse = ossRepository.uploadByUri(Uri.parse(image))
                if (imageUrlResponse is Resource.Success) {
                    val url = imageUrlResponse.data!!
                    safeApiCall1 {
                        if (isDraft) {
                            api.draftEdit(param.copy(image = url))
                        } else {
                            api.postEdit(param.copy(image = url))
                        }
                    }
                } else {
                    return@withContext imageUrlResponse
                }
            }
            if (response is Resource.Success) {
                response.data?.let {
                    // Drafts are rebuilt with the same fixed false and 0 values as in saveDraft,
                    // so an edit overwrites whatever those fields held before.
                    if (isDraft) {
                        val draft = Draft(
                            it.postId,
                            it.postStatus,
                            it.postText,
                            it.postImage,
                            it.postCreateTime,
                            it.postUserId,
                            false,
                            it.postType,
                            0
                        )
                        db.draftDao().insert(listOf(draft))
                    } else {
                        db.postDao().insert(listOf(it))
                    }
                }
            }
            response
        }

    /**
     * In one transaction, the published post is inserted and the draft is deleted by the original
     * draftId, not by the returned postId. If the body is null, neither step runs and the draft
     * stays.
     */
    suspend fun publishDraft(draftId: Long): Resource<Any> = withContext(Dispatchers.IO) {
        val response = safeApiCall1 { api.draftPublish(IdParam(draftId)) }
        if (response is Resource.Success) {
            db.withTransaction {
                response.data?.let {
                    db.postDao().insert(listOf(it))
                    db.draftDao().deleteById(draftId)
                }
            }
        }
        response
    }
}
