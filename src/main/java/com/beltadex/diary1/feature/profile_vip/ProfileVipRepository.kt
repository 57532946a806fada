package com.beltadex.diary1.feature.profile_vip

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.state.StateRepository
import com.beltadex.diary1.network.DiaryApi

class ProfileVipRepository(private val api: DiaryApi, db: AppDatabase) : StateRepository(api, db) {
    /**
     * The argument is ignored. Every call fetches the VIP package list.
     */
    override suspend fun getResponse(arg: Any?): Any? {
        return api.vipPackages()
    }
}
