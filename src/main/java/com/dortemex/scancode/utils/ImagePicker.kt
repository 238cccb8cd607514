package com.dortemex.scancode.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import logging.ScanLogger

/**
 * Picks a picture from the gallery for the scan screen: the system's image picker is started for
 * result [REQUEST_CODE_PICK_IMAGE], and its answer is read back into a bitmap (null when the user
 * chose nothing or the picture cannot be read).
 */
object ImagePicker {

    const val REQUEST_CODE_PICK_IMAGE = 1001

    /** Starts the picker; the picture comes back through the activity's result, read by [handlePickImageResult]. */
    fun pickImageFromGallery(activity: Activity, onError: (Exception) -> Unit) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_PICK_IMAGE)
        } catch (e: Exception) {
            ScanLogger.instance.error("ImagePicker", "打开相册失败: ${e.message}")
            onError(e)
        }
    }

    fun handlePickImageResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context, callback: (Bitmap?) -> Unit) {
        val uri = data?.data
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK || uri == null) {
            callback(null)
            return
        }
        val bitmap = try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            ScanLogger.instance.error("ImagePicker", "读取图片失败: ${e.message}")
            null
        }
        callback(bitmap)
    }
}
