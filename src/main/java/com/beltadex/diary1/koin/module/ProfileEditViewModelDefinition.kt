/*
 * Koin factory function that creates a ProfileEditViewModel, resolving both constructor
 * dependencies from the supplied scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.profile_edit.ProfileEditViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileEditViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileEditViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileEditViewModel {
        // Each get() takes its type from the matching constructor parameter.
        return ProfileEditViewModel(
            scope.get(),
            scope.get()
        )
    }
}
