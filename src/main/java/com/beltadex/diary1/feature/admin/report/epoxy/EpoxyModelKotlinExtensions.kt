package com.beltadex.diary1.feature.admin.report.epoxy

import com.airbnb.epoxy.EpoxyController

/** Builds a report model with [modelInitializer] and adds it to this controller. */
inline fun EpoxyController.reportEpoxyModelWithHolder(modelInitializer: ReportEpoxyModelWithHolderBuilder.() -> Unit) {
    // Attributes are set on the fresh model before it is added, so the controller only ever sees
    // the configured model.
    val m = ReportEpoxyModelWithHolder_()
    m.modelInitializer()
    m.addTo(this)
}
