/*
 * Exposes the stored settings and turns each toggle request into a stream of results. Calling
 * toggleSettings sets the trigger, and switchMap then starts a new liveData block that emits
 * Loading followed by the repository's result, each wrapped in Event.
 */
package com.beltadex.diary1.feature.profile_settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.beltadex.diary1.database.model.Settings
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.util.Event

class ProfileSettingsViewModel(
    settingsRepository: SettingsRepository
) : BaseViewModel() {


    val settingsLiveData: LiveData<Settings> = settingsRepository.settingsLiveData()

    private val _toggleSettingsTrigger = MutableLiveData<Int>()

    fun toggleSettings(code: Int) {
        // This assigns value directly, so it must be called on the main thread.
        _toggleSettingsTrigger.value = code
    }

    val toggleSettingsResourceEventLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_toggleSettingsTrigger) {
            liveData {
                emit(Event(Resource.Loading))

                emit(
                    Event(settingsRepository.toggleSettings(it))
                )
            }
        }
}
