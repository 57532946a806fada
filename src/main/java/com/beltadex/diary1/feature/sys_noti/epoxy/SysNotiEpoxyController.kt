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
        // Every item reaching here must be a SysNoti; any other PagedListItem, or null, throws a
        // cast exception.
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
