/*
 * Stand-in for FragNav's FragNavTransactionOptions (com.ncapdevi:frag-nav 3.x, not served here):
 * the animations and shared elements applied to one FragNavController transaction.
 */
package com.ncapdevi.fragnav

import android.view.View

class FragNavTransactionOptions private constructor(builder: Builder) {
    val sharedElements: List<Pair<View, String>> = builder.sharedElements.toList()
    val enterAnimation = builder.enterAnimation
    val exitAnimation = builder.exitAnimation
    val popEnterAnimation = builder.popEnterAnimation
    val popExitAnimation = builder.popExitAnimation

    /**
     * Keeps only shared elements and four animations; FragNav's builder also sets a transition, a
     * transition style and breadcrumb titles.
     */
    class Builder {
        var sharedElements: MutableList<Pair<View, String>> = ArrayList()
        var enterAnimation = 0
        var exitAnimation = 0
        var popEnterAnimation = 0
        var popExitAnimation = 0

        fun addSharedElement(element: Pair<View, String>): Builder = apply { sharedElements.add(element) }

        fun customAnimations(enterAnimation: Int, exitAnimation: Int, popEnterAnimation: Int, popExitAnimation: Int): Builder =
            apply {
                this.enterAnimation = enterAnimation
                this.exitAnimation = exitAnimation
                this.popEnterAnimation = popEnterAnimation
                this.popExitAnimation = popExitAnimation
            }

        fun build(): FragNavTransactionOptions = FragNavTransactionOptions(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
