/*
 * Updates the fragment's own views each time the observed User changes: the toolbar title, the
 * header background and the signature line. A non-empty background URL is loaded with Glide, and
 * tapping the image then opens PhotoViewActivity with that URL. A null or empty URL shows the
 * bundled header background instead. After the views are set, it asks the fragment's Epoxy
 * controller to rebuild, so the header model re-reads the current user. Every view is found
 * through requireView, so updates must only arrive while the fragment's view exists.
 */
package com.beltadex.diary1.feature.user_profile

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.iambedant.text.OutlineTextView
import com.beltadex.diary1.R
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.beltadex.diary1.util.clickWithDebounce

class UserProfileHeaderObserver(private val fragment: UserProfileFragment) : Observer<User> {

    override fun onChanged(user: User?) {

        // A null emission returns early, leaving the previous user's title, image and signature on
        // screen.
        if (user == null) {
            return
        }

        // set toolbar title
        val toolbarTitle = fragment.requireView().findViewById<TextView>(R.id.toolbar_title_normal)
        toolbarTitle.text = user.userName

        // set header image
        val userBackground = user.userBackground
        if (userBackground != null) {

            if (userBackground.isNotEmpty()) {
                Glide
                    .with(fragment.requireView().findViewById<ImageView>(R.id.header_image))
                    .load(userBackground)
                    .centerCrop()
                    .into(fragment.requireView().findViewById<ImageView>(R.id.header_image))

                // The click passes the same URL string to PhotoViewActivity under
                // BaseNavFragment.ARGS_URL.
                fragment.requireView().findViewById<ImageView>(R.id.header_image).clickWithDebounce {
                    val intent = Intent(fragment.requireContext(), PhotoViewActivity::class.java)
                    intent.putExtra(BaseNavFragment.ARGS_URL, userBackground)
                    fragment.startActivity(intent)
                }
            } else {

                // An empty URL gets the same fallback as a null one, so "" and null look the same.
                fragment.requireView().findViewById<ImageView>(R.id.header_image)
                    .setImageResource(R.mipmap.ic_header_bg)
            }
        } else {

            fragment.requireView().findViewById<ImageView>(R.id.header_image)
                .setImageResource(R.mipmap.ic_header_bg)
        }

        // set signature
        val userSignature = user.userSignature
        // GONE rather than INVISIBLE, so a missing signature takes no space in the header; the old
        // text is left in place but hidden.
        if (userSignature != null && userSignature.isNotEmpty()) {
            fragment.requireView().findViewById<OutlineTextView>(R.id.signature).text =
                userSignature
            fragment.requireView().findViewById<OutlineTextView>(R.id.signature).visibility =
                View.VISIBLE
        } else {

            fragment.requireView().findViewById<OutlineTextView>(R.id.signature).visibility =
                View.GONE
        }

        // The controller builds the header from userLiveData.value at build time, so it needs this
        // rebuild to show the new user; if the controller does not exist yet, the safe call does
        // nothing.
        fragment.pagedListEpoxyController?.requestModelBuild()
    }
}
