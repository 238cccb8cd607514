/*
 * Holds one Path object, created once and shared by everything that imports sharedPath.
 */
package svga.shape

import android.graphics.Path

val sharedPath: Path = Path()
