/*
 * Fetches version info on demand: getVersion pushes a value into a trigger, and switchMap starts a
 * new coroutine block that emits Loading and then the repository's result, each wrapped in Event.
 */
package com.beltadex.diary1.feature.posts_now

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.beltadex.diary1.feature.base.paged_list.PagedListViewModel
import com.beltadex.diary1.feature.posts_now.repository.NowPostRepository
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.VersionInfo
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

class NowPostViewModel(
    userRepository: UserRepository,
    nowPostRepository: NowPostRepository
) : PagedListViewModel(nowPostRepository) {

    private val _getVersionListTrigger =
        MutableLiveData<Unit>()

    /**
     * switchMap drops the previous inner LiveData whenever the trigger fires again, so only the
     * latest request reaches observers; the block runs only while this LiveData is observed.
     */
    val getVersionListResourceEventLiveData: LiveData<Event<Resource<VersionInfo>>> =
        Transformations.switchMap(_getVersionListTrigger) {
            liveData<Event<Resource<VersionInfo>>> {
                emit(Event(Resource.Loading))

                val resource = userRepository.getVersion()
                emit(Event(resource))
            }
        }

    fun getVersion() {
        // Setting value must happen on the main thread, and each call restarts the fetch even
        // though the value is always Unit.
        _getVersionListTrigger.value = Unit
    }

}
