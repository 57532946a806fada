/*
 * assistActivity needs the activity's content view already set, because the constructor takes the
 * first child of the content frame and registers a global layout listener on it. That listener
 * keeps the instance alive. Each layout pass compares the visible frame's bottom with the last
 * value seen, and only on a change does it resize the child and request layout. The layout this
 * triggers therefore does not start another resize.
 */
package com.beltadex.diary1.ui.layout

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * adjustResize does nothing for a window laid out under the status bar (LAYOUT_FULLSCREEN), so
 * the keyboard would cover the input. This shrinks the content view to the visible frame while
 * the keyboard is up, and restores it when the keyboard goes.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {

    companion object {
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }

    private val childOfContent: View =
        activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val frame = Rect()
        childOfContent.getWindowVisibleDisplayFrame(frame)
        // The content starts at the top of the screen, so its usable height ends at the frame's
        // bottom.
        val usableHeightNow = frame.bottom
        if (usableHeightNow != usableHeightPrevious) {
            val fullHeight = childOfContent.rootView.height
            // A loss of more than a quarter of the screen is taken as the keyboard.
            childOfContent.layoutParams.height =
                if (fullHeight - usableHeightNow > fullHeight / 4) usableHeightNow else ViewGroup.LayoutParams.MATCH_PARENT
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }
}
