/*
 * Uploads an image to OSS and returns its public URL. Each entry point runs on the IO dispatcher,
 * turns its input (a bitmap, a content Uri or a local path) into a compressed File through
 * ImageUtil, then uploads it under a random UUID key via uploadCallbackWrap. Any failed step
 * returns a Resource.Error with a fixed message, and success returns DOMAIN plus the key.
 */
package com.beltadex.diary1.repository

import android.graphics.Bitmap
import android.net.Uri
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.beltadex.diary1.manager.OssManager
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.util.ImageUtil
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Read from the system property on every access, so a change applies to later uploads. The key is
 * appended directly, so the value must end with a slash.
 */
private val DOMAIN: String get() = System.getProperty("diary.oss.domain", "https://bucket.oss.example/")

class OssRepository(
    private val ossManager: OssManager
) {

    suspend fun uploadByBitmap(
        bitmap: Bitmap,
    ): Resource<String> = withContext(Dispatchers.IO) {
        // The bitmap is first written to a file because compression and upload both work on Files.
        val saveFileRes = ImageUtil.saveBitmap(bitmap)
        if (saveFileRes !is Resource.Success) {
            return@withContext Resource.Error(Exception("保存图片失败"))
        }
        // A Success result is expected to hold a non-null File here; the !! throws if it does not.
        val file = saveFileRes.data!!
        val compressRes = ImageUtil.compressByFileCallbackWrap(file)
        if (compressRes !is Resource.Success) {
            return@withContext Resource.Error(Exception("压缩失败"))
        }
        // Each call uses a fresh UUID, so repeated uploads of the same image get different object
        // keys.
        val key = UUID.randomUUID().toString()
        val uploadRes = uploadCallbackWrap(key, compressRes.data!!)
        if (uploadRes !is Resource.Success) {
            // This if/else is the block's last expression, so it becomes the result without an
            // explicit return.
            Resource.Error(Exception("上传失败"))
        } else {
            Resource.Success(DOMAIN + uploadRes.data)
        }
    }

    suspend fun uploadByUri(
        imageUri: Uri,
        ): Resource<String> = withContext(Dispatchers.IO) {
        // 1. 压缩图片
        val compressPathRes = ImageUtil.compressByUri(imageUri)
        if (compressPathRes !is Resource.Success) {
            return@withContext Resource.Error(Exception("压缩失败"))
        }
        val key = UUID.randomUUID().toString()
        val uploadRes = uploadCallbackWrap(key, compressPathRes.data!!)
        return@withContext if (uploadRes !is Resource.Success) {
            Resource.Error(Exception("上传失败"))
        } else {
            Resource.Success(DOMAIN + uploadRes.data)
        }
    }

    // 上传本地文件
    suspend fun uploadByLocalFilePath(
        localFilePath: String
    ): Resource<String> = withContext(Dispatchers.IO) {
        // 1. 验证文件
        if (localFilePath.isEmpty()) {
            return@withContext Resource.Error(Exception("文件路径不能为空"))
        }
        val localFile = File(localFilePath)
        if (!localFile.exists()) return@withContext Resource.Error(Exception("文件不存在"))
        // Rejects a zero-length file before it is compressed.
        if (!(localFile.length() > 0)) return@withContext Resource.Error(Exception("文件长度错误"))
        val compressPathRes = ImageUtil.compressByFileCallbackWrap(localFile)
        if (compressPathRes !is Resource.Success) {
            return@withContext Resource.Error(Exception("压缩失败"))
        }
        val key = UUID.randomUUID().toString()
        val uploadRes = uploadCallbackWrap(key, compressPathRes.data!!)
        return@withContext if (uploadRes !is Resource.Success) {
            Resource.Error(Exception("上传失败"))
        } else {
            Resource.Success(DOMAIN + uploadRes.data)
        }
    }

    /**
     * 上传回调封装, key: 文件名
     */
    suspend fun uploadCallbackWrap(key: String, localFile: File): Resource<String> = suspendCoroutine { cont ->
        ossManager.asyncPutImage(
            key,
            localFile.path,
            { _: PutObjectResult ->
                cont.resume(Resource.Success(key))
            },
            {
                // The failure detail from OssManager is dropped and only this generic message is
                // returned. On success the key is returned, e.g. key "k1" gives Success("k1"),
                // which the callers turn into DOMAIN + "k1".
                cont.resume(Resource.Error(Exception("上传失败")))
            }
        )
    }
}
