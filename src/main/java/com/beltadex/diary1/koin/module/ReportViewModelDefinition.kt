/*
 * Koin factory function that creates a ReportViewModel with one dependency taken from the scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.admin.report.ReportViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportViewModelDefinition : Function2<Scope, DefinitionParameters, ReportViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ReportViewModel {
        // Koin throws if no definition exists for the inferred type.
        return ReportViewModel(
            scope.get()
        )
    }
}
