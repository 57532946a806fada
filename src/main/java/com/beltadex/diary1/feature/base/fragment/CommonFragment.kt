/*
 * Extends the authenticated base fragment with the post actions that list screens share:
 * reporting, blocking, admin bans, deleting or editing a post from its detail popup, and opening
 * profiles or chats. Dialogs collect confirmation and then call into commonViewModel or
 * adminViewModel. The observers set up in initObservers react to the one-shot resource events
 * those calls publish, showing toasts, refreshing the followed feed or navigating. The optional
 * postDetailPopup field is the shared state: navigation and successful deletes dismiss it.
 */
package com.beltadex.diary1.feature.base.fragment

import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.beltadex.diary1.R
import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.feature.base.AdminViewModel
import com.beltadex.diary1.feature.base.CommonViewModel
import com.beltadex.diary1.feature.base.enums.ReportEnum
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.feature.notification.message.MessageFragment
import com.beltadex.diary1.feature.popup.PostDetailPopup
import com.beltadex.diary1.feature.post_create.PostCreateFragment
import com.beltadex.diary1.feature.user_profile.UserProfileFragment
import com.beltadex.diary1.util.Event
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shared UI operations (dialogs, navigation, observers) for fragments that show posts.
 */
abstract class CommonFragment : BaseAuthFragment(),
        PostDetailPopup.PostDetailPopupCallbacks {

   /**
    * Both view models come from Koin's viewModel() delegate, so they are created on first access
    * and scoped to this fragment.
    */
   val commonViewModel: CommonViewModel by viewModel()
   val adminViewModel: AdminViewModel by viewModel()

    /**
     * Open so subclasses can override it; it decides whether the delete dialog and the edit screen
     * treat the item as a draft or a published post.
     */
    open var isDraft: Boolean = false

    /**
     * Null means no popup is open, and every dismiss call here is then skipped through the safe
     * call.
     */
    var postDetailPopup: PostDetailPopup? = null

    override fun initObservers() {
        super.initObservers()

        // Each stream carries Event-wrapped resources that go to handleEventResource, and the
        // onSuccess lambda adds the screen-specific reaction.
        commonViewModel.reportResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                ToastUtils.showShort("举报提交成功")
            })
        })

        commonViewModel.blockResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it)
        })

        // A successful follow posts a fresh Event to mainViewModel's trigger so that the
        // followed-posts feed reloads.
        commonViewModel.followEventResourceLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                mainViewModel.followPostsRefreshTrigger.value = Event(Unit)
            })
        })

        commonViewModel.startConversationEventResourceLiveData.observe(viewLifecycleOwner, {
            // The success payload is cast to ChatRoom, so any other payload type would throw
            // ClassCastException here.
            handleEventResource(it, onSuccess = { chatRoom ->
                navToChat((chatRoom as ChatRoom).roomPeerUserId)
            })
        })

        // Post and draft deletion share the same reaction: a message is shown and the popup that
        // triggered the delete is closed.
        commonViewModel.postDeleteEventResourceLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                showError("删除成功")
                postDetailPopup?.dismiss()
            })
        })

        commonViewModel.draftDeleteEventResourceLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                showError("删除成功")
                postDetailPopup?.dismiss()
            })
        })

        initAdminObservers()
    }

    /**
     * Every admin action gets the same confirmation toast on success, and failures are left to
     * handleEventResource.
     */
    private fun initAdminObservers() {
        adminViewModel.banUserAvatarResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                ToastUtils.showShort("操作成功")
            })
        })
        adminViewModel.banUserBackgroundResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                ToastUtils.showShort("操作成功")
            })
        })
        adminViewModel.banUserNameResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                ToastUtils.showShort("操作成功")
            })
        })
        adminViewModel.banUserSignatureResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                ToastUtils.showShort("操作成功")
            })
        })
        adminViewModel.banPostResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                ToastUtils.showShort("操作成功")
            })
        })
        adminViewModel.banUserResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                ToastUtils.showShort("操作成功")
            })
        })
        adminViewModel.removePostFromNowResourceEventLiveData.observe(viewLifecycleOwner, {
            handleEventResource(it, onSuccess = {
                ToastUtils.showShort("操作成功")
            })
        })
    }

    override fun navToAuth() {
        // Closes the popup before handing off to the base auth navigation, so the popup does not
        // stay over the login flow.
        postDetailPopup?.dismiss()
        super.navToAuth()
    }

    fun navToUserProfile(userId: Long) {
        // already showing this user's profile page
        if (this is UserProfileFragment && viewModel.userLiveData.value?.userId == userId) {
            postDetailPopup?.dismiss()
            return
        }

        // The popup is dismissed on both paths, after the push on this one.
        mFragmentNavigation.pushFragment(UserProfileFragment.newInstance(1, userId))
        postDetailPopup?.dismiss()
    }

    fun navToChat(userId: Long) {
        mFragmentNavigation.pushFragment(MessageFragment.newInstance(1, userId))
    }

    fun showReportDialog(toUserId: Long, postId: Long?) {
        // If the user submits without tapping an item, ReportEnum.A's code is sent.
        var category: Int = ReportEnum.A.code

        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setTitle("举报")
            val reportLabels = mutableListOf<String>()
            val reportCodes = mutableListOf<Int>()
            // Labels and codes are filled in the same enum order, so the dialog's `which` index
            // picks the matching code.
            ReportEnum.values().forEach {
                reportLabels.add(it.desc)
                reportCodes.add(it.code)
            }
            setSingleChoiceItems(reportLabels.toTypedArray(), 0) { _, which ->
                category = reportCodes[which]
            }
            setPositiveButton("提交") { _, _ ->
                commonViewModel.report(toUserId, postId, category)
            }
            setNegativeButton("取消", null)
        }.create().show()
    }

    fun showBlockDialog(userId: Long, username: String) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setTitle("黑名单")
            setMessage("确定将【${username}】加入黑名单？加入黑名单之后您将看不到他/她的日记，收不到他/她发送的私信。")
            setPositiveButton("加入黑名单") { _, _ ->
                commonViewModel.toggleBlock(userId)
            }
            setNegativeButton("取消", null)
        }.create().show()
    }

    /**
     * The when sets func to the chosen admin call and also returns the dialog title. For example,
     * R.id.banPost binds banPost(postId) and yields the post-ban label, which is used as both
     * title and question.
     */
    fun showBanDialog(itemId: Int, postListItem: PostListItem) {
        // User-level bans act on the post's author and post-level actions act on postId, both read
        // once from postListItem.
        val reportedUserId = postListItem.user.userId
        val postId = postListItem.post.postId

        var func: () -> Unit = {}
        val content = when (itemId) {
            R.id.banUser -> {
                func = {
                    adminViewModel.banUser(reportedUserId)
                }
                "封禁用户"
            }
            R.id.banUserAvatar -> {
                func = {
                    adminViewModel.banUserAvatar(reportedUserId)
                }
                "封禁用户头像"
            }
            R.id.banUserBackground -> {
                func = {
                    adminViewModel.banUserBackground(reportedUserId)
                }
                "封禁用户背景"
            }
            R.id.banUserName -> {
                func = {
                    adminViewModel.banUserName(reportedUserId)
                }
                "封禁用户昵称"
            }
            R.id.banUserSignature -> {
                func = {
                    adminViewModel.banUserSignature(reportedUserId)
                }
                "封禁用户个性签名"
            }

            R.id.banPost -> {
                func = {
                    adminViewModel.banPost(postId)
                }
                "封禁日记"
            }

            R.id.removePostFromNow -> {
                func = {
                    adminViewModel.removePostFromNow(postId)
                }
                "从Now中移除此日记"
            }

            else -> ""
        }

        // Any other menu id gives an empty label, so no dialog opens and func stays the no-op.
        if (content.isEmpty()) {
            return
        }

        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setTitle(content)
            setMessage("确定$content?")
            setPositiveButton("确定") { _, _ ->
                func()
            }
            setNegativeButton("取消", null)
        }.create().show()
    }

    override fun onPopupDeleteBtnClicked(postListItem: PostListItem) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            // isDraft is read when the dialog is built and again when Delete is pressed, so the
            // title and the chosen call can differ if the flag changes while the dialog is open.
            setTitle("删除${if (isDraft) "草稿" else "日记"}")
            setMessage("确定删除此篇${if (isDraft) "草稿" else "日记"}？删除之后将不可恢复。")
            setPositiveButton("删除") { _, _ ->
                if (isDraft) {
                    // Drafts are deleted by passing the post's postId as the draftId.
                    commonViewModel.deleteDraft(draftId = postListItem.post.postId)
                } else {
                    commonViewModel.deletePost(postId = postListItem.post.postId)
                }
            }
            setNegativeButton("取消", null)
        }.create().show()
    }

    override fun onPopupEditBtnClicked(postListItem: PostListItem) {
        // The post and the isDraft flag go to the editor, and the popup is dismissed only after
        // the push.
        mFragmentNavigation.pushFragment(
                PostCreateFragment.newInstance(
                        1,
                        isDraft,
                        true,
                        postListItem.post
                )
        )
        postDetailPopup?.dismiss()
    }
}
