@file:JvmName("PhotoSearchEpoxyControllerKt")

package com.beltadex.diary1.feature.photo_search.epoxy

import androidx.recyclerview.widget.DiffUtil
import com.beltadex.diary1.network.bean.SearchedPhoto

/**
 * Photos are the same item, and show the same content, when their urls match.
 */
val itemDiffCallback = object : DiffUtil.ItemCallback<SearchedPhoto>() {
    override fun areItemsTheSame(oldItem: SearchedPhoto, newItem: SearchedPhoto): Boolean = oldItem.url == newItem.url

    override fun areContentsTheSame(oldItem: SearchedPhoto, newItem: SearchedPhoto): Boolean = oldItem.url == newItem.url
}
