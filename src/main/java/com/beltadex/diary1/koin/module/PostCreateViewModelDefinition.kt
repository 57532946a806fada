/*
 * Builds a PostCreateViewModel for Koin from two scope lookups: a PostRepository and Android
 * SharedPreferences. The definition parameters are not read.
 */
package com.beltadex.diary1.koin.module

import android.content.SharedPreferences
import com.beltadex.diary1.feature.post_create.PostCreateViewModel
import com.beltadex.diary1.repository.PostRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostCreateViewModelDefinition : Function2<Scope, DefinitionParameters, PostCreateViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PostCreateViewModel {
        // Both dependencies must be registered in the scope, and they are passed in this order.
        return PostCreateViewModel(scope.get<PostRepository>(), scope.get<SharedPreferences>())
    }
}
