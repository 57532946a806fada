/*
 * Loads one image, given by URL in the intent, into a full-screen view, and closes on the first
 * tap.
 */
package com.beltadex.diary1.feature.photo_view

import android.os.Bundle
import com.bumptech.glide.Glide
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseActivity
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import kotlinx.android.synthetic.main.activity_photo_view.*

/**
 * Shows the image at the URL extra full size; a tap closes it.
 */
class PhotoViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        // The URL is read under BaseNavFragment.ARGS_URL, the key that
        // UserProfileFragment.onAvatarClicked fills with an avatar.
        Glide.with(this)
            .load(intent.getStringExtra(BaseNavFragment.ARGS_URL))
            .into(photo_view)
        photo_view.setOnClickListener {
            finish()
        }
    }
}
