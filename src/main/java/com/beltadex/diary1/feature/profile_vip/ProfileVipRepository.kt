/*
 * Supplies VIP packages to the shared StateRepository, which takes a Unit argument and gets its
 * response from the vipPackages API call.
 */
package com.beltadex.diary1.feature.profile_vip

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.state.StateRepository
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.bean.VipPackage
import com.beltadex.diary1.network.response.SR
import retrofit2.Response

class ProfileVipRepository(private val api: DiaryApi, db: AppDatabase) : StateRepository<List<VipPackage>, Unit>(api, db) {
    override suspend fun getResponse(arg: Unit): Response<SR<List<VipPackage>>> {
        return api.vipPackages()
    }
}
