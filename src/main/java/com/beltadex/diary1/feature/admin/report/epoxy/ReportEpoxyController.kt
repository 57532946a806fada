package com.beltadex.diary1.feature.admin.report.epoxy

import com.airbnb.epoxy.EpoxyModel
import com.beltadex.diary1.database.model.Report
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListItem

class ReportEpoxyController(
    private val retryCallback: () -> Unit,
    private val callbacks: AdapterCallbacks
) : PagedListEpoxyController_(retryCallback) {

    interface AdapterCallbacks {
        fun onItemClicked(report: Report)
    }

    override fun buildItemModel(currentPosition: Int, item: PagedListItem?): EpoxyModel<*> {
        // Null items are placeholders; the negated position gives each slot its own id. A
        // non-null item that is not a Report throws on the cast.
        if (item == null) return ReportEpoxyModelWithHolder_().id(-currentPosition)
        val report = item as Report
        return ReportEpoxyModelWithHolder_()
            .id(report.reportId)
            .report(report)
            .callbacks(callbacks)


    }
}
