/*
 * Base screen for paged lists of users, notifications or chat rooms, which renders rows through an
 * epoxy controller and turns row taps, long presses and action buttons into view-model calls,
 * navigation or dialogs. Subclasses supply the row type, and the shared view model is cast to
 * UserListViewModel once the view exists, so every handler below relies on that cast having
 * happened. Notification taps can fetch a post in the background and then open it in a popup, or
 * offer to delete the notification when the post is gone. Results of mark-read and delete calls
 * come back through four LiveData streams, all sent to the same handler.
 */
package com.beltadex.diary1.feature.base.user_list

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.enums.NotiTypeEnum
import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListFragment
import com.beltadex.diary1.feature.notification.notification.NotificationFragment
import com.beltadex.diary1.feature.notification.room.RoomFragment
import com.beltadex.diary1.feature.post_detail.PostDetailViewModel
import com.beltadex.diary1.feature.popup.PostDetailPopup
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

abstract class UserListFragment : PagedListFragment(), UserListEpoxyController.AdapterCallbacks {
    
    override val layoutId = R.layout.fragment_base_user_list
    
    /**
     * Resolved lazily through Koin with false as its construction parameter, and shared with the
     * post popup opened from notification taps.
     */
    internal val postDetailViewModel: PostDetailViewModel by viewModel { parametersOf(false) }
    
    override var isDraft = false
    
    /**
     * The controller is built with the subclass row type, a retry callback that casts the shared
     * view model, and this fragment as the receiver of row click events.
     */
    override fun getPagedListEpoxyController_(): PagedListEpoxyController_ {
        return UserListEpoxyController(type, {
            (viewModel as UserListViewModel).retry()
        }, this)
    }
    
    override fun onAvatarClicked(type: Int, userListItem: UserListItem) {
        // nav to user profile
        navToUserProfile(userListItem.user.userId)
    }
    
    /**
     * Notification rows are marked read first; favourite and post-ban notifications that carry a
     * post id then open the post and return early. Every other notification type, and every other
     * row type, falls through to the user profile at the end, except room rows, which open the
     * chat and return.
     */
    override fun onItemClicked(type: Int, userListItem: UserListItem) {
        when (type) {
            UserListItemTypeEnum.NOTI.code -> {
                userListItem.noti?.let {
                    val notiId = it.notiId
                    userListViewModel.markRead(notiId)
                }
                userListItem.noti?.let {
                    val notiType = it.notiType
                    if (notiType == NotiTypeEnum.FAVOURITE.code || notiType == NotiTypeEnum.BAN_POST.code || notiType == NotiTypeEnum.BAN_POST_NOW.code) {
                        val notiPostId = it.notiPostId
                        if (notiPostId != null) {
                            // The fetch runs on the IO dispatcher, while the popup or dialog is
                            // built back on the lifecycle scope's main context, and the work is
                            // tied to the fragment's lifecycle.
                            lifecycleScope.launch {
                                val post = withContext(Dispatchers.IO) {
                                    postDetailViewModel.fetchPostListItem(notiPostId)
                                }
                                // A null result means the post could not be loaded, so the user is
                                // offered to remove the stale notification instead.
                                if (post == null) {
                                    showResourceNotFoundDialog(userListItem.noti!!.notiId, "日记") {
                                        userListViewModel.delete(userListItem.noti!!.notiId)
                                    }
                                } else {
                                    postDetailPopup = PostDetailPopup(requireContext(), postDetailViewModel, commonViewModel, post, this@UserListFragment, this@UserListFragment, true)
                                    postDetailPopup?.let {
                                        it.initView()
                                        it.showPopupWindow()
                                    }
                                }
                            }
                            return
                        }
                    }
                }
            }
            UserListItemTypeEnum.ROOM.code -> {
                navToChat(userListItem.userId)
                userListItem.room?.let {
                    val roomId = it.roomId
                    userListViewModel.markRead(roomId)
                }
                return
            }
            else -> {
            }
        }
        navToUserProfile(userListItem.user.userId)
    }
    
    /**
     * The click listener matches on position, so the order of the addItem calls must stay in step
     * with the when branches: 0 marks read, 1 deletes, 2 marks all read and 3 clears all.
     */
    override fun onItemLongClicked(type: Int, userListItem: UserListItem) {
        PowerMenu.Builder(requireContext())
            .setLifecycleOwner(this)
            .addItem(PowerMenuItem("标记已读", false))
            .addItem(PowerMenuItem("删除", false))
            .addItem(PowerMenuItem("标记全部已读", false))
            .addItem(PowerMenuItem("清除全部", false))
            .setWidth((ScreenUtils.getScreenWidth() * 0.70).toInt())
            .setAnimation(MenuAnimation.SHOW_UP_CENTER)
            .setMenuRadius(ConvertUtils.dp2px(8f).toFloat())
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_gray_5))
            .setTextGravity(Gravity.CENTER)
            .setSelectedTextColor(Color.WHITE)
            .setMenuColor(Color.WHITE)
            .setSelectedMenuColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            .setAutoDismiss(true)
            .setOnMenuItemClickListener(object : OnMenuItemClickListener<PowerMenuItem> {
                override fun onItemClick(position: Int, item: PowerMenuItem?) {
                    when (position) {
                        0 -> {
                            // Single-item actions only run in the notification or room subclasses,
                            // and they use the id of whichever object matches that screen. The
                            // item must carry a noti or room for the cast screen, because the
                            // non-null assertion throws otherwise.
                            if (this@UserListFragment is NotificationFragment) {
                                userListViewModel.markRead(userListItem.noti!!.notiId)
                            } else if (this@UserListFragment is RoomFragment) {
                                userListViewModel.markRead(userListItem.room!!.roomId)
                            }
                        }
                        1 -> {
                            if (this@UserListFragment is NotificationFragment) {
                                userListViewModel.delete(userListItem.noti!!.notiId)
                            } else if (this@UserListFragment is RoomFragment) {
                                userListViewModel.delete(userListItem.room!!.roomId)
                            }
                        }
                        2 -> userListViewModel.markReadAll()
                        3 -> userListViewModel.deleteAll()
                    }
                }
            }).build().showAsAnchorCenter(requireView().findViewById<FrameLayout>(R.id.root_layout))
    }
    
    /**
     * Unfollowing from a post's favourite list toggles at once, while the follow, match and block
     * lists ask for confirmation first. Any other row type ignores the button.
     */
    override fun onActionBtnClicked(type: Int, userListItem: UserListItem) {
        when (type) {
            UserListItemTypeEnum.USER_POST_FAV.code -> {
                commonViewModel.toggleFollow(userListItem.userId, UserListItemTypeEnum.USER_POST_FAV.code)
            }
            UserListItemTypeEnum.USER_MY_FOLLOW.code -> {
                showActionDialog(type, userListItem)
            }
            UserListItemTypeEnum.USER_MY_MATCH.code -> {
                showActionDialog(type, userListItem)
            }
            UserListItemTypeEnum.USER_MY_BLOCK.code -> {
                showActionDialog(type, userListItem)
            }
        }
    }
    
    /**
     * Title and action are both picked from the row type. For USER_MY_BLOCK, for example, the
     * title is 取消黑名单, the message is 确定取消黑名单? and confirming runs toggleBlock. An unmatched type
     * gets an empty title and a no-op action.
     */
    private fun showActionDialog(type: Int, userListItem: UserListItem) {
        val userId: Long = userListItem.user.userId
        var content = ""
        val action: () -> Unit
        if (type == UserListItemTypeEnum.USER_MY_FOLLOW.code) {
            action = { commonViewModel.toggleFollow(userId, type) }
            content = "取消关注"
        } else if (type == UserListItemTypeEnum.USER_MY_MATCH.code) {
            action = { commonViewModel.toggleFollow(userListItem.userId, UserListItemTypeEnum.USER_MY_MATCH.code) }
            content = "取消匹配"
        } else if (type == UserListItemTypeEnum.USER_MY_BLOCK.code) {
            action = { commonViewModel.toggleBlock(userListItem.userId, UserListItemTypeEnum.USER_MY_BLOCK.code) }
            content = "取消黑名单"
        } else {
            action = {}
        }
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(content)
        builder.setMessage("确定$content?")
        // The chosen action runs only on the positive button; the negative button just closes the
        // dialog.
        builder.setPositiveButton("确定") { _, _ ->
            action()
        }
        builder.setNegativeButton("返回", null)
        val alertDialog = builder.create()
        alertDialog.show()
    }
    
    /**
     * Mark-read, mark-all, delete and delete-all all report through the same handleEventResource.
     * The observers are bound to the view lifecycle, so they stop when the view is destroyed.
     */
    override fun initObservers() {
        super.initObservers()
        userListViewModel.markReadEventResourceLiveData.observe(viewLifecycleOwner) { eventResource ->
            handleEventResource(eventResource)
        }
        userListViewModel.markReadAllEventResourceLiveData.observe(viewLifecycleOwner) { eventResource ->
            handleEventResource(eventResource)
        }
        userListViewModel.deleteEventResourceLiveData.observe(viewLifecycleOwner) { eventResource ->
            handleEventResource(eventResource)
        }
        userListViewModel.deleteAllEventResourceLiveData.observe(viewLifecycleOwner) { eventResource ->
            handleEventResource(eventResource)
        }
    }
    
    /**
     * The message is built from name, for example 日记 gives 日记不存在或已被删除，删除此条消息？. The callback runs
     * only when the user confirms, and it defaults to doing nothing.
     */
    internal fun showResourceNotFoundDialog(notiId: Long, name: String, function: () -> Unit = {}) {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle("404")
        builder.setMessage("${name}不存在或已被删除，删除此条消息？")
        builder.setPositiveButton("确定") { _, _ ->
            function()
        }
        builder.setNegativeButton("取消", null)
        val alertDialog = builder.create()
        alertDialog.show()
    }
    
    /**
     * Row type code provided by each subclass. It is passed to the controller, which hands it back
     * as the type argument of each click callback.
     */
    abstract val type: Int
    
    /**
     * Typed reference to the shared view model. It is unset until onViewCreated, so any click
     * handler that runs before then would throw.
     */
    private lateinit var userListViewModel: UserListViewModel
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes each subclass's view model is a UserListViewModel; any other type would
        // throw a ClassCastException here.
        userListViewModel = viewModel as UserListViewModel
    }
}
