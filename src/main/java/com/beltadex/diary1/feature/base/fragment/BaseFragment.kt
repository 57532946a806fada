/*
 * Base for the app's fragments: it inflates the subclass's layout, gets the session manager and an
 * activity-shared MainViewModel from Koin, and shows errors as toasts. Its handle methods take a
 * Resource or NetworkState wrapped in an Event and route it by case to the caller's callbacks.
 * Error cases show the exception message, or ErrorCode.ServerError when the message is null,
 * before onError runs. Require-login cases call navToAuth before onRequireLogin, so the callback
 * runs after the login screen is already pushed.
 */
package com.beltadex.diary1.feature.base.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelStoreOwner

import com.blankj.utilcode.util.ToastUtils
import com.beltadex.diary1.MainViewModel
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.exception.ErrorCode
import com.beltadex.diary1.feature.base.exception.FrontException
import com.beltadex.diary1.feature.policy.PolicyActivity
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.util.Event

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

abstract class BaseFragment : BaseNavFragment() {

    /**
     * Resolved from Koin's root scope on first access, not when the fragment is constructed.
     */
    val sessionManager: SessionManager by lazy {
        getKoin().rootScope.get()
    }

    /**
     * Scoped to the host activity's ViewModelStore, so sibling fragments share one instance; first
     * access needs an attached fragment, or the cast of a null activity fails.
     */
    val mainViewModel: MainViewModel by lazy {
        getSharedViewModel(from = { activity as ViewModelStoreOwner })
    }

    abstract val layoutId: Int

    abstract val viewModel: BaseViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the container only supplies layout params; the fragment
        // manager adds the view itself.
        return inflater.inflate(layoutId, container, false)
    }

    fun showGenericError() {
        ToastUtils.showShort(R.string.error_generic)
    }

    fun showConnectionError() {
        ToastUtils.showShort(R.string.error_not_connected)
    }

    fun showError(message: String) {
        ToastUtils.showShort(message)
    }

    /**
     * Uses the exception message when present and falls back to the generic string resource when
     * it is null.
     */
    fun showResourceError(error: Resource.Error) {
        if (error.exception.message != null) {
            showError(error.exception.message!!)
        } else {
            showGenericError()
        }
    }

    /**
     * Order matters: the session is cleared first, then the stack, so Back cannot return to the
     * screen that needed a login. The login screen is pushed last. Subclasses may override this
     * step.
     */
    open fun navToAuth() {
        // 清除登录状态
        sessionManager.logout()
        // 恢复初始状态
        mFragmentNavigation.fragNavController().clearStack()
        // 进入登录界面
        mFragmentNavigation.pushFragment(LoginFragment.newInstance(1))
        // 提示
        showError("此操作需要登录")
    }


    fun handleEventResource(
        event: Event<out Resource<Any>>,
        onLoading: () -> Unit = { /* do nothing. */ },
        onSuccess: (data: Any?) -> Unit = { /* do nothing. */ },
        onError: () -> Unit = { /* do nothing. */ },
        onRequireLogin: () -> Unit = { /* do nothing. */ },
        onFinally: () -> Unit = { /* do nothing. */ }

    ) {
        // Callbacks run only when getContentIfNotHandled returns non-null, so a null here skips
        // every callback.
        val resource = event.getContentIfNotHandled()
        resource?.let {
            handleResource(it, onLoading, onSuccess, onError, onRequireLogin, onFinally)
        }
    }

    private fun handleResource(
        resource: Resource<Any>,
        onLoading: () -> Unit = { /* do nothing. */ },
        onSuccess: (data: Any?) -> Unit = { /* do nothing. */ },
        onError: () -> Unit = { /* do nothing. */ },
        onRequireLogin: () -> Unit = { /* do nothing. */ },
        onFinally: () -> Unit = { /* do nothing. */ }
    ) {
        // onFinally runs after Success, Error and RequireLogin but not after Loading. For example,
        // Loading followed by Error gives onLoading, then the toast, onError and onFinally.
        when (resource) {
            is Resource.Loading -> {
                onLoading()
            }
            is Resource.Success -> {
                onSuccess(resource.data)
                onFinally()
            }
            is Resource.Error -> {
                // Both branches show the same toast; FrontException is not handled any differently
                // yet.
                when (resource.exception) {
                    is FrontException -> {
                        // TODO 显式处理自定义异常
                        showError(resource.exception.message ?: ErrorCode.ServerError)
                    }
                    else -> showError(resource.exception.message ?: ErrorCode.ServerError)
                }
                onError()
                onFinally()
            }
            is Resource.RequireLogin -> {
                // 需要用户登录
                navToAuth()
                // Runs after navToAuth, so the stack has already been reset when this callback
                // fires.
                onRequireLogin()
                onFinally()
            }
        }
    }

    fun handleEventNetworkState(
        event: Event<NetworkState>,
        onLoading: () -> Unit = { /* do nothing. */ },
        onSuccess: () -> Unit = { /* do nothing. */ },
        onError: () -> Unit = { /* do nothing. */ },
        onRequireLogin: () -> Unit = { /* do nothing. */ }
    ) {
        val networkState = event.getContentIfNotHandled()
        networkState?.let {
            handleNetworkState(it, onLoading, onSuccess, onError, onRequireLogin)
        }
    }


    private fun handleNetworkState(
        networkState: NetworkState,
        onLoading: () -> Unit = { /* do nothing. */ },
        onSuccess: () -> Unit = { /* do nothing. */ },
        onError: () -> Unit = { /* do nothing. */ },
        onRequireLogin: () -> Unit = { /* do nothing. */ }
    ) {
        // Unlike handleResource, there is no onFinally, and Loaded passes no data to onSuccess.
        when (networkState) {
            is NetworkState.Loading -> {
                onLoading()
            }
            is NetworkState.Loaded -> {
                onSuccess()
            }
            is NetworkState.Error -> {
                when (networkState.exception) {
                    is FrontException -> {
                        // TODO 显式处理自定义异常
                        showError(networkState.exception.message ?: ErrorCode.ServerError)
                    }
                    else -> showError(networkState.exception.message ?: ErrorCode.ServerError)
                }
                onError()
            }
            is NetworkState.RequireLogin -> {
                // 需要用户登录
                navToAuth()
                onRequireLogin()
            }
        }
    }


    fun startPolicyActivity() {
        val intent = Intent(requireActivity(), PolicyActivity::class.java)
        // The base URL comes from the system property diary.policy.url, or the default if it is
        // unset. The base is joined with no separator, so it must end in a slash. requireActivity
        // throws if the fragment is detached.
        intent.putExtra(PolicyActivity.ARG_ACTIVITY_POLICY_URL, System.getProperty("diary.policy.url", "http://policy-host.example/") + "policy.html")
        startActivity(intent)
    }


    fun startPrivacyActivity() {
        val intent = Intent(requireActivity(), PolicyActivity::class.java)
        // Same as the policy screen, but loads privacy.html from the same base URL.
        intent.putExtra(PolicyActivity.ARG_ACTIVITY_POLICY_URL, System.getProperty("diary.policy.url", "http://policy-host.example/") + "privacy.html")
        startActivity(intent)
    }

}
