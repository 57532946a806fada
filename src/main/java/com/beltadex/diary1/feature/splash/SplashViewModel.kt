/*
 * Holds splash state that outlives activity recreation: a single three-second countdown that emits
 * one event, and the permission-denied flag that the activity reads in onStart.
 */
package com.beltadex.diary1.feature.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.util.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel : BaseViewModel() {

    private val _countDownFinishedEventLiveData: MutableLiveData<Event<Unit>> =
        MutableLiveData()
    val countDownFinishedLiveData: LiveData<Event<Unit>>
        get() = _countDownFinishedEventLiveData

    /**
     * Written by the activity when permissions are denied; it is never reset here.
     */
    var permissionDenied: Boolean = false

    /**
     * Stays non-null after the job completes, so later calls still return early.
     */
    private var countDownJob: Job? = null

    /**
     * Runs once per view model, so an activity made again on rotation does not count down again.
     */
    fun startCountDown() {
        if (countDownJob != null) return
        countDownJob = viewModelScope.launch {
            delay(3000)
            // Assigned on the main thread because viewModelScope launches on the main dispatcher.
            _countDownFinishedEventLiveData.value =
                Event(
                    Unit
                )
        }
    }
}
