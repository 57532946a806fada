/*
 * Full-screen policy popup that cannot be dismissed by tapping outside it. initView must run after
 * construction to find its views, size the status bar spacer and wire the actions. The policy,
 * privacy and confirm buttons forward to PolicyPopupCallbacks with debounced clicks, while the
 * toolbar's back arrow asks for confirmation and exits the app on rejection.
 */
package com.beltadex.diary1.feature.splash

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.beltadex.diary1.DiaryApplication
import com.beltadex.diary1.R
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.clickWithDebounce
import razerdp.basepopup.BasePopupWindow

class PolicyPopup(context: Context, private val callbacks: PolicyPopupCallbacks) :
    BasePopupWindow(context) {

    /**
     * These are assigned only in initView, so reading them before it runs throws.
     */
    lateinit var status_bar_bg_view: View
    lateinit var toolbar: Toolbar
    lateinit var policy_btn: TextView
    lateinit var privacy_btn: TextView
    lateinit var confirm_btn: Button

    /**
     * The layout is set at construction so that findViewById in initView can locate its views.
     */
    init {
        setContentView(R.layout.fragment_dialog_policy)
    }

    fun initView() {
        setPopupWindowFullScreen(true)
        setOutSideDismiss(false)

        status_bar_bg_view = findViewById(R.id.status_bar_bg_view)
        toolbar = findViewById(R.id.toolbar)
        policy_btn = findViewById(R.id.policy_btn)
        privacy_btn = findViewById(R.id.privacy_btn)
        confirm_btn = findViewById(R.id.confirm_btn)

        //状态栏背景高度设为状态栏高度
        val statusBarHeight = StatusBarUtils.statusbarHeight(context)
        status_bar_bg_view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            statusBarHeight
        )

        // The dialog cannot be cancelled, and the retry button has an empty handler, so it only
        // closes the dialog and leaves the popup open.
        toolbar.setNavigationOnClickListener {
            AlertDialog.Builder(context, R.style.AlertDialogTheme).apply {
                setTitle("提示")
                setMessage(R.string.policy_cancel)
                setCancelable(false)
                setPositiveButton(R.string.policy_retry) { _, _ ->
                }
                setNegativeButton(R.string.policy_reject) { _, _ ->
                    DiaryApplication.INSTANCE.exit()
                }
            }.create().show()
        }

        policy_btn.clickWithDebounce {
            callbacks.onPolicyBtnClicked()
        }

        privacy_btn.clickWithDebounce {
            callbacks.onPrivacyBtnClicked()
        }

        confirm_btn.clickWithDebounce {
            callbacks.onConfirmBtnClicked()
        }

    }

    interface PolicyPopupCallbacks {
        fun onPolicyBtnClicked()
        fun onPrivacyBtnClicked()
        fun onConfirmBtnClicked()
    }

}
