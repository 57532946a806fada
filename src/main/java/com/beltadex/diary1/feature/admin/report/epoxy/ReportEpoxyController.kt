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
        // The cast throws if the item is null or is not a Report.
        val report = item as Report
        return ReportEpoxyModelWithHolder_()
            .id(report.reportId)
            .report(report)
            .callbacks(callbacks)


    }
}
