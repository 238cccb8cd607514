package com.dortemex.scancode.error

/**
 * 相机初始化异常类
 * 专门处理相机初始化相关错误
 */
open class CameraInitializationException(
    message: String,
    cause: Throwable? = null,
    val errorCode: Int = 2001 // 默认相机初始化错误码
) : Exception(message, cause) {
    
    /**
     * 相机配置错误
     */
    class CameraConfigurationException(
        message: String,
        cause: Throwable? = null
    ) : CameraInitializationException(message, cause, 2002)
    
    /**
     * 相机被占用异常
     */
    class CameraInUseException(
        message: String,
        cause: Throwable? = null
    ) : CameraInitializationException(message, cause, 2003)
    
    /**
     * 相机硬件异常
     */
    class CameraHardwareException(
        message: String,
        cause: Throwable? = null
    ) : CameraInitializationException(message, cause, 2004)
    
    /**
     * 无法支持的分辨率
     */
    class UnsupportedResolutionException(
        message: String,
        cause: Throwable? = null
    ) : CameraInitializationException(message, cause, 2005)
    
    /**
     * 预览表面初始化错误
     */
    class SurfaceCreationException(
        message: String,
        cause: Throwable? = null
    ) : CameraInitializationException(message, cause, 2006)
}
