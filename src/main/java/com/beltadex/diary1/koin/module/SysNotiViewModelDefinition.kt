/*
 * Koin factory function that creates a SysNotiViewModel, resolving its single dependency from the
 * given scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.sys_noti.SysNotiViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SysNotiViewModelDefinition : Function2<Scope, DefinitionParameters, SysNotiViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SysNotiViewModel {
        // The type is inferred from the constructor parameter.
        return SysNotiViewModel(
            scope.get()
        )
    }
}
