/*
 * Checks that Robolectric starts DiaryApplication from the manifest and that its Koin graph can
 * build every ViewModel the screens request. Each ViewModel without parameters is resolved by
 * class and must come back as exactly that class, not some other binding. The four that need
 * construction parameters are resolved with a sample value of the type their screens pass.
 * stopKoin after the test clears the global context that the application's startup filled, so
 * later tests can start it again.
 */
package com.beltadex.diary1.koin

import com.beltadex.diary1.DiaryApplication
import com.beltadex.diary1.MainViewModel
import com.beltadex.diary1.feature.admin.report.ReportViewModel
import com.beltadex.diary1.feature.auth.completeinfo.CompleteInfoViewModel
import com.beltadex.diary1.feature.auth.forgot.email.ForgotPasswordByEmailViewModel
import com.beltadex.diary1.feature.auth.login.LoginViewModel
import com.beltadex.diary1.feature.auth.register.email.RegisterByEmailViewModel
import com.beltadex.diary1.feature.base.AdminViewModel
import com.beltadex.diary1.feature.base.CommonViewModel
import com.beltadex.diary1.feature.notification.message.MessageViewModel
import com.beltadex.diary1.feature.notification.notification.NotificationViewModel
import com.beltadex.diary1.feature.notification.room.RoomViewModel
import com.beltadex.diary1.feature.photo_search.PhotoSearchViewModel
import com.beltadex.diary1.feature.photo_select.PhotoSelectViewModel
import com.beltadex.diary1.feature.post_create.PostCreateViewModel
import com.beltadex.diary1.feature.post_detail.PostDetailViewModel
import com.beltadex.diary1.feature.posts_follow.FollowPostViewModel
import com.beltadex.diary1.feature.posts_my_post.MyPostViewModel
import com.beltadex.diary1.feature.posts_now.NowPostViewModel
import com.beltadex.diary1.feature.profile.ProfileViewModel
import com.beltadex.diary1.feature.profile_about.ProfileAboutViewModel
import com.beltadex.diary1.feature.profile_block.ProfileBlockViewModel
import com.beltadex.diary1.feature.profile_edit.ProfileEditViewModel
import com.beltadex.diary1.feature.profile_favourite.ProfileFavouriteViewModel
import com.beltadex.diary1.feature.profile_follow.ProfileFollowViewModel
import com.beltadex.diary1.feature.profile_match.ProfileMatchViewModel
import com.beltadex.diary1.feature.profile_settings.ProfileSettingsViewModel
import com.beltadex.diary1.feature.profile_vip.ProfileVipViewModel
import com.beltadex.diary1.feature.splash.SplashViewModel
import com.beltadex.diary1.feature.sys_noti.SysNotiViewModel
import com.beltadex.diary1.feature.tou.TouViewModel
import com.beltadex.diary1.feature.user_profile.UserProfileViewModel
import com.beltadex.diary1.feature.users_fav.FavUsersViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiaryApplicationTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startsFromTheManifestAndResolvesEveryViewModelAScreenAsksFor() {
        // The Koin context read below is the one set up during this application's startup.
        assertTrue(RuntimeEnvironment.getApplication() is DiaryApplication)
        val koin = GlobalContext.get().koin
        // Any ViewModel added to a screen belongs in this list so that a missing definition fails
        // here rather than at runtime.
        listOf(
            SplashViewModel::class, MainViewModel::class, NowPostViewModel::class, PostCreateViewModel::class,
            PhotoSelectViewModel::class, PhotoSearchViewModel::class, LoginViewModel::class,
            RegisterByEmailViewModel::class, CompleteInfoViewModel::class, ForgotPasswordByEmailViewModel::class,
            ProfileViewModel::class, FollowPostViewModel::class, RoomViewModel::class, NotificationViewModel::class,
            MessageViewModel::class, ProfileEditViewModel::class, ProfileVipViewModel::class,
            ProfileFollowViewModel::class, ProfileMatchViewModel::class, ProfileFavouriteViewModel::class,
            ProfileBlockViewModel::class, ProfileAboutViewModel::class, ProfileSettingsViewModel::class,
            SysNotiViewModel::class, ReportViewModel::class, TouViewModel::class, CommonViewModel::class,
            AdminViewModel::class
        ).forEach { assertEquals(it, koin.get<Any>(it, null, null)::class) }

        // These take the parameter their screens pass; without it, resolution fails.
        koin.get<PostDetailViewModel> { parametersOf(true) }
        // A Boolean here and Longs below; only the type matters, because the test only checks that
        // construction succeeds.
        koin.get<MyPostViewModel> { parametersOf(false) }
        // 7 and 9 are arbitrary user ids; nothing about them is asserted.
        koin.get<FavUsersViewModel> { parametersOf(7L) }
        koin.get<UserProfileViewModel> { parametersOf(9L) }
    }
}
