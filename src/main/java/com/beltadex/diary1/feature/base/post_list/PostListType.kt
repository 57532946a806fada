/*
 * Declares the five post-list kinds as enum constants.
 */
package com.beltadex.diary1.feature.base.post_list

enum class PostListType {
    FAV, MY_FAV, USER_PROFILE, MY_POST, MY_DRAFT
}
