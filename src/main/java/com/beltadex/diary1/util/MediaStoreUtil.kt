/*
 * Downloads an image by URL with Glide and publishes it to the shared MediaStore images
 * collection, returning whether the save succeeded. The row is inserted first, and the bitmap is
 * then encoded into that row's output stream in the requested format. On Android Q and later the
 * row is inserted with IS_PENDING set to 1. That flag is cleared only after a successful write and
 * close, so other apps see the image only once it is complete. Display name, description and title
 * are added only when they are non-null.
 */
package com.beltadex.diary1.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.beltadex.diary1.feature.base.enums.ImageMimeEnum
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 保存媒体
 */
object MediaStoreUtil {
    /**
     * Blocking calls are acceptable here because the whole body runs on Dispatchers.IO.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun saveImageByUrl(
        url: String,
        context: Context,
        mimeType: ImageMimeEnum,
        displayName: String?,
        description: String?,
        title: String?
    ): Boolean = withContext(Dispatchers.IO) {
        // Blocks until the download completes; a failed load throws rather than returning false.
        val bitmap = Glide.with(context).asBitmap().load(url).submit().get()
        val resolver = context.contentResolver

        // Publish a new image.
        val imageDetails = ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, mimeType.desc)
            displayName?.let { put(MediaStore.Images.Media.DISPLAY_NAME, displayName) }
            description?.let { put(MediaStore.Images.Media.DESCRIPTION, description) }
            title?.let { put(MediaStore.Images.Media.TITLE, title) }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }

        // Get the Uri reference for the new image.
        val imageContentUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageDetails)
        // Keeps the stream to the new image.
        var stream: OutputStream? = null
        // Indicates success or failure of the save operation.
        var success = false


        try {
            // Try to open the file.
            stream = imageContentUri?.let { resolver.openOutputStream(it) }
            // Compress the bitmap in the requested format.
            stream?.let {
                // Only JPEG, PNG and WEBP are encoded, each at quality 100; any other value writes
                // no bytes.
                when (mimeType) {
                    ImageMimeEnum.JPEG -> {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    }
                    ImageMimeEnum.PNG -> {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    ImageMimeEnum.WEBP -> {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }

            // success only records that no IOException was thrown while opening and writing.
            success = true
        } catch (e: IOException) {
            Timber.e(e)
        } finally {
            stream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    Timber.e(e)
                    // A failed close overrides the result with false and returns before the
                    // pending flag is cleared.
                    return@withContext false
                }
            }
        }
        // Release the "pending" status so other apps can see the image.
        if (success && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Clearing the values first means the update changes only IS_PENDING, leaving the
            // fields set at insert untouched.
            imageDetails.clear()
            imageDetails.put(MediaStore.Images.Media.IS_PENDING, 0)
            imageContentUri?.let {
                resolver.update(it, imageDetails, null, null)
            }
        }
        return@withContext success
    }
}
