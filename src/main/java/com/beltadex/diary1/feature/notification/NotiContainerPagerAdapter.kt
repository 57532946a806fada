/*
 * Supplies the two pages of the Notifications tab and titles that end in an unread count. The
 * counts are set from outside and read each time getPageTitle runs, so a caller must retitle the
 * tab after changing them.
 */
package com.beltadex.diary1.feature.notification

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.beltadex.diary1.feature.notification.notification.NotificationFragment
import com.beltadex.diary1.feature.notification.room.RoomFragment

class NotiContainerPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Unread counts shown after the page titles; 0 or less shows none.
     */
    var notiUnreadCount = 0
    var roomUnreadCount = 0

    override fun getCount() = 2

    /**
     * Any position other than 0 yields RoomFragment, and a fresh fragment is created whenever the
     * pager asks.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> NotificationFragment()
            else -> RoomFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "通知" + countText(notiUnreadCount)
            1 -> "私信" + countText(roomUnreadCount)
            else -> ""
        }
    }

    /**
     * For example, 3 adds a space and 3 after the label, while 0 or -1 adds nothing.
     */
    private fun countText(count: Int) = if (count > 0) " $count" else ""
}
