/*
 * Holds the photo picker's state as LiveData: the dropdown's album list, the photos shown in the
 * grid, the selected album and photo, and whether the dropdown is open. fetchAlbums loads albums
 * on the IO dispatcher and puts a combined album of all photos at index 0. It then publishes the
 * photo list and the first selection on Main. selectAlbum and selectPhoto update the selection
 * afterwards, and toggleDropdown swaps the dropdown's list between empty and the full album list.
 */
package com.beltadex.diary1.feature.photo_select

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.photo_select.model.GalleryAlbum
import com.beltadex.diary1.feature.photo_select.model.GalleryData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoSelectViewModel(internal val photoSelectRepository: PhotoSelectRepository): BaseViewModel() {

    val albumListLiveData = MutableLiveData<MutableList<GalleryAlbum>>(arrayListOf())
    val photoListLiveData = MutableLiveData<MutableList<GalleryData>>(arrayListOf())
    val dropDownLiveData = MutableLiveData<Boolean>(false)
    val selectedAlbum = MutableLiveData<GalleryAlbum>()
    var selectedPhoto = MutableLiveData<GalleryData>()
    /**
     * Full lists from the last fetch. originAlbumList is what the dropdown shows when it opens.
     */
    internal var originPhotoList: MutableList<GalleryData> = arrayListOf()
    internal var originAlbumList: MutableList<GalleryAlbum> = arrayListOf()
    var hasPermission: Boolean = false


    fun fetchAlbums() {
        viewModelScope.launch(Dispatchers.IO) {
            val originAlbumList = photoSelectRepository.getAlbums()
            val originPhotoList = mutableListOf<GalleryData>()
            for (originAlbum in originAlbumList) {
                originPhotoList.addAll(originAlbum.photoList)
            }
            // Albums are sorted by name before the combined album is inserted at index 0. Photos
            // are sorted newest first by file lastModified, so the combined album's cover is the
            // most recently modified file.
            originAlbumList.sortBy { it.name }
            originPhotoList.sortByDescending { File(it.photoUri).lastModified() }
            if (originPhotoList.size > 0) originAlbumList.add(0, GalleryAlbum(0, "所有照片", originPhotoList[0].photoUri, originPhotoList)) // 用第一張照片作為所有照片的封面
            this@PhotoSelectViewModel.originAlbumList = originAlbumList
            this@PhotoSelectViewModel.originPhotoList = originPhotoList
            withContext(Dispatchers.Main) {
                photoListLiveData.value = this@PhotoSelectViewModel.originPhotoList
                if (this@PhotoSelectViewModel.originPhotoList.isNotEmpty()) {
                    // A non-empty photo list means the combined album was inserted, so index 0 is
                    // that album.
                    selectedAlbum.value = originAlbumList[0]
                    if (originAlbumList[0].photoList.isNotEmpty()) {
                        selectPhoto(originAlbumList[0].photoList[0])
                    }
                }
            }

        }

    }

    fun toggleDropdown() {
        // The current flag is read before it is flipped. If the list is open, the album list is
        // emptied; if closed, it is filled. Then the flag is inverted. Both lets skip a null
        // value, which the initial false prevents.
        dropDownLiveData.value?.let {
            if (it) {
                albumListLiveData.value = mutableListOf()
            } else {
                albumListLiveData.value = originAlbumList
            }
        }
        dropDownLiveData.value?.let {
            dropDownLiveData.value = !it
        }
    }

    fun selectPhoto(galleryData: GalleryData) {
        selectedPhoto.value = galleryData
        // Every item is copied, so the new list marks isSelected true only for the item with the
        // matching id. Publishing the new list makes the grid rebind.
        photoListLiveData.value = photoListLiveData.value?.map {
            if (it.id == galleryData.id) it.copy(isSelected = true) else it.copy(isSelected = false)
        } as MutableList<GalleryData>?
    }

    /**
     * Shows the album's photos and selects the first one. toggleDropdown then flips the open flag,
     * which closes the list when an album is picked from the open dropdown.
     */
    fun selectAlbum(galleryAlbum: GalleryAlbum) {
        selectedAlbum.value = galleryAlbum
        photoListLiveData.value = galleryAlbum.photoList
        if (galleryAlbum.photoList.isNotEmpty()) {
            selectPhoto(galleryAlbum.photoList[0])
        }
        toggleDropdown()
    }


}
