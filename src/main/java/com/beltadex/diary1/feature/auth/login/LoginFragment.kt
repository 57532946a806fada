/*
 * Runs the login screen: it prefills the last saved account, keeps the login button enabled only
 * while the input looks valid, and passes the credentials to LoginViewModel. The view model's
 * login event LiveData then drives the UI through handleEventResource: a loading state puts a
 * spinner on the button, a successful LoginResponse saves the account and navigates, and the
 * remaining state restores the button. The register and forgot-password links clear the auth
 * fragment stack before pushing their screens. onViewCreated runs initViews before initObserver,
 * so the progress button is bound before any loading state can call showProgress on it.
 */
package com.beltadex.diary1.feature.auth.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.Observer
import cc.cloudist.acplibrary.ACProgressConstant
import cc.cloudist.acplibrary.ACProgressFlower
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.completeinfo.CompleteInfoFragment
import com.beltadex.diary1.feature.auth.forgot.email.ForgotPasswordByEmailFragment
import com.beltadex.diary1.feature.auth.register.email.RegisterByEmailFragment
import com.beltadex.diary1.feature.base.enums.UserStatusEnum
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.util.SPUtil
import com.beltadex.diary1.util.ValidateUtil
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.hideKeyboard
import kotlinx.android.synthetic.main.fragment_login.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_login
    override val viewModel: LoginViewModel by viewModel()

    private var progressDialog: ACProgressFlower? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so while the fragment is alive, back
        // pops it through the nav controller rather than leaving the Activity.
        val callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            mFragmentNavigation.fragNavController().popFragment()
        }
        callback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initListeners()
        initObserver()
    }

    private fun initViews() {
        progressDialog = ACProgressFlower.Builder(requireContext())
            .direction(ACProgressConstant.DIRECT_CLOCKWISE)
            .themeColor(Color.WHITE)
            .fadeColor(Color.DKGRAY).build()

        bindProgressButton(login_btn)

        // This is the value the success branch stores with SPUtil.saveAccount, so the last account
        // that logged in successfully reappears here.
        SPUtil.getAccount()?.let {
            account_input.setText(it)
        }
    }

    private fun initListeners() {
        // The 600 ms debounce keeps quick repeated taps from sending several login requests.
        login_btn.clickWithDebounce(600) {
            requireActivity().hideKeyboard()
            viewModel.login(account_input.text.toString(), password_input.text.toString())
        }

        // One watcher is shared by both fields, so every keystroke in either field recomputes
        // whether the button is enabled.
        val commonTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeBtnState()
            }
        }
        account_input.addTextChangedListener(commonTextWatcher)
        password_input.addTextChangedListener(commonTextWatcher)

        register_btn.clickWithDebounce {
            // clear fragment stack in auth
            mFragmentNavigation.fragNavController().clearStack()
            // push register fragment
            mFragmentNavigation.pushFragment(RegisterByEmailFragment.newInstance(1))
        }

        forgot_password_btn.clickWithDebounce {
            // clear fragment stack in auth
            mFragmentNavigation.fragNavController().clearStack()
            // push reset pwd fragment
            mFragmentNavigation.pushFragment(ForgotPasswordByEmailFragment.newInstance(1))
        }

        policy_btn.clickWithDebounce {
            startPolicyActivity()
        }
        privacy_btn.clickWithDebounce {
            startPrivacyActivity()
        }
    }

    private fun initObserver() {
        // Of the three lambdas, the first disables the button and shows its spinner, the second
        // handles the LoginResponse, and the third re-enables the button and restores its label.
        viewModel.loginResourceEventLiveData.observe(
            viewLifecycleOwner,
            Observer { event ->
                handleEventResource(
                    event,
                    {
                        login_btn.isEnabled = false
                        login_btn.showProgress {
                            buttonTextRes = R.string.login
                            progressColor = Color.WHITE
                        }
                    },
                    {
                        // save account & go next page
                        SPUtil.saveAccount(account_input.text.toString())
                        val response = it as LoginResponse
                        // If the user's status equals the TOBE_COMPLETE_INFO code, the auth stack
                        // is replaced by CompleteInfoFragment, which receives the full response.
                        // Any other status just pops the login screen.
                        if (response.userInfo.user!!.userStatus == UserStatusEnum.TOBE_COMPLETE_INFO.code) {
                            // clear fragment stack in auth
                            mFragmentNavigation.fragNavController().clearStack()
                            // push more complete fragment
                            mFragmentNavigation.pushFragment(
                                CompleteInfoFragment.newInstance(
                                    0,
                                    response
                                )
                            )
                        } else {
                            // pop login fragment
                            mFragmentNavigation.fragNavController().popFragment()
                        }
                    },
                    {
                        login_btn.isEnabled = true
                        login_btn.hideProgress(R.string.login)
                    }
                )
            }
        )
    }

    private fun changeBtnState() {
        val accountInput = account_input.text.toString()
        val passwordInput = password_input.text.toString()
        login_btn.isEnabled = accountInput.isNotEmpty() && (
                ValidateUtil.isPhoneValid(accountInput)
                    || ValidateUtil.isEmailValid(accountInput)
                ) && passwordInput.isNotEmpty() && passwordInput.length > 5
                && viewModel.loginResourceEventLiveData.value?.peekContent() !is Resource.Loading
    }

    companion object {
        /**
         * The instance number is stored under BaseNavFragment.ARGS_INSTANCE in the fragment's
         * arguments.
         */
        fun newInstance(instance: Int): LoginFragment {
            val args = Bundle().apply {
                putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            }

            return LoginFragment().apply {
                arguments = args
            }
        }
    }
}
