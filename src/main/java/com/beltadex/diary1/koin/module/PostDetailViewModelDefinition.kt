/*
 * Builds a PostDetailViewModel for Koin from a caller-supplied draft flag and a PostRepository
 * resolved from the scope.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.post_detail.PostDetailViewModel
import com.beltadex.diary1.repository.PostRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostDetailViewModelDefinition : Function2<Scope, DefinitionParameters, PostDetailViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PostDetailViewModel {
        // The first definition parameter is read as a Boolean, so whoever requests this view model
        // must pass the flag.
        val (draft: Boolean) = parameters
        return PostDetailViewModel(draft, scope.get<PostRepository>())
    }
}
