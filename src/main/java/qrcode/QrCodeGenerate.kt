package qrcode

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

/**
 * Draws a QR code of the given content as a w x h bitmap, black modules on white. Empty content or
 * an encoding failure gives null.
 */
object QrCodeGenerate {

    fun createQRCodeImage(content: String?, w: Int, h: Int): Bitmap? {
        if (content.isNullOrEmpty() || w <= 0 || h <= 0) {
            return null
        }
        return try {
            val hints = Hashtable<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints)
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                for (x in 0 until w) {
                    pixels[y * w + x] = if (bitMatrix.get(x, y)) 0xff000000.toInt() else 0xffffffff.toInt()
                }
            }
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
            bitmap
        } catch (e: WriterException) {
            null
        }
    }
}
