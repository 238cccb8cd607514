/*
 * Gets the process-wide CameraX provider by blocking the calling thread for up to ten seconds. It
 * turns each caught failure into a CameraInitializationException, with a message suited to the
 * kind of failure.
 */
package com.dortemex.scancode.hardware

import android.content.Context
import android.hardware.camera2.CameraAccessException
import androidx.camera.lifecycle.ProcessCameraProvider
import com.dortemex.scancode.error.CameraInitializationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 初始化相机提供者
 */
internal fun initCameraProvider(context: Context): ProcessCameraProvider {
    return try {
        // get() blocks until the future completes. If ten seconds pass first, it throws
        // TimeoutException, which is handled below.
        ProcessCameraProvider.getInstance(context).get(10, TimeUnit.SECONDS)
    } catch (e: ExecutionException) {
        // ExecutionException wraps the real failure, so the cause's message is used first, and the
        // wrapper's own message only if the cause has none.
        throw CameraInitializationException(
            "相机提供者初始化失败: ${e.cause?.message ?: e.message}",
            e
        )
    } catch (e: TimeoutException) {
        throw CameraInitializationException("相机提供者获取超时，请检查相机是否被其他应用占用", e)
    } catch (e: CameraAccessException) {
        throw CameraInitializationException("相机访问被拒绝，请检查权限或重启应用", e)
    } catch (e: SecurityException) {
        throw CameraInitializationException("相机权限不足，请重新授权", e)
    } catch (e: IllegalStateException) {
        throw CameraInitializationException("相机状态异常，请重启应用", e)
    } catch (e: Exception) {
        // This catch-all sits last so that the more specific branches above match first.
        throw CameraInitializationException("相机提供者获取失败: ${e.message}", e)
    }
}
