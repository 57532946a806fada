/*
 * Base fragment that holds the bundle key constants and a navigation hook. `onAttach` takes the
 * host context as `FragmentNavigation` only if it implements that interface. Otherwise
 * `mFragmentNavigation` stays uninitialized, and any access throws. `onCreate` reads the
 * `ARGS_INSTANCE` integer into `mInt`, which stays 0 without arguments.
 */
package com.beltadex.diary1.feature.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ncapdevi.fragnav.FragNavController

abstract class BaseNavFragment : Fragment() {

    companion object {
        const val ARGS_URL = "URL"
        const val ARGS_POST = "POST"
        const val ARGS_POST_ID = "POST_ID"
        const val ARGS_INSTANCE = "com.ncapdevi.sample.argsInstance"
        const val ARGS_USER_ID = "USER_ID"
        const val ARGS_LOGIN_RESPONSE = "LOGIN_RESPONSE"
        const val ARGS_IS_DRAFT = "IS_DRAFT"
        const val ARGS_IS_EDIT = "IS_EDIT"
        const val ARGS_DRAFT = "DRAFT"
    }

    private var mInt = 0
    lateinit var mFragmentNavigation: FragmentNavigation

    interface FragmentNavigation {
        /**
         * Callers may leave out the shared element pairs, which then stay null.
         */
        fun pushFragment(fragment: Fragment, sharedElementList: List<Pair<View, String>>? = null)
        fun fragNavController(): FragNavController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // A bundle without this key gives 0.
            mInt = args.getInt(ARGS_INSTANCE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentNavigation) {
            mFragmentNavigation = context
        }
    }

}
