@file:JvmName("PagedListEpoxyController_Kt")

package com.beltadex.diary1.feature.base.paged_list

import androidx.recyclerview.widget.DiffUtil

/**
 * Identity is decided by pagedListItemId. Content equality is left to each item's own comparison.
 */
val itemDiffCallback = object : DiffUtil.ItemCallback<PagedListItem>() {
    override fun areItemsTheSame(oldItem: PagedListItem, newItem: PagedListItem): Boolean = oldItem.pagedListItemId() == newItem.pagedListItemId()

    override fun areContentsTheSame(oldItem: PagedListItem, newItem: PagedListItem): Boolean = oldItem.arePagedListItemContentsTheSame(newItem)
}
