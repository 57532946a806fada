/*
 * Koin factory function that creates a ProfileBlockViewModel with one dependency resolved from the
 * supplied scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.profile_block.ProfileBlockViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileBlockViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileBlockViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileBlockViewModel {
        // Resolution fails with a Koin exception if that type is not defined.
        return ProfileBlockViewModel(
            scope.get()
        )
    }
}
