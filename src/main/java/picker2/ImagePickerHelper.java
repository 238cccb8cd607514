/*
 * Configures the shared ImagePicker singleton and launches ImageGridActivity so the given Activity
 * can pick images. Callers set picImageNum and maxBytes first, then open the picker.
 * openImagePicker returns its result through the Activity's onActivityResult under REQUEST_CODE.
 * openImagePickerUseRx instead delivers the selected ImageItem list to a callback through
 * RxActivityResult. Both open methods write their settings into the same singleton, so the most
 * recent call's settings are the ones in effect.
 */
package picker2;

import android.app.Activity;
import android.content.Intent;

import com.dortemex.android.business.web.main.utils.GlideImageLoader;
import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem;
import com.dortemex.android.lib.picker.imagepicker.ui.ImageGridActivity;
import com.dortemex.android.lib.picker.imagepicker.view.CropImageView;

import java.util.ArrayList;

import imagepicker.ImagePicker;

import rx_activity_result2.RxActivityResult;

public class ImagePickerHelper {


    private static ImagePickerHelper instance;
    private Activity activity;

    /**
     * Defaults to one image, which selects single mode; nothing stops zero or negative values, and
     * they also fall into the single-mode branch.
     */
    private int picImageNum = 1;
    /**
     * Passed unchanged to ImagePicker.setMaxBytes; 0 unless setMaxBytes is called.
     */
    private int maxBytes = 0;
    /**
     * Pass this code to startActivityForResult; the host Activity must match it in
     * onActivityResult to tell this result apart from its other requests.
     */
    public final static int REQUEST_CODE = 6760;

    public ImagePickerHelper(Activity act) {
        activity = act;
    }

    public static interface ImagePickCallback {
        void callback(ArrayList<ImageItem> selectedImages);
    }


    /**
     * The extra is cast unchecked to ArrayList<ImageItem>; if the extra is absent,
     * getSerializableExtra returns null and that null is passed to the callback. A null callback
     * silently drops the selection.
     */
    private static void handleResult(ImagePickCallback pickImgCallback, Intent intent) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
        if (pickImgCallback != null)
            pickImgCallback.callback(images);
    }

    /**
     * Ends the subscription's error path, so pickImgCallback never runs and no error reaches the
     * caller.
     */
    private static void onRxError(Throwable throwable) {
        // 选择失败时不做处理
    }


    /**
     * Results come back to the Activity's onActivityResult, not to a callback; use
     * openImagePickerUseRx for a callback.
     */
    public void openImagePicker() {
        ImagePicker ip = ImagePicker.getInstance();
        ip.setImageLoader(new GlideImageLoader());   //设置图片加载器
        ip.setShowCamera(false);
        ip.setSaveRectangle(true);

        // More than one image selects multi-select mode. Any other count selects single mode with
        // an 800x800 rectangular frame and 1000x1000 output. setCrop(false) is applied in both
        // branches.
        if (picImageNum > 1) {
            ip.setMultiMode(true);
            ip.setCrop(false);
        } else {
            ip.setMultiMode(false);
            ip.setCrop(false);
            ip.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
            ip.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            ip.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            ip.setOutPutX(1000);                         //保存文件的宽度。单位像素
            ip.setOutPutY(1000);                         //保存文件的高度。单位像素
        }
        // The limit equals picImageNum; for example, 3 lets the grid select up to three images.
        ip.setSelectLimit(picImageNum);    //选中数量限制
        ip.setMaxBytes(maxBytes);
        Intent intent = new Intent(activity, ImageGridActivity.class);


        //跳转进入ImageGridActivity
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Applies the same singleton settings as openImagePicker, so changes to one block should be
     * mirrored in the other.
     */
    public void openImagePickerUseRx(ImagePickCallback pickImgCallback) {
        ImagePicker ip = ImagePicker.getInstance();
        ip.setImageLoader(new GlideImageLoader());   //设置图片加载器
        ip.setShowCamera(false);
        ip.setSaveRectangle(true);
        //如果有多图选择需求（至少选一张），设置多图选择模式。
        if (picImageNum > 1) {
            ip.setMultiMode(true);
            ip.setCrop(false);
        } else {
            ip.setMultiMode(false);
            ip.setCrop(false);
            ip.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
            ip.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            ip.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            ip.setOutPutX(1000);                         //保存文件的宽度。单位像素
            ip.setOutPutY(1000);                         //保存文件的高度。单位像素
        }
        ip.setSelectLimit(picImageNum);    //选中数量限制
        ip.setMaxBytes(maxBytes);
        Intent intent = new Intent(activity, ImageGridActivity.class);

        // RxActivityResult starts the Intent and emits the result; map keeps only the returned
        // Intent, which handleResult then unpacks. The returned Disposable is not kept.
        RxActivityResult.on(activity)
                .startIntent(intent)
                .map(rx_activity_result2.Result::data)
                .subscribe(
                        (result)->handleResult(pickImgCallback, result),
                        (error->onRxError(error))
                );

    }


    public int getPicImageNum() {
        return picImageNum;
    }

    /**
     * Not validated; read only when an open method runs, so set it before opening the picker.
     */
    public void setPicImageNum(int picImageNum) {
        this.picImageNum = picImageNum;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    /**
     * Also read only at open time; a later change doesn't affect a picker that is already showing.
     */
    public void setMaxBytes(int maxBytes) {
        this.maxBytes = maxBytes;
    }



}
