/*
 * Holds the square container and image view of one photo cell, each looked up by id through the
 * base holder's bind delegate.
 */
package com.beltadex.diary1.feature.photo_search.epoxy

import android.widget.ImageView

import com.beltadex.diary1.R
import com.beltadex.diary1.ui.epoxy.KotlinEpoxyHolder
import com.beltadex.diary1.ui.layout.SquareLayout

class Holder : KotlinEpoxyHolder() {
    val square_layout by bind<SquareLayout>(R.id.square_layout)

    val image_view by bind<ImageView>(R.id.image_view)
}
