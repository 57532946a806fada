package com.beltadex.diary1.feature.base.post_list

import com.airbnb.epoxy.EpoxyController

/**
 * Builds a new model, applies the initializer to it, then adds it to this controller.
 */
fun EpoxyController.postListEpoxyModelWithHolder(modelInitializer: PostListEpoxyModelWithHolderBuilder.() -> Unit) {
    val holder_ = PostListEpoxyModelWithHolder_()
    holder_.modelInitializer()
    holder_.addTo(this)
}
