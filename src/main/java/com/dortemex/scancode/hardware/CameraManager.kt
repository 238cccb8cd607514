package com.dortemex.scancode.hardware

import android.content.Context
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.error.CameraInitializationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ScanLogger

/**
 * The scan screen's camera through CameraX: the back camera's preview in the screen's preview view
 * and its frames, at the configured resolution, handed to the image callback one at a time (the
 * callback closes each). Camera errors go to the error callback.
 */
class CameraManager private constructor() {

    private var imageCallback: ((ImageProxy) -> Unit)? = null
    private var errorCallback: ((Exception) -> Unit)? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var previewView: PreviewView? = null
    private var analysisExecutor: ExecutorService? = null
    private var torchOn = false

    var isCameraRunning = false
        private set

    fun setImageCallback(callback: (ImageProxy) -> Unit) {
        imageCallback = callback
    }

    fun setErrorCallback(callback: (Exception) -> Unit) {
        errorCallback = callback
    }

    /** Gets the camera provider (off the main thread); throws [CameraInitializationException] when there is no camera. */
    suspend fun initCamera(context: Context, owner: LifecycleOwner, config: ScanCodeConfig, view: PreviewView) {
        lifecycleOwner = owner
        previewView = view
        if (cameraProvider == null) {
            cameraProvider = withContext(Dispatchers.IO) { initCameraProvider(context.applicationContext) }
        }
        if (analysisExecutor == null) analysisExecutor = Executors.newSingleThreadExecutor()
    }

    fun startCamera(config: ScanCodeConfig) {
        val provider = cameraProvider ?: throw CameraInitializationException("相机未初始化")
        val owner = lifecycleOwner ?: throw CameraInitializationException("相机未初始化")
        val resolution = config.cameraConfig.resolution
        try {
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView?.surfaceProvider) }
            @Suppress("DEPRECATION")
            val analysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(resolution.height, resolution.width))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            analysis.setAnalyzer(analysisExecutor!!) { image ->
                val callback = imageCallback
                if (callback != null) callback(image) else image.close()
            }
            provider.unbindAll()
            camera = provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            torchOn = false
            if (config.cameraConfig.enableFlashlight) setTorch(true)
            isCameraRunning = true
        } catch (e: Exception) {
            isCameraRunning = false
            ScanLogger.instance.error("CameraManager", "相机启动失败: ${e.message}")
            errorCallback?.invoke(e)
        }
    }

    fun stopCamera() {
        cameraProvider?.unbindAll()
        camera = null
        isCameraRunning = false
    }

    /** Stops whatever state the camera is in, ignoring its errors. */
    fun forceStopCamera() {
        try {
            stopCamera()
        } catch (e: Exception) {
            ScanLogger.instance.warning("CameraManager", "强制停止相机: ${e.message}")
            camera = null
            isCameraRunning = false
        }
    }

    fun toggleFlashlight() {
        setTorch(!torchOn)
    }

    private fun setTorch(on: Boolean) {
        val cam = camera ?: return
        if (cam.cameraInfo.hasFlashUnit()) {
            cam.cameraControl.enableTorch(on)
            torchOn = on
        }
    }

    fun release() {
        forceStopCamera()
        analysisExecutor?.shutdown()
        analysisExecutor = null
        imageCallback = null
        errorCallback = null
        lifecycleOwner = null
        previewView = null
    }

    companion object {
        @JvmField
        val instance = CameraManager()
    }
}
