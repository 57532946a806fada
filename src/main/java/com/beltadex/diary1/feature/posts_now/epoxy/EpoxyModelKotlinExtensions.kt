/*
 * Epoxy builder helper: creates the model, applies the initializer block, then adds it to this
 * controller.
 */
package com.beltadex.diary1.feature.posts_now.epoxy

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.nowPostEpoxyModelWithHolder(modelInitializer: NowPostEpoxyModelWithHolderBuilder.() -> Unit) {
  val model = NowPostEpoxyModelWithHolder_()
  model.modelInitializer()
  model.addTo(this)
}
