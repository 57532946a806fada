/*
 * Binds PostListViewModel to ProfileFavRepository and adds no behaviour, so all list logic comes
 * from the base class.
 */
package com.beltadex.diary1.feature.profile_favourite

import com.beltadex.diary1.feature.base.post_list.PostListViewModel
import com.beltadex.diary1.feature.profile_favourite.repository.ProfileFavRepository

class ProfileFavouriteViewModel(profileFavRepository: ProfileFavRepository): PostListViewModel(profileFavRepository) {}
