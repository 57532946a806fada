package com.beltadex.diary1

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.facebook.stetho.Stetho
import com.meituan.android.walle.WalleChannelReader
import com.mikepenz.iconics.Iconics
import com.beltadex.diary1.logger.initLogger
import com.beltadex.diary1.feature.base.exception.CrashHandler
import com.beltadex.diary1.koin.module.appModule
import com.beltadex.diary1.koin.module.executorModule
import com.beltadex.diary1.koin.module.networkModule
import com.beltadex.diary1.koin.module.ossModule
import com.beltadex.diary1.koin.module.repositoryModule
import com.beltadex.diary1.koin.module.viewModelsModule
import com.beltadex.diary1.repository.KEY_LOGIN_USER_ID
import com.beltadex.diary1.ui.font.CustomFont
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.wxapi.WxPayVO
import com.squareup.leakcanary.LeakCanary
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tim.uikit.TUIKit
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import net.danlew.android.joda.JodaTimeAndroid
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import kotlin.system.exitProcess

class DiaryApplication : Application() {

    companion object {
        lateinit var INSTANCE: DiaryApplication
    }

    lateinit var wxapi: IWXAPI

    var channel = "default"

    /**
     * Created in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var wxPayTrigger: MutableLiveData<Event<WxPayVO>>

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup, and reading INSTANCE before this line throws
        // UninitializedPropertyAccessException.
        INSTANCE = this

        wxPayTrigger = MutableLiveData()

        startKoin {
            androidLogger()
            androidContext(this@DiaryApplication)
            modules(
                listOf(
                    appModule,
                    executorModule,
                    networkModule,
                    ossModule,
                    repositoryModule,
                    viewModelsModule
                )
            )
        }
        // Installed after startKoin, so a crash inside Koin setup still reaches the previous
        // default handler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
        Iconics.registerFont(CustomFont)
        initLogger(this, false)
        JodaTimeAndroid.init(this)
        TUIKit.init(applicationContext)
        // A null channel and an empty channel both end up as "default".
        channel = WalleChannelReader.getChannel(this) ?: "default"
        if (TextUtils.isEmpty(channel)) {
            channel = "default"
        }

        // initUmeng passes channel on, so it must run after the channel is resolved above.
        initUmeng()
        initBugly()
        initWx()
        initFeedback()
    }

    private fun initWx() {
        wxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true)
        wxapi.registerApp(Constants.WX_APP_ID)
    }

    private fun initUmeng() {
        UMConfigure.init(
            this,
            "UMENG_APP_KEY_PLACEHOLDER",
            channel,
            1, // 设备类型
            null//pushSecret
        )

        // 是否开启 umeng 日志。
        UMConfigure.setLogEnabled(true)

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    private fun initBugly() {
        Bugly.init(applicationContext, "BUGLY_APP_ID_PLACEHOLDER", true)
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true
        Beta.upgradeCheckPeriod = 0
        Beta.initDelay = 0
        Beta.largeIconId = R.mipmap.ic_logo
        Beta.smallIconId = R.mipmap.ic_logo
        Beta.showInterruptedStrategy = true
        Beta.enableNotification = true
        Beta.autoDownloadOnWifi = true
        Beta.canShowApkInfo = true
    }

    private fun initFeedback() {
        FeedbackAPI.init(this);
        FeedbackAPI.setTranslucent(true)
        FeedbackAPI.setBackIcon(R.drawable.ic_back_black)
        // Converts 56dp to pixels for the current screen density, for example 168px at density
        // 3.0.
        FeedbackAPI.setTitleBarHeight(ConvertUtils.dp2px(56f))
        // Uses the stored login user ID as the nickname, and "0" when no ID is stored.
        FeedbackAPI.setUserNick(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getLong(KEY_LOGIN_USER_ID, 0)
                .toString()
        )
    }

    private fun initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return
        }
        LeakCanary.install(this)
    }

    private fun initStetho() {
        Stetho.initializeWithDefaults(this)
    }

    /**
     * Finishes every activity, then ends the process with status 0, so nothing after a call to
     * exit() runs.
     */
    fun exit() {
        ActivityUtils.finishAllActivities()
        exitProcess(0)
    }
}
