/*
 * Reuses the post list controller in USER_PROFILE mode and puts one header model ahead of the post
 * models on every build. The header reads its user from the view model's LiveData at build time,
 * so it only shows a new user after a rebuild.
 */
package com.beltadex.diary1.feature.user_profile.epoxy

import com.airbnb.epoxy.EpoxyModel
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.post_list.PostListEpoxyController
import com.beltadex.diary1.feature.base.post_list.PostListType
import com.beltadex.diary1.feature.user_profile.UserProfileViewModel
import com.beltadex.diary1.repository.SessionManager

class UserProfileEpoxyController constructor(
    sessionManager: SessionManager,
    private val viewModel: UserProfileViewModel,
    retryCallback: () -> Unit,
    private val headerCallbacks: AdapterHeaderCallbacks,
    itemCallbacks: PostListEpoxyController.AdapterCallbacks
) : PostListEpoxyController(sessionManager, PostListType.USER_PROFILE, retryCallback, itemCallbacks) {

    /**
     * Implemented by the screen to handle header taps; each method receives the user bound to the
     * header.
     */
    interface AdapterHeaderCallbacks {
        fun onAvatarClicked(user: User)
        fun onChatBtnClicked(user: User)
        fun onFollowBtnClicked(user: User)
    }

    override fun addModels(models: List<EpoxyModel<*>>) {

        // The header is added before super.addModels so it is always first. Its fixed id "header"
        // lets Epoxy diff it across builds instead of treating it as a new item.
        userProfileHeader {
            id("header")
            viewModel(this@UserProfileEpoxyController.viewModel)
            user(this@UserProfileEpoxyController.viewModel.userLiveData.value)
            callbacks(this@UserProfileEpoxyController.headerCallbacks)
        }

        super.addModels(models)
    }
}
