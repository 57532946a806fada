/*
 * Registers the app's ViewModel classes with Koin, one definition per class, inside a single
 * module value for the container to load. Each definition pairs a construction lambda with a
 * BeanDefinition keyed by the class, makes it a factory, declares it in the module and then flags
 * it as a ViewModel. The lambdas pull shared objects such as SessionManager, UserRepository,
 * DiaryApi, AppDatabase and several repositories from the scope, so those types must be defined in
 * another loaded module. FavUsersViewModel and UserProfileViewModel also need a Long supplied when
 * they are requested, and they forward it to the repository they resolve.
 */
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
    // Every block below follows the same five steps: factory lambda, bean definition, wiring,
    // registration, ViewModel flag. Each block gets its own local names because all blocks share
    // this one module lambda, so reusing a name would not compile. To add a ViewModel, copy a
    // whole block with fresh names and the new class. The lambda ignores both the Scope and the
    // DefinitionParameters, so any parameters passed when the ViewModel is requested are dropped.
    // If a ViewModel gains constructor arguments, this lambda must supply them, for example from
    // the Scope.
    val splashViewModelDefinition: Function2<Scope, DefinitionParameters, SplashViewModel> = { _, _ -> SplashViewModel() }
    // Both leading arguments are null, so the definition has no qualifier and no scope name. It is
    // found by its class alone: a screen asks for SplashViewModel by type and gets this entry, and
    // a second unqualified entry for the same class would collide with it.
    val splashViewModelBeanDefinition: BeanDefinition<SplashViewModel> = BeanDefinition(null, null, SplashViewModel::class)
    // Factory means Koin runs the lambda on every resolution and never caches the result. How long
    // the ViewModel lives is left to the Android ViewModel store of the screen that asks for it.
    // The lambda and kind are set on the definition before it is declared, so the registered
    // definition is already complete when the module is loaded.
    splashViewModelBeanDefinition.definition = splashViewModelDefinition
    // Kind.Single here would make every screen that asks share one SplashViewModel for the life of
    // the container. That would bypass the per-screen ViewModel store, so new blocks should keep
    // Kind.Factory.
    splashViewModelBeanDefinition.kind = Kind.Factory
    // The two flags are created-at-start and override, and both are off. Eager creation means
    // nothing for a factory anyway. With override off, declaring the same class again without a
    // qualifier, here or in another loaded module, makes Koin reject the duplicate instead of
    // silently replacing this entry.
    declareDefinition(splashViewModelBeanDefinition, Options(false, false))
    // Marks the definition as a ViewModel for Koin's androidx ViewModel support. Every block ends
    // with this call, and a new block that leaves it out registers only a plain factory.
    splashViewModelBeanDefinition.setIsViewModel()
    // Same pattern as the block above. Only the class passed to BeanDefinition and the one the
    // lambda constructs matter, and the two must match.
    val mainViewModelDefinition: Function2<Scope, DefinitionParameters, MainViewModel> = { scope, _ ->
        val sessionManager = scope.get<SessionManager>()
        val userRepository = scope.get<UserRepository>()
        val socketRepository = scope.get<SocketRepository>()
        val notificationRepository = scope.get<NotificationRepository>()
        val roomRepository = scope.get<RoomRepository>()
        MainViewModel(sessionManager, userRepository, socketRepository, notificationRepository, roomRepository)
    }
    // Because this entry is a factory, the five get calls in the lambda above run every time a
    // MainViewModel is built. Whether they return shared or new objects depends on how
    // SessionManager and the repositories are defined, not on this block. If any of the five is
    // undefined, building MainViewModel fails.
    val mainViewModelBeanDefinition: BeanDefinition<MainViewModel> = BeanDefinition(null, null, MainViewModel::class)
    mainViewModelBeanDefinition.definition = mainViewModelDefinition
    mainViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(mainViewModelBeanDefinition, Options(false, false))
    mainViewModelBeanDefinition.setIsViewModel()
    // The lambda here is the existing value NowPostViewModelDefinition rather than an inline
    // block. That value decides which dependencies and parameters a NowPostViewModel needs. The
    // declared Function2 type only makes the compiler check that it takes a Scope and
    // DefinitionParameters and returns a NowPostViewModel.
    val nowPostViewModelDefinition: Function2<Scope, DefinitionParameters, NowPostViewModel> = NowPostViewModelDefinition
    val nowPostViewModelBeanDefinition: BeanDefinition<NowPostViewModel> = BeanDefinition(null, null, NowPostViewModel::class)
    nowPostViewModelBeanDefinition.definition = nowPostViewModelDefinition
    nowPostViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(nowPostViewModelBeanDefinition, Options(false, false))
    nowPostViewModelBeanDefinition.setIsViewModel()
    // Same arrangement as NowPostViewModel: the lambda comes from PostDetailViewModelDefinition.
    // This block only wires it into a factory definition keyed by PostDetailViewModel.
    val postDetailViewModelDefinition: Function2<Scope, DefinitionParameters, PostDetailViewModel> = PostDetailViewModelDefinition
    val postDetailViewModelBeanDefinition: BeanDefinition<PostDetailViewModel> = BeanDefinition(null, null, PostDetailViewModel::class)
    postDetailViewModelBeanDefinition.definition = postDetailViewModelDefinition
    postDetailViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(postDetailViewModelBeanDefinition, Options(false, false))
    postDetailViewModelBeanDefinition.setIsViewModel()
    // The lambda comes from the value PostCreateViewModelDefinition. A type mismatch between that
    // value and PostCreateViewModel is a compile error on this line, not a failure at runtime.
    val postCreateViewModelDefinition: Function2<Scope, DefinitionParameters, PostCreateViewModel> = PostCreateViewModelDefinition
    val postCreateViewModelBeanDefinition: BeanDefinition<PostCreateViewModel> = BeanDefinition(null, null, PostCreateViewModel::class)
    postCreateViewModelBeanDefinition.definition = postCreateViewModelDefinition
    postCreateViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(postCreateViewModelBeanDefinition, Options(false, false))
    postCreateViewModelBeanDefinition.setIsViewModel()
    // PhotoSelectViewModel and PhotoSearchViewModel below follow the same five steps with their
    // own ...Definition values. Each must keep the class in BeanDefinition equal to the type its
    // lambda returns.
    val photoSelectViewModelDefinition: Function2<Scope, DefinitionParameters, PhotoSelectViewModel> = PhotoSelectViewModelDefinition
    val photoSelectViewModelBeanDefinition: BeanDefinition<PhotoSelectViewModel> = BeanDefinition(null, null, PhotoSelectViewModel::class)
    photoSelectViewModelBeanDefinition.definition = photoSelectViewModelDefinition
    photoSelectViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(photoSelectViewModelBeanDefinition, Options(false, false))
    photoSelectViewModelBeanDefinition.setIsViewModel()
    val photoSearchViewModelDefinition: Function2<Scope, DefinitionParameters, PhotoSearchViewModel> = PhotoSearchViewModelDefinition
    val photoSearchViewModelBeanDefinition: BeanDefinition<PhotoSearchViewModel> = BeanDefinition(null, null, PhotoSearchViewModel::class)
    photoSearchViewModelBeanDefinition.definition = photoSearchViewModelDefinition
    photoSearchViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(photoSearchViewModelBeanDefinition, Options(false, false))
    photoSearchViewModelBeanDefinition.setIsViewModel()
    // The lambda comes from MyPostViewModelDefinition. Changing what MyPostViewModel needs means
    // editing that value, not this registration.
    val myPostViewModelDefinition: Function2<Scope, DefinitionParameters, MyPostViewModel> = MyPostViewModelDefinition
    val myPostViewModelBeanDefinition: BeanDefinition<MyPostViewModel> = BeanDefinition(null, null, MyPostViewModel::class)
    myPostViewModelBeanDefinition.definition = myPostViewModelDefinition
    myPostViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(myPostViewModelBeanDefinition, Options(false, false))
    myPostViewModelBeanDefinition.setIsViewModel()
    // LoginViewModel is also built by an existing definition value, unlike the three auth
    // ViewModels that follow, whose lambdas are written inline.
    val loginViewModelDefinition: Function2<Scope, DefinitionParameters, LoginViewModel> = LoginViewModelDefinition
    val loginViewModelBeanDefinition: BeanDefinition<LoginViewModel> = BeanDefinition(null, null, LoginViewModel::class)
    loginViewModelBeanDefinition.definition = loginViewModelDefinition
    loginViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(loginViewModelBeanDefinition, Options(false, false))
    loginViewModelBeanDefinition.setIsViewModel()
    // RegisterByEmail, CompleteInfo and ForgotPasswordByEmail all take only a UserRepository from
    // the scope. The three blocks differ only in the class they build, so a change to the shared
    // constructor shape must be made in all three.
    val registerByEmailViewModelDefinition: Function2<Scope, DefinitionParameters, RegisterByEmailViewModel> = { scope, _ ->
        val userRepository = scope.get<UserRepository>()
        RegisterByEmailViewModel(userRepository)
    }
    val registerByEmailViewModelBeanDefinition: BeanDefinition<RegisterByEmailViewModel> = BeanDefinition(null, null, RegisterByEmailViewModel::class)
    registerByEmailViewModelBeanDefinition.definition = registerByEmailViewModelDefinition
    registerByEmailViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(registerByEmailViewModelBeanDefinition, Options(false, false))
    registerByEmailViewModelBeanDefinition.setIsViewModel()
    // Ignores DefinitionParameters like the other inline lambdas that read only from the scope.
    // Anything passed when CompleteInfoViewModel is requested is dropped.
    val completeInfoViewModelDefinition: Function2<Scope, DefinitionParameters, CompleteInfoViewModel> = { scope, _ ->
        val userRepository = scope.get<UserRepository>()
        CompleteInfoViewModel(userRepository)
    }
    val completeInfoViewModelBeanDefinition: BeanDefinition<CompleteInfoViewModel> = BeanDefinition(null, null, CompleteInfoViewModel::class)
    completeInfoViewModelBeanDefinition.definition = completeInfoViewModelDefinition
    completeInfoViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(completeInfoViewModelBeanDefinition, Options(false, false))
    completeInfoViewModelBeanDefinition.setIsViewModel()
    val forgotPasswordByEmailViewModelDefinition: Function2<Scope, DefinitionParameters, ForgotPasswordByEmailViewModel> = { scope, _ ->
        val userRepository = scope.get<UserRepository>()
        ForgotPasswordByEmailViewModel(userRepository)
    }
    val forgotPasswordByEmailViewModelBeanDefinition: BeanDefinition<ForgotPasswordByEmailViewModel> = BeanDefinition(null, null, ForgotPasswordByEmailViewModel::class)
    forgotPasswordByEmailViewModelBeanDefinition.definition = forgotPasswordByEmailViewModelDefinition
    forgotPasswordByEmailViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(forgotPasswordByEmailViewModelBeanDefinition, Options(false, false))
    forgotPasswordByEmailViewModelBeanDefinition.setIsViewModel()
    // ProfileViewModel gets the session manager and the user repository. These are two of the same
    // types MainViewModel resolves, so both depend on the same definitions elsewhere.
    val profileViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileViewModel> = { scope, _ ->
        val sessionManager = scope.get<SessionManager>()
        val userRepository = scope.get<UserRepository>()
        ProfileViewModel(sessionManager, userRepository)
    }
    val profileViewModelBeanDefinition: BeanDefinition<ProfileViewModel> = BeanDefinition(null, null, ProfileViewModel::class)
    profileViewModelBeanDefinition.definition = profileViewModelDefinition
    profileViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileViewModelBeanDefinition, Options(false, false))
    profileViewModelBeanDefinition.setIsViewModel()
    // FollowPostRepository is resolved with no parameters. The UserPostRepository and
    // FavUsersRepository lookups further down, by contrast, are handed the id their ViewModel
    // received.
    val followPostViewModelDefinition: Function2<Scope, DefinitionParameters, FollowPostViewModel> = { scope, _ ->
        val followPostRepository = scope.get<FollowPostRepository>()
        val userRepository = scope.get<UserRepository>()
        FollowPostViewModel(followPostRepository, userRepository)
    }
    val followPostViewModelBeanDefinition: BeanDefinition<FollowPostViewModel> = BeanDefinition(null, null, FollowPostViewModel::class)
    followPostViewModelBeanDefinition.definition = followPostViewModelDefinition
    followPostViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(followPostViewModelBeanDefinition, Options(false, false))
    followPostViewModelBeanDefinition.setIsViewModel()
    // RoomRepository and NotificationRepository, used by this block and the next, are also
    // constructor arguments of MainViewModel. Those ViewModels reach them through the same type
    // lookups.
    val roomViewModelDefinition: Function2<Scope, DefinitionParameters, RoomViewModel> = { scope, _ ->
        val roomRepository = scope.get<RoomRepository>()
        RoomViewModel(roomRepository)
    }
    val roomViewModelBeanDefinition: BeanDefinition<RoomViewModel> = BeanDefinition(null, null, RoomViewModel::class)
    roomViewModelBeanDefinition.definition = roomViewModelDefinition
    roomViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(roomViewModelBeanDefinition, Options(false, false))
    roomViewModelBeanDefinition.setIsViewModel()
    // NotificationViewModel needs only the notification repository. If that type has no
    // definition, the failure appears when this ViewModel is first requested, not when the module
    // loads.
    val notificationViewModelDefinition: Function2<Scope, DefinitionParameters, NotificationViewModel> = { scope, _ ->
        val notificationRepository = scope.get<NotificationRepository>()
        NotificationViewModel(notificationRepository)
    }
    val notificationViewModelBeanDefinition: BeanDefinition<NotificationViewModel> = BeanDefinition(null, null, NotificationViewModel::class)
    notificationViewModelBeanDefinition.definition = notificationViewModelDefinition
    notificationViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(notificationViewModelBeanDefinition, Options(false, false))
    notificationViewModelBeanDefinition.setIsViewModel()
    // MessageViewModel is the only one here that takes DiaryApi and AppDatabase directly as well
    // as repositories. All five types must be resolvable, or building a MessageViewModel throws.
    val messageViewModelDefinition: Function2<Scope, DefinitionParameters, MessageViewModel> = { scope, _ ->
        val diaryApi = scope.get<DiaryApi>()
        val appDatabase = scope.get<AppDatabase>()
        val messageRepository = scope.get<MessageRepository>()
        val userRepository = scope.get<UserRepository>()
        val sessionManager = scope.get<SessionManager>()
        MessageViewModel(diaryApi, appDatabase, messageRepository, userRepository, sessionManager)
    }
    val messageViewModelBeanDefinition: BeanDefinition<MessageViewModel> = BeanDefinition(null, null, MessageViewModel::class)
    messageViewModelBeanDefinition.definition = messageViewModelDefinition
    messageViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(messageViewModelBeanDefinition, Options(false, false))
    messageViewModelBeanDefinition.setIsViewModel()
    // Destructuring the parameters reads the first value as a Long, so the caller must pass one,
    // for example parametersOf(42L). That gives postId 42, which is passed to FavUsersRepository
    // as parametersOf(42L) and then to FavUsersViewModel(42, repository). Requesting it with no
    // parameters, or with the Int 42 instead of 42L, fails while the ViewModel is being built.
    val favUsersViewModelDefinition: Function2<Scope, DefinitionParameters, FavUsersViewModel> = { scope, parameters ->
        val (postId: Long) = parameters
        val favUsersRepository = scope.get<FavUsersRepository> { parametersOf(postId) }
        FavUsersViewModel(postId, favUsersRepository)
    }
    // Although its lambda uses parameters, the definition is built like the others. Only the
    // lambda knows that a post id is required, and the container does not check it before running
    // the lambda.
    val favUsersViewModelBeanDefinition: BeanDefinition<FavUsersViewModel> = BeanDefinition(null, null, FavUsersViewModel::class)
    favUsersViewModelBeanDefinition.definition = favUsersViewModelDefinition
    favUsersViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(favUsersViewModelBeanDefinition, Options(false, false))
    favUsersViewModelBeanDefinition.setIsViewModel()
    // Requesting UserProfileViewModel with parametersOf(7L) gives userId 7. The lambda resolves
    // UserPostRepository with parametersOf(7L), fetches the shared UserRepository without
    // parameters and builds UserProfileViewModel(7, that repository, the UserRepository).
    val userProfileViewModelDefinition: Function2<Scope, DefinitionParameters, UserProfileViewModel> = { scope, parameters ->
        // Same parameter contract as above: userId is required and is shared between the
        // repository and the ViewModel.
        val (userId: Long) = parameters
        val userPostRepository = scope.get<UserPostRepository> { parametersOf(userId) }
        val userRepository = scope.get<UserRepository>()
        UserProfileViewModel(userId, userPostRepository, userRepository)
    }
    val userProfileViewModelBeanDefinition: BeanDefinition<UserProfileViewModel> = BeanDefinition(null, null, UserProfileViewModel::class)
    userProfileViewModelBeanDefinition.definition = userProfileViewModelDefinition
    userProfileViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(userProfileViewModelBeanDefinition, Options(false, false))
    userProfileViewModelBeanDefinition.setIsViewModel()
    // From here to the end, every lambda is an existing ...Definition value, as with
    // NowPostViewModel. Each block below only registers that value as a factory for its class.
    val profileEditViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileEditViewModel> = ProfileEditViewModelDefinition
    val profileEditViewModelBeanDefinition: BeanDefinition<ProfileEditViewModel> = BeanDefinition(null, null, ProfileEditViewModel::class)
    profileEditViewModelBeanDefinition.definition = profileEditViewModelDefinition
    profileEditViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileEditViewModelBeanDefinition, Options(false, false))
    profileEditViewModelBeanDefinition.setIsViewModel()
    // ProfileVipViewModel is registered under its own class with no qualifier. Asking for it by
    // type returns a new instance from ProfileVipViewModelDefinition each time the screen's
    // ViewModel store has none.
    val profileVipViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileVipViewModel> = ProfileVipViewModelDefinition
    val profileVipViewModelBeanDefinition: BeanDefinition<ProfileVipViewModel> = BeanDefinition(null, null, ProfileVipViewModel::class)
    profileVipViewModelBeanDefinition.definition = profileVipViewModelDefinition
    profileVipViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileVipViewModelBeanDefinition, Options(false, false))
    profileVipViewModelBeanDefinition.setIsViewModel()
    // Follow, match, favourite and block screens each get their own entry. Combining two of them
    // under one class would trip the duplicate-definition check described earlier.
    val profileFollowViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileFollowViewModel> = ProfileFollowViewModelDefinition
    val profileFollowViewModelBeanDefinition: BeanDefinition<ProfileFollowViewModel> = BeanDefinition(null, null, ProfileFollowViewModel::class)
    profileFollowViewModelBeanDefinition.definition = profileFollowViewModelDefinition
    profileFollowViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileFollowViewModelBeanDefinition, Options(false, false))
    profileFollowViewModelBeanDefinition.setIsViewModel()
    val profileMatchViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileMatchViewModel> = ProfileMatchViewModelDefinition
    val profileMatchViewModelBeanDefinition: BeanDefinition<ProfileMatchViewModel> = BeanDefinition(null, null, ProfileMatchViewModel::class)
    profileMatchViewModelBeanDefinition.definition = profileMatchViewModelDefinition
    profileMatchViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileMatchViewModelBeanDefinition, Options(false, false))
    profileMatchViewModelBeanDefinition.setIsViewModel()
    val profileFavouriteViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileFavouriteViewModel> = ProfileFavouriteViewModelDefinition
    val profileFavouriteViewModelBeanDefinition: BeanDefinition<ProfileFavouriteViewModel> = BeanDefinition(null, null, ProfileFavouriteViewModel::class)
    profileFavouriteViewModelBeanDefinition.definition = profileFavouriteViewModelDefinition
    profileFavouriteViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileFavouriteViewModelBeanDefinition, Options(false, false))
    profileFavouriteViewModelBeanDefinition.setIsViewModel()
    // The lambda comes from ProfileBlockViewModelDefinition. Like every other block, it is
    // declared before the ViewModel flag is applied.
    val profileBlockViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileBlockViewModel> = ProfileBlockViewModelDefinition
    val profileBlockViewModelBeanDefinition: BeanDefinition<ProfileBlockViewModel> = BeanDefinition(null, null, ProfileBlockViewModel::class)
    profileBlockViewModelBeanDefinition.definition = profileBlockViewModelDefinition
    profileBlockViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileBlockViewModelBeanDefinition, Options(false, false))
    profileBlockViewModelBeanDefinition.setIsViewModel()
    val profileAboutViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileAboutViewModel> = ProfileAboutViewModelDefinition
    // The class argument wrapping onto the next line changes nothing; it is still the third
    // constructor argument, after the null qualifier and scope name.
    val profileAboutViewModelBeanDefinition: BeanDefinition<ProfileAboutViewModel> = BeanDefinition(null, null,
            ProfileAboutViewModel::class)
    profileAboutViewModelBeanDefinition.definition = profileAboutViewModelDefinition
    profileAboutViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileAboutViewModelBeanDefinition, Options(false, false))
    profileAboutViewModelBeanDefinition.setIsViewModel()
    // ProfileSettingsViewModel follows the same pattern. Its dependencies come from
    // ProfileSettingsViewModelDefinition.
    val profileSettingsViewModelDefinition: Function2<Scope, DefinitionParameters, ProfileSettingsViewModel> = ProfileSettingsViewModelDefinition
    val profileSettingsViewModelBeanDefinition: BeanDefinition<ProfileSettingsViewModel> = BeanDefinition(null, null,
            ProfileSettingsViewModel::class)
    profileSettingsViewModelBeanDefinition.definition = profileSettingsViewModelDefinition
    profileSettingsViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(profileSettingsViewModelBeanDefinition, Options(false, false))
    profileSettingsViewModelBeanDefinition.setIsViewModel()
    // SysNotiViewModel is a separate registration from NotificationViewModel above, and the two do
    // not share a definition.
    val sysNotiViewModelDefinition: Function2<Scope, DefinitionParameters, SysNotiViewModel> = SysNotiViewModelDefinition
    val sysNotiViewModelBeanDefinition: BeanDefinition<SysNotiViewModel> = BeanDefinition(null, null,
            SysNotiViewModel::class)
    sysNotiViewModelBeanDefinition.definition = sysNotiViewModelDefinition
    sysNotiViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(sysNotiViewModelBeanDefinition, Options(false, false))
    sysNotiViewModelBeanDefinition.setIsViewModel()
    // ReportViewModel, from the admin report feature, is registered the same way as user-facing
    // screens. The module applies no separate scope or qualifier to it.
    val reportViewModelDefinition: Function2<Scope, DefinitionParameters, ReportViewModel> = ReportViewModelDefinition
    val reportViewModelBeanDefinition: BeanDefinition<ReportViewModel> = BeanDefinition(null, null,
            ReportViewModel::class)
    reportViewModelBeanDefinition.definition = reportViewModelDefinition
    reportViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(reportViewModelBeanDefinition, Options(false, false))
    reportViewModelBeanDefinition.setIsViewModel()
    // TouViewModel is built from TouViewModelDefinition and follows the same five steps.
    val touViewModelDefinition: Function2<Scope, DefinitionParameters, TouViewModel> = TouViewModelDefinition
    val touViewModelBeanDefinition: BeanDefinition<TouViewModel> = BeanDefinition(null, null,
            TouViewModel::class)
    touViewModelBeanDefinition.definition = touViewModelDefinition
    touViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(touViewModelBeanDefinition, Options(false, false))
    touViewModelBeanDefinition.setIsViewModel()
    // CommonViewModel and AdminViewModel get their own entries keyed by their exact classes. No
    // secondary types are added to any definition here, so a request for either class is served
    // only by its own block.
    val commonViewModelDefinition: Function2<Scope, DefinitionParameters, CommonViewModel> = CommonViewModelDefinition
    val commonViewModelBeanDefinition: BeanDefinition<CommonViewModel> = BeanDefinition(null, null,
            CommonViewModel::class)
    commonViewModelBeanDefinition.definition = commonViewModelDefinition
    commonViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(commonViewModelBeanDefinition, Options(false, false))
    commonViewModelBeanDefinition.setIsViewModel()
    // The admin entry is the last one. The order of blocks does not affect lookups, because each
    // is resolved by type on request, so a new block can go anywhere as long as its local names
    // are unique.
    val adminViewModelDefinition: Function2<Scope, DefinitionParameters, AdminViewModel> = AdminViewModelDefinition
    val adminViewModelBeanDefinition: BeanDefinition<AdminViewModel> = BeanDefinition(null, null,
            AdminViewModel::class)
    adminViewModelBeanDefinition.definition = adminViewModelDefinition
    adminViewModelBeanDefinition.kind = Kind.Factory
    declareDefinition(adminViewModelBeanDefinition, Options(false, false))
    // The flag is set after the final declaration as in every block. Leaving it out for a
    // ViewModel added here would break it the same way as anywhere else.
    adminViewModelBeanDefinition.setIsViewModel()
}
