/*
 * Builds a SysNotiEpoxyModelWithHolder_ through a builder lambda, then adds it to this controller.
 */
package com.beltadex.diary1.feature.sys_noti.epoxy

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.sysNotiEpoxyModelWithHolder(modelInitializer: SysNotiEpoxyModelWithHolderBuilder.() -> Unit) {
    SysNotiEpoxyModelWithHolder_().apply { modelInitializer() }.addTo(this)
}
