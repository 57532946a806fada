/*
 * Each call makes the crop folder if it is missing, creates a zero-byte file under a random UUID
 * name for the cropper to write into, and returns it as a file Uri.
 */
package com.beltadex.diary1.ui.crop

import android.net.Uri
import android.os.Environment
import com.beltadex.diary1.DiaryApplication
import java.io.File
import java.util.UUID

/**
 * Where cropped photos are written: a fresh empty .jpg in the app's own pictures folder.
 */
object CropGallery {

    fun createNewEmptyFile(): Uri {
        val dir = File(DiaryApplication.INSTANCE.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "crop")
        dir.mkdirs()
        val file = File(dir, UUID.randomUUID().toString() + ".jpg")
        file.createNewFile()
        return Uri.fromFile(file)
    }
}
