/*
 * Turns a paged list of searched photos into Epoxy models, with one photo cell per item. While a
 * page is loading or has failed, it appends a full-width network state row below the cells. Each
 * cell's click goes to itemClickListener, and the row's retry goes to retryCallback. The two event
 * fields decide whether the row appears.
 */
package com.beltadex.diary1.feature.photo_search.epoxy

import androidx.recyclerview.widget.DiffUtil
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.beltadex.diary1.feature.photo_search.SPAN_COUNT_PHOTO_SEARCH
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.bean.SearchedPhoto
import com.beltadex.diary1.ui.epoxy.PagingNetworkStateRow_
import com.beltadex.diary1.util.Event

/**
 * Photos are the same item, and show the same content, when their urls match.
 */
val itemDiffCallback = object : DiffUtil.ItemCallback<SearchedPhoto>() {
    override fun areItemsTheSame(oldItem: SearchedPhoto, newItem: SearchedPhoto): Boolean = oldItem.url == newItem.url

    override fun areContentsTheSame(oldItem: SearchedPhoto, newItem: SearchedPhoto): Boolean = oldItem.url == newItem.url
}

class PhotoSearchEpoxyController(
    private val retryCallback: () -> Unit,
    private val itemClickListener: (SearchedPhoto) -> Unit
) : PagedListEpoxyController<SearchedPhoto>(itemDiffCallback = itemDiffCallback) {
    /**
     * These fields are read only in addModels, so new events appear on the next model build, and
     * null means no row.
     */
    var pagingNetworkStateEvent: Event<NetworkState>? = null
    var refreshNetworkStateEvent: Event<NetworkState>? = null

    override fun buildItemModel(currentPosition: Int, item: SearchedPhoto?): EpoxyModel<*> {
        return if (item == null) {
            // This is a placeholder for an item not yet loaded, and its id is the negated
            // position, so position 3 gets -3.
            PhotoSearchEpoxyModelWithHolder_().id(-currentPosition)
        } else {
            PhotoSearchEpoxyModelWithHolder_()
                .id(item.url)
                .imageUrl(item.url)
                .itemClickListener {
                    itemClickListener(item)
                }
        }
    }

    override fun addModels(models: List<EpoxyModel<*>>) {
        super.addModels(models)

        // Only the first matching branch runs, so a loading refresh hides the row even when paging
        // has also failed. Loading and Error add the same row under the fixed id "network_state",
        // so the row is updated in place rather than duplicated.
        when {
            refreshNetworkStateEvent?.peekContent() is NetworkState.Loading -> {
                // No paging state row while a refresh is loading
            }

            pagingNetworkStateEvent?.peekContent() is NetworkState.Loading -> {
                // The row spans SPAN_COUNT_PHOTO_SEARCH columns whatever the grid's total span
                // count is.
                PagingNetworkStateRow_().id("network_state")
                    .spanSizeOverride { totalSpanCount, position, itemCount -> SPAN_COUNT_PHOTO_SEARCH }
                    .networkState(pagingNetworkStateEvent).retryCallback(retryCallback).addTo(this)
            }

            pagingNetworkStateEvent?.peekContent() is NetworkState.Error -> {
                PagingNetworkStateRow_().id("network_state")
                    .spanSizeOverride { totalSpanCount, position, itemCount -> SPAN_COUNT_PHOTO_SEARCH }
                    .networkState(pagingNetworkStateEvent).retryCallback(retryCallback).addTo(this)
            }
        }
    }
}
