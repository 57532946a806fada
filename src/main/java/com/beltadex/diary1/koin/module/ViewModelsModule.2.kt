package com.beltadex.diary1.koin.module

import com.beltadex.diary1.MainViewModel
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.auth.completeinfo.CompleteInfoViewModel
import com.beltadex.diary1.feature.auth.forgot.email.ForgotPasswordByEmailViewModel
import com.beltadex.diary1.feature.auth.register.email.RegisterByEmailViewModel
import com.beltadex.diary1.feature.notification.message.MessageViewModel
import com.beltadex.diary1.feature.notification.notification.NotificationViewModel
import com.beltadex.diary1.feature.notification.notification.repository.NotificationRepository
import com.beltadex.diary1.feature.notification.room.RoomViewModel
import com.beltadex.diary1.feature.notification.room.repository.RoomRepository
import com.beltadex.diary1.feature.posts_follow.FollowPostViewModel
import com.beltadex.diary1.feature.posts_follow.repository.FollowPostRepository
import com.beltadex.diary1.feature.profile.ProfileViewModel
import com.beltadex.diary1.feature.splash.SplashViewModel
import com.beltadex.diary1.feature.user_profile.UserProfileViewModel
import com.beltadex.diary1.feature.user_profile.repository.UserPostRepository
import com.beltadex.diary1.feature.users_fav.FavUsersViewModel
import com.beltadex.diary1.feature.users_fav.repository.FavUsersRepository
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.repository.MessageRepository
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.repository.SocketRepository
import com.beltadex.diary1.repository.UserRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * Every get() resolves when the ViewModel is first requested, not when the module loads. A type
 * with no definition in the started modules throws at that point.
 */
val viewModelsModule = module {

    viewModel {
        SplashViewModel()
    }

    viewModel {
        val sessionManager = get<SessionManager>()
        val userRepository = get<UserRepository>()
        val socketRepository = get<SocketRepository>()
        val notificationRepository = get<NotificationRepository>()
        val roomRepository = get<RoomRepository>()
        MainViewModel(sessionManager, userRepository, socketRepository, notificationRepository, roomRepository)
    }

    viewModel {
        val userRepository = get<UserRepository>()
        RegisterByEmailViewModel(userRepository)
    }

    viewModel {
        val userRepository = get<UserRepository>()
        CompleteInfoViewModel(userRepository)
    }

    viewModel {
        val userRepository = get<UserRepository>()
        ForgotPasswordByEmailViewModel(userRepository)
    }

    viewModel {
        val sessionManager = get<SessionManager>()
        val userRepository = get<UserRepository>()
        ProfileViewModel(sessionManager, userRepository)
    }

    viewModel {
        val followPostRepository = get<FollowPostRepository>()
        val userRepository = get<UserRepository>()
        FollowPostViewModel(followPostRepository, userRepository)
    }

    // Registered with single, not viewModel. One RoomViewModel is shared by every caller for the
    // life of the Koin container and is not tied to any screen's ViewModelStore.
    single {
        val roomRepository = get<RoomRepository>()
        RoomViewModel(roomRepository)
    }

    viewModel {
        val notificationRepository = get<NotificationRepository>()
        NotificationViewModel(notificationRepository)
    }

    viewModel {
        val diaryApi = get<DiaryApi>()
        val appDatabase = get<AppDatabase>()
        val messageRepository = get<MessageRepository>()
        val userRepository = get<UserRepository>()
        val sessionManager = get<SessionManager>()
        MessageViewModel(diaryApi, appDatabase, messageRepository, userRepository, sessionManager)
    }

    // The caller must pass a Long as the first parameter, e.g. parametersOf(42L). A missing or
    // non-Long value fails when the ViewModel is resolved. The same id is forwarded to the
    // repository so both refer to one post.
    viewModel { (postId: Long) ->
        val favUsersRepository = get<FavUsersRepository> { parametersOf(postId) }
        FavUsersViewModel(postId, favUsersRepository)
    }

    // Same parameter contract as above: postId is required and is shared between the repository
    // and the ViewModel.
    viewModel { (postId: Long) ->
        val userPostRepository = get<UserPostRepository> { parametersOf(postId) }
        val userRepository = get<UserRepository>()
        UserProfileViewModel(postId, userPostRepository, userRepository)
    }
}
