package com.beltadex.diary1.feature.sys_noti

import com.beltadex.diary1.feature.base.paged_list.PagedListViewModel

/**
 * Paged list view model for system notifications, backed by [SysNotiRepository]
 */
open class SysNotiViewModel(
    sysNotiRepository: SysNotiRepository
) : PagedListViewModel(sysNotiRepository)
