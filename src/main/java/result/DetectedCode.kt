package result

import android.graphics.Rect
import com.dortemex.scancode.config.ScanCodeAlgorithm
import com.dortemex.scancode.config.ScanCodeType

/**
 * One code found in a picture: its text, type, confidence (0 to 1), where it lies in the picture
 * and the algorithm that read it. The two scanners name the same fields their own way (ScanKit:
 * value/scanRect, ML Kit: content/bounds); both build this.
 */
data class DetectedCode(
    val code: String,
    val codeType: ScanCodeType,
    val confidence: Float,
    val frame: Rect = Rect(),
    val algorithmSource: ScanCodeAlgorithm = ScanCodeAlgorithm.ML_KIT
) {
    companion object {
        @JvmName("ofScanKit")
        operator fun invoke(value: String, type: ScanCodeType, confidence: Float, scanRect: Rect, algorithm: ScanCodeAlgorithm) =
            DetectedCode(value, type, confidence, scanRect, algorithm)

        @JvmName("ofMlKit")
        operator fun invoke(content: String, type: ScanCodeType, confidence: Float, bounds: Rect?, algorithm: ScanCodeAlgorithm) =
            DetectedCode(content, type, confidence, bounds ?: Rect(), algorithm)
    }
}
