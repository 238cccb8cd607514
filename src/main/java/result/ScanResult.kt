package result

import android.graphics.Rect
import com.dortemex.scancode.config.ScanCodeAlgorithm
import com.dortemex.scancode.config.ScanCodeType
import com.dortemex.scancode.model.ScanCodeImageQuality

/**
 * What one scan of a picture gave: the codes read, a failure with its code and message, or a
 * cancelled scan. Times are in milliseconds (the whole scan, the picture's preprocessing, the
 * algorithm) and the picture's quality before and after preprocessing, as the engine measured.
 */
sealed class ScanResult {

    data class ScanResultSuccess(
        val detectedCodes: List<DetectedCode>,
        val processingTime: Long = 0L,
        val preprocessTime: Long = 0L,
        val algorithmTime: Long = 0L,
        val imageQualityBefore: ScanCodeImageQuality? = null,
        val imageQualityAfter: ScanCodeImageQuality? = null
    ) : ScanResult() {

        /** One code read by [algorithm]. */
        constructor(code: String, type: ScanCodeType, confidence: Float, algorithm: ScanCodeAlgorithm = ScanCodeAlgorithm.ML_KIT) :
            this(listOf(DetectedCode(code, type, confidence, Rect(), algorithm)))

        /** The first code read is the result's code. */
        val code: String get() = detectedCodes.firstOrNull()?.code ?: ""
        val codeType: ScanCodeType get() = detectedCodes.firstOrNull()?.codeType ?: ScanCodeType.QR_CODE
        val confidence: Float get() = detectedCodes.firstOrNull()?.confidence ?: 0f
        val algorithmSource: ScanCodeAlgorithm get() = detectedCodes.firstOrNull()?.algorithmSource ?: ScanCodeAlgorithm.ML_KIT
        val isMultiCode: Boolean get() = detectedCodes.size > 1
        val imageProcessTime: Long get() = preprocessTime
        val algorithmProcessTime: Long get() = algorithmTime
    }

    data class ScanResultFailure(
        val errorCode: Int,
        val errorMessage: String,
        val algorithm: ScanCodeAlgorithm? = null,
        val totalTime: Long = 0L,
        val preprocessTime: Long = 0L,
        val algorithmTime: Long = 0L,
        val imageQualityBefore: ScanCodeImageQuality? = null,
        val imageQualityAfter: ScanCodeImageQuality? = null
    ) : ScanResult() {
        val processingTime: Long get() = totalTime
        val imageProcessTime: Long get() = preprocessTime
        val algorithmProcessTime: Long get() = algorithmTime

        /** The algorithm that failed; a failure of the engine itself names none and counts as the hybrid engine's. */
        val algorithmSource: ScanCodeAlgorithm get() = algorithm ?: ScanCodeAlgorithm.HYBRID
    }

    object ScanResultCancelled : ScanResult()
}
