/*
 * Asks the server for version information, sending the installed app's version code and the
 * channel held on the DiaryApplication instance.
 */
package com.beltadex.diary1.repository

import com.blankj.utilcode.util.AppUtils
import com.beltadex.diary1.DiaryApplication
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.VersionParam
import com.beltadex.diary1.network.response.VersionInfo
import com.beltadex.diary1.util.safeApiCall1

suspend fun UserRepository.getVersionRequest(api: DiaryApi): Resource<VersionInfo> {
    // The channel is read from DiaryApplication.INSTANCE on each call, so that instance has to
    // exist by then.
    return safeApiCall1 {api.getVersion(VersionParam(AppUtils.getAppVersionCode(),DiaryApplication.INSTANCE.channel))}
}
