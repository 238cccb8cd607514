/*
 * Closes the camera device on each of the opened, disconnected and error callbacks, so this
 * callback never keeps a camera held open.
 */
package com.dortemex.scancode.hardware

import android.hardware.camera2.CameraDevice

/**
 * 摄像头设备状态回调类
 * 用于监听相机设备状态变化，及时关闭资源避免锁定
 */
class CameraDeviceStateCallback : CameraDevice.StateCallback() {

    /**
     * The device is released as soon as it opens. Nothing here captures from it.
     */
    override fun onOpened(camera: CameraDevice) {
        // 收到回调后不使用，立即关闭避免锁定
        camera.close()
    }

    override fun onDisconnected(camera: CameraDevice) {
        // 相机断开连接，关闭资源
        camera.close()
    }

    override fun onError(camera: CameraDevice, error: Int) {
        // 相机错误，关闭资源
        camera.close()
    }
}
