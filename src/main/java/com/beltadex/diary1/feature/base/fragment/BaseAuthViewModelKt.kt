@file:JvmName("BaseAuthViewModelKt")

package com.beltadex.diary1.feature.base.fragment

/**
 * Values for BaseAuthViewModel.currentView; only equality with VIEW_MAIN is tested.
 */
const val VIEW_LOGIN = 1
const val VIEW_MAIN = 2
