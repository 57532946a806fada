package com.beltadex.diary1.feature.base.fragment

import com.beltadex.diary1.feature.base.BaseViewModel

abstract class BaseAuthViewModel : BaseViewModel() {

    /**
     * Defaults to VIEW_LOGIN; BaseAuthFragment sets it on every switch of view.
     */
    var currentView: Int = VIEW_LOGIN
    
}
