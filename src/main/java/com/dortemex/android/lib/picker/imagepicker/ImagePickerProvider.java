/*
 * Subclasses FileProvider unchanged, giving the image picker its own provider class.
 */
package com.dortemex.android.lib.picker.imagepicker;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
