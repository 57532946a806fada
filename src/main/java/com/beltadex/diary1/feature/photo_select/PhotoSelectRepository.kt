/*
 * Reads every external image row from MediaStore and groups the rows into albums named after each
 * file's parent folder. Each album takes the id and path of the first photo seen in it as its own
 * id and cover, and every photo records that album id. Any exception while reading is logged, and
 * the albums built so far are returned. The cursor is closed on every path.
 */
package com.beltadex.diary1.feature.photo_select

import android.content.ContentResolver
import android.provider.MediaStore
import com.beltadex.diary1.feature.photo_select.model.GalleryAlbum
import com.beltadex.diary1.feature.photo_select.model.GalleryData
import java.io.File
import timber.log.Timber

class PhotoSelectRepository(private val contentResolver: ContentResolver) {
    fun getAlbums(): MutableList<GalleryAlbum> {
        val list: MutableList<GalleryAlbum> = ArrayList()
        // DATA is the file path that supplies both the folder name and the photo's location.
        val projectionPhotos = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.TITLE
        )
        val cur = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhotos, null, null, null
        )
        // A null or empty cursor yields an empty list.
        if (cur != null && cur.count > 0) {
            try {
                val bucketIds = ArrayList<String>()
                while (cur.moveToNext()) {
                    val id = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID))
                    val data = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA))
                    val dateAdded = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                    val title = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.TITLE))
                    // The album name is the parent folder's name. A path with no parent gives an
                    // empty name, so all such photos share one album.
                    val photo = GalleryData(id.toInt(), File(data).parentFile?.name ?: "", data, mediaType = 1, dateAdded = dateAdded)
                    // bucketIds mirrors the album names in list, so a repeated folder name adds
                    // the photo to the existing album. For example, /a/x.jpg then /b/a/y.jpg land
                    // in one album named a, with x's id. Grouping is by folder name only.
                    if (bucketIds.contains(photo.albumName)) {
                        for (album in list) {
                            if (album.name == photo.albumName) {
                                album.photoList.add(photo)
                                photo.albumId = album.id
                                break
                            }
                        }
                    } else {
                        val album = GalleryAlbum(photo.id, photo.albumName, photo.photoUri)
                        album.photoList.add(photo)
                        photo.albumId = photo.id
                        list.add(album)
                        bucketIds.add(photo.albumName)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                cur.close()
            }
        } else cur?.close()
        return list
    }
}
