/*
 * Opens a web page for a URL passed in the intent, under a toolbar whose back arrow closes the
 * activity. The status bar placeholder is sized after setContentView, once the view exists.
 */
package com.beltadex.diary1.feature.policy

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseActivity
import com.beltadex.diary1.util.StatusBarUtils
import kotlinx.android.synthetic.main.activity_policy.*

/**
 * Shows the policy or privacy page named by the ARG_ACTIVITY_POLICY_URL extra.
 */
class PolicyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawn under a transparent status bar, as the main screen is; the placeholder view takes
        // the status bar's height.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.activity_policy)
        // The height comes from StatusBarUtils.statusbarHeight for this activity, and the width
        // matches the parent.
        status_bar_bg_view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            StatusBarUtils.statusbarHeight(this)
        )
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Links inside the page open here rather than in a browser.
        webview.webViewClient = WebViewClient()
        // Without the extra nothing is loaded and the WebView stays empty.
        intent.getStringExtra(ARG_ACTIVITY_POLICY_URL)?.let {
            webview.loadUrl(it)
        }
    }

    companion object {
        /**
         * Intent extra key for the page URL; its text is the same as its name.
         */
        const val ARG_ACTIVITY_POLICY_URL = "ARG_ACTIVITY_POLICY_URL"
    }
}
