/*
 * Shows recent posts as a three-column paged grid, opens a detail popup for a tapped post, and
 * checks for a newer app version. onViewCreated requests the version, and the observer set up in
 * initObservers starts an update download when the server reports a higher versionCode. The same
 * observers refresh the list when a post is created or a draft is published. nowPostViewModel
 * drives the list and the version check, and postDetailViewModel backs the popup.
 */
package com.beltadex.diary1.feature.posts_now

import android.os.Bundle
import android.os.Environment
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.fragment.BaseAuthViewModel
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListFragment
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.feature.popup.PostDetailPopup
import com.beltadex.diary1.feature.post_detail.PostDetailViewModel
import com.beltadex.diary1.feature.posts_now.epoxy.NowPostEpoxyController
import com.beltadex.diary1.network.response.VersionInfo
import com.beltadex.diary1.util.Event
import es.dmoral.toasty.Toasty
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import update.UpdateAppUtils

private const val SPAN_COUNT = 3

class NowFragment : PagedListFragment() {
    override val isGrid: Boolean = true
    override val spanCount = SPAN_COUNT
    override val layoutId: Int = R.layout.fragment_now

    override val viewModel: BaseAuthViewModel get() = nowPostViewModel
    private val nowPostViewModel: NowPostViewModel by viewModel()
    /**
     * Koin hands false to the PostDetailViewModel definition as its parameter.
     */
    private val postDetailViewModel: PostDetailViewModel by viewModel {
        parametersOf(false)
    }

    override fun getPagedListEpoxyController_(): PagedListEpoxyController_ {
        // The first callback retries a failed page load, and the second receives the tapped
        // PostListItem and opens its popup.
        return NowPostEpoxyController(
            { nowPostViewModel.retry() },
            ::showPopup,
        )
    }

    private fun showPopup(postListItem: PostListItem) {
        // Each tap builds a new popup bound to that item and replaces any earlier one held in
        // postDetailPopup.
        postDetailPopup = (
            PostDetailPopup(
                requireContext(),
                postDetailViewModel,
                commonViewModel,
                postListItem,
                this,
                null
            )
        )
        postDetailPopup?.initView()
        postDetailPopup?.showPopupWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nowPostViewModel.getVersion()
    }

    override fun initObservers() {
        super.initObservers()
        // On success the payload is cast to VersionInfo, and an update starts only when its
        // versionCode is strictly greater: a server 12 against installed 11 starts one, but 11
        // against 11 does not.
        nowPostViewModel.getVersionListResourceEventLiveData.observe(viewLifecycleOwner) { resourceEvent ->
            handleEventResource(
                resourceEvent,
                onSuccess = {
                    val versionInfo = it as VersionInfo
                    if (versionInfo.versionCode > AppUtils.getAppVersionCode())
                        upgrade(versionInfo)
                }
            )
        }
        mainViewModel.postCreatedTrigger.observe(viewLifecycleOwner) { event: Event<Unit> ->
            // Peeked, not consumed: MyPostFragment takes the same event to refresh its list.
            event.peekContent()?.let {
                nowPostViewModel.refresh()
            }
        }

        // Unlike the post-created trigger, this event is neither peeked nor consumed, so any value
        // that LiveData redelivers to a new observer also refreshes the list.
        mainViewModel.draftPublishedTrigger.observe(viewLifecycleOwner) { event: Event<Unit> ->
            nowPostViewModel.refresh()
        }
    }

    fun upgrade(versionInfo: VersionInfo) {
        var uiConfig = UiConfig()
        uiConfig.uiType = "PLENTIFUL"
        uiConfig.cancelBtnText = "下次再说"
        uiConfig.updateBtnText = "更新"
        uiConfig.downloadFailText = "更新下载失败，请重试"
        uiConfig.downloadingBtnText = "更新下载中..."
        uiConfig.downloadingToastText = "更新下载中..."
        uiConfig.updateLogoImgRes = R.drawable.ic_logo
        uiConfig.updateBtnBgRes = R.color.color_primary
        uiConfig.titleTextColor = R.color.color_gray_8
        uiConfig.titleTextSize = 18.0F
        uiConfig.contentTextColor = R.color.color_gray_5

        val updateConfig = UpdateConfig()
        updateConfig.force = true
        updateConfig.checkWifi = false
        updateConfig.needCheckMd5 = false
        updateConfig.showNotification = true
        updateConfig.notifyImgRes = R.mipmap.ic_launcher
        // The APK is saved in the app's external Downloads folder under magnet/upgrade and named
        // after versionName, so versionName 2.3.0 is saved as 2.3.0 in that folder.
        updateConfig.apkSavePath = requireContext().getExternalFilesDir(
            Environment.DIRECTORY_DOWNLOADS
        ).toString() + "/magnet/upgrade"
        updateConfig.apkSaveName = versionInfo.versionName
        // The download can outlast this screen, so its toasts use the application's context.
        val appContext = requireContext().applicationContext

        // The request is built from the server's download link and versionName, and a missing
        // summary becomes empty content. It is started by update(), and the listener reports the
        // start, failure and completion of the download as toasts.
        UpdateAppUtils
            .getInstance()
            .apkUrl(versionInfo.downloadLink)
            .updateTitle("发现新版本：" + versionInfo.versionName)
            .updateContent(versionInfo.summary ?: "")
            .updateConfig(updateConfig)
            .uiConfig(uiConfig)
            .setUpdateDownloadListener(object : UpdateDownloadListener {
                override fun onStart() {
                    Toasty.info(appContext, "开始下载更新...").show()
                }

                override fun onError(throwable: Throwable) {
                    Toasty.error(appContext, "更新下载失败!").show()
                }

                override fun onDownload(progress: Int) {

                }

                override fun onFinish() {
                    Toasty.success(appContext, "更新下载完成").show()
                }
            })
            .update()
    }
}
