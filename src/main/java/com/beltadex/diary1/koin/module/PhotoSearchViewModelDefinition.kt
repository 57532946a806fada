/*
 * Builds a PhotoSearchViewModel for Koin, resolving its PhotoSearchRepository from the given
 * scope. The definition parameters are not read.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.photo_search.PhotoSearchViewModel
import com.beltadex.diary1.feature.photo_search.repository.PhotoSearchRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhotoSearchViewModelDefinition : Function2<Scope, DefinitionParameters, PhotoSearchViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PhotoSearchViewModel {
        // Each invocation creates a new view model around whatever repository the scope returns.
        return PhotoSearchViewModel(scope.get<PhotoSearchRepository>())
    }
}
