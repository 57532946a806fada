/*
 * Stores which screen the auth fragment last showed; it starts at `VIEW_LOGIN`.
 */
package com.beltadex.diary1.feature.base.fragment

import com.beltadex.diary1.feature.base.BaseViewModel

const val VIEW_LOGIN = 1
const val VIEW_MAIN = 2

abstract class BaseAuthViewModel : BaseViewModel() {

    var currentView: Int = VIEW_LOGIN
    
}
