/*
 * Lets the user pick a gallery photo, frame it in a square or 8:10 crop box and hand the cropped
 * file back to the screen that opened it. The view model supplies albums, the current photo list
 * and the selected photo as LiveData. This fragment observes them, fills the grid and album
 * RecyclerViews and loads the chosen photo into the crop view. Albums are fetched in onResume, and
 * that fetch makes the first selection. Pressing done crops into a new JPEG file. The save
 * listener then puts the request code and result URI into an Event on the shared main view model
 * and pops this screen.
 */
package com.beltadex.diary1.feature.photo_select

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.content.Intent
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.photo_search.PhotoSearchFragment
import com.beltadex.diary1.feature.photo_select.adapter.AlbumAdapter
import com.beltadex.diary1.feature.photo_select.adapter.ImageGridAdapter
import com.beltadex.diary1.feature.photo_select.model.GalleryAlbum
import com.beltadex.diary1.ui.crop.CropGallery
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.clickWithDebounce
import com.steelkiwi.cropiwa.AspectRatio
import com.steelkiwi.cropiwa.CropIwaView
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig
import com.steelkiwi.cropiwa.config.InitialPosition
import com.steelkiwi.cropiwa.shape.CropIwaRectShape

import java.io.File

import kotlinx.android.synthetic.main.fragment_photo_select.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

/**
 * Bundle keys that carry the caller's request code in and the cropped image URI out. The two
 * request codes let the result's observer tell which caller the URI belongs to.
 */
const val RESULT_IMAGE_URI = "RESULT_IMAGE_URI"
const val REQUEST_CODE = "REQUEST_CODE"
const val REQUEST_CODE_PHOTO_SELECT_FOR_USER_COMPLETE_INFO = 1112
const val REQUEST_CODE_PHOTO_SELECT_FOR_POST = 1111

private const val PERMISSIONS_GROUP_STORAGE = 111

@Suppress("PrivatePropertyName")
class PhotoSelectFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_photo_select

    private val photoViewModel: PhotoSelectViewModel by viewModel()

    /**
     * The base fragment works with this Koin-provided view model through the overridden viewModel
     * property.
     */
    override val viewModel: BaseViewModel get() = photoViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initViews()
    }

    private fun initToolbar() {
        // Sizes the background view to the status bar height so the toolbar sits below the status
        // bar.
        requireView().status_bar_bg_view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.statusbarHeight(requireActivity()))
        requireView().toolbar.setNavigationOnClickListener { mFragmentNavigation.fragNavController().popFragment() }
    }

    /**
     * True while the crop box is 1:1. The zoom button flips it between 1:1 and 8:10.
     */
    private var ratioToggle = true
    private fun initViews() {
        // Set here in onViewCreated, which runs before onResume, so onResume fetches albums the
        // first time the screen shows.
        photoViewModel.hasPermission = true
        initCropView()
        initImageGrid()
        initAlbums()
        initBottoms()
        initObservers()
        // The grid and cropper appear only after a 200 ms delay. lifecycleScope cancels this
        // coroutine if the fragment is destroyed first.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                delay(200)
            }
            requireView().imageGrid.visibility = View.VISIBLE
            requireView().cropper_layout.visibility = View.VISIBLE
        }
    }

    private fun initCropView() {
        // Fixed 1:1 overlay with a grid drawn. Dynamic crop is off, so the user cannot resize the
        // box and moves the image instead.
        requireView().crop_view
                .configureOverlay()
                .setDynamicCrop(false)
                .setShouldDrawGrid(true)
                .setAspectRatio(AspectRatio(1, 1))
                .setCropShape(CropIwaRectShape(requireView().crop_view.configureOverlay()))
                .apply()

        // The image starts center-cropped at scale 0.25, and pinch and pan are allowed between
        // scales 0.1 and 3.
        requireView().crop_view
                .configureImage()
                .setImageInitialPosition(InitialPosition.CENTER_CROP)
                .setImageScaleEnabled(true)
                .setImageTranslationEnabled(true)
                .setScale(.25f)
                .setMinScale(.1f)
                .setMaxScale(3f)
                .apply()

        // Runs after crop() has written the file. The request code is copied from this fragment's
        // arguments, set in newInstance, so the observer of photoSelectResult can route the URI.
        requireView().crop_view.setCropSaveCompleteListener(object : CropIwaView.CropSaveCompleteListener {
            override fun onCroppedRegionSaved(uri: Uri) {
                val bundle = Bundle().apply {
                    putInt(REQUEST_CODE, arguments!!.getInt(REQUEST_CODE))
                    putParcelable(RESULT_IMAGE_URI, uri)
                }
                mainViewModel.photoSelectResult.value = Event(bundle)
                mFragmentNavigation.fragNavController().popFragment()
            }

        })
        // A crop failure reported by the view only shows an error. The fragment stays open.
        requireView().crop_view.setErrorListener(object : CropIwaView.ErrorListener {
            override fun onError(e: Throwable?) {
                showError("图片裁剪失败")
            }
        })
    }


    private fun initImageGrid() {
        // Four-column grid. The item animator is off so that the full notifyDataSetChanged
        // refreshes, such as when the selection moves, don't animate.
        requireView().imageGrid.layoutManager = GridLayoutManager(activity, 4)
        requireView().imageGrid.itemAnimator = null
        photoViewModel.photoListLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // The adapter is built once from the view model on the first emission. Later emissions
            // only tell it to rebind.
            if (requireView().imageGrid.adapter == null) {
                requireView().imageGrid.adapter = ImageGridAdapter(photoViewModel)
            } else {
                requireView().imageGrid?.adapter?.notifyDataSetChanged()
            }
        })
    }


    private fun initAlbums() {
        requireView().albumsRecyclerview.apply {
            layoutManager = LinearLayoutManager(activity)
        }
        photoViewModel.albumListLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // A new AlbumAdapter is made on every album-list change. toggleDropdown swaps that
            // list between empty and the full album list, so closing the dropdown empties the
            // recycler.
            requireView().albumsRecyclerview.adapter = AlbumAdapter(photoViewModel)
        })
        requireView().albumselection.clickWithDebounce {
            photoViewModel.toggleDropdown()
        }
        requireView().dropdownframe.clickWithDebounce {
            photoViewModel.toggleDropdown()
        }
        photoViewModel.dropDownLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer { visible ->
            requireView().dropdown.animate().rotationBy(0F).setDuration(300).setInterpolator(LinearInterpolator()).start()
            // While the album list is open, done is disabled and hidden after a scale-down
            // animation. If the animation fails to load, the failure is only logged and the button
            // is still hidden. Closing the list re-enables and shows done.
            if (visible) {
                requireView().dropdown.setImageResource(R.drawable.ic_dropdown_rotate)
                try {
                    requireView().done.isEnabled = false
                    val animation = AnimationUtils.loadAnimation(activity, R.anim.scale_down)
                    requireView().done.startAnimation(animation)
                } catch (e: Exception) {
                    Timber.e(e)
                }

                requireView().done.visibility = View.GONE
            } else {
                requireView().dropdown.setImageResource(R.drawable.ic_dropdown)
                requireView().done.isEnabled = true
                requireView().done.visibility = View.VISIBLE
            }
        })
    }

    private fun initBottoms() {
        requireView().zoom_btn.setImageDrawable(IconicsDrawable(requireContext()).icon(CommunityMaterial.Icon.cmd_arrow_expand).size(IconicsSize.dp(20)).color(IconicsColor.colorRes(R.color.color_white)))
        requireView().camera_btn.setImageDrawable(IconicsDrawable(requireContext()).icon(CommunityMaterial.Icon.cmd_camera_outline).size(IconicsSize.dp(20)).color(IconicsColor.colorRes(R.color.color_white)))
        requireView().search_btn.setImageDrawable(IconicsDrawable(requireContext()).icon(CommunityMaterial.Icon2.cmd_magnify).size(IconicsSize.dp(20)).color(IconicsColor.colorRes(R.color.color_white)))
        requireView().zoom_btn.clickWithDebounce {
            // With ratioToggle true the box becomes 8:10, otherwise it returns to 1:1. For
            // example, the first tap gives 8:10 and the second gives 1:1.
            if (ratioToggle) {
                requireView().crop_view
                        .configureOverlay()
                        .setAspectRatio(AspectRatio(8, 10))
                        .apply()
            } else {
                requireView().crop_view.configureOverlay().setAspectRatio(AspectRatio(1, 1)).apply()
            }
            ratioToggle = !ratioToggle
        }

        requireView().camera_btn.clickWithDebounce {
            takePhoto()
        }



        requireView().search_btn.clickWithDebounce {
            mFragmentNavigation.pushFragment(PhotoSearchFragment.newInstance(1))
        }

        requireView().done.clickWithDebounce {
            try {
                // Crops into a fresh empty file as JPEG at quality 100. The listeners set in
                // initCropView handle the asynchronous success or failure. Exceptions thrown
                // synchronously by crop() land in this catch.
                requireView().crop_view.crop(CropIwaSaveConfig.Builder(CropGallery.createNewEmptyFile()).setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(100).build())

            } catch (ex: Exception) {
                Timber.e(ex)
                showError("图片裁剪失败")
            }
        }

    }

    /** Updates the title when a new album is selected and loads a newly selected photo into the cropper */
    fun initObservers() {
        photoViewModel.selectedAlbum.observe(viewLifecycleOwner, androidx.lifecycle.Observer { updateTitle(it) })
        photoViewModel.selectedPhoto.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            requireView().crop_view.setImageUri(Uri.fromFile(File(it.photoUri)))
        })
    }

    private fun updateTitle(galleryAlbum: GalleryAlbum) {
        requireView().albumselection.text = galleryAlbum.name
    }


    /**
     * Starts whatever app handles ACTION_IMAGE_CAPTURE. Because startActivity is used, no result
     * comes back to this fragment, and any new photo appears only when onResume refetches albums.
     */
    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivity(intent)
    }


    /**
     * Refetches on every resume. Each fetch reselects the first album and its first photo.
     */
    override fun onResume() {
        super.onResume()
        if (photoViewModel.hasPermission) {
            photoViewModel.fetchAlbums()
        }
    }


    companion object {
        /**
         * instance is stored under the key that the base navigation fragment defines. requestCode
         * is read back in the crop save listener.
         */
        fun newInstance(instance: Int, requestCode: Int) = PhotoSelectFragment().apply {
            arguments = Bundle().apply {
                putInt(BaseNavFragment.ARGS_INSTANCE, instance)
                putInt(REQUEST_CODE, requestCode)
            }
        }
    }

}
