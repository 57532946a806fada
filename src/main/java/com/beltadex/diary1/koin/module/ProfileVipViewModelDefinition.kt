/*
 * Koin factory function that creates a ProfileVipViewModel from two dependencies resolved in the
 * given scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.profile_vip.ProfileVipViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileVipViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileVipViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileVipViewModel {
        // Each get() resolves the type of the constructor parameter in its position.
        return ProfileVipViewModel(
            scope.get(),
            scope.get()
        )
    }
}
