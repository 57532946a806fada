/*
 * Passes ConfigRepository to StateViewModel as the source of a Config list fetched with Unit
 * parameters.
 */
package com.beltadex.diary1.feature.tou

import com.beltadex.diary1.database.model.Config
import com.beltadex.diary1.feature.base.state.StateViewModel
import com.beltadex.diary1.repository.ConfigRepository

class TouViewModel(val configRepository: ConfigRepository) : StateViewModel<List<Config>, Unit>(
    configRepository
) {

}
