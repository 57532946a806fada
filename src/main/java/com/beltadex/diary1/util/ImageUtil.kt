/*
 * Writes bitmaps to app-owned files and compresses images with Luban, turning the library's
 * callbacks into suspend functions through suspendCoroutine. compressByUri is the entry point for
 * a Uri. An http(s) Uri is first downloaded through Glide on the IO dispatcher and written to a
 * private file by bitmapToFile. The resulting file Uri is then compressed into the cache
 * directory. Results come back wrapped in Resource, with Error for a null or empty Uri or a failed
 * save. Each generated file name uses a random UUID, so repeated calls never overwrite earlier
 * output.
 */
package com.beltadex.diary1.util

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.bumptech.glide.Glide
import com.mikepenz.iconics.Iconics
import com.beltadex.diary1.DiaryApplication
import com.beltadex.diary1.network.Resource
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object ImageUtil {

    // save bitmap
    suspend fun saveBitmap(bitmap: Bitmap): Resource<File> = suspendCoroutine { continuation ->
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The whole image is encoded at JPEG quality 100 into memory first, so the file is then
        // written as one byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        val imageFile = File(
            DiaryApplication.INSTANCE.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/temp/" + UUID.randomUUID() + ".jpeg"
        )
        // The temp directory is made on first use; a file that still can't be opened throws an
        // IOException, so the caller receives the Error result.
        try {
            imageFile.parentFile?.mkdirs()
            val fileOutputStream = FileOutputStream(imageFile)
            fileOutputStream.write(byteArrayOutputStream.toByteArray())
            fileOutputStream.flush()
            fileOutputStream.close()
            // Each branch resumes the continuation exactly once; suspendCoroutine throws
            // IllegalStateException if it is resumed a second time.
            continuation.resume(Resource.Success(imageFile))
        } catch (ex: IOException) {
            Timber.e(ex)
            continuation.resume(Resource.Error(Exception("保存图片失败")))
        }
    }


    // compress file
    suspend fun compressByFileCallbackWrap(file: File) = suspendCoroutine<Resource<File>> { continuation ->
        val fileSuffix = file.extension
        // The extension check ignores case, so "Photo.JPG" becomes "jpg" and goes to Luban, while
        // "clip.gif" matches none and is returned unchanged.
        fileSuffix.lowercase(Locale.ROOT).let {
            if (it.endsWith("jpeg") || it.endsWith("jpg") || it.endsWith("png") || it.endsWith("webp")) {
                // ignoreBy sets a 200 KB threshold, and images under it are not compressed;
                // compressed output is written to the app cache directory.
                Luban.with(DiaryApplication.INSTANCE)
                    .load(file)
                    .ignoreBy(200) //  单位KB
                    .setTargetDir(DiaryApplication.INSTANCE.cacheDir.toString())
                    .setCompressListener(object : OnCompressListener {
                        override fun onError(e: Throwable) {
                            // A compression failure still resumes as Success, carrying a null
                            // file, so callers see no Error here.
                            continuation.resume(Resource.Success(null))
                        }

                        override fun onStart() {

                        }

                        override fun onSuccess(file: File) {
                            continuation.resume(Resource.Success(file))
                        }

                    }).launch()
            } else {
                continuation.resume(Resource.Success(file))
            }
        }
    }


    // 压缩Uri图片路径
    suspend fun compressByUri(uri: Uri?): Resource<File> {
        // newUri starts as the input, so local Uris pass to compression unchanged, and only
        // http(s) ones are swapped for a downloaded file Uri.
        var newUri = uri
        if (uri != null && uri.toString().isNotEmpty()) {
            if (uri.toString().lowercase(Locale.ROOT).startsWith("http")) {
                newUri = getNetworkImageBitmap(uri)
            }
            // A download that yields null falls through to the same Error as a null or empty
            // input.
            if (newUri != null && newUri.toString().isNotEmpty()) {
                return compressByUriCallbackWrap(newUri)
            }
        }
        return Resource.Error(Exception("文件路径不能为空"))
    }

    // 压缩
    suspend fun compressByUriCallbackWrap(uri: Uri) =
        suspendCoroutine<Resource<File>> { continuation ->
            Luban.with(DiaryApplication.INSTANCE)
                .load(uri)
                .ignoreBy(100)
                .setTargetDir(DiaryApplication.INSTANCE.cacheDir.toString())
                .setCompressListener(object : OnCompressListener {
                    override fun onError(e: Throwable) {
                        continuation.resume(Resource.Success(null))
                    }

                    override fun onStart() {
                    }

                    // Unlike the file variant, this one uses a 100 KB threshold and applies no
                    // extension filter.
                    override fun onSuccess(file: File) {
                        continuation.resume(Resource.Success(file))
                    }

                }).launch()
        }


    /**
     * Returns null for non-http Uris, repeating the check in compressByUri for callers that use
     * this method directly.
     */
    suspend fun getNetworkImageBitmap(uri: Uri): Uri? {
        return withContext(Dispatchers.IO) {
            if (!uri.toString().lowercase(Locale.ROOT).startsWith("http")) {
                return@withContext null
            }
            // submit().get() blocks until Glide finishes, which is why the body runs on
            // Dispatchers.IO; a failed load throws out of this method rather than returning null.
            val bitmap: Bitmap = Glide.with(DiaryApplication.INSTANCE)
                .asBitmap()
                .load(uri)
                .submit()
                .get()
            val imageUri = bitmapToFile(bitmap)
            if (imageUri != null && imageUri.toString() != null) {
                return@withContext imageUri
            } else {
                return@withContext null
            }
        }

    }

    /***
     * 临时保存网络图片
     */
    fun bitmapToFile(bitmap: Bitmap): Uri {
        // getDir creates the "Images" directory if it is absent and keeps it private to the app.
        val wrapper = ContextWrapper(Iconics.applicationContext)
        val imagesDir: File = wrapper.getDir("Images", Context.MODE_PRIVATE)
        val imageFile = File(imagesDir, "${UUID.randomUUID()}.jpg")
        try {
            val stream: OutputStream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()

        } catch (e: IOException) {
            // A write failure is only printed, and the Uri of the possibly missing or partial file
            // is still returned.
            e.printStackTrace()
        }
        // A file:// Uri, which the content resolver can open.
        return Uri.fromFile(imageFile)
    }
}
