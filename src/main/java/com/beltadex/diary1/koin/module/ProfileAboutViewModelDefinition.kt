/*
 * Koin factory function that creates a ProfileAboutViewModel, fetching its single constructor
 * dependency from the given scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.profile_about.ProfileAboutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileAboutViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileAboutViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileAboutViewModel {
        // The type to resolve is inferred from the constructor parameter.
        return ProfileAboutViewModel(
            scope.get()
        )
    }
}
