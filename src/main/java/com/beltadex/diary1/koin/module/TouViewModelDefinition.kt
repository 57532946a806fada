/*
 * Koin factory function that creates a TouViewModel from one dependency resolved in the scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.tou.TouViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TouViewModelDefinition : Function2<Scope, DefinitionParameters, TouViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): TouViewModel {
        // Koin throws if the inferred type has no definition.
        return TouViewModel(
            scope.get()
        )
    }
}
