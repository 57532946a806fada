/*
 * Koin factory function that creates a ProfileSettingsViewModel, fetching its one constructor
 * dependency from the supplied scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.profile_settings.ProfileSettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileSettingsViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileSettingsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileSettingsViewModel {
        // Koin infers which type to resolve from the constructor parameter.
        return ProfileSettingsViewModel(
            scope.get()
        )
    }
}
