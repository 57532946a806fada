/*
 * Turns paged list items into Epoxy models for a post list. Each loaded item becomes a
 * PostListEpoxyModelWithHolder_ that carries the session manager, list type, item and click
 * callbacks. Slots not yet loaded get a bare placeholder model. The retry callback is passed up to
 * the base paged controller.
 */
package com.beltadex.diary1.feature.base.post_list

import com.airbnb.epoxy.EpoxyModel
import com.beltadex.diary1.database.vo.FavUser
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.repository.SessionManager

open class PostListEpoxyController(
    private val sessionManager: SessionManager,
    private val type: PostListType,
    retryCallback: () -> Unit,
    private val callbacks: AdapterCallbacks
) :
    PagedListEpoxyController_(retryCallback) {
    /**
     * Click hooks for each part of a post row; all but onFavUserClicked receive the whole item.
     */
    interface AdapterCallbacks {
        fun onUserAvatarClicked(postListItem: PostListItem)

        fun onPostTextClicked(postListItem: PostListItem)

        fun onPostImageClicked(postListItem: PostListItem)

        fun onItemClicked(postListItem: PostListItem)

        fun onItemLongClicked(postListItem: PostListItem)

        fun onFavUserClicked(favUser: FavUser)

        fun onFavBtnClicked(postListItem: PostListItem)

        fun onShareBtnClicked(postListItem: PostListItem)

        fun onDelBtnClicked(postListItem: PostListItem)

        fun onEditBtnClicked(postListItem: PostListItem)

        fun onPublishBtnClicked(postListItem: PostListItem)

        fun onMoreFavUsersClicked(postListItem: PostListItem)
    }

    override fun buildItemModel(currentPosition: Int, item: PagedListItem?): EpoxyModel<*> {
        // A null item marks a slot not yet loaded; its negated position gives placeholders
        // distinct ids (position 5 gets id -5, and position 0 gets 0).
        return if (item == null) {
            PostListEpoxyModelWithHolder_()
                .id(-currentPosition)
        } else {
            // This cast throws ClassCastException if the paged list holds any other PagedListItem
            // type.
            val postListItem = item as PostListItem
            // The id is keyed on postId, so Epoxy diffing matches the same post across reloads no
            // matter where it sits.
            PostListEpoxyModelWithHolder_()
                .id(postListItem.post.postId)
                .sessionManager(sessionManager)
                .type(type)
                .postListItem(postListItem)
                .callbacks(callbacks)
        }
    }
}
