/*
 * Builds a PackageModel_, runs the caller's setter block on it and adds it to this controller.
 */
package com.beltadex.diary1.feature.profile_vip.epoxy

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.package_(
    modelInitializer: PackageModelBuilder.() -> Unit
) {
    val model = PackageModel_()
    model.modelInitializer()
    model.addTo(this)
}
