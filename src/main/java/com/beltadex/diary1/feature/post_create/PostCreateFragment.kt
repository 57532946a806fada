/*
 * Composes a text post with at most one image, and publishes it, saves it as a draft through the
 * view model, or edits an existing post, depending on the arguments read in onCreate.
 * onViewCreated wires the views and observes the publish, draft and edit result streams and
 * photo-select results from the shared mainViewModel, then initData fills the form from the passed
 * post or from a local copy in SharedPreferences. That local copy is written by saveToSP when the
 * user keeps it on leaving or when publishing or saving the draft fails, and removed by clearSP on
 * success or discard. The progress dialog is shown on Loading and hidden on every other state.
 */
package com.beltadex.diary1.feature.post_create

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cc.cloudist.acplibrary.ACProgressFlower
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.beltadex.diary1.R
import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.photo_select.PhotoSelectFragment
import com.beltadex.diary1.feature.photo_select.REQUEST_CODE
import com.beltadex.diary1.feature.photo_select.REQUEST_CODE_PHOTO_SELECT_FOR_POST
import com.beltadex.diary1.feature.photo_select.RESULT_IMAGE_URI
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.ui.nav.IOnBackPressed
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.hideKeyboard
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils
import kotlinx.android.synthetic.main.fragment_post_create.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements IOnBackPressed so the hardware back key and the toolbar close icon both end in
 * handleBack.
 */
class PostCreateFragment : BaseFragment(), IOnBackPressed {

    override val layoutId: Int = R.layout.fragment_post_create

    /**
     * The getter reads postViewModel at call time, so it works even though that delegate is
     * declared at the end of the class.
     */
    override val viewModel: BaseViewModel
        get() = postViewModel

    /**
     * Built in onViewCreated and dismissed in onDestroyView; being nullable, the show and hide
     * calls do nothing while it is unset.
     */
    private var progressDialog: ACProgressFlower? = null

    /**
     * Always reports the press as consumed, even when handleBack only opens a dialog and the
     * fragment stays.
     */
    override fun onBackPressed(): Boolean {
        handleBack()
        return true //BackPress handled
    }

    /**
     * Has three outcomes: empty text pops after the nav delay; edit mode pops at once; a new post
     * with text asks whether to keep the text locally.
     */
    private fun handleBack() {
        if (post_text_input.text.isEmpty()) {
            nav {
                mFragmentNavigation.fragNavController().popFragment()
            }
        } else {
            requireActivity().hideKeyboard()
            // Edit mode never writes local storage, so a stored draft of a new post is not
            // overwritten by an edited post's text.
            if (postViewModel.isEdit) {
                mFragmentNavigation.fragNavController().popFragment()
            } else {
                val dialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
                dialog.setTitle("提示")
                dialog.setMessage(R.string.dialog_message_draft)
                // Keeping stores text and image, then pops at once without the nav delay.
                dialog.setPositiveButton(R.string.dialog_button_save_local) { _, _ ->
                    saveToSP()
                    mFragmentNavigation.fragNavController().popFragment()
                }
                // Discarding removes the stored text and image, then pops, both after the nav
                // delay.
                dialog.setNegativeButton(R.string.dialog_button_not_save_draft) { _, _ ->
                    nav {
                        clearSP()
                        mFragmentNavigation.fragNavController().popFragment()
                    }
                }
                val alertMsgDialog = dialog.create()
                alertMsgDialog.show()
            }
        }
    }

    override fun onDestroyView() {
        // The keyboard listener and the progress dialog are made again with the next view.
        KeyboardUtils.unregisterSoftInputChangedListener(requireActivity().window)
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before onViewCreated, because initData and the publish button branch on
        // isEdit and post. Without arguments the view model keeps its own defaults.
        arguments?.let {
            postViewModel.isDraft = it.getBoolean(BaseNavFragment.ARGS_IS_DRAFT)
            postViewModel.isEdit = it.getBoolean(BaseNavFragment.ARGS_IS_EDIT)
            postViewModel.post = it.getParcelable(BaseNavFragment.ARGS_POST)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()

        // A new dialog is built for each view, matching its dismissal in onDestroyView.
        progressDialog = ACProgressFlower.Builder(requireContext())
            .direction(100)
            .themeColor(Color.WHITE)
            .fadeColor(Color.DKGRAY)
            .build()

        // A positive height means the keyboard is open, so the extra info row is hidden. On close
        // it comes back after 100 ms; the safe calls let that late update do nothing if the view
        // is gone by then.
        KeyboardUtils.registerSoftInputChangedListener(requireActivity()) { height ->
            if (height > 0) {
                extra_info_layout?.visibility = View.GONE
            } else {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        delay(100L)
                    }
                    extra_info_layout?.visibility = View.VISIBLE
                }
            }
        }

        // Each text change recomputes whether the publish and draft buttons are enabled.
        post_text_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeBtnState()
            }
        })

        // The chosen image comes back through mainViewModel.photoSelectResult, filtered by
        // REQUEST_CODE_PHOTO_SELECT_FOR_POST.
        add_image_layout.clickWithDebounce(600L) {
            requireActivity().hideKeyboard()
            nav {
                mFragmentNavigation.pushFragment(
                    PhotoSelectFragment.newInstance(1, REQUEST_CODE_PHOTO_SELECT_FOR_POST)
                )
            }
        }

        // load add icon
        val addIconDrawable = IconicsDrawable(requireContext()).icon(CommunityMaterial.Icon2.cmd_plus)
            .size(IconicsSize.dp(24)).color(IconicsColor.colorRes(R.color.color_white))
        add_image_image_view.setImageDrawable(addIconDrawable)

        // Clearing imageUri means a later publish sees no image and saveToSP stores an empty image
        // value. The visibility changes are the reverse of showPostImage.
        del_image_btn.clickWithDebounce(600L) {
            postViewModel.imageUri = null
            add_image_layout.visibility = View.VISIBLE
            post_image_image_view.visibility = View.GONE
            del_image_btn.visibility = View.GONE
        }

        // Tapping the shown image opens the selector again to replace it.
        post_image_image_view.clickWithDebounce(600L) {
            nav {
                mFragmentNavigation.pushFragment(
                    PhotoSelectFragment.newInstance(1, REQUEST_CODE_PHOTO_SELECT_FOR_POST)
                )
            }
        }

        // When getContentIfNotHandled gives null the observer returns and acts on nothing.
        postViewModel.publishResourceEventLiveData.observe(
            viewLifecycleOwner,
            Observer { resourceEvent ->
                val resourceEventData = resourceEvent.getContentIfNotHandled() ?: return@Observer

                when (resourceEventData) {
                    is Resource.Loading -> {
                        progressDialog?.show()
                    }
                    is Resource.Success -> {
                        // The local copy is removed only once the post is accepted.
                        clearSP()

                        // 同步到post fragment
                        mainViewModel.postCreatedTrigger.value = Event(Unit)
                        // 滚到最顶部
                        mainViewModel.scrollToTopTrigger.value = Event(Unit)
                        // Publishing sends 0 here, while a saved draft sends 1.
                        mainViewModel.myPostsTabSetTrigger.value = Event(0)

                        // The fragment is popped before the dialog is hidden; onDestroyView
                        // dismisses it in any case.
                        mFragmentNavigation.fragNavController().popFragment()
                        progressDialog?.hide()
                    }
                    is Resource.Error -> {
                        // On failure the text and image go to local storage so they can be
                        // restored next time, then the error text is shown, or a generic error
                        // when the exception has no message.
                        saveToSP()
                        progressDialog?.hide()
                        resourceEventData.exception.message?.let {
                            showError(it)
                        } ?: run {
                            showGenericError()
                        }
                    }
                    else -> {
                        // Any other Resource state only hides the dialog.
                        progressDialog?.hide()
                    }
                }
            }
        )

        // Mirrors the publish observer, except that success raises the draft trigger and sends tab
        // 1.
        postViewModel.saveDraftResourceEventLiveData.observe(
            viewLifecycleOwner,
            Observer { resourceEvent ->
                val resourceEventData = resourceEvent.getContentIfNotHandled() ?: return@Observer

                when (resourceEventData) {
                    is Resource.Loading -> {
                        progressDialog?.show()
                    }
                    is Resource.Success -> {
                        clearSP()
                        mainViewModel.draftCreatedTrigger.value = Event(Unit)
                        mainViewModel.myPostsTabSetTrigger.value = Event(1)
                        mFragmentNavigation.fragNavController().popFragment()
                        progressDialog?.hide()
                    }
                    is Resource.Error -> {
                        saveToSP()
                        progressDialog?.hide()
                        resourceEventData.exception.message?.let {
                            showError(it)
                        } ?: run {
                            showGenericError()
                        }
                    }
                    else -> {
                        progressDialog?.hide()
                    }
                }
            }
        )

        // Edit results leave local storage alone, on success and on failure.
        postViewModel.editPostResourceEventLiveData.observe(viewLifecycleOwner, Observer { resourceEvent ->
            val resourceEventData = resourceEvent.getContentIfNotHandled() ?: return@Observer

            when (resourceEventData) {
                is Resource.Loading -> {
                    progressDialog?.show()
                }
                is Resource.Success -> {
                    progressDialog?.hide()
                    mFragmentNavigation.fragNavController().popFragment()
                    showError("编辑成功")
                }
                is Resource.Error -> {
                    progressDialog?.hide()
                    resourceEventData.exception.message?.let {
                        showError(it)
                    } ?: run {
                        showGenericError()
                    }
                }
                else -> {
                    progressDialog?.hide()
                }
            }
        })

        // peekContent checks the request code without taking the event, so results meant for
        // another request code stay available to their own observers; only matching ones are then
        // taken with getContentIfNotHandled.
        mainViewModel.photoSelectResult.observe(
            viewLifecycleOwner,
            Observer { bundleEvent ->

                if (bundleEvent.peekContent().getInt(REQUEST_CODE) == REQUEST_CODE_PHOTO_SELECT_FOR_POST) {
                    bundleEvent.getContentIfNotHandled()?.apply {
                        val imageUri = getParcelable<Uri>(RESULT_IMAGE_URI)
                        // show photo
                        imageUri?.let {
                            imageUri.toString()?.let {
                                showPostImage(imageUri)
                                // Kept as a string, the form in which saveToSP stores it and
                                // readFromSP parses it back.
                                postViewModel.imageUri = imageUri.toString()
                            }
                        }
                    }
                }
            }
        )

        initData()
    }

    /**
     * Edit mode hides the draft button and fills the form from the passed post; a new post
     * restores the local copy. Setting the text fires the TextWatcher, so the buttons are updated
     * too.
     */
    private fun initData() {
        if (postViewModel.isEdit) {
            save_draft_btn.visibility = View.GONE
            publish_btn.text = "保存"
            postViewModel.post?.let {
                post_text_input.setText(it.postText)
                if (!it.postImage.isNullOrEmpty()) {
                    postViewModel.imageUri = it.postImage
                    showPostImage(Uri.parse(it.postImage))
                }
            }
        } else {
            save_draft_btn.visibility = View.VISIBLE
            publish_btn.text = "发布"
            readFromSP()
        }
    }

    private fun initToolbar() {
        // Sizes the spacer view to the status bar height.
        val height = StatusBarUtils.statusbarHeight(requireActivity())
        status_bar_bg_view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, height
        )

        toolbar.setNavigationIcon(R.drawable.vd_close)
        toolbar.setNavigationOnClickListener { handleBack() }

        // In edit mode with a null post the tap hides the keyboard and does nothing else.
        publish_btn.clickWithDebounce(600L) {
            requireActivity().hideKeyboard()
            if (postViewModel.isEdit) {
                postViewModel.post?.let {
                    postViewModel.editPost(it.postId, post_text_input.text.toString())
                }
            } else {
                postViewModel.publish(post_text_input.text.toString())
            }
        }

        save_draft_btn.clickWithDebounce(600L) {
            requireActivity().hideKeyboard()
            postViewModel.saveDraft(post_text_input.text.toString())
        }
    }

    /**
     * Text and image are read separately, and only the image read is guarded.
     */
    private fun readFromSP() {
        SharedPreferenceUtils.getData(postViewModel.sharedPreferences, "SP_KEY_TEXT", "").let {
            val text = it as String
            if (text.isNotEmpty()) {
                post_text_input.setText(text)
            }
        }

        try {
            // Any exception while reading or parsing the stored image, such as a value that is not
            // a String failing the cast, removes that key so the next read does not fail again.
            SharedPreferenceUtils.getData(postViewModel.sharedPreferences, "SP_KEY_IMAGE", "").let {
                val text = it as String
                if (text.isNotEmpty()) {
                    postViewModel.imageUri = text
                    showPostImage(Uri.parse(text))
                }
            }
        } catch (ex: Exception) {
            val editor: SharedPreferences.Editor = postViewModel.sharedPreferences.edit()
            editor.remove("SP_KEY_IMAGE")
            editor.apply()
        }

    }

    private fun saveToSP() {
        // Empty text writes nothing, and any values already stored stay as they were. Without an
        // image, the stored image becomes empty, which readFromSP skips.
        if (post_text_input.text.toString().isEmpty()) return

        // With imageUri null the image is stored as an empty string, which readFromSP skips.
        SharedPreferenceUtils.putData(postViewModel.sharedPreferences, "SP_KEY_TEXT", post_text_input?.text?.toString())
        SharedPreferenceUtils.putData(postViewModel.sharedPreferences, "SP_KEY_IMAGE", postViewModel.imageUri ?: "")
    }

    /**
     * Both keys are removed in one edit; apply writes it without blocking the caller.
     */
    fun clearSP() {
        with (postViewModel.sharedPreferences.edit()) {
            remove("SP_KEY_TEXT")
            remove("SP_KEY_IMAGE")
            apply()
        }
    }

    // Hides the keyboard, then runs the callback on the main thread after a short delay
    fun nav(callback: () -> Unit) {
        requireActivity().hideKeyboard()
        lifecycleScope.launch(Dispatchers.Default) {
            // The callback runs 300 ms after hideKeyboard is requested, on the main thread, unless
            // the fragment is destroyed first, as when an earlier callback has popped it.
            delay(300)
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }

    /**
     * The image is set directly and then loaded again through Glide into the same view.
     */
    private fun showPostImage(imageUri: Uri) {
        post_image_image_view.setImageURI(imageUri)
        post_image_image_view.visibility = View.VISIBLE
        del_image_btn.visibility = View.VISIBLE
        add_image_layout.visibility = View.GONE

        Glide.with(post_image_image_view).load(imageUri).into(post_image_image_view)
    }

    /**
     * Both buttons are enabled only when the text is non-empty and the last publish event is not
     * Loading; a null text disables them. For example, text "a" with a last event of Success
     * enables them, and the same text while publishing is Loading disables them. This runs only on
     * text changes.
     */
    private fun changeBtnState() {
        publish_btn?.isEnabled = post_text_input?.text?.toString()?.let {
            it.isNotEmpty() && postViewModel.publishResourceEventLiveData.value?.peekContent() !is Resource.Loading
        } ?: run {
            false
        }

        save_draft_btn?.isEnabled = post_text_input?.text?.toString()?.let {
            it.isNotEmpty() && postViewModel.publishResourceEventLiveData.value?.peekContent() !is Resource.Loading
        } ?: run {
            false
        }
    }

    /**
     * Created lazily by Koin on first access and scoped to this fragment.
     */
    private val postViewModel: PostCreateViewModel by viewModel()

    companion object {
        // Packs the mode flags and the post into arguments that onCreate reads back; in edit mode
        // a null post leaves nothing to save.
        fun newInstance(
            instance: Int,
            isDraft: Boolean,
            isEdit: Boolean,
            post: Post? = null
        ): PostCreateFragment {
            val args = Bundle().apply {
                putInt(BaseNavFragment.ARGS_INSTANCE, instance)
                putBoolean(BaseNavFragment.ARGS_IS_DRAFT, isDraft)
                putBoolean(BaseNavFragment.ARGS_IS_EDIT, isEdit)
                putParcelable(BaseNavFragment.ARGS_POST, post)
            }
            return PostCreateFragment().apply {
                arguments = args
            }
        }
    }
}
