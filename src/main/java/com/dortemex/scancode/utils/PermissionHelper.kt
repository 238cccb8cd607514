package com.dortemex.scancode.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

/**
 * The camera and gallery permissions the scan screen needs: the gallery is read through the media
 * image permission from Android 13 (with the partial "selected photos" grant from Android 14),
 * before that through external storage.
 */
object PermissionHelper {

    fun hasCameraPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /** Calls [onGranted] at once when the camera is allowed, else asks through [launcher] (whose result the screen handles). */
    fun checkAndRequestCameraPermission(
        activity: Activity,
        launcher: ActivityResultLauncher<String>,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        if (hasCameraPermission(activity)) {
            onGranted()
        } else {
            launcher.launch(Manifest.permission.CAMERA)
        }
    }

    fun getGalleryPermissionName(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    fun getGalleryPermissionNames(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        } else {
            arrayOf(getGalleryPermissionName())
        }

    fun hasGalleryPermission(context: Context): Boolean =
        getGalleryPermissionNames().any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** Asked before and refused with "don't ask again": the system no longer shows the request. */
    fun isGalleryPermissionPermanentlyDenied(activity: Activity): Boolean {
        val name = getGalleryPermissionName()
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val askedBefore = prefs.getBoolean(name, false)
        prefs.edit().putBoolean(name, true).apply()
        return askedBefore && !hasGalleryPermission(activity) && !activity.shouldShowRequestPermissionRationale(name)
    }

    private const val PREFS = "scan_code_permissions"
}
