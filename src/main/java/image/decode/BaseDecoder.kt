package image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** The base of the bitmap decoders: each turns its kind of data into a bitmap with the given options. */
abstract class BaseDecoder<T> {

    abstract fun onDecode(data: T, ops: BitmapFactory.Options): Bitmap?
}
