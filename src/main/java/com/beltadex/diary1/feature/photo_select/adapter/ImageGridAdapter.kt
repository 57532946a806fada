/*
 * Lists the photos held in PhotoSelectViewModel.photoListLiveData as thumbnails and sends a tapped
 * photo back through selectPhoto. Count and bind both read the current LiveData value, and the
 * mark follows each item's isSelected. A changed selection therefore shows once the view model
 * posts a new list and the adapter rebinds.
 */
package com.beltadex.diary1.feature.photo_select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.photo_select.PhotoSelectViewModel
import com.beltadex.diary1.util.clickWithDebounce
import java.io.File

/**
 * Thumbnail grid of the photos in viewModel.photoListLiveData, read at bind time. The selected
 * photo carries a mark; a tap selects the photo.
 */
class ImageGridAdapter(private val viewModel: PhotoSelectViewModel) :
    RecyclerView.Adapter<ImageGridAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image_view)
        val selectedMark: View = itemView.findViewById(R.id.selected_mark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_image_grid, parent, false)
    )

    override fun getItemCount() = viewModel.photoListLiveData.value?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = viewModel.photoListLiveData.value!![position]
        Glide.with(holder.imageView).load(File(item.photoUri)).into(holder.imageView)
        // Set both ways on every bind, so a recycled cell never keeps the mark of the photo it
        // showed before.
        holder.selectedMark.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        // Captures this bind's item, so a recycled cell reports the photo it now shows.
        holder.itemView.clickWithDebounce { viewModel.selectPhoto(item) }
    }
}
