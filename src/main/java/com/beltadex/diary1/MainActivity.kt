package com.beltadex.diary1

import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.badge.BadgeDrawable
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavLogger
import com.ncapdevi.fragnav.FragNavSwitchController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy
import com.beltadex.diary1.feature.auth.completeinfo.CompleteInfoFragment
import com.beltadex.diary1.feature.auth.forgot.email.ForgotPasswordByEmailFragment
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.beltadex.diary1.feature.auth.register.email.RegisterByEmailFragment
import com.beltadex.diary1.feature.base.BaseActivity
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.notification.NotiContainerFragment
import com.beltadex.diary1.feature.notification.message.MessageFragment
import com.beltadex.diary1.feature.photo_search.PhotoSearchFragment
import com.beltadex.diary1.feature.photo_select.PhotoSelectFragment
import com.beltadex.diary1.feature.post_create.PostCreateFragment
import com.beltadex.diary1.feature.posts_my_post.MyPostContainerFragment
import com.beltadex.diary1.feature.posts_now.NowContainerFragment
import com.beltadex.diary1.feature.profile.ProfileFragment
import com.beltadex.diary1.feature.profile_about.ProfileAboutFragment
import com.beltadex.diary1.feature.profile_edit_signature.ProfileEditSignatureFragment
import com.beltadex.diary1.feature.profile_edit_username.ProfileEditUsernameFragment
import com.beltadex.diary1.feature.profile_vip.ProfileVipFragment
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.ui.layout.AndroidBug5497Workaround
import com.beltadex.diary1.ui.nav.IOnBackPressed
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Fixed indices from 0 to 3, each distinct, with no gaps between them.
 */
const val INDEX_NOW = 0
const val INDEX_HOME = 1
const val INDEX_NOTI = 2
const val INDEX_PROFILE = 3

class MainActivity : BaseActivity(),
    BaseNavFragment.FragmentNavigation,
    FragNavController.TransactionListener,
    FragNavController.RootFragmentListener {

    companion object {
        val TAG: String = MainActivity::class.java.simpleName
    }

    private var exitTime: Long = 0

    val mainViewModel: MainViewModel by viewModel()
    val sessionManager: SessionManager by inject()

    private val fragNavController: FragNavController =
        FragNavController(supportFragmentManager, R.id.container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // The window feature has to be requested before setContentView further down, or the
            // platform throws.
            requestFeature(Window.FEATURE_NO_TITLE)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = android.graphics.Color.TRANSPARENT
            // Change the color for versions under Android 6.0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // The light status bar flag only takes effect from API 23. Below that, the status
                // bar icons stay light, so they would be hard to see on a transparent bar over
                // light content; black keeps them visible.
                statusBarColor =
                    ContextCompat.getColor(this@MainActivity, R.color.color_black)
            }
        }
        setContentView(R.layout.activity_main)
        AndroidBug5497Workaround.assistActivity(this)
        setupBottomNavigationBar(savedInstanceState)
        initObservers()
        // The observers are attached first, so the result of this first fetch, including the ban
        // check, is never missed.
        mainViewModel.userInfo()
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 turns off the window animation when the activity closes.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Passing 0, 0 also turns off the animation when the activity comes back to the front.
        overridePendingTransition(0, 0)
    }

    private fun setupBottomNavigationBar(savedInstanceState: Bundle?) {
        bottom_nav.menu.apply {
            findItem(R.id.navigation_now).icon =
                IconicsDrawable(this@MainActivity).icon(CommunityMaterial.Icon.cmd_clock)
            findItem(R.id.navigation_my_post).icon =
                IconicsDrawable(this@MainActivity).icon(CommunityMaterial.Icon2.cmd_home)
            findItem(R.id.navigation_notification).icon =
                IconicsDrawable(this@MainActivity).icon(CommunityMaterial.Icon.cmd_bell)
            findItem(R.id.navigation_profile).icon =
                IconicsDrawable(this@MainActivity).icon(CommunityMaterial.Icon.cmd_account)
        }
        fragNavController.apply {
            transactionListener = this@MainActivity
            rootFragmentListener = this@MainActivity
            // All root fragments are built when the controller is initialized, not when each tab
            // is first opened.
            isCreateEager = true
            fragNavLogger = object : FragNavLogger {
                override fun error(message: String, throwable: Throwable) {
                    Timber.tag(TAG).e(throwable, message)
                }
            }
            defaultTransactionOptions =
                FragNavTransactionOptions.newBuilder().customAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                ).build()
            fragmentHideStrategy = FragNavController.HIDE
            // Keeps the bottom bar selection in step with tab history navigation
            navigationStrategy =
                UniqueTabHistoryStrategy(object : FragNavSwitchController {
                    // The tab order 0 now, 1 my post, 2 notification, 3 profile must match here,
                    // in the item listener below and in getRootFragment. Other indexes are
                    // ignored.
                    override fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?) {
                        when(index) {
                            INDEX_NOW ->
                                bottom_nav.selectedItemId =
                                    R.id.navigation_now
                            INDEX_HOME ->
                                bottom_nav.selectedItemId =
                                    R.id.navigation_my_post
                            INDEX_NOTI ->
                                bottom_nav.selectedItemId =
                                    R.id.navigation_notification
                            INDEX_PROFILE ->
                                bottom_nav.selectedItemId =
                                    R.id.navigation_profile
                        }
                    }
                })
            // Starts on tab 0. When savedInstanceState is not null, the controller restores its
            // saved stacks instead.
            initialize(INDEX_NOW, savedInstanceState)
        }
        // Only a fresh start sets the selection. The listener is not attached yet, so this does
        // not call switchTab; the controller is already on tab 0.
        if (savedInstanceState == null) {
            bottom_nav.selectedItemId = R.id.navigation_now
        }
        bottom_nav.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_my_post -> {
                    fragNavController.switchTab(INDEX_HOME)
                }
                R.id.navigation_now -> {
                    fragNavController.switchTab(INDEX_NOW)
                }
                R.id.navigation_notification -> {
                    fragNavController.switchTab(INDEX_NOTI)
                }
                R.id.navigation_profile -> {
                    fragNavController.switchTab(INDEX_PROFILE)
                }
            }
            // Returning true marks any tapped item as selected, even an id not listed above.
            true
        }
        bottom_nav.setOnNavigationItemReselectedListener {
            // Tapping the tab that is already selected pops its stack back to the root fragment.
            fragNavController.clearStack()
        }
    }

    override fun onBackPressed() {
        val currentFragment = fragNavController.currentFrag
        if (currentFragment is IOnBackPressed) {
            // A false return falls through to the default activity back handling, not to the pop
            // and double-press exit path below.
            if (!currentFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            // Try to pop the stack; if nothing is left, a second press within 2s exits the app
            if (!fragNavController.popFragment()) {
                val currentTime = System.currentTimeMillis()
                // The first press always shows the toast, because exitTime starts at 0. Presses
                // 1500 ms apart exit; presses 2500 ms apart show the toast again and restart the
                // window.
                if (currentTime - exitTime < 2000) {
                    // This ends the whole process, not just this activity.
                    Process.killProcess(Process.myPid())
                    System.exit(0)
                } else {
                    ToastUtils.showShort("再按一次退出")
                    exitTime = currentTime
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragNavController.apply {
            // The controller state must be saved here so that initialize can rebuild the tab
            // stacks after recreation.
            onSaveInstanceState(outState)
        }
    }

    override fun pushFragment(
        fragment: Fragment,
        sharedElementList: List<Pair<View, String>>?
    ) {
        val options =
            FragNavTransactionOptions.newBuilder()
        // A null or empty list adds no shared elements.
        sharedElementList?.forEach { pair ->
            options.addSharedElement(pair)
        }
        when {
            fragment is LoginFragment
                    || fragment is CompleteInfoFragment
                    || fragment is RegisterByEmailFragment
                    || fragment is ForgotPasswordByEmailFragment -> {
                options.let {
                    // No enter and exit animations for the auth pages
                    it.enterAnimation = 0
                    it.exitAnimation = 0
                }
            }
        }
        fragNavController.pushFragment(fragment, options.build())
    }

    override fun fragNavController(): FragNavController {
        return fragNavController
    }

    override fun onTabTransaction(fragment: Fragment?, index: Int) {
        // The Up arrow is shown only when the current fragment is not a tab root.
        supportActionBar?.setDisplayHomeAsUpEnabled(!fragNavController.isRootFragment)
    }

    override fun onFragmentTransaction(
        fragment: Fragment?,
        transactionType: FragNavController.TransactionType
    ) {
        supportActionBar?.setDisplayHomeAsUpEnabled(!fragNavController.isRootFragment)
        // The visibility is set again on every transaction, so any fragment not listed here shows
        // the bottom bar.
        when {
            fragment is PostCreateFragment
                    || fragment is PhotoSelectFragment
                    || fragment is LoginFragment
                    || fragment is CompleteInfoFragment
                    || fragment is PhotoSearchFragment
                    || fragment is MessageFragment
                    || fragment is ProfileVipFragment
                    || fragment is ProfileEditUsernameFragment
                    || fragment is ProfileEditSignatureFragment
                    || fragment is ProfileAboutFragment
            -> {
                bottom_nav.visibility = View.GONE
            }
            else -> {
                bottom_nav.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This must equal the number of indexes handled in getRootFragment.
     */
    override val numberOfRootFragments: Int = 4

    override fun getRootFragment(index: Int): Fragment {
        return when (index) {
            INDEX_NOW -> NowContainerFragment.newInstance(0)
            INDEX_HOME -> MyPostContainerFragment.newInstance(0)
            INDEX_NOTI -> NotiContainerFragment.newInstance(0)
            INDEX_PROFILE -> ProfileFragment.newInstance(0)
            else -> throw IllegalStateException("Need to send an index that we know")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            fragNavController.popFragment()
        }
        // Every item is reported as handled, so no other handler receives menu selections.
        return true
    }

    private fun initObservers() {
        mainViewModel.notiAndRoomUnreadCountLiveData.observe(this, Observer {
            setNotificationBadge(it)
        })
        mainViewModel.userInfoResourceEventLiveData.observe(this, Observer { event ->
            event?.contentIfNotHandled?.let { res ->
                when (res) {
                    is Resource.Success -> {
                        // Only a Success carrying a user is checked; every other result is
                        // ignored.
                        res.data?.let {
                            it.user?.let { user ->
                                if (user.userStatus == 1) {
                                    mainViewModel.userBannedTrigger.value = Unit
                                }
                            }
                        }
                    }
                }
            }
        })
        mainViewModel.userBannedTrigger.observe(this, Observer {
            // The session is cleared before the dialog is shown, so dismissing the dialog does not
            // restore access.
            sessionManager.logout()
            showBannedDialog()
        })
        DiaryApplication.INSTANCE.wxPayTrigger.observe(this, Observer {
            // User info is fetched again after the payment trigger fires, which runs the ban check
            // again as well.
            mainViewModel.userInfo()
        })
    }

    /**
     * A null, zero or negative count hides the badge.
     */
    private fun setNotificationBadge(count: Int?) {
        if (count != null) {
            toggleBadge(count > 0)
        } else {
            toggleBadge(false)
        }
    }

    private fun toggleBadge(isVisible: Boolean) {
        if (isVisible) {
            // An existing badge is reused rather than replaced, so only its color is set each
            // time.
            val badge: BadgeDrawable? = bottom_nav.getOrCreateBadge(R.id.navigation_notification)
            badge?.let {
                badge.backgroundColor = ContextCompat.getColor(this, R.color.color_primary)
            }
        } else {
            bottom_nav.removeBadge(R.id.navigation_notification)
        }
    }

    private fun showBannedDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle("禁用")
        builder.setMessage("你的账号涉嫌违规，已被系统禁用！")
        builder.setPositiveButton("我知道了") { _, _ ->
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }
}
