/*
 * Collects a nickname, avatar and gender after login and submits them with the login token through
 * CompleteInfoViewModel. Setup runs in order: arguments are read in onCreate, then views,
 * listeners and observers are set up once the view exists. Gender and avatar URI live in the view
 * model, and the fragment redraws from its LiveData. Avatar choice goes through
 * PhotoSelectFragment and comes back via the shared mainViewModel.photoSelectResult, filtered by
 * request code. A successful submit pops this fragment, and back presses are held here behind a
 * dialog.
 */
package com.beltadex.diary1.feature.auth.completeinfo

import android.graphics.Color
import android.os.Bundle
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import cc.cloudist.acplibrary.ACProgressConstant
import cc.cloudist.acplibrary.ACProgressFlower
import com.blankj.utilcode.util.ToastUtils
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.photo_select.PhotoSelectFragment
import com.beltadex.diary1.feature.photo_select.REQUEST_CODE
import com.beltadex.diary1.feature.photo_select.REQUEST_CODE_PHOTO_SELECT_FOR_USER_COMPLETE_INFO
import com.beltadex.diary1.feature.photo_select.RESULT_IMAGE_URI
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.ui.nav.IOnBackPressed
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.hideKeyboard
import de.hdodenhof.circleimageview.CircleImageView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CompleteInfoFragment : BaseFragment(), IOnBackPressed {

    /**
     * Nullable because it is only built in initViews; the callbacks use safe calls on it.
     */
    private var progressDialog: ACProgressFlower? = null

    private val completeInfoViewModel by lazy { getViewModel<CompleteInfoViewModel>() }

    /**
     * Filled in onCreate from the bundle written by newInstance; submit relies on it being
     * non-null.
     */
    private var loginResponse: LoginResponse? = null

    override val layoutId: Int = R.layout.fragment_complete_info

    override val viewModel: BaseViewModel
        get() = completeInfoViewModel

    /**
     * 处理用户的回退按键
     */
    override fun onBackPressed(): Boolean {
        handleBack()
        // Always reports the press as handled; the dialog's only button just dismisses it, so the
        // screen stays put.
        return true
    }

    private fun handleBack() {
        // 返回键弹出提示框
        requireActivity().hideKeyboard()
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
        builder.setTitle("提示")
        builder.setMessage(R.string.dialog_message_register_user_info)

        builder.setPositiveButton(R.string.dialog_button_user_info) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the view exists so that submit can use the token later.
        loginResponse = arguments?.getParcelable(LOGIN_RESPONSE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initListeners and initObserver call requireView, so they must run here and not earlier.
        initViews()
        initListeners()
        initObserver()
    }

    private fun initViews() {
        // 加载组件
        progressDialog = ACProgressFlower.Builder(requireContext())
            .direction(ACProgressConstant.DIRECT_CLOCKWISE)
            .themeColor(Color.WHITE)
            .fadeColor(Color.DKGRAY).build()
    }

    private fun initListeners() {

        // 注册监听器
        requireView().findViewById<AppCompatButton>(R.id.submit_btn).clickWithDebounce {
            submit()
        }

        // 选择头像，请求码 1112
        requireView().findViewById<CircleImageView>(R.id.avatar_input).clickWithDebounce {
            // The request code is carried through so that the result observer can recognise this
            // screen's pick.
            mFragmentNavigation.pushFragment(PhotoSelectFragment.newInstance(1, REQUEST_CODE_PHOTO_SELECT_FOR_USER_COMPLETE_INFO))
        }

        requireView().findViewById<ImageButton>(R.id.male).clickWithDebounce {
            // The male button stores 1 and the female button stores 0; the gender observer and
            // submit both read this value.
            completeInfoViewModel.gender.value  = 1
        }

        requireView().findViewById<ImageButton>(R.id.female).clickWithDebounce {
            completeInfoViewModel.gender.value  = 0
        }


    }

    private fun initObserver() {

        // 提交信息事件
        completeInfoViewModel.completeInfoResourceEventLiveData.observe(viewLifecycleOwner, Observer {
            // Three blocks are passed: the first shows the progress dialog, the second pops this
            // fragment and hides the dialog, and the third only hides it.
            handleEventResource(it,
                {
                    progressDialog?.show()
                },
                {
                    // 成功
                    mFragmentNavigation.fragNavController().popFragment()
                    progressDialog?.dismiss()
                },
                {
                    // 失败
                    progressDialog?.dismiss()
                })

        })


        mainViewModel.photoSelectResult.observe(viewLifecycleOwner, Observer {
            // peekContent checks the code without consuming the event, so a result meant for
            // another screen stays unhandled for its owner.
            if (it.peekContent().getInt(REQUEST_CODE) == REQUEST_CODE_PHOTO_SELECT_FOR_USER_COMPLETE_INFO) {
                // Consuming here returns null on a repeat delivery, so the same pick is not
                // applied twice.
                val bundle = it.contentIfNotHandled
                bundle?.getParcelable<Uri>(RESULT_IMAGE_URI)?.let { result ->
                    result.toString()?.let {
                        requireView().findViewById<CircleImageView>(R.id.avatar_input).setImageURI(result)
                        completeInfoViewModel.imageUri = result.toString()
                    }
                }
            }
        })

        completeInfoViewModel.gender.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // The chosen side gets the dark image: 1 darkens male, 0 darkens female, and null or
            // any other value leaves both light.
            when (it) {
                0 -> {
                    requireView().findViewById<ImageButton>(R.id.male).setImageResource(R.mipmap.male_light)
                    requireView().findViewById<ImageButton>(R.id.female).setImageResource(R.mipmap.female_dark)
                }
                1 -> {
                    requireView().findViewById<ImageButton>(R.id.male).setImageResource(R.mipmap.male_dark)
                    requireView().findViewById<ImageButton>(R.id.female).setImageResource(R.mipmap.female_light)
                }
                else -> {
                    requireView().findViewById<ImageButton>(R.id.male).setImageResource(R.mipmap.male_light)
                    requireView().findViewById<ImageButton>(R.id.female).setImageResource(R.mipmap.female_light)
                }
            }

        })

    }

    private fun submit() {
        // Skips the call while the last event is still Loading, so repeated taps during a request
        // send nothing.
        if (completeInfoViewModel.completeInfoResourceEventLiveData.value?.peekContent() is Resource.Loading) {
            return
        }

        // 校验输入
        val length = requireView().findViewById<EditText>(R.id.username_input).text.trim().length
        if (length == 0) {
            ToastUtils.showLong("请输入昵称")
            return
        }

        // Rejects a URI that is null or blank after trimming.
        if (null == completeInfoViewModel.imageUri || completeInfoViewModel.imageUri?.trim()?.isEmpty() == true) {
            ToastUtils.showLong("请选择头像")
            return
        }

        if (null == completeInfoViewModel.gender.value) {
            ToastUtils.showLong("请选择性别")
            return
        }

        // Throws if the fragment was not created through newInstance, because loginResponse would
        // then be null.
        val token = loginResponse!!.token
        // The name is sent untrimmed, even though validation trimmed it.
        val userName = requireView().findViewById<EditText>(R.id.username_input).text.toString()
        val age = 23
        // Cannot be null here, because the earlier check returned on null.
        val gender = completeInfoViewModel.gender.value!!

        completeInfoViewModel.completeInfo(token, userName, age, gender)

    }

    companion object {
        private const val LOGIN_RESPONSE = "LOGIN_RESPONSE"

        /**
         * instance is stored under BaseNavFragment.ARGS_INSTANCE, and loginResponse is stored
         * under the private key that onCreate reads.
         */
        fun newInstance(instance: Int, loginResponse: LoginResponse): CompleteInfoFragment {
            return CompleteInfoFragment().apply {
                arguments = Bundle().apply {
                    putInt(BaseNavFragment.ARGS_INSTANCE, instance)
                    putParcelable(LOGIN_RESPONSE, loginResponse)
                }
            }
        }
    }
}
