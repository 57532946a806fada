/*
 * Builds a MyPostViewModel from a caller-supplied draft flag. The same flag is passed both to the
 * view model and to the MyPostRepository lookup, so the two always agree on the mode.
 * PostRepository and UserRepository are resolved without parameters.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.posts_my_post.MyPostViewModel
import com.beltadex.diary1.feature.posts_my_post.repository.MyPostRepository
import com.beltadex.diary1.repository.PostRepository
import com.beltadex.diary1.repository.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyPostViewModelDefinition : Function2<Scope, DefinitionParameters, MyPostViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MyPostViewModel {
        // The first definition parameter is read as a Boolean, so callers must supply the flag
        // first.
        val (draft: Boolean) = parameters
        return MyPostViewModel(
            draft,
            scope.get<MyPostRepository>(parameters = MyPostDraftParameters(draft)),
            scope.get<PostRepository>(),
            scope.get<UserRepository>()
        )
    }
}
