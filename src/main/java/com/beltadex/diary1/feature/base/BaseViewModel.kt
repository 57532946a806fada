/*
 * Base ViewModel that exposes a read-only login-navigation event stream, keeping its mutable
 * source private to this class.
 */
package com.beltadex.diary1.feature.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.beltadex.diary1.util.Event

/*
* viewModel基类
* */
open class BaseViewModel : ViewModel() {
    /**
     * 跳转登录页事件
     * */
    private val _navigateToLoginEventLiveData = MutableLiveData<Event<String>>()
    val navigateToLoginEventLiveData: LiveData<Event<String>>
        get() = _navigateToLoginEventLiveData
}
