/*
 * Koin factory function that creates a NowPostViewModel from two dependencies looked up in the
 * scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.posts_now.NowPostViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NowPostViewModelDefinition : Function2<Scope, DefinitionParameters, NowPostViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): NowPostViewModel {
        // Koin throws if either required type has no definition in the scope.
        return NowPostViewModel(
            scope.get(),
            scope.get()
        )
    }
}
