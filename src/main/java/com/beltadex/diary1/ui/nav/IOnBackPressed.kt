/*
 * One method, called on a back press; returning true means the fragment consumed it.
 */
package com.beltadex.diary1.ui.nav

/**
 * Implemented by fragments that handle the back key themselves. Returning false lets the activity
 * fall back to its default back handling.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
