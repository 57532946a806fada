/*
 * Drives sign-up by e-mail. Every edit of either input recomputes the register button's enabled
 * state, and a click sends both texts to the view model. The view model's register event then
 * drives the button: loading disables it and shows progress, and error restores it. Success clears
 * the navigation stack and opens CompleteInfoFragment with the response.
 */
package com.beltadex.diary1.feature.auth.register.email

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.completeinfo.CompleteInfoFragment
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.util.ValidateUtil
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.hideKeyboard
import kotlinx.android.synthetic.main.fragment_register_by_email.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign-up by e-mail and password; a new account goes on to complete its info.
 */
class RegisterByEmailFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_register_by_email
    override val viewModel: RegisterByEmailViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ties the register button's progress display, which the register observer uses, to this
        // fragment's lifecycle.
        bindProgressButton(register_btn)
        initListeners()
        initObserver()
    }

    private fun initListeners() {
        // Hides the keyboard and sends both fields as typed. changeBtnState disables this button
        // while the e-mail fails ValidateUtil or the password has five characters or fewer.
        register_btn.clickWithDebounce(600) {
            requireActivity().hideKeyboard()
            viewModel.registerByEmail(email_input.text.toString(), password_input.text.toString())
        }

        // Both inputs share one watcher, since an edit to either one can flip the button.
        val commonTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeBtnState()
            }
        }
        email_input.addTextChangedListener(commonTextWatcher)
        password_input.addTextChangedListener(commonTextWatcher)
    }

    private fun initObserver() {
        // The three lambdas run on loading, success and error. Success leaves the button disabled
        // because the screen is replaced.
        viewModel.registerResourceEventLiveData.observe(
            viewLifecycleOwner,
            Observer { event ->
                handleEventResource(
                    event,
                    {
                        register_btn.isEnabled = false
                        register_btn.showProgress {
                            buttonTextRes = R.string.register
                            progressColor = Color.WHITE
                        }
                    },
                    {
                        // A new account has no nickname, avatar or gender yet: complete them on a
                        // cleared auth stack, as login does for such a user.
                        mFragmentNavigation.fragNavController().clearStack()
                        // The success payload is cast to LoginResponse and handed to
                        // CompleteInfoFragment with instance 0.
                        mFragmentNavigation.pushFragment(
                            CompleteInfoFragment.newInstance(0, it as LoginResponse)
                        )
                    },
                    {
                        register_btn.isEnabled = true
                        register_btn.hideProgress(R.string.register)
                    }
                )
            }
        )
    }

    /**
     * For example, a valid e-mail with "12345" stays disabled, since 5 is not over 5. "123456"
     * enables the button unless a register event is loading.
     */
    private fun changeBtnState() {
        val emailInput = email_input.text.toString()
        val passwordInput = password_input.text.toString()
        // Enabled for a valid e-mail and a password of at least 6 characters, while no sign-up is
        // loading.
        register_btn.isEnabled = ValidateUtil.isEmailValid(emailInput)
                && passwordInput.length > 5
                && viewModel.registerResourceEventLiveData.value?.peekContent() !is Resource.Loading
    }

    companion object {
        /**
         * Stores instance in the arguments under BaseNavFragment.ARGS_INSTANCE, the same way the
         * other screens of this flow do.
         */
        fun newInstance(instance: Int): RegisterByEmailFragment {
            val args = Bundle().apply {
                putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            }

            return RegisterByEmailFragment().apply {
                arguments = args
            }
        }
    }
}
