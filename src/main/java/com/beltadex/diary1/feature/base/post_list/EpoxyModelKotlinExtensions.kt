/*
 * A builder for the Epoxy DSL: it creates the model, applies the caller's setup, then adds the
 * model to this controller.
 */
package com.beltadex.diary1.feature.base.post_list

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.postListEpoxyModelWithHolder(modelInitializer: PostListEpoxyModelWithHolderBuilder.() -> Unit) {
    val model = PostListEpoxyModelWithHolder_()
    model.modelInitializer()
    model.addTo(this)
}
