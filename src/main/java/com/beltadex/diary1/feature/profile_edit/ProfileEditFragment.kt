/*
 * Lets the user edit their profile: it shows the logged-in user's background, avatar, signature
 * and name, and opens other screens to change each one. Taps push a photo picker or a text-edit
 * screen onto the navigation stack. Picked photos come back through the shared mainViewModel. They
 * are matched against this screen's request codes and sent to ProfileEditViewModel as an
 * image-field upload. The upload results, and those of text-field edits, are observed and shown as
 * a message on success.
 */
package com.beltadex.diary1.feature.profile_edit

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.enums.ProfileEditFieldEnum
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.photo_select.PhotoSelectFragment
import com.beltadex.diary1.feature.photo_select.REQUEST_CODE
import com.beltadex.diary1.feature.photo_select.RESULT_IMAGE_URI
import com.beltadex.diary1.feature.profile_edit_signature.ProfileEditSignatureFragment
import com.beltadex.diary1.feature.profile_edit_username.ProfileEditUsernameFragment
import com.beltadex.diary1.network.param.ProfileEditImageFieldParam
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.loadImage

import de.hdodenhof.circleimageview.CircleImageView

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lookups use requireView(), so every init step must run only while the view exists, as it does
 * from onViewCreated.
 */
class ProfileEditFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_profile_edit

    private val profileViewModel: ProfileEditViewModel by viewModel()

    /**
     * Gives the base class this screen's Koin-provided ProfileEditViewModel wherever it asks for
     * viewModel.
     */
    override val viewModel: BaseViewModel
        get() = profileViewModel

    /**
     * The three steps look up views or register observers on viewLifecycleOwner, so they need the
     * view created by super first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
        initListeners()
        initObservers()
    }

    companion object {
        /**
         * Stores the given instance value under BaseNavFragment.ARGS_INSTANCE, the same key the
         * nav base class uses.
         */
        fun newInstance(instance: Int): ProfileEditFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = ProfileEditFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun initToolbar() {

        val statusBarBgView = requireView().findViewById(R.id.status_bar_bg_view) as View
        // The height is set to the status bar height so the toolbar below starts under the status
        // bar.
        statusBarBgView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.statusbarHeight(requireActivity()))

        val toolbar = requireView().findViewById(R.id.toolbar) as Toolbar

        // Back navigation pops this fragment off the shared fragment stack instead of finishing
        // the activity.
        toolbar.setNavigationOnClickListener {
            mFragmentNavigation.fragNavController().popFragment()
        }
    }

    /**
     * The avatar and background buttons open the same photo picker and differ only in the request
     * code passed along. That code decides later which field the picked photo updates.
     */
    private fun initListeners() {
        val avatarBtn = requireView().findViewById(R.id.avatar_btn) as LinearLayout

        avatarBtn.clickWithDebounce {
            mFragmentNavigation.pushFragment(PhotoSelectFragment.newInstance(1, REQUEST_CODE_AVATAR))
        }

        val backgroundBtn = requireView().findViewById(R.id.background_btn) as LinearLayout

        backgroundBtn.clickWithDebounce {
            mFragmentNavigation.pushFragment(PhotoSelectFragment.newInstance(1, REQUEST_CODE_BACKGROUND))
        }

        val usernameBtn = requireView().findViewById(R.id.username_btn) as LinearLayout

        usernameBtn.clickWithDebounce {
            mFragmentNavigation.pushFragment(ProfileEditUsernameFragment.newInstance(1))
        }

        val signatureBtn = requireView().findViewById(R.id.signature_btn) as LinearLayout

        signatureBtn.clickWithDebounce {
            mFragmentNavigation.pushFragment(ProfileEditSignatureFragment.newInstance(1))
        }
    }

    /**
     * Registered with viewLifecycleOwner, so the observers stop when the view is destroyed and are
     * added again with a new view.
     */
    fun initObservers() {
        sessionManager.loginUserLiveData.observe(viewLifecycleOwner) {
            // A null user, for example before login data arrives, leaves all views as they are.
            if (it != null) {

                // A non-empty URL is loaded with Glide. An empty or missing URL falls back to the
                // bundled header image, so an old picture never stays on screen.
                it.userBackground?.let { url ->
                    if (url.isNotEmpty()) {
                        val roundedImageView =
                            requireView().findViewById(R.id.background_image_view) as RoundedImageView

                        Glide.with(roundedImageView)
                            .loadImage(url)
                            .into(roundedImageView)

                    } else {
                        val roundedImageView =
                            requireView().findViewById(R.id.background_image_view) as RoundedImageView
                        roundedImageView.setImageResource(R.mipmap.ic_header_bg)
                    }
                } ?: kotlin.run {
                    val roundedImageView =
                        requireView().findViewById(R.id.background_image_view) as RoundedImageView
                    roundedImageView.setImageResource(R.mipmap.ic_header_bg)
                }

                // Same rule as the background: a non-empty URL is loaded, and anything else shows
                // the default avatar.
                it.userAvatar?.let { urlAvatar ->
                    if (urlAvatar.isNotEmpty()) {
                        val avatar =
                            requireView().findViewById(R.id.avatar) as CircleImageView

                        Glide.with(avatar)
                            .loadImage(urlAvatar)
                            .into(avatar)
                    } else {
                        val avatar = requireView().findViewById(R.id.avatar) as CircleImageView
                        avatar.setImageResource(R.mipmap.default_avatar)
                    }
                } ?: kotlin.run {
                    val avatar = requireView().findViewById(R.id.avatar) as CircleImageView
                    avatar.setImageResource(R.mipmap.default_avatar)
                }

                // Unlike the images, a null or empty signature sets nothing, so the TextView keeps
                // whatever text it already has.
                it.userSignature?.let { signatureText ->
                    if (signatureText.isNotEmpty()) {
                        val signature = requireView().findViewById(R.id.signature) as TextView
                        signature.text = it.userSignature
                    }
                }

                // Set on every emission, even when userName is null.
                val username = requireView().findViewById(R.id.username) as TextView
                username.text = it.userName
            }
        }

        // On success, a fixed message is shown through showError. Other states are left to
        // handleEventResource.
        profileViewModel.editProfileTextFieldResourceLiveData.observe(viewLifecycleOwner) {
            handleEventResource(it, onSuccess = {
                this.showError("修改成功")
            })
        }

        // Reports the result of the avatar or background upload started below.
        profileViewModel.editProfileImageFieldResourceLiveData.observe(viewLifecycleOwner) {
            handleEventResource(it, onSuccess = {
                this.showError("修改成功")
            })
        }

        // Upload the picked photo as avatar or background, depending on which button requested it
        mainViewModel.photoSelectResult.observe(viewLifecycleOwner, Observer {

            // peekContent reads the result without consuming it. Results with other request codes
            // stay unhandled for the screens that asked for them.
            if (it.peekContent().getInt(REQUEST_CODE) == REQUEST_CODE_AVATAR ||
                it.peekContent().getInt(REQUEST_CODE) == REQUEST_CODE_BACKGROUND
            ) {
                // Consumes the event. A null here, meaning already handled, skips the upload, so a
                // replayed event does not upload the same photo twice.
                val photoSelectResultContent = it.getContentIfNotHandled()

                photoSelectResultContent?.let { resultBundle ->
                    val uri = resultBundle.getParcelable<Uri>(RESULT_IMAGE_URI)

                    uri?.let { imageUri ->
                        imageUri.toString()?.let { _ ->
                            if (it.peekContent()
                                    .getInt(REQUEST_CODE) == REQUEST_CODE_AVATAR
                            ) {

                                // Request code 1 (REQUEST_CODE_AVATAR) maps to the AVATAR field.
                                // Code 2 maps to BACKGROUND in the branch below. The picked
                                // content Uri is passed through unchanged.
                                profileViewModel.editProfileImageField(
                                    ProfileEditImageFieldParam(
                                        field = ProfileEditFieldEnum.AVATAR,
                                        fileUri = imageUri
                                    )
                                )

                            } else if (it.peekContent().getInt(
                                    REQUEST_CODE
                                ) == REQUEST_CODE_BACKGROUND
                            ) {

                                profileViewModel.editProfileImageField(
                                    ProfileEditImageFieldParam(
                                        field = ProfileEditFieldEnum.BACKGROUND,
                                        fileUri = imageUri
                                    )
                                )

                            }
                        }
                    }
                }
            }
        })

    }
}

/**
 * These two codes must differ, because the photo result is routed to a field by comparing against
 * them.
 */
private const val REQUEST_CODE_AVATAR = 1

private const val REQUEST_CODE_BACKGROUND = 2
