/*
 * Shows one report as a card: bind writes the category, a formatted timestamp and the reason into
 * the holder and sets a debounced click that hands the report to the callbacks; unbind clears that
 * listener.
 */
package com.beltadex.diary1.feature.admin.report.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.beltadex.diary1.database.model.Report
import com.beltadex.diary1.util.clickWithDebounce
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil

@EpoxyModelClass()
abstract class ReportEpoxyModelWithHolder : EpoxyModelWithHolder<Holder>() {

    @EpoxyAttribute
    var report: Report? = null

    @EpoxyAttribute
    var callbacks: ReportEpoxyController.AdapterCallbacks? = null

    override fun bind(holder: Holder) {
        // With a null report, as for placeholder rows, bind changes nothing, so a recycled view
        // keeps its earlier text.
        report?.let {

            holder.title.text = it.reportCategory.toString()
            holder.time.text = DateTimeUtil.getTimeFormatText(it.timestamp)
            holder.content.text = it.reportReason

            holder.root_layout.clickWithDebounce {
                callbacks?.onItemClicked(report!!)
            }
        }
    }

    override fun unbind(holder: Holder) {
        holder.root_layout.setOnClickListener(null)
        super.unbind(holder)
    }

}
