/*
 * Binds one photo cell. Glide loads imageUrl, scaled with FitCenter, into the image view, and a
 * debounced click on the square layout calls itemClickListener.
 */
package com.beltadex.diary1.feature.photo_search.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.beltadex.diary1.util.clickWithDebounce

abstract class PhotoSearchEpoxyModelWithHolder : EpoxyModelWithHolder<Holder>() {

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    lateinit var itemClickListener: () -> Unit

    override fun bind(holder: Holder) {
        Glide.with(holder.square_layout.context).load(imageUrl).transform(FitCenter())
            .into(holder.image_view)

        holder.square_layout.clickWithDebounce {
            itemClickListener()
        }
    }

    /**
     * Clearing the listener and the drawable keeps a recycled holder from showing the old photo or
     * reporting clicks for the old item.
     */
    override fun unbind(holder: Holder) {
        holder.square_layout.setOnClickListener(null)
        holder.image_view.setImageDrawable(null)

        super.unbind(holder)
    }
}
