package com.beltadex.diary1.posts

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.paged_list.PagedListFragment
import com.beltadex.diary1.feature.base.post_list.PostListEpoxyModelWithHolder
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.feature.posts_now.epoxy.NowPostEpoxyModelWithHolder

/** Test helpers for the post screens: finding fragments, reading and touching list rows. */
fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
    fragments(supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isAdded && !it.isHidden && it.view != null }

fun PagedListFragment.list(): EpoxyRecyclerView = requireView().findViewById(R.id.epoxy_recyclerview)

/** The posts the list's controller currently shows, Now tiles or post cards. */
fun PagedListFragment.items(): List<PostListItem> = pagedListEpoxyController!!.adapter.copyOfModels.mapNotNull {
    (it as? NowPostEpoxyModelWithHolder)?.postListItem ?: (it as? PostListEpoxyModelWithHolder)?.postListItem
}

fun PagedListFragment.texts() = items().map { it.post.postText }

/** Lays the list out at [text]'s row and returns that row's view. */
fun PagedListFragment.row(text: String): View {
    val rv = list()
    val pos = pagedListEpoxyController!!.adapter.copyOfModels.indexOfFirst {
        ((it as? NowPostEpoxyModelWithHolder)?.postListItem ?: (it as? PostListEpoxyModelWithHolder)?.postListItem)?.post?.postText == text
    }
    check(pos >= 0) { "no row $text in ${texts()}" }
    rv.scrollToPosition(pos)
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 1920)
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView
}

/** Pulls the list down as a finger would release a pull-to-refresh. */
fun PagedListFragment.pull() {
    val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

