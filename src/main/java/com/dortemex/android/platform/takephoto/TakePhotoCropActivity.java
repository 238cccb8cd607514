/*
 * Crops one image to a square chosen by the user and returns the saved result. The image Uri comes
 * from the DATA string extra and is loaded into the crop view. Tapping done runs the crop; the
 * cropped bitmap is written to a generated .jpg path on a pool thread, and that path goes back as
 * file with RESULT_OK. The isCropping flag, set on done and cleared only by a failed crop, stops
 * repeated crops and early cancels.
 */
package com.dortemex.android.platform.takephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;

/**
 * 单张照片的裁切
 */

public class TakePhotoCropActivity extends FragmentActivity {
    /**
     * Bundle key under which the crop view's source Uri is saved across recreation.
     */
    private static final String KEY_SOURCE_URI = "SourceUri";
    private CropImageView mCropView;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Stays null and is passed unchanged to initialFrameRect when loading.
     */
    private RectF mFrameRect = null;
    private Uri mSourceUri = null;
    private boolean isCropping = false;
    /**
     * The first tap on done sets isCropping. After that every click, cancel included, is ignored.
     * Only a failed crop clears the flag again, so otherwise the screen leaves only through a
     * successful crop.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (isCropping) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int id = v.getId();
            if (id == R.id.btn_done) {
                isCropping = true;
                cropImage();
            } else if (id == R.id.btn_cancel) {
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void bindViews() {
        mCropView = findViewById(R.id.cropImageView);
        findViewById(R.id.btn_cancel).setOnClickListener(btnListener);
        findViewById(R.id.btn_done).setOnClickListener(btnListener);
    }

    /**
     * Maps JPEG to jpeg; PNG and every other format fall through to png.
     */
    public static String getMimeType(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG:
                return "jpeg";
            case PNG:
            default:
                return "png";
        }
    }

    /**
     * Load success and failure both do nothing, so a failed load leaves the screen open with no
     * message.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Throwable e) {
        }
    };

    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            // Saving the bitmap runs on a pool thread; setting the result and finishing are posted
            // back to the main thread.
            ThreadPoolManager.getInstance().execute(()->{
                // A new path in the other folder with a .jpg suffix is generated for each
                // successful crop.
                String url = FileUtils2.generatePath(TakePhotoCropActivity.this, "other", ".jpg");
                ImageUtils.saveBitmap(cropped, url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("file", url);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            });

        }

        @Override
        public void onError(Throwable e) {
            // Clearing the flag lets done be tapped again or cancel close the screen.
            isCropping = false;
        }
    };

    /**
     * Crops the currently shown image using the source Uri, and the crop callback handles both
     * outcomes.
     */
    public void cropImage() {
        mCropView.crop(mSourceUri)
                .execute(mCropCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_take_photo_activity_crop);
        bindViews();

        mCropView.setDebug(false);
        mCropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        // Square mode fixes the frame's aspect ratio at 1:1 while the user moves and resizes it.
        mCropView.setCropMode(CropImageView.CropMode.SQUARE);
        mCropView.setFrameStrokeWeightInDp(2);
        mCropView.setFrameColor(ColorPalette.getInstance().getBlue500());
        mCropView.setHandleSizeInDp(2);
        mCropView.setHandleColor(ColorPalette.getInstance().getBlue500());
        if (savedInstanceState != null) {
            mSourceUri = savedInstanceState.getParcelable(KEY_SOURCE_URI);
        }
        // The Uri that gets loaded, cropped and saved on rotation comes from the DATA string
        // extra.
        mSourceUri = Uri.parse(getIntent().getStringExtra("DATA"));
        // useThumbnail lets the view display a smaller copy while the crop still reads the source
        // Uri.
        mCropView.load(mSourceUri)
                .initialFrameRect(mFrameRect)
                .useThumbnail(true)
                .execute(mLoadCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view's current source Uri is saved so it can be read back under KEY_SOURCE_URI.
        outState.putParcelable(KEY_SOURCE_URI, mCropView.getSourceUri());
    }
}
