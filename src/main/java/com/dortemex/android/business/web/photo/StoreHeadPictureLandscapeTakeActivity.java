/*
 * Landscape capture variant: once a photo is saved, the file goes to ImageUtils.decodeScaleImage
 * with a screen-wide 16:9 size, and the preview is then shown on the UI thread.
 */
package com.dortemex.android.business.web.photo;

import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ScreenUtils2;

public class StoreHeadPictureLandscapeTakeActivity extends StoreHeadPictureTakeActivity {

    @Override
    protected int getShutterSoundId() {
        return R.raw.business_web_store_head_take_land_hint;
    }

    @Override
    protected void onFileSaved(final String path) {
        int width = ScreenUtils2.getScreenWidth(this);
        // 按 16:9 缩放
        int height = (int) (width / 16.0 * 9.0);
        ImageUtils.decodeScaleImage(path, width, height);
        runOnUiThread(() -> onPhotoReady(path));
    }

    private void onPhotoReady(String path) {
        showPreview(true, path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_web_store_head_picture_landscape_take;
    }

    @Override
    public String getTrackUrl() {
        return "/storeHeadTakePicture/Landscape";
    }
}
