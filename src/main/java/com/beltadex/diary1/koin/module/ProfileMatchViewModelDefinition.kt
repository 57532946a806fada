/*
 * Koin factory function that creates a ProfileMatchViewModel from a single dependency looked up in
 * the scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.profile_match.ProfileMatchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileMatchViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileMatchViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileMatchViewModel {
        // The requested type comes from the constructor parameter.
        return ProfileMatchViewModel(
            scope.get()
        )
    }
}
