/*
 * Builds a PhotoSelectViewModel for Koin, resolving its PhotoSelectRepository from the given
 * scope. The definition parameters are not read.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.photo_select.PhotoSelectRepository
import com.beltadex.diary1.feature.photo_select.PhotoSelectViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhotoSelectViewModelDefinition : Function2<Scope, DefinitionParameters, PhotoSelectViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PhotoSelectViewModel {
        // The scope must hold a PhotoSelectRepository definition for this lookup to succeed.
        return PhotoSelectViewModel(scope.get<PhotoSelectRepository>())
    }
}
