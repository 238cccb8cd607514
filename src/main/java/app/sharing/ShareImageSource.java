/*
 * Supplies a share image either as a LargeImage or as a Bitmap built from a context and an earlier
 * bitmap.
 */
package app.sharing;

import android.content.Context;
import android.graphics.Bitmap;

import com.dortemex.android.lib.share.model.LargeImage;

public interface ShareImageSource {

    LargeImage getLargeImage();

    Bitmap getBitmap(final Context context, final Bitmap before);
}
