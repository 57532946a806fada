/*
 * Adds nothing to PagedListViewModel; it only requires a PostListRepository as its source.
 */
package com.beltadex.diary1.feature.base.post_list

import com.beltadex.diary1.feature.base.paged_list.PagedListViewModel

open class PostListViewModel(postListRepository: PostListRepository):PagedListViewModel(postListRepository) {
}
