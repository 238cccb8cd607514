/*
 * Decodes a whole byte array, from offset 0, into a Bitmap using the caller's options.
 */
package image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ByteArrayDecoder : BaseDecoder<ByteArray>() {

  override fun onDecode(data: ByteArray, ops: BitmapFactory.Options): Bitmap? {
    return BitmapFactory.decodeByteArray(data, 0, data.size, ops)
  }
}
