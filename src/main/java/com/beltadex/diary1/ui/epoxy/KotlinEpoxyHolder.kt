/*
 * Each bind() call makes its own delegate, and because property initializers run per holder, every
 * holder caches its own views. Epoxy must call bindView before any bound property is read, since
 * the lookup goes through the lateinit item view. A missing id throws IllegalStateException naming
 * the id and the property.
 */
package com.beltadex.diary1.ui.epoxy

import android.view.View
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Holder base whose properties are declared as `val x by bind<T>(R.id.x)`. Each view is looked up
 * in the item view on first read and kept for the life of the holder.
 */
abstract class KotlinEpoxyHolder : EpoxyHolder() {
    private lateinit var view: View

    override fun bindView(itemView: View) {
        view = itemView
    }

    protected fun <V : View> bind(@IdRes id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> =
        object : ReadOnlyProperty<KotlinEpoxyHolder, V> {
            private var cached: V? = null

            override fun getValue(thisRef: KotlinEpoxyHolder, property: KProperty<*>): V =
                cached ?: (thisRef.view.findViewById<V>(id)
                    ?: throw IllegalStateException("View ID $id for '${property.name}' not found."))
                    .also { cached = it }
        }
}
