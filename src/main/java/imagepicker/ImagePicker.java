package imagepicker;

import com.dortemex.android.lib.picker.imagepicker.loader.ImageLoader;

/**
 * Process-wide settings of the image picker. Holds the image loader the picker screens use to
 * show thumbnails and previews; a host app may install its own before the chat SDK starts, and the
 * SDK only installs one when none is set.
 */
public class ImagePicker {

    private static volatile ImagePicker instance;

    private ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
