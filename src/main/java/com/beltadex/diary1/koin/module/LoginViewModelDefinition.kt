/*
 * Builds a LoginViewModel for Koin by resolving its UserRepository from the given scope. The
 * definition parameters are not read.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.auth.login.LoginViewModel
import com.beltadex.diary1.repository.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginViewModelDefinition : Function2<Scope, DefinitionParameters, LoginViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoginViewModel {
        // The scope must hold a UserRepository definition, or this lookup cannot succeed.
        return LoginViewModel(scope.get<UserRepository>())
    }
}
