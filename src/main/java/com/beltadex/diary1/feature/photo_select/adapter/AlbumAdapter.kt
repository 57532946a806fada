/*
 * Lists the albums held in PhotoSelectViewModel.albumListLiveData as rows and sends a tapped album
 * back through selectAlbum. The adapter keeps no copy of the list. Count and bind both read the
 * LiveData's current value, so a new list appears once the adapter is notified of it.
 */
package com.beltadex.diary1.feature.photo_select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.photo_select.PhotoSelectViewModel
import com.beltadex.diary1.util.clickWithDebounce
import java.io.File

/**
 * The album drop-down: cover, name and photo count of each album in
 * viewModel.albumListLiveData. A tap selects the album.
 */
class AlbumAdapter(private val viewModel: PhotoSelectViewModel) :
    RecyclerView.Adapter<AlbumAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: View = itemView.findViewById(R.id.root_layout)
        val cover: ImageView = itemView.findViewById(R.id.cover)
        val name: TextView = itemView.findViewById(R.id.name)
        val count: TextView = itemView.findViewById(R.id.count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)
    )

    /**
     * A null list counts as empty, so no row is bound before the view model has posted albums.
     */
    override fun getItemCount() = viewModel.albumListLiveData.value?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val album = viewModel.albumListLiveData.value!![position]
        // coverUri is read as a file path. Glide ties the load to the ImageView, so a recycled row
        // drops its earlier cover request.
        Glide.with(holder.cover).load(File(album.coverUri)).into(holder.cover)
        holder.name.text = album.name
        // The count is the size of the album's photo list, so an album of 12 photos shows "12".
        holder.count.text = album.photoList.size.toString()
        // The lambda captures this bind's album, so a recycled row selects the album it now shows.
        holder.rootLayout.clickWithDebounce { viewModel.selectAlbum(album) }
    }
}
