/*
 * Turns paged items into Epoxy models and adds footer rows after them: a network-state row while
 * paging is loading or has failed, then a bottom padding row. itemDiffCallback diffs the items.
 * Callers set the two event fields, and the retry button on the state row invokes retryCallback.
 */
package com.beltadex.diary1.feature.base.paged_list

import androidx.recyclerview.widget.DiffUtil
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.ui.epoxy.PaddingBottomRowModel_
import com.beltadex.diary1.ui.epoxy.PagingNetworkStateRow_
import com.beltadex.diary1.util.Event

/**
 * Items with the same pagedListItemId count as the same row, and arePagedListItemContentsTheSame
 * decides whether that row needs rebinding.
 */
val itemDiffCallback = object : DiffUtil.ItemCallback<PagedListItem>() {
    override fun areItemsTheSame(oldItem: PagedListItem, newItem: PagedListItem): Boolean = oldItem.pagedListItemId() == newItem.pagedListItemId()

    override fun areContentsTheSame(oldItem: PagedListItem, newItem: PagedListItem): Boolean = oldItem.arePagedListItemContentsTheSame(newItem)
}

abstract class PagedListEpoxyController_(private val retryCallback: () -> Unit) : PagedListEpoxyController<PagedListItem>(
    itemDiffCallback = itemDiffCallback
) {
    /**
     * Read through peekContent, which returns the value without consuming the event.
     */
    var pagingNetworkStateEvent: Event<NetworkState>? = null
    var refreshNetworkStateEvent: Event<NetworkState>? = null

    /**
     * 0 means no span override; a subclass returning 2 makes each footer row fill both columns of
     * its grid.
     */
    open fun spanCount() = 0

    override fun addModels(models: List<EpoxyModel<*>>) {
        super.addModels(models)

        // refreshing 时不显示分页状态
        if (refreshNetworkStateEvent?.peekContent() is NetworkState.Loading) {
            // This return also skips the padding row, so nothing is added after the items while
            // refreshing.
            return
        }

        when (pagingNetworkStateEvent?.peekContent()) {
            is NetworkState.Loading -> {
                PagingNetworkStateRow_()
                    .id( if (models.isEmpty()) "network_state_1" else "network_state_2")
                    .apply {
                        if (spanCount() > 0) spanSizeOverride { _, _, _ -> spanCount() }
                    }
                    .networkState(pagingNetworkStateEvent)
                    .retryCallback { retryCallback.invoke() }
                    .addTo(this)
            }
            is NetworkState.Error -> {
                PagingNetworkStateRow_()
                    .id(if (models.isEmpty()) "network_state_3" else "network_state_4")
                    .apply {
                        if (spanCount() > 0) spanSizeOverride { _, _, _ -> spanCount() }
                    }
                    .networkState(pagingNetworkStateEvent)
                    .retryCallback { retryCallback.invoke() }
                    .addTo(this)
            }
            else -> {}
        }

        // Added last, after any state row, so it always sits at the very bottom.
        PaddingBottomRowModel_()
            .id(if (models.isEmpty()) "padding_bottom_1" else "padding_bottom_2")
            .addTo(this)
    }
}
