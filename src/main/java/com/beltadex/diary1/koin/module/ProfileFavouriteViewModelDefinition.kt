/*
 * Koin factory function that creates a ProfileFavouriteViewModel with one dependency taken from
 * the scope it is invoked with.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.profile_favourite.ProfileFavouriteViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileFavouriteViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileFavouriteViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileFavouriteViewModel {
        // The type to fetch is inferred from the constructor parameter.
        return ProfileFavouriteViewModel(
            scope.get()
        )
    }
}
