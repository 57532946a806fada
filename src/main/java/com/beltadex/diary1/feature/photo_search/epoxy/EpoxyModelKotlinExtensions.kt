/*
 * Creates a photo cell model, lets the caller set its attributes in the builder lambda, then adds
 * the model to this controller.
 */
package com.beltadex.diary1.feature.photo_search.epoxy

import com.airbnb.epoxy.EpoxyController

// region EpoxyModelWithHolder

inline fun EpoxyController.photoSearchEpoxyModelWithHolder(
    modelInitializer: PhotoSearchEpoxyModelWithHolderBuilder.() -> Unit
) {
    val model = PhotoSearchEpoxyModelWithHolder_().apply {
        modelInitializer()
    }
    model.addTo(this)
}

// endregion
