/*
 * Decodes the image file at the given path string into a Bitmap using the options.
 */
package image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object FileDecoder : BaseDecoder<String>() {

    override fun onDecode(data: String, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFile(data, ops)
    }
}
