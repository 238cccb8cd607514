/*
 * Portrait capture variant with its own layout, prompt sound and tracking path; it previews the
 * saved file as is, with no scaling.
 */
package com.dortemex.android.business.web.photo;

import com.dortemex.android.business.web.main.h5.R;

public class StoreHeadPicturePortraitTakeActivity extends StoreHeadPictureTakeActivity {

    @Override
    protected int getShutterSoundId() {
        return R.raw.business_web_equal_ratio_portrait_hint;
    }

    @Override
    protected void onFileSaved(final String path) {
        runOnUiThread(() -> onPhotoReady(path));
    }

    private void onPhotoReady(String path) {
        showPreview(true, path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_web_store_head_picture_portrait_take;
    }

    @Override
    public String getTrackUrl() {
        return "/storeHeadTakePicture/Portrait";
    }
}
