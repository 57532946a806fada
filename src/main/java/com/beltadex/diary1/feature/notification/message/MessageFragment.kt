/*
 * A one-to-one chat screen built on the Tencent IM UI kit's ChatLayout. Once the view exists, it
 * looks up the peer's UserListItem from the user id in the arguments. initView then wires up the
 * title bar, the list and pop-menu callbacks, the input handler and a ChatProvider that holds both
 * profiles. loadChatMessages pages history in batches of 20, from local storage when offline and
 * from the remote repository otherwise, guarded by the mIsLoading and mIsMore flags. Typed and
 * retried messages go through sendMessage, and socket messages from the peer are appended only
 * after one remote page has loaded.
 */
package com.beltadex.diary1.feature.notification.message

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.beltadex.diary1.R
import com.beltadex.diary1.database.converter.MessageConverter
import com.beltadex.diary1.feature.base.enums.SocketMessageTypeEnum
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.user_list.UserListItem
import com.beltadex.diary1.feature.notification.message.helper.ChatLayoutHelper
import com.beltadex.diary1.feature.user_profile.UserProfileFragment
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.hideKeyboard
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMMessageType
import com.tencent.imsdk.TIMUserProfile
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessageFragment : BaseFragment() {

    /*************
     * Vars *
     *************/
    override val viewModel: MessageViewModel by viewModel()
    override val layoutId: Int = R.layout.fragment_message

    /*************
     * Views *
     *************/
    private lateinit var mChatLayout: ChatLayout
    private lateinit var mTitleBar: TitleBarLayout
    /**
     * True while a page load is running; loadChatMessages returns at once while it is set, so
     * repeated load-more callbacks cannot start a second load.
     */
    private var mIsLoading = false
    /**
     * Cleared once a page comes back with fewer than 20 messages; after that, loadChatMessages
     * starts no further loads.
     */
    private var mIsMore = true
    /**
     * Set only by a successful remote page load; until then, peer messages arriving over the
     * socket are not added to the list.
     */
    private var mNetworkLoaded = false

    /****************
     * Fragment Args *
     ****************/
    private lateinit var userListItem: UserListItem

    companion object {
        /**
         * onViewCreated reads the user id back with arguments!!, so the fragment needs arguments
         * like the ones built here.
         */
        fun newInstance(instance: Int, userId: Long): MessageFragment =
            MessageFragment().apply {
                arguments = Bundle().apply {
                    putInt(BaseNavFragment.ARGS_INSTANCE, instance)
                    putLong(BaseNavFragment.ARGS_USER_ID, userId)
                }
            }
    }

    /***************
     * Lifecycle *
     ***************/
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips the resize when the layout has no status bar view; otherwise the
        // view gets the status bar's height.
        view.findViewById<View>(R.id.status_bar_bg_view)?.apply {
            val statusbarHeight = StatusBarUtils.statusbarHeight(requireActivity())
            this.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusbarHeight)
        }

        // initView runs only after userListItem is assigned, because it and every callback set up
        // there read it. The !! throws if the repository finds no such user.
        lifecycleScope.launch {
            userListItem =
                viewModel.userRepository.queryUserListItem(arguments!!.getLong(BaseNavFragment.ARGS_USER_ID))!!
            initView()
        }
    }

    private fun initView() {
        mChatLayout = requireView().findViewById(R.id.chat_layout)
        // 单聊面板的默认UI和交互初始化
        mChatLayout.initDefault()
        ChatLayoutHelper.customizeChatLayout(requireContext(), mChatLayout)
        /**
         * 获取单聊面板的标题栏
         *
         * 您可以在这里对标题栏的els 进行自定义
         */
        mTitleBar = mChatLayout.titleBar
        mTitleBar.setTitle(userListItem.user.userName, ITitleBarLayout.POSITION.MIDDLE)
        // 单聊面板标题栏返回按钮
        mTitleBar.setOnLeftClickListener {
            // Back leaves the chat by popping this fragment off the navigation stack.
            mFragmentNavigation.fragNavController().popFragment()
        }
        mTitleBar.setOnRightClickListener {
        }

        /**
         *消息列表回调
         *
         * 您可以在这里对消息列表的style 和交互进行自定义
         */
        mChatLayout.messageLayout.setOnItemClickListener(object : MessageLayout.OnItemClickListener {
            override fun onMessageLongClick(
                view: View,
                position: Int,
                message: TIMMessage
            ) {
                // 因为adapter中第一条为加载条目，位置需减1
                mChatLayout.messageLayout.showItemPopMenu(position - 1, message, view)
            }

            // Null messages are ignored; the keyboard is hidden before the profile screen is
            // pushed.
            override fun onUserIconClick(view: View, position: Int, timMessage: TIMMessage?) {
                if (null == timMessage) {
                    return
                }
                requireActivity().hideKeyboard()
                // One's own messages open one's own profile, the peer's open the peer's.
                mFragmentNavigation.pushFragment(
                    UserProfileFragment.newInstance(
                        1,
                        if (timMessage.isSelf) viewModel.sessionManager.loginUserId else userListItem.userId
                    )
                )
            }
        })

        /**
         *消息Pop弹窗回调
         *
         * 您可以在这里对消息Pop弹窗的交互进行自定义
         */
        mChatLayout.messageLayout.setPopActionClickListener(object : MessageLayout.OnPopActionClickListener {
            // Always passes true, so a message already in the list is resent and updated in place
            // rather than added a second time.
            override fun onSendMessageClick(msg: TIMMessage?, retry: Boolean) {
                sendMessage(msg, true)
            }

            // Messages without a msgId are skipped. The item is removed from the list only in the
            // deleteMsgResourceEventLiveData observer, after the delete succeeds.
            override fun onDeleteMessageClick(position: Int, msg: TIMMessage?) {
                if (msg?.msgId == null) {
                    return
                }
                viewModel.deleteMsg(msg)
            }

            override fun onCopyClick(position: Int, timMessage: TIMMessage?) {
                //获取系统剪贴版
                timMessage?.let {
                    val clipboard: ClipboardManager? =
                        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    //创建剪贴数据集，包含一个普通文本数据条目（需要复制的文本）
                    if (it.type == TIMMessageType.Text) {
                        val clipData = ClipData.newPlainText("message", it.text)
                        clipboard?.setPrimaryClip(clipData)
                    }
                }
            }
        })

        /**
         * 消息界面加载更多的回调
         *
         * 您可以在这里对消息加载更多进行自定义
         */
        mChatLayout.messageLayout.setLoadMoreMessageHandler(object : MessageLayout.OnLoadMoreHandler {
            // Scrolling to the top asks for the page older than the oldest shown, with front set
            // to true.
            override fun loadMore() {
                loadChatMessages(true)
            }
        })

        /**
         * 消息发送界面可以通过 setMessageHandler() 设置获取消息发送状态以及内容的回调。
         */
        mChatLayout.inputLayout.setMessageHandler(object : InputLayout.MessageHandler {
            override fun sendMessage(message: TIMMessage) {
                // New input goes through the non-retry path, which adds the message to the list
                // before it is sent.
                this@MessageFragment.sendMessage(message, false)
            }
        })

        val provider = ChatProvider()
        /**
         * 您可以在这里对自己和聊天对象的头像，昵称进行自定义
         */
        val selfUserProfile = TIMUserProfile().apply {
            // Taken from the LiveData's current value, so the name and avatar are null if the
            // login user has not loaded yet.
            nickName = viewModel.sessionManager.loginUserLiveData.value?.userName
            faceUrl = viewModel.sessionManager.loginUserLiveData.value?.userAvatar
        }
        provider.selfProfile = selfUserProfile
        val chatUserProfile = TIMUserProfile().apply {
            nickName = userListItem.user.userName
            faceUrl = userListItem.user.userAvatar
        }
        provider.peerProfile = chatUserProfile
        /**
         * 设置需要显示的消息提供器
         *
         * 消息提供器为消息列表提供数据源，您也可以自定义自己的消息提供器来显示自己的消息
         */
        mChatLayout.adapter.setDataSource(provider)

        // The first page load, with front false; the anchor time is -1 because the list is still
        // empty.
        loadChatMessages(false)


        mainViewModel.socketRepository.socketMessageLiveData.observe(viewLifecycleOwner,{
            // The event is only peeked until its type is checked, so non-message events are left
            // for other observers. A message is added only if its sender equals the peer's id as a
            // string. It is converted relative to the login user, and the room is then marked
            // read.
            it.peekContent().also { pair->
                if (pair.type == SocketMessageTypeEnum.MESSAGE.code) {
                    it.contentIfNotHandled?.apply {
                        if(!mNetworkLoaded) return@apply
                        message?.apply {
                            if(userListItem.user.userId.toString() == messageSender){
                                mChatLayout.adapter.chatProvider.addTIMMessage(
                                    MessageConverter.message2TimMessage(viewModel.sessionManager.loginUserId,this)
                                )
                                viewModel.markRead(messageRoomId)
                            }
                        }
                    }
                }
            }
        })

        // On success, the event data is the deleted message, cast back to TIMMessage and removed
        // from the provider.
        viewModel.deleteMsgResourceEventLiveData.observe(viewLifecycleOwner,{
            handleEventResource(it, onSuccess = { data ->
                mChatLayout.adapter.chatProvider.deleteTIMMessage(data as TIMMessage)
            })
        })

        // Mark-read results need no UI change and only pass through the shared event handling.
        viewModel.markReadEventResourceLiveData.observe(viewLifecycleOwner,{
            handleEventResource(it)
        })


    }

    @Synchronized
    private fun loadChatMessages(front: Boolean) {
        // Index 1 is read because the adapter's first row is the loading item, as noted in the
        // long-click handler. With an empty adapter, no anchor is taken.
        var lastMessage: TIMMessage? = null
        if (mChatLayout.adapter.itemCount > 0) {
            lastMessage = mChatLayout.adapter.getItem(1)
        }
        if (mIsLoading) {
            return
        }
        mIsLoading = true
        // The loading flag is cleared here as well, so it is never left set when there is nothing
        // more to load.
        if (!mIsMore) {
            mIsLoading = false
            return
        }

        //检查是否存在网络
        //获取消息、时间戳、数量，返回
        lifecycleScope.launch {
            // -1 stands for "no anchor" on the first load. Afterwards, the anchor is the timestamp
            // of the message at index 1, and the next page is requested relative to it.
            val lastTime = lastMessage?.timestamp ?: -1

            if(!NetworkUtils.isConnected()){
                // The offline path reverses the local page before adding it. Getting, say, 12 rows
                // back means fewer than 20, so mIsMore becomes false. mNetworkLoaded stays false
                // here, so live socket messages stay hidden while offline.
                viewModel.getLocalMessage(lastTime, 20).apply {
                    if (this.isNotEmpty()) {
                        mChatLayout.adapter.chatProvider.addMessageList(this.reversed())
                    }
                    if (this.size < 20) {
                        mIsMore = false
                    }
                    mIsLoading = false
                }
                return@launch
            }

            // front is passed on to the provider. A page of 15 ends paging, while 20 allows
            // another load. The data!! throws if a success carries no list.
            viewModel.loadRemoteChatMessages(userListItem, lastTime, 20).apply {
                when(this){
                    is Resource.Success ->{
                        mChatLayout.adapter.chatProvider.addMessageList(this.data, front)
                        if (this.data?.size!! < 20) {
                            mIsMore = false
                        }
                        mNetworkLoaded = true
                    }
                    is Resource.Error ->{
                        // The exception's message is shown when present, and the fixed fallback
                        // text otherwise.
                        this.exception.message?.apply {
                            showError(this)
                        }?:showError("消息加载错误")
                    }
                }
                // This is reset after both success and error, so the next load-more can run.
                mIsLoading = false
            }
        }

    }

    private fun sendMessage(timMsg: TIMMessage?, retry: Boolean) {
        // Null messages, and ones already in Sending state, are ignored, so a message is not sent
        // twice while a send is pending.
        if(timMsg!=null && timMsg.status != TIMMessageStatus.Sending){
            timMsg.setStatus(TIMMessageStatus.Sending.status)
        }else{
            return
        }
        // A retried message is already in the list, so only its status and content are updated.
        if (retry) {
            lifecycleScope.launch {
                viewModel.sendMessage(userListItem, timMsg).apply {
                    when(this){
                        is Resource.Success ->{
                            // On success, the item found by the local msgId is replaced with the
                            // message the server returned.
                            mChatLayout.adapter.chatProvider.updateTIMMessage(timMsg.msgId,this.data)
                        }
                        is Resource.Error ->{
                            this.exception.message?.apply { showError(this) }?:showError("发送失败")
                            // On failure, the message is marked SendFail and redrawn, so the list
                            // shows the failed state.
                            timMsg.setStatus(TIMMessageStatus.SendFail.status)
                            mChatLayout.adapter.chatProvider.updateTIMMessage(timMsg)
                        }
                    }
                }
            }
        }else{
            // The message is added before the network call, so it appears at once in the Sending
            // state.
            mChatLayout.adapter.chatProvider.addTIMMessage(timMsg)
            lifecycleScope.launch {
                viewModel.sendMessage(userListItem, timMsg).apply {
                    when(this){
                        is Resource.Success ->{
                            mChatLayout.adapter.chatProvider.updateTIMMessage(timMsg.msgId,this.data)
                        }
                        is Resource.Error ->{
                            this.exception.message?.apply { showError(this) }?:showError("发送失败")
                            timMsg.setStatus(TIMMessageStatus.SendFail.status)
                            mChatLayout.adapter.chatProvider.updateTIMMessage(timMsg)
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Voice playback is stopped whenever the screen leaves the foreground, so audio does not
        // keep playing behind other screens.
        AudioPlayer.getInstance().stopPlayRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 退出单聊界面
        // exit chat layout; a chat closed before its view was set up has none to exit
        if (::mChatLayout.isInitialized) mChatLayout.exitChat()
    }
}
