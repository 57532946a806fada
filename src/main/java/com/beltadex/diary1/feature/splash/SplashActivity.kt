/*
 * Shows a fading logo, waits for the view model's countdown, then routes the user: on a launch
 * where the policy flag is not yet stored it shows the policy popup, and otherwise it checks
 * runtime permissions. The popup's confirm stores the flag and continues to the same permission
 * check. When permissions are granted it opens MainActivity and finishes. A denial is recorded in
 * the view model so that onStart requests the permissions again when the activity returns.
 */
package com.beltadex.diary1.feature.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.afollestad.assent.Permission
import com.afollestad.assent.isAllGranted
import com.blankj.utilcode.pkg.helper.DialogHelper
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.beltadex.diary1.DiaryApplication
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseActivity
import com.beltadex.diary1.feature.policy.PolicyActivity
import kotlinx.android.synthetic.main.activity_splash.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Preference key; absent or false means the policy popup still has to be shown, and only
 * onConfirmBtnClicked sets it to true.
 */
internal const val SP_KEY_POLICY_DIALOG_SHOWED = "SP_KEY_POLICY_DIALOG_SHOWED"

class SplashActivity : BaseActivity(), PolicyPopup.PolicyPopupCallbacks {

    private val viewModel: SplashViewModel by viewModel()

    /**
     * Kept so that a repeated showPolicyDialog or a confirm can dismiss the popup currently on
     * screen.
     */
    private var policyPopup: PolicyPopup? = null
    /**
     * The request uses these groups while isPermissionMissing checks the individual permissions
     * below, so changing one list without the other makes the check and the request disagree.
     */
    private val permissions: Array<String> = arrayOf(
        "android.permission-group.STORAGE",
        "android.permission-group.PHONE",
        "android.permission-group.CAMERA"
    )
    private val permissionsForCheck: Array<Permission> = arrayOf(
        Permission.READ_EXTERNAL_STORAGE,
        Permission.WRITE_EXTERNAL_STORAGE,
        Permission.READ_PHONE_STATE,
        Permission.CAMERA
    )

    // <editor-fold desc="onCreate(Bundle?)">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The observer is registered before the countdown starts and does not read the Event's
        // content, so every value delivered to it runs the check.
        viewModel.countDownFinishedLiveData.observe(this@SplashActivity, Observer {
            checkPrivacyAndPermission()
        })
        // Does nothing if this view model already launched its countdown.
        viewModel.startCountDown()
    }

    private fun checkPrivacyAndPermission() {
        if (isShowPolicyDialog()) {
            showPolicyDialog()
        } else {
            checkPermission()
        }
    }

    private fun checkPermission() {
        if (isPermissionMissing()) {
            requestPermission()
        } else {
            startMainActivity()
        }
    }
    // </editor-fold>

    override fun onStart() {
        super.onStart()
        logo.alpha = 0f
        logo.visibility = View.VISIBLE
        logo.animate()
            .alpha(1f)
            .setDuration(3000L)
            .setListener(null)


        // The flag lives in the view model, so after a denial, coming back from the settings
        // dialog or a recreation asks again.
        if (viewModel.permissionDenied) {
            requestPermission()
        }
    }

    private fun isShowPolicyDialog(): Boolean {
        return PreferenceManager
            .getDefaultSharedPreferences(DiaryApplication.INSTANCE)
            .getBoolean(SP_KEY_POLICY_DIALOG_SHOWED, false)
            .not()
    }

    private fun isPermissionMissing(): Boolean {
        // The spread passes the four permissions as varargs, and the result is true if any one of
        // them is not granted.
        return isAllGranted(*permissionsForCheck).not()
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps the splash screen out of the back stack under MainActivity.
        finish()
    }

    private fun startPolicyActivity(url: String) {
        val intent = Intent(this, PolicyActivity::class.java)
        intent.putExtra(PolicyActivity.ARG_ACTIVITY_POLICY_URL, url)
        startActivity(intent)
    }

    private fun showPolicyDialog() {
        // Dismisses any earlier popup before its reference is replaced.
        policyPopup?.dismiss()
        policyPopup = PolicyPopup(this, this)
        policyPopup?.initView()
        policyPopup?.showPopupWindow()
    }

    // <editor-fold desc="PolicyPopupCallbacks">
    override fun onPolicyBtnClicked() {
        // The base comes from the system property with a default, and the page name is appended
        // directly, so the base must end with a slash.
        startPolicyActivity(System.getProperty("diary.legal.url", "http://legal.example/") + "policy.html")
    }

    override fun onPrivacyBtnClicked() {
        startPolicyActivity(System.getProperty("diary.legal.url", "http://legal.example/") + "privacy.html")
    }

    override fun onConfirmBtnClicked() {
        policyPopup?.dismiss()
        // Storing the flag before continuing keeps the popup from showing on later launches, even
        // if the permission request is then denied.
        PreferenceManager
            .getDefaultSharedPreferences(DiaryApplication.INSTANCE)
            .edit()
            .putBoolean(
                SP_KEY_POLICY_DIALOG_SHOWED,
                true
            )
            .apply()
        if (isPermissionMissing()) {
            requestPermission()
        } else {
            startMainActivity()
        }
    }
    // </editor-fold>

    private fun requestPermission() {
        PermissionUtils.permission(*permissions)
            .rationale(PermissionUtils.OnRationaleListener { activity, request ->
                DialogHelper.showRationaleDialog(activity, request)
            })
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    startMainActivity()
                }

                // For example, if storage was denied with "don't ask again", it opens the settings
                // dialog; if it was only denied, it requests again at once.
                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    viewModel.permissionDenied = true
                    LogUtils.d(permissionsDeniedForever, permissionsDenied)
                    if (permissionsDeniedForever.isNotEmpty()) {
                        DialogHelper.showOpenAppSettingDialog(this@SplashActivity)
                    } else {
                        requestPermission()
                    }
                }
            })
            .request()
    }
}
