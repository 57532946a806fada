/*
 * Drives the password reset screen. The send-code button asks the view model to mail a code, and
 * the submit button then sends the e-mail, the new password and the code together. Every input
 * edit and every countdown tick recomputes both buttons through changeBtnState, which reads the
 * live input texts, the view model's count and the last reset event. The view model's events drive
 * the feedback: a failed send stops the countdown, a loading reset shows progress on submit, and a
 * successful reset clears the navigation stack and opens login.
 */
package com.beltadex.diary1.feature.auth.forgot.email

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.util.ValidateUtil
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.hideKeyboard
import kotlinx.android.synthetic.main.fragment_forgot_password_by_email.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Resets the password with a code sent to the e-mail address, then returns to login.
 */
class ForgotPasswordByEmailFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_forgot_password_by_email
    override val viewModel: ForgotPasswordByEmailViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ties the submit button's progress display, which the reset observer uses, to this
        // fragment's lifecycle.
        bindProgressButton(submit_btn)
        initListeners()
        initObserver()
        // Sets the first enabled state once the observers are in place, so while the e-mail fails
        // ValidateUtil both buttons start disabled.
        changeBtnState()
    }

    private fun initListeners() {
        // Passes the e-mail text as typed, without trimming. The send button is only enabled while
        // that text passes ValidateUtil and no countdown runs; see changeBtnState.
        send_code_btn.clickWithDebounce {
            requireActivity().hideKeyboard()
            viewModel.sendResetPasswordEmail(email_input.text.toString())
        }

        // Sends all three fields as typed. changeBtnState keeps this button disabled unless the
        // e-mail is valid, the code is non-empty and the password has more than five characters.
        submit_btn.clickWithDebounce(600) {
            requireActivity().hideKeyboard()
            viewModel.submit(
                email_input.text.toString(),
                password_input.text.toString(),
                code_input.text.toString()
            )
        }

        // One watcher serves all three inputs, because any edit can change the state of either
        // button.
        val commonTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeBtnState()
            }
        }
        email_input.addTextChangedListener(commonTextWatcher)
        code_input.addTextChangedListener(commonTextWatcher)
        password_input.addTextChangedListener(commonTextWatcher)
    }

    private fun initObserver() {
        // While counting down (60 to 0) the send button shows the seconds left; -1 and -2 free it.
        viewModel.count.observe(viewLifecycleOwner, Observer {
            // For example, a count of 42 shows "42s" and, through changeBtnState, keeps sending
            // disabled. Any negative value restores the label and leaves the e-mail to decide.
            if (it >= 0) {
                send_code_btn.text = "${it}s"
            } else {
                send_code_btn.setText(R.string.send_code)
            }
            changeBtnState()
        })

        viewModel.sendResetPasswordEmailResourceEventLiveData.observe(viewLifecycleOwner, Observer { event ->
            handleEventResource(
                event,
                onSuccess = {
                    ToastUtils.showShort("验证码已发送")
                },
                onError = {
                    // A code that was not sent needs no wait before asking again.
                    viewModel.stopCounting()
                }
            )
        })

        // The three lambdas run on loading, success and error. Loading disables submit and shows
        // white progress over its label, and error restores both. Success leaves the button
        // disabled because the screen is replaced.
        viewModel.forgotPasswordResourceEventLiveData.observe(viewLifecycleOwner, Observer { event ->
            handleEventResource(
                event,
                {
                    submit_btn.isEnabled = false
                    submit_btn.showProgress {
                        buttonTextRes = R.string.submit
                        progressColor = Color.WHITE
                    }
                },
                {
                    ToastUtils.showShort("密码已重置，请登录")
                    // Stops any running countdown, since a completed reset no longer needs a new
                    // code.
                    viewModel.stopCounting()
                    // back to login on a cleared auth stack
                    mFragmentNavigation.fragNavController().clearStack()
                    mFragmentNavigation.pushFragment(LoginFragment.newInstance(1))
                },
                {
                    submit_btn.isEnabled = true
                    submit_btn.hideProgress(R.string.submit)
                }
            )
        })
    }

    private fun changeBtnState() {
        val emailValid = ValidateUtil.isEmailValid(email_input.text.toString())
        // A missing count is read as -1, meaning no countdown, so before the first value the send
        // button depends on the e-mail alone.
        val counting = (viewModel.count.value ?: -1) >= 0
        // For example, a valid e-mail with count 0 still disables sending, because 0 is a
        // countdown value; count -1 enables it.
        send_code_btn.isEnabled = emailValid && !counting
        // Submit needs a valid e-mail, a code and a new password of at least 6 characters, while no
        // reset is loading.
        submit_btn.isEnabled = emailValid
                && code_input.text.toString().isNotEmpty()
                && password_input.text.toString().length > 5
                && viewModel.forgotPasswordResourceEventLiveData.value?.peekContent() !is Resource.Loading
    }

    companion object {
        /**
         * Stores instance in the arguments under BaseNavFragment.ARGS_INSTANCE. The reset success
         * path builds LoginFragment the same way, with 1.
         */
        fun newInstance(instance: Int): ForgotPasswordByEmailFragment {
            val args = Bundle().apply {
                putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            }

            return ForgotPasswordByEmailFragment().apply {
                arguments = args
            }
        }
    }
}
