/*
 * Builds, through Koin, one OSS client from an STS-backed credential provider and a shared
 * connection configuration, then hands it to OssManager. The endpoint and STS URL getters read
 * system properties on every access, falling back to the defaults.
 */
package com.beltadex.diary1.koin.module

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.beltadex.diary1.manager.OssManager
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/** OSS 接入端点 */
val OSS_ENDPOINT: String get() = System.getProperty("diary.oss.endpoint", "https://oss-cn-shenzhen.aliyuncs.com")

/** STS 临时授权接口 */
val STS_SERVER: String get() = System.getProperty("diary.sts.url", "https://upload-server.example:8686/api/app/upload/oss/uploadToken")


val ossModule = module {

    // The STS URL is read only once, when this singleton is first resolved, so later property
    // changes are not seen.
    single<OSSCredentialProvider> {
        OSSAuthCredentialsProvider(STS_SERVER)
    }

    single<ClientConfiguration> {
        ClientConfiguration().apply {
            // Both timeouts are in milliseconds, so 15 seconds each.
            connectionTimeout      = 15_000
            socketTimeout          = 15_000
            maxConcurrentRequest   = 5
            maxErrorRetry          = 2
        }
    }

    // 每个 App 生命周期只建一次 OSSClient
    single<OSSClient> {
        OSSClient(
            androidApplication(),
            OSS_ENDPOINT,
            get<OSSCredentialProvider>(),
            get<ClientConfiguration>()
        )
    }

    // get() resolves the constructor argument by type from the singletons registered in this
    // module.
    single<OssManager> { OssManager(get()) }
}
