/*
 * Declares the backend's HTTP endpoints for Retrofit to implement, grouped by path prefix into
 * auth, posts and drafts, social toggles, messaging, notifications and admin moderation. Every
 * endpoint is a suspend POST, so it must be called from a coroutine, and each relative path
 * resolves against the Retrofit instance's base URL. Each call returns the raw Response wrapping
 * an SR envelope, so a non-2xx status does not throw and callers must check the Response
 * themselves. Network I/O failures still surface as exceptions.
 */
package com.beltadex.diary1.network

import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.database.model.Config
import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.database.model.Settings
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.admin.report.ReportListResponse
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.post_list.PostListResponse
import com.beltadex.diary1.feature.base.user_list.UserListResponse
import com.beltadex.diary1.feature.sys_noti.SysNotiListResponse
import com.beltadex.diary1.network.bean.VipPackage
import com.beltadex.diary1.network.param.DraftCreateParam
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.network.param.LoginParam
import com.beltadex.diary1.network.param.MessagePagedListParam
import com.beltadex.diary1.network.param.MessageSendParam
import com.beltadex.diary1.network.param.PayParam
import com.beltadex.diary1.network.param.PostCreateParam
import com.beltadex.diary1.network.param.PostEditParam
import com.beltadex.diary1.network.param.ProfileEditParam
import com.beltadex.diary1.network.param.RegisterByEmailParam
import com.beltadex.diary1.network.param.ReportParam
import com.beltadex.diary1.network.param.ResetPasswordByEmailParam
import com.beltadex.diary1.network.param.SearchPhotoParam
import com.beltadex.diary1.network.param.SendResetPasswordEmailParam
import com.beltadex.diary1.network.param.UserCompleteUserInfoParam
import com.beltadex.diary1.network.param.VersionParam
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.network.response.MessageListResponse
import com.beltadex.diary1.network.response.MessageSendResponse
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.network.response.SearchPhotoResponse
import com.beltadex.diary1.network.response.UserInfo
import com.beltadex.diary1.network.response.VersionInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DiaryApi {

    /**
     * Login and registration both yield LoginResponse, and so does completeInfo further down.
     */
    @POST("app/auth/login")
    suspend fun login(@Body param: LoginParam): Response<SR<LoginResponse>>

    @POST("app/auth/registerByEmail")
    suspend fun registerByEmail(@Body param: RegisterByEmailParam): Response<SR<LoginResponse>>

    /**
     * Sends a POST with no body and no parameters.
     */
    @POST("app/auth/userInfo")
    suspend fun userInfo(): Response<SR<UserInfo>>

    /**
     * Paged lists share PagedListParam, which serves posts, drafts, users, blocks, follows and
     * notifications alike.
     */
    @POST("app/sys/noti/notifications")
    suspend fun sysNotis(@Body param: PagedListParam): Response<SR<SysNotiListResponse>>

    @POST("app/sys/config/list")
    suspend fun sysConfigs(): Response<SR<List<Config>>>

    @POST("app/vip/packages")
    suspend fun vipPackages(): Response<SR<List<VipPackage>>>

    @POST("app/user/update")
    suspend fun editProfile(@Body param: ProfileEditParam): Response<SR<User>>

    @POST("app/version/get")
    suspend fun getVersion(@Body param: VersionParam): Response<SR<VersionInfo>>

    /**
     * These two return SR<Unit>, so callers learn only whether the call succeeded and get no
     * payload.
     */
    @POST("app/auth/sendResetPasswordEmail")
    suspend fun sendResetPasswordEmail(@Body param: SendResetPasswordEmailParam): Response<SR<Unit>>

    @POST("app/auth/resetPasswordByEmail")
    suspend fun resetPasswordByEmail(@Body param: ResetPasswordByEmailParam): Response<SR<Unit>>

    @POST("app/post/posts")
    suspend fun myPosts(@Body param: PagedListParam): Response<SR<PostListResponse>>

    @POST("app/post/userPosts")
    suspend fun userPosts(@Body param: PagedListParam): Response<SR<PostListResponse>>

    /**
     * Creating a post or a draft returns the stored Post. Drafts are edited with the same
     * PostEditParam as posts and published by id through draftPublish.
     */
    @POST("app/post/create")
    suspend fun postCreate(@Body param: PostCreateParam): Response<SR<Post>>

    @POST("app/draft/create")
    suspend fun draftCreate(@Body param: DraftCreateParam): Response<SR<Post>>

    @POST("app/draft/edit")
    suspend fun draftEdit(@Body param: PostEditParam): Response<SR<Post>>

    @POST("app/post/edit")
    suspend fun postEdit(@Body param: PostEditParam): Response<SR<Post>>

    /**
     * Deletes and similar actions are typed SR<Any>, so the caller gets no typed payload.
     */
    @POST("app/post/delete")
    suspend fun postDelete(@Body param: IdParam): Response<SR<Any>>

    @POST("app/draft/delete")
    suspend fun draftDelete(@Body param: IdParam): Response<SR<Any>>

    @POST("app/draft/drafts")
    suspend fun drafts(@Body param: PagedListParam): Response<SR<PostListResponse>>

    @POST("app/draft/publish")
    suspend fun draftPublish(@Body param: IdParam): Response<SR<Post>>

    @POST("app/photo/search")
    suspend fun searchPhoto(@Body param: SearchPhotoParam): Response<SR<SearchPhotoResponse>>

    /**
     * Toggle endpoints send only an id, so the server decides the resulting state, and this one
     * returns the updated User.
     */
    @POST("app/block/toggleBlock")
    suspend fun toggleBlock(@Body param: IdParam): Response<SR<User>>

    @POST("app/block/blocks")
    suspend fun myBlocks(@Body param: PagedListParam): Response<SR<UserListResponse>>

    /**
     * Returns the whole Settings object rather than a single flag.
     */
    @POST("app/settings/toggle")
    suspend fun toggleSettings(@Body param: IdParam): Response<SR<Settings>>


    /**
     * Both payment calls take the same PayParam and return a bare String.
     */
    @POST("app/wxpay/appPay")
    suspend fun wxPay(@Body param: PayParam): Response<SR<String>>

    @POST("app/alipay/appPay")
    suspend fun aliPay(@Body param: PayParam): Response<SR<String>>

    @POST("app/auth/completeInfo")
    suspend fun completeInfo(@Body param: UserCompleteUserInfoParam): Response<SR<LoginResponse>>

    @POST("app/now/posts")
    suspend fun nowPosts(@Body param: PagedListParam): Response<SR<PostListResponse>>

    @POST("app/now/followPosts")
    suspend fun followPosts(@Body param: PagedListParam): Response<SR<PostListResponse>>

    @POST("app/match/matches")
    suspend fun myMatches(@Body param: PagedListParam): Response<SR<UserListResponse>>


    @POST("app/follow/toggleFollow")
    suspend fun toggleFollow(@Body param: IdParam): Response<SR<User>>

    @POST("app/follow/follows")
    suspend fun myFollows(@Body param: PagedListParam): Response<SR<UserListResponse>>


    /**
     * Unlike the other toggles, which return a User, this one returns a post list.
     */
    @POST("app/favourite/toggleFavourite")
    suspend fun toggleFavourite(@Body param: IdParam): Response<SR<PostListResponse>>

    @POST("app/favourite/favourites")
    suspend fun myFavourites(@Body param: PagedListParam): Response<SR<PostListResponse>>

    @POST("app/favourite/users")
    suspend fun postFavUsers(@Body param: PagedListParam): Response<SR<UserListResponse>>


    /**
     * Returns the ChatRoom for the given id. The messages call below uses its own
     * MessagePagedListParam instead of PagedListParam.
     */
    @POST("app/message/startConversation")
    suspend fun startConversation(@Body param: IdParam): Response<SR<ChatRoom>>

    @POST("app/message/messages")
    suspend fun messages(@Body param: MessagePagedListParam): Response<SR<MessageListResponse>>

    /**
     * Rooms and notifications are typed as UserListResponse, the same shape as the block, follow
     * and match lists.
     */
    @POST("app/room/rooms")
    suspend fun rooms(@Body param: PagedListParam): Response<SR<UserListResponse>>

    @POST("app/message/send")
    suspend fun sendMessage(@Body param: MessageSendParam): Response<SR<MessageSendResponse>>

    @POST("app/message/delete")
    suspend fun deleteMessage(@Body param: IdParam): Response<SR<Any>>


    /**
     * The bulk calls take no body, while the single-item versions further down each take an
     * IdParam.
     */
    @POST("app/noti/deleteAll")
    suspend fun deleteAllNoti(): Response<SR<Any>>

    @POST("app/room/deleteAll")
    suspend fun deleteAllRoom(): Response<SR<Any>>


    @POST("app/noti/markReadAll")
    suspend fun markReadAllNoti(): Response<SR<Any>>

    @POST("app/room/markReadAll")
    suspend fun markReadAllRoom(): Response<SR<Any>>


    @POST("app/noti/markRead")
    suspend fun markReadNoti(@Body param: IdParam): Response<SR<Any>>

    @POST("app/room/markRead")
    suspend fun markReadRoom(@Body param: IdParam): Response<SR<Any>>


    @POST("app/noti/delete")
    suspend fun deleteNoti(@Body param: IdParam): Response<SR<Any>>

    @POST("app/room/delete")
    suspend fun deleteRoom(@Body param: IdParam): Response<SR<Any>>

    @POST("app/noti/notifications")
    suspend fun notifications(@Body param: PagedListParam): Response<SR<UserListResponse>>


    @POST("app/report/submit")
    suspend fun submitReport(@Body param: ReportParam): Response<SR<Any>>

    /**
     * Lists submitted reports with ReportListResponse. Each ban call below takes a single IdParam
     * and returns SR<Any>.
     */
    @POST("app/admin/report/reports")
    suspend fun reports(@Body param: PagedListParam): Response<SR<ReportListResponse>>


    // 封禁 post
    @POST("app/admin/banPost")
    suspend fun banPost(@Body param: IdParam): Response<SR<Any>>

    // 从 Now 中移除 post
    @POST("app/admin/removePostFromNow")
    suspend fun removePostFromNow(@Body param: IdParam): Response<SR<Any>>


    // 封禁用户
    @POST("app/admin/banUser")
    suspend fun banUser(@Body param: IdParam): Response<SR<Any>>

    // 封禁用户头像
    @POST("app/admin/banUserAvatar")
    suspend fun banUserAvatar(@Body param: IdParam): Response<SR<Any>>

    // 封禁用户名
    @POST("app/admin/banUserName")
    suspend fun banUserName(@Body param: IdParam): Response<SR<Any>>

    // 封禁用户封面
    @POST("app/admin/banUserBackground")
    suspend fun banUserBackground(@Body param: IdParam): Response<SR<Any>>

    // 封禁用户签名
    @POST("app/admin/banUserSignature")
    suspend fun banUserSignature(@Body param: IdParam): Response<SR<Any>>


}
