/*
 * Creates the generated header model, applies the caller's setup lambda to it, then adds it to
 * this controller.
 */
package com.beltadex.diary1.feature.user_profile.epoxy

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.userProfileHeader(modelInitializer: UserProfileHeaderEpoxyModelBuilder.() -> Unit) {
    UserProfileHeaderEpoxyModel_().apply(modelInitializer).addTo(this)
}
