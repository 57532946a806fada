package com.beltadex.diary1.feature.sys_noti.epoxy

import com.airbnb.epoxy.EpoxyModel
import com.beltadex.diary1.database.model.SysNoti
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListItem

class SysNotiEpoxyController(
    retryCallback: () -> Unit,
    private val callbacks: AdapterCallbacks
) : PagedListEpoxyController_(retryCallback) {

    override fun buildItemModel(currentPosition: Int, item: PagedListItem?): EpoxyModel<*> {
        // Null items are placeholders; the negated position gives each slot its own id. A
        // non-null item that is not a SysNoti throws on the cast.
        if (item == null) return SysNotiEpoxyModelWithHolder_().id(-currentPosition)
        val noti = item as SysNoti
        // The notification id is the model id that Epoxy uses for diffing.
        return SysNotiEpoxyModelWithHolder_()
            .id(noti.id)
            .sysNoti(noti)
            .callbacks(callbacks)
    }

    interface AdapterCallbacks {
        fun onItemClicked(sysNoti: SysNoti)
    }
}
