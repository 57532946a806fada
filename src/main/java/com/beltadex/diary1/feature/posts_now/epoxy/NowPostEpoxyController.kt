/*
 * Turns paged items into cells for a three-column grid, where null items get bare models and posts
 * get models carrying the item and a click callback.
 */
package com.beltadex.diary1.feature.posts_now.epoxy

import com.airbnb.epoxy.EpoxyModel
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.post_list.PostListItem

class NowPostEpoxyController(
    retryCallback: () -> Unit,
    private val itemClickListener: (PostListItem) -> Unit
) :
    PagedListEpoxyController_(retryCallback) {

    override fun buildItemModel(currentPosition: Int, item: PagedListItem?): EpoxyModel<*> {
        // A null item gets an id from its negated position, e.g. position 5 gives -5 and position
        // 0 gives 0.
        if (item == null) {
            return NowPostEpoxyModelWithHolder_()
                .id(-currentPosition)
        }
        // Non-null items must be PostListItem; the cast throws otherwise.
        val typedItem = item as PostListItem
        return NowPostEpoxyModelWithHolder_()
            .id(typedItem.post.postId)
            .postListItem(typedItem)
            .itemClickListener {
                itemClickListener(typedItem)
            }
    }

    override fun spanCount(): Int {
        return 3
    }
}
