package com.beltadex.diary1.feature.photo_search.epoxy

import com.airbnb.epoxy.EpoxyController

// region EpoxyModelWithHolder

inline fun EpoxyController.photoSearchEpoxyModelWithHolder(
    modelInitializer: PhotoSearchEpoxyModelWithHolderBuilder.() -> Unit
) {
    val holder = PhotoSearchEpoxyModelWithHolder_().apply {
        modelInitializer()
    }
    // The model is added only after the initializer has set its attributes.
    holder.addTo(this)
}

// endregion
