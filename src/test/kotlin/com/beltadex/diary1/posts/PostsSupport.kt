/*
 * Helpers shared by the post tests, written as top-level and extension functions. Fragment lookup
 * walks the whole fragment tree, because screens live in child fragment managers. List helpers
 * read the Epoxy controller's current models, not views; only row and rowAt force a layout to get
 * a real item view. The rest seed Robolectric's media store with a photo, read the latest toast's
 * text, and press the latest dialog's positive button.
 */
package com.beltadex.diary1.posts

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore.Images.Media
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.paged_list.PagedListFragment
import com.beltadex.diary1.feature.base.post_list.PostListEpoxyModelWithHolder
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.feature.posts_my_post.MyPostFragment
import com.beltadex.diary1.feature.posts_now.epoxy.NowPostEpoxyModelWithHolder
import org.robolectric.shadows.ShadowDialog

/** Test helpers for the post screens: finding fragments, reading and touching list rows. */
fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

/**
 * fragments lists each fragment before its own children. lastOrNull therefore prefers a child over
 * its parent and a later fragment over an earlier one, among those added, not hidden and with a
 * view.
 */
inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
    fragments(supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isAdded && !it.isHidden && it.view != null }

fun PagedListFragment.list(): EpoxyRecyclerView = requireView().findViewById(R.id.epoxy_recyclerview)

/** The posts the list's controller currently shows, Now tiles or post cards. */
fun PagedListFragment.items(): List<PostListItem> = pagedListEpoxyController!!.adapter.copyOfModels.mapNotNull {
    (it as? NowPostEpoxyModelWithHolder)?.postListItem ?: (it as? PostListEpoxyModelWithHolder)?.postListItem
}

/**
 * items() skips every model that is neither a Now tile nor a post card, so indexes into texts()
 * can differ from adapter positions.
 */
fun PagedListFragment.texts() = items().map { it.post.postText }

/** Lays the list out at [text]'s row and returns that row's view. */
fun PagedListFragment.row(text: String): View {
    // The index runs over all models, not over items(), so pos is an adapter position that rowAt
    // can use.
    val pos = pagedListEpoxyController!!.adapter.copyOfModels.indexOfFirst {
        ((it as? NowPostEpoxyModelWithHolder)?.postListItem ?: (it as? PostListEpoxyModelWithHolder)?.postListItem)?.post?.postText == text
    }
    // A missing text throws an IllegalStateException whose message lists the texts currently
    // shown.
    check(pos >= 0) { "no row $text in ${texts()}" }
    return rowAt(pos)
}

fun PagedListFragment.rowAt(pos: Int): View {
    val rv = list()
    // Scrolling first and then laying out at 1080x1920 binds the holder at pos. The !! fails if
    // that row still has no holder.
    rv.scrollToPosition(pos)
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 1920)
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView
}

/** Pulls the list down as a finger would release a pull-to-refresh. */
fun PagedListFragment.pull() {
    val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    // SwipeRefreshLayout's private mListener is read by reflection and onRefresh is called
    // directly, with no gesture or animation.
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}


/** Adds a photo to the device's media store (Robolectric's starts empty), as a camera app would. */
fun addGalleryPhoto(context: Context, name: String) {
    // insert creates the media store row; the DATA column then gives the file path behind it, and
    // a 400x300 single-color PNG is written there.
    val uri = context.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
        put(Media.DISPLAY_NAME, "$name.png"); put(Media.MIME_TYPE, "image/png"); put(Media.RELATIVE_PATH, "DCIM/Camera")
        put(Media.TITLE, name); put(Media.DATE_ADDED, System.currentTimeMillis() / 1000)
    })!!
    val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 120, 200)) }
    val path = context.contentResolver.query(uri, arrayOf(Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
    // The folders above the path may not exist yet, so they are created before writing.
    java.io.File(path).apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The texts of a view tree. */
fun texts(v: View?): List<String> = when (v) {
    is android.widget.TextView -> listOf(v.text.toString())
    is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The message of the latest toast (utilcode's toasts carry it in their own view). */
fun lastToast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.let { texts(it.view).firstOrNull() }

/**
 * Hidden MyPostFragments count too, because the whole tree is searched. first throws
 * NoSuchElementException if no fragment has the wanted isDraft.
 */
fun FragmentActivity.myPosts(draft: Boolean): MyPostFragment =
    fragments(supportFragmentManager).filterIsInstance<MyPostFragment>().first { it.isDraft == draft }

/** Presses the positive button of the latest dialog. */
fun confirmDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
