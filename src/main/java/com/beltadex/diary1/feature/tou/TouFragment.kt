/*
 * Shows a web page whose address comes from configuration entries, and offers accept and reject
 * buttons. refresh asks the view model for the Config list. show then loads the value of the entry
 * named TOU_URL into the WebView. Accepting pops this fragment off the navigation stack, and
 * rejecting ends the whole process.
 */
package com.beltadex.diary1.feature.tou

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.beltadex.diary1.R
import com.beltadex.diary1.database.model.Config
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.state.StateFragment
import com.beltadex.diary1.util.clickWithDebounce
import kotlin.system.exitProcess
import org.koin.androidx.viewmodel.ext.android.viewModel

class TouFragment : StateFragment<List<Config>, Unit>() {
    override val layoutId: Int = R.layout.fragment_tou

    companion object {
        /**
         * Stores the instance number in the fragment arguments under ARGS_INSTANCE.
         */
        fun newInstance(instance: Int): TouFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = TouFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override val viewModel: TouViewModel by viewModel()

    override fun dataLayout(): View {
        return requireView().findViewById<LinearLayout>(R.id.data_layout)
    }

    override fun refresh() {
        viewModel.fetchData(Unit)
    }

    override fun initViews() {
        initWebView()
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<AppCompatButton>(R.id.accept_btn).clickWithDebounce {
            mFragmentNavigation.fragNavController().popFragment()
        }

        requireView().findViewById<AppCompatButton>(R.id.reject_btn).clickWithDebounce {
            // Exits the entire app process with status 0, not just this screen.
            exitProcess(0)
        }
    }

    /**
     * A null list does nothing, and entries with other names are ignored. If several entries are
     * named TOU_URL, each one is loaded in turn, so the last one stays shown.
     */
    override fun show(data: List<Config>?) {
        data?.run {
            forEach {
                when (it.name) {
                    "TOU_URL" -> requireView().findViewById<WebView>(R.id.webview).loadUrl(it.value)
                }
            }
        }
    }

    private fun initWebView() {

    }
}
