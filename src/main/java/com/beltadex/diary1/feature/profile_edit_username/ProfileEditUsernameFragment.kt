/*
 * Lets the user change their username, with the same flow as the signature editor. After the
 * spacer and toolbar are set up, listeners and observers are attached, then the input gets focus
 * and the keyboard. The field is filled from the logged-in user's userName on every emission of
 * loginUserLiveData. Save sends the text with the USERNAME field code to ProfileEditViewModel, and
 * a success on editProfileTextFieldResourceLiveData pops this fragment.
 */
package com.beltadex.diary1.feature.profile_edit_username

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.KeyboardUtils
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.enums.ProfileEditFieldEnum
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.profile_edit.ProfileEditViewModel
import com.beltadex.diary1.network.param.ProfileEditParam
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.hideKeyboard

import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileEditUsernameFragment : BaseFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_profile_edit_username
    override val viewModel: ProfileEditViewModel by viewModel()

    companion object {

        // The instance number is kept in arguments under BaseNavFragment.ARGS_INSTANCE, so it is
        // still there when the system recreates the fragment.
        fun newInstance(instance: Int): ProfileEditUsernameFragment {
            val args = Bundle().apply {
                putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            }
            return ProfileEditUsernameFragment().apply { arguments = args }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initListeners()
        initObservers()
        requireView().findViewById<EditText>(R.id.input_et).requestFocus()
        KeyboardUtils.showSoftInput(requireView().findViewById<EditText>(R.id.input_et))
    }


    private fun initToolbar() {
        // Sets the spacer to the status bar's height at full width. This replaces its layout
        // params with LinearLayout ones, so it assumes a LinearLayout parent.
        requireView().findViewById<View>(R.id.status_bar_bg_view).layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtils.statusbarHeight(requireActivity())
            )
        // The back arrow pops this fragment from the stack without saving.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            mFragmentNavigation.fragNavController().popFragment()
        }
    }

    private fun initListeners() {
        requireView().findViewById<AppCompatButton>(R.id.save_btn).clickWithDebounce {
            // A save with an empty field does nothing; this is the only check on the input before
            // it is sent.
            if (requireView().findViewById<EditText>(R.id.input_et).text.isNotEmpty()) {
                requireActivity().hideKeyboard()
                viewModel.editProfileTextField(
                    ProfileEditParam(
                        ProfileEditFieldEnum.USERNAME.code,
                        requireView().findViewById<EditText>(R.id.input_et).text.toString()
                    )
                )
            }
        }
    }

    fun initObservers() {
        sessionManager.loginUserLiveData.observe(this.viewLifecycleOwner, Observer {
            // A null user sets null text, which clears the input. Each later emission replaces
            // whatever the user has typed.
            requireView().findViewById<EditText>(R.id.input_et).setText(it?.userName)
        })
        viewModel.editProfileTextFieldResourceLiveData.observe(this.viewLifecycleOwner, Observer {
            // Only success is customised: a fixed message is shown and the fragment is popped.
            handleEventResource(
                it,
                onSuccess = {
                    showError("修改成功")
                    mFragmentNavigation.fragNavController().popFragment()
                }
            )
        })
    }
}
