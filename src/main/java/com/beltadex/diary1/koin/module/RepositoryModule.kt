/*
 * Registers the app's repositories in a Koin module, so the container can build each one and fill
 * its constructor arguments by type from definitions in other modules. The first eight are
 * singletons: each is created on first request and then shared by every consumer, so any state it
 * holds lasts as long as the container. The rest are factories, built fresh on every request, so
 * their state belongs to one consumer. Three of them also need a value from the caller.
 */
package com.beltadex.diary1.koin.module

import com.beltadex.diary1.feature.admin.report.ReportRepository
import com.beltadex.diary1.feature.notification.notification.repository.NotificationRepository
import com.beltadex.diary1.feature.notification.room.repository.RoomRepository
import com.beltadex.diary1.feature.photo_search.repository.PhotoSearchRepository
import com.beltadex.diary1.feature.photo_select.PhotoSelectRepository
import com.beltadex.diary1.feature.posts_follow.repository.FollowPostRepository
import com.beltadex.diary1.feature.posts_my_post.repository.MyPostRepository
import com.beltadex.diary1.feature.posts_now.repository.NowPostRepository
import com.beltadex.diary1.feature.profile_block.repository.ProfileBlockRepository
import com.beltadex.diary1.feature.profile_favourite.repository.ProfileFavRepository
import com.beltadex.diary1.feature.profile_follow.repository.ProfileFollowRepository
import com.beltadex.diary1.feature.profile_match.repository.ProfileMatchRepository
import com.beltadex.diary1.feature.profile_settings.SettingsRepository
import com.beltadex.diary1.feature.profile_vip.ProfileVipRepository
import com.beltadex.diary1.feature.sys_noti.SysNotiRepository
import com.beltadex.diary1.feature.user_profile.repository.UserPostRepository
import com.beltadex.diary1.feature.users_fav.repository.FavUsersRepository
import com.beltadex.diary1.repository.AdminRepository
import com.beltadex.diary1.repository.ConfigRepository
import com.beltadex.diary1.repository.MessageRepository
import com.beltadex.diary1.repository.OssRepository
import com.beltadex.diary1.repository.PayRepository
import com.beltadex.diary1.repository.PostRepository
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.repository.SocketRepository
import com.beltadex.diary1.repository.UserRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Repositories: shared singletons first, then per-screen factories
 * that run their network work on the "network_io" executor.
 */
val repositoryModule = module {

    // Koin resolves each get() only when the instance is created, so the order of definitions here
    // does not set the build order.
    single { OssRepository(get()) }

    single { SessionManager(get(), get()) }

    single { UserRepository(get(), get(), get(), get()) }

    // named("long") picks the definition registered under that qualifier, which an unqualified
    // get() of the same type would not match. A matching named definition must therefore exist in
    // some loaded module.
    single { SocketRepository(get(), get(), get(), get(), get(), get(named("long"))) }

    single { MessageRepository(get(), get(), get()) }

    single { PayRepository(get(), get()) }

    single { ConfigRepository(get(), get()) }

    single { AdminRepository(get()) }

    // Being a factory, each injection point gets its own instance, so two screens asking for this
    // repository never share its state.
    factory { NowPostRepository(get(), get(), get(named("network_io"))) }

    // Unlike most feature factories below, this one takes three unqualified arguments and no
    // "network_io" executor.
    factory { PostRepository(get(), get(), get()) }

    factory { PhotoSelectRepository(get()) }

    factory { PhotoSearchRepository(get(), get(named("network_io"))) }

    // draft must be passed by the caller with parametersOf; resolving this without a Boolean
    // parameter fails at injection.
    factory { (draft: Boolean) -> MyPostRepository(draft, get(), get(), get(named("network_io"))) }

    factory { FollowPostRepository(get(), get(), get(named("network_io"))) }

    factory { RoomRepository(get(), get(), get(named("network_io"))) }

    factory { NotificationRepository(get(), get(), get(named("network_io"))) }

    // The caller must supply userId as a Long through parametersOf, for example parametersOf(42L).
    // Nothing is cached, so each request builds a new instance even for the same id.
    factory { (userId: Long) -> FavUsersRepository(userId, get(), get(), get(named("network_io"))) }

    // This follows the same contract as the entry above: the Long user id comes first and the
    // other three arguments are resolved from the container.
    factory { (userId: Long) -> UserPostRepository(userId, get(), get(), get(named("network_io"))) }

    factory { ProfileFollowRepository(get(), get(), get(named("network_io"))) }

    factory { ProfileMatchRepository(get(), get(), get(named("network_io"))) }

    factory { ProfileBlockRepository(get(), get(), get(named("network_io"))) }

    factory { ProfileFavRepository(get(), get(), get(named("network_io"))) }

    // These two settings-area factories each resolve two arguments and no qualified executor.
    factory { ProfileVipRepository(get(), get()) }

    factory { SettingsRepository(get(), get()) }

    factory { SysNotiRepository(get(), get(), get(named("network_io"))) }

    factory { ReportRepository(get(), get(), get(named("network_io"))) }
}
