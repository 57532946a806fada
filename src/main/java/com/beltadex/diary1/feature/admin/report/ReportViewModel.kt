/*
 * Report list view model that inherits all paging behaviour from PagedListViewModel over
 * ReportRepository.
 */
package com.beltadex.diary1.feature.admin.report

import com.beltadex.diary1.feature.base.paged_list.PagedListViewModel

open class ReportViewModel(
        reportRepository: ReportRepository
) : PagedListViewModel(reportRepository)
