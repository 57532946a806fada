/*
 * Builds an AdminViewModel for Koin by resolving its AdminRepository from the given scope. The
 * definition parameters are not read.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.base.AdminViewModel
import com.beltadex.diary1.repository.AdminRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdminViewModelDefinition : Function2<Scope, DefinitionParameters, AdminViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdminViewModel {
        // The repository is looked up on each call, so the scope must hold an AdminRepository
        // definition.
        return AdminViewModel(scope.get<AdminRepository>())
    }
}
