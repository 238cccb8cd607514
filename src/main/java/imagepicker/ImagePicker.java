package imagepicker;

import com.dortemex.android.lib.picker.imagepicker.loader.ImageLoader;
import com.dortemex.android.lib.picker.imagepicker.view.CropImageView;

/**
 * Process-wide settings of the image picker. Holds the image loader the picker screens use to
 * show thumbnails and previews; a host app may install its own before the chat SDK starts, and the
 * SDK only installs one when none is set.
 */
public class ImagePicker {

    private static volatile ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;    //多选模式
    private int selectLimit = 9;         //最大选择图片数量
    private int maxBytes = 0;            //单张图片的最大字节数，0 为不限
    private boolean showCamera;          //显示拍照按钮
    private boolean crop;                //选择后裁剪
    private boolean saveRectangle;       //裁剪后按矩形保存
    private CropImageView.Style style = CropImageView.Style.RECTANGLE; //裁剪框的形状
    private int focusWidth;              //裁剪框的宽度
    private int focusHeight;             //裁剪框的高度
    private int outPutX;                 //裁剪保存的宽度
    private int outPutY;                 //裁剪保存的高度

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

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
