/*
 * Builds a CommonViewModel for Koin by pulling each of its four constructor arguments from the
 * given scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.base.CommonViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CommonViewModelDefinition : Function2<Scope, DefinitionParameters, CommonViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CommonViewModel {
        // Each get() infers the type to resolve from the constructor parameter in the same
        // position.
        return CommonViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
