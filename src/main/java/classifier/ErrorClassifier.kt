package classifier

import com.dortemex.scancode.error.ScanCodeErrorCategory
import logging.ScanLogger

/**
 * Sorts the scan's error codes: a frame with no code, too low a confidence or one still being read
 * is a normal failure (scanning goes on); an unsupported type, a zoom hint, a frame without data
 * or a scanner's processing failure may be retried; a refused permission, the session's timeout,
 * an engine that is not ready, a failed start and camera errors end the scan.
 */
class ErrorClassifier private constructor() {

    fun classifyError(errorCode: Int): ScanCodeErrorCategory = when (errorCode) {
        1004, 1007, 5001 -> ScanCodeErrorCategory.NORMAL_FAILURE
        1006, 1009, 1011, 1015 -> ScanCodeErrorCategory.RETRYABLE_ERROR
        else -> ScanCodeErrorCategory.FATAL_ERROR
    }

    fun getErrorDescription(errorCode: Int): String = when (errorCode) {
        1001 -> "相机权限被拒绝"
        1003 -> "扫描会话超时"
        1004 -> "未检测到码"
        1006 -> "码类型不在支持范围内"
        1007 -> "置信度不足"
        1009 -> "需要调整焦距"
        1011 -> "无法获取图像数据"
        1013 -> "SDK未初始化"
        1014 -> "扫描失败"
        1015 -> "识别处理失败"
        5001 -> "正在处理中"
        in 2000..2999 -> "相机错误"
        else -> "未知错误"
    }

    fun logErrorClassification(errorCode: Int, errorMessage: String) {
        ScanLogger.instance.debug(
            "ErrorClassifier",
            "错误码: $errorCode, 分类: ${classifyError(errorCode).description}, 信息: $errorMessage"
        )
    }

    companion object {
        @JvmField
        val instance = ErrorClassifier()
    }
}
