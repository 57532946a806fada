package com.beltadex.diary1.koin.module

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
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.notification.notification.repository.NotificationRepository
import com.beltadex.diary1.feature.notification.room.repository.RoomRepository
import com.beltadex.diary1.feature.posts_follow.repository.FollowPostRepository
import com.beltadex.diary1.feature.user_profile.repository.UserPostRepository
import com.beltadex.diary1.feature.users_fav.repository.FavUsersRepository
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.repository.MessageRepository
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.repository.SocketRepository
import com.beltadex.diary1.repository.UserRepository

import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

// Every ViewModel is registered as a factory definition and flagged as a ViewModel.
// Every get() resolves when the ViewModel is first requested, not when the module loads. A type
// with no definition in the started modules throws at that point.
val viewModelsModule: Module = module {
    // Every block below follows the same six steps: factory lambda, definition, kind, wiring,
    // registration, ViewModel flag. Each block gets its own local names because all blocks share
    // this one module lambda, so reusing a name would not compile. To add a ViewModel, copy a
    // whole block with fresh names and the new class. The lambda ignores both the Scope and the
    // DefinitionParameters, so any parameters passed when the ViewModel is requested are dropped.
    // If a ViewModel gains constructor arguments, this lambda must supply them, for example from
    // the Scope.
    val definition: Function2<Scope, DefinitionParameters, SplashViewModel> = { _, _ -> SplashViewModel() }
    // The two nulls are the qualifier and the scope name. The definition therefore has no
    // qualifier, so lookups match on the class alone, and it belongs to the root scope rather than
    // a named one.
    val definition1: BeanDefinition<SplashViewModel> = BeanDefinition(null, null, SplashViewModel::class)
    // Factory means Koin runs the lambda on every resolution and never caches the result. How long
    // the ViewModel lives is left to the Android ViewModel store of the screen that asks for it.
    val kind: Kind = Kind.Factory
    // The lambda and kind are set on the definition before it is declared, so the registered
    // definition is already complete when the module is loaded.
    definition1.definition = definition
    definition1.kind = kind
    // The options are created-at-start false and override false. Nothing is built when Koin
    // starts. A second definition for the same class with no qualifier is rejected when the
    // modules load instead of replacing this one, so each ViewModel class may appear only once
    // across all loaded modules.
    declareDefinition(definition1, Options(false, false))
    // Flags the definition as a ViewModel so the ViewModel lookup helpers treat it as one. This is
    // a separate call after registration because the definition object itself carries the flag.
    // Skipping it leaves a plain factory that the ViewModel resolvers do not recognise.
    definition1.setIsViewModel()
    // Same pattern as the block above. The gaps in the numbered local names carry no meaning; only
    // the class passed to BeanDefinition and the one the lambda constructs matter, and the two
    // must match.
    val definition4: Function2<Scope, DefinitionParameters, MainViewModel> = { scope, _ ->
        val sessionManager = scope.get<SessionManager>()
        val userRepository = scope.get<UserRepository>()
        val socketRepository = scope.get<SocketRepository>()
        val notificationRepository = scope.get<NotificationRepository>()
        val roomRepository = scope.get<RoomRepository>()
        MainViewModel(sessionManager, userRepository, socketRepository, notificationRepository, roomRepository)
    }
    val definition5: BeanDefinition<MainViewModel> = BeanDefinition(null, null, MainViewModel::class)
    val kind1: Kind = Kind.Factory
    definition5.definition = definition4
    definition5.kind = kind1
    declareDefinition(definition5, Options(false, false))
    definition5.setIsViewModel()
    val definition8: Function2<Scope, DefinitionParameters, NowPostViewModel> = NowPostViewModelDefinition
    val definition9: BeanDefinition<NowPostViewModel> = BeanDefinition(null, null, NowPostViewModel::class)
    val kind2: Kind = Kind.Factory
    definition9.definition = definition8
    definition9.kind = kind2
    declareDefinition(definition9, Options(false, false))
    definition9.setIsViewModel()
    val definition12: Function2<Scope, DefinitionParameters, PostDetailViewModel> = PostDetailViewModelDefinition
    val definition13: BeanDefinition<PostDetailViewModel> = BeanDefinition(null, null, PostDetailViewModel::class)
    val kind3: Kind = Kind.Factory
    definition13.definition = definition12
    definition13.kind = kind3
    declareDefinition(definition13, Options(false, false))
    definition13.setIsViewModel()
    val definition16: Function2<Scope, DefinitionParameters, PostCreateViewModel> = PostCreateViewModelDefinition
    val definition17: BeanDefinition<PostCreateViewModel> = BeanDefinition(null, null, PostCreateViewModel::class)
    val kind4: Kind = Kind.Factory
    definition17.definition = definition16
    definition17.kind = kind4
    declareDefinition(definition17, Options(false, false))
    definition17.setIsViewModel()
    val definition20: Function2<Scope, DefinitionParameters, PhotoSelectViewModel> = PhotoSelectViewModelDefinition
    val definition21: BeanDefinition<PhotoSelectViewModel> = BeanDefinition(null, null, PhotoSelectViewModel::class)
    val kind5: Kind = Kind.Factory
    definition21.definition = definition20
    definition21.kind = kind5
    declareDefinition(definition21, Options(false, false))
    definition21.setIsViewModel()
    val definition24: Function2<Scope, DefinitionParameters, PhotoSearchViewModel> = PhotoSearchViewModelDefinition
    val definition25: BeanDefinition<PhotoSearchViewModel> = BeanDefinition(null, null, PhotoSearchViewModel::class)
    val kind6: Kind = Kind.Factory
    definition25.definition = definition24
    definition25.kind = kind6
    declareDefinition(definition25, Options(false, false))
    definition25.setIsViewModel()
    val definition28: Function2<Scope, DefinitionParameters, MyPostViewModel> = MyPostViewModelDefinition
    val definition29: BeanDefinition<MyPostViewModel> = BeanDefinition(null, null, MyPostViewModel::class)
    val kind7: Kind = Kind.Factory
    definition29.definition = definition28
    definition29.kind = kind7
    declareDefinition(definition29, Options(false, false))
    definition29.setIsViewModel()
    // The same no-argument pattern is used for the authentication screens. Any values they need at
    // creation cannot come through Koin parameters, because the lambda discards them.
    val definition32: Function2<Scope, DefinitionParameters, LoginViewModel> = LoginViewModelDefinition
    val definition33: BeanDefinition<LoginViewModel> = BeanDefinition(null, null, LoginViewModel::class)
    val kind8: Kind = Kind.Factory
    definition33.definition = definition32
    definition33.kind = kind8
    declareDefinition(definition33, Options(false, false))
    definition33.setIsViewModel()
    val definition36: Function2<Scope, DefinitionParameters, RegisterByEmailViewModel> = { scope, _ ->
        val userRepository = scope.get<UserRepository>()
        RegisterByEmailViewModel(userRepository)
    }
    val definition37: BeanDefinition<RegisterByEmailViewModel> = BeanDefinition(null, null, RegisterByEmailViewModel::class)
    val kind9: Kind = Kind.Factory
    definition37.definition = definition36
    definition37.kind = kind9
    declareDefinition(definition37, Options(false, false))
    definition37.setIsViewModel()
    val definition40: Function2<Scope, DefinitionParameters, CompleteInfoViewModel> = { scope, _ ->
        val userRepository = scope.get<UserRepository>()
        CompleteInfoViewModel(userRepository)
    }
    val definition41: BeanDefinition<CompleteInfoViewModel> = BeanDefinition(null, null, CompleteInfoViewModel::class)
    val kind10: Kind = Kind.Factory
    definition41.definition = definition40
    definition41.kind = kind10
    declareDefinition(definition41, Options(false, false))
    definition41.setIsViewModel()
    val definition44: Function2<Scope, DefinitionParameters, ForgotPasswordByEmailViewModel> = { scope, _ ->
        val userRepository = scope.get<UserRepository>()
        ForgotPasswordByEmailViewModel(userRepository)
    }
    val definition45: BeanDefinition<ForgotPasswordByEmailViewModel> = BeanDefinition(null, null, ForgotPasswordByEmailViewModel::class)
    val kind11: Kind = Kind.Factory
    definition45.definition = definition44
    definition45.kind = kind11
    declareDefinition(definition45, Options(false, false))
    definition45.setIsViewModel()
    val definition48: Function2<Scope, DefinitionParameters, ProfileViewModel> = { scope, _ ->
        val sessionManager = scope.get<SessionManager>()
        val userRepository = scope.get<UserRepository>()
        ProfileViewModel(sessionManager, userRepository)
    }
    val definition49: BeanDefinition<ProfileViewModel> = BeanDefinition(null, null, ProfileViewModel::class)
    val kind12: Kind = Kind.Factory
    definition49.definition = definition48
    definition49.kind = kind12
    declareDefinition(definition49, Options(false, false))
    definition49.setIsViewModel()
    val definition52: Function2<Scope, DefinitionParameters, FollowPostViewModel> = { scope, _ ->
        val followPostRepository = scope.get<FollowPostRepository>()
        val userRepository = scope.get<UserRepository>()
        FollowPostViewModel(followPostRepository, userRepository)
    }
    val definition53: BeanDefinition<FollowPostViewModel> = BeanDefinition(null, null, FollowPostViewModel::class)
    val kind13: Kind = Kind.Factory
    definition53.definition = definition52
    definition53.kind = kind13
    declareDefinition(definition53, Options(false, false))
    definition53.setIsViewModel()
    val definition56: Function2<Scope, DefinitionParameters, RoomViewModel> = { scope, _ ->
        val roomRepository = scope.get<RoomRepository>()
        RoomViewModel(roomRepository)
    }
    val definition57: BeanDefinition<RoomViewModel> = BeanDefinition(null, null, RoomViewModel::class)
    val kind14: Kind = Kind.Factory
    definition57.definition = definition56
    definition57.kind = kind14
    declareDefinition(definition57, Options(false, false))
    definition57.setIsViewModel()
    val definition60: Function2<Scope, DefinitionParameters, NotificationViewModel> = { scope, _ ->
        val notificationRepository = scope.get<NotificationRepository>()
        NotificationViewModel(notificationRepository)
    }
    val definition61: BeanDefinition<NotificationViewModel> = BeanDefinition(null, null, NotificationViewModel::class)
    val kind15: Kind = Kind.Factory
    definition61.definition = definition60
    definition61.kind = kind15
    declareDefinition(definition61, Options(false, false))
    definition61.setIsViewModel()
    val definition64: Function2<Scope, DefinitionParameters, MessageViewModel> = { scope, _ ->
        val diaryApi = scope.get<DiaryApi>()
        val appDatabase = scope.get<AppDatabase>()
        val messageRepository = scope.get<MessageRepository>()
        val userRepository = scope.get<UserRepository>()
        val sessionManager = scope.get<SessionManager>()
        MessageViewModel(diaryApi, appDatabase, messageRepository, userRepository, sessionManager)
    }
    val definition65: BeanDefinition<MessageViewModel> = BeanDefinition(null, null, MessageViewModel::class)
    val kind16: Kind = Kind.Factory
    definition65.definition = definition64
    definition65.kind = kind16
    declareDefinition(definition65, Options(false, false))
    definition65.setIsViewModel()
    val definition68: Function2<Scope, DefinitionParameters, FavUsersViewModel> = { scope, parameters ->
        // The caller must pass a Long as the first parameter, e.g. parametersOf(42L). A missing or
        // non-Long value fails when the ViewModel is resolved. The same id is forwarded to the
        // repository so both refer to one post.
        val (postId: Long) = parameters
        val favUsersRepository = scope.get<FavUsersRepository> { parametersOf(postId) }
        FavUsersViewModel(postId, favUsersRepository)
    }
    val definition69: BeanDefinition<FavUsersViewModel> = BeanDefinition(null, null, FavUsersViewModel::class)
    val kind17: Kind = Kind.Factory
    definition69.definition = definition68
    definition69.kind = kind17
    declareDefinition(definition69, Options(false, false))
    definition69.setIsViewModel()
    val definition72: Function2<Scope, DefinitionParameters, UserProfileViewModel> = { scope, parameters ->
        // Same parameter contract as above: postId is required and is shared between the
        // repository and the ViewModel.
        val (postId: Long) = parameters
        val userPostRepository = scope.get<UserPostRepository> { parametersOf(postId) }
        val userRepository = scope.get<UserRepository>()
        UserProfileViewModel(postId, userPostRepository, userRepository)
    }
    val definition73: BeanDefinition<UserProfileViewModel> = BeanDefinition(null, null, UserProfileViewModel::class)
    val kind18: Kind = Kind.Factory
    definition73.definition = definition72
    definition73.kind = kind18
    declareDefinition(definition73, Options(false, false))
    definition73.setIsViewModel()
    val definition76: Function2<Scope, DefinitionParameters, ProfileEditViewModel> = ProfileEditViewModelDefinition
    val definition77: BeanDefinition<ProfileEditViewModel> = BeanDefinition(null, null, ProfileEditViewModel::class)
    val kind19: Kind = Kind.Factory
    definition77.definition = definition76
    definition77.kind = kind19
    declareDefinition(definition77, Options(false, false))
    definition77.setIsViewModel()
    val definition80: Function2<Scope, DefinitionParameters, ProfileVipViewModel> = ProfileVipViewModelDefinition
    val definition81: BeanDefinition<ProfileVipViewModel> = BeanDefinition(null, null, ProfileVipViewModel::class)
    val kind20: Kind = Kind.Factory
    definition81.definition = definition80
    definition81.kind = kind20
    declareDefinition(definition81, Options(false, false))
    definition81.setIsViewModel()
    val definition84: Function2<Scope, DefinitionParameters, ProfileFollowViewModel> = ProfileFollowViewModelDefinition
    val definition85: BeanDefinition<ProfileFollowViewModel> = BeanDefinition(null, null, ProfileFollowViewModel::class)
    val kind21: Kind = Kind.Factory
    definition85.definition = definition84
    definition85.kind = kind21
    declareDefinition(definition85, Options(false, false))
    definition85.setIsViewModel()
    val definition88: Function2<Scope, DefinitionParameters, ProfileMatchViewModel> = ProfileMatchViewModelDefinition
    val definition89: BeanDefinition<ProfileMatchViewModel> = BeanDefinition(null, null, ProfileMatchViewModel::class)
    val kind22: Kind = Kind.Factory
    definition89.definition = definition88
    definition89.kind = kind22
    declareDefinition(definition89, Options(false, false))
    definition89.setIsViewModel()
    val definition92: Function2<Scope, DefinitionParameters, ProfileFavouriteViewModel> = ProfileFavouriteViewModelDefinition
    val definition93: BeanDefinition<ProfileFavouriteViewModel> = BeanDefinition(null, null, ProfileFavouriteViewModel::class)
    val kind23: Kind = Kind.Factory
    definition93.definition = definition92
    definition93.kind = kind23
    declareDefinition(definition93, Options(false, false))
    definition93.setIsViewModel()
    val definition96: Function2<Scope, DefinitionParameters, ProfileBlockViewModel> = ProfileBlockViewModelDefinition
    val definition97: BeanDefinition<ProfileBlockViewModel> = BeanDefinition(null, null, ProfileBlockViewModel::class)
    val kind24: Kind = Kind.Factory
    definition97.definition = definition96
    definition97.kind = kind24
    declareDefinition(definition97, Options(false, false))
    definition97.setIsViewModel()
    val definition100: Function2<Scope, DefinitionParameters, ProfileAboutViewModel> = ProfileAboutViewModelDefinition
    // The class passed here is the key the definition is registered under. It must be the same
    // type the lambda returns, or lookups by this class would hand back an instance built by the
    // wrong lambda.
    val definition101: BeanDefinition<ProfileAboutViewModel> = BeanDefinition(null, null,
            ProfileAboutViewModel::class)
    val kind25: Kind = Kind.Factory
    definition101.definition = definition100
    definition101.kind = kind25
    declareDefinition(definition101, Options(false, false))
    definition101.setIsViewModel()
    val definition104: Function2<Scope, DefinitionParameters, ProfileSettingsViewModel> = ProfileSettingsViewModelDefinition
    val definition105: BeanDefinition<ProfileSettingsViewModel> = BeanDefinition(null, null,
            ProfileSettingsViewModel::class)
    val kind26: Kind = Kind.Factory
    definition105.definition = definition104
    definition105.kind = kind26
    declareDefinition(definition105, Options(false, false))
    definition105.setIsViewModel()
    val definition108: Function2<Scope, DefinitionParameters, SysNotiViewModel> = SysNotiViewModelDefinition
    val definition109: BeanDefinition<SysNotiViewModel> = BeanDefinition(null, null,
            SysNotiViewModel::class)
    val kind27: Kind = Kind.Factory
    definition109.definition = definition108
    definition109.kind = kind27
    declareDefinition(definition109, Options(false, false))
    definition109.setIsViewModel()
    val definition112: Function2<Scope, DefinitionParameters, ReportViewModel> = ReportViewModelDefinition
    val definition113: BeanDefinition<ReportViewModel> = BeanDefinition(null, null,
            ReportViewModel::class)
    val kind28: Kind = Kind.Factory
    definition113.definition = definition112
    definition113.kind = kind28
    declareDefinition(definition113, Options(false, false))
    definition113.setIsViewModel()
    val definition116: Function2<Scope, DefinitionParameters, TouViewModel> = TouViewModelDefinition
    val definition117: BeanDefinition<TouViewModel> = BeanDefinition(null, null,
            TouViewModel::class)
    val kind29: Kind = Kind.Factory
    definition117.definition = definition116
    definition117.kind = kind29
    declareDefinition(definition117, Options(false, false))
    definition117.setIsViewModel()
    // CommonViewModel and AdminViewModel are registered exactly like the feature ViewModels. They
    // are factories too, so each screen that requests them gets its own instance rather than one
    // shared across the app.
    val definition120: Function2<Scope, DefinitionParameters, CommonViewModel> = CommonViewModelDefinition
    val definition121: BeanDefinition<CommonViewModel> = BeanDefinition(null, null,
            CommonViewModel::class)
    val kind30: Kind = Kind.Factory
    definition121.definition = definition120
    definition121.kind = kind30
    declareDefinition(definition121, Options(false, false))
    definition121.setIsViewModel()
    val definition124: Function2<Scope, DefinitionParameters, AdminViewModel> = AdminViewModelDefinition
    val definition125: BeanDefinition<AdminViewModel> = BeanDefinition(null, null,
            AdminViewModel::class)
    val kind31: Kind = Kind.Factory
    definition125.definition = definition124
    definition125.kind = kind31
    declareDefinition(definition125, Options(false, false))
    definition125.setIsViewModel()
}
