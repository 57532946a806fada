/*
 * Koin factory function that creates a ProfileFollowViewModel using one dependency resolved from
 * the given scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.profile_follow.ProfileFollowViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileFollowViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileFollowViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileFollowViewModel {
        // Koin throws if no definition matches the inferred parameter type.
        return ProfileFollowViewModel(
            scope.get()
        )
    }
}
