/*
 * Loads an image from the file path passed in the "picUrl" extra, shrinks and rotates it to fit
 * the screen, and lets the user either place stickers on it or smear a mosaic over it. onCreate
 * reads the screen metrics first, because loadScaledBitmap uses them as bounds. initViews then
 * stacks a sticker layer (OperateView) and a mosaic layer (DrawMosaicView) in one container, both
 * built over currentBitmap. The tabs toggle which layer is visible and set isShadeMode. On save,
 * the visible layer's result replaces currentBitmap and is written as a JPEG once storage
 * permission is granted; its path is returned as "picUrl" with RESULT_OK.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.image.ImageComposer;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.mosaic.DrawMosaicView;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.mosaic.MosaicUtil;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.picture.OperateView;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.picture.PictureItem;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.picture.PictureItemFactory;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.midlib.lanhu.net.callback.NetCallback;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;
import com.dortemex.android.thbase.lanhu.storage.BitmapFileSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 涂抹贴图
 */

public class PhotoEdit3Activity extends BaseActivity implements View.OnClickListener {

    private OperateView operateView;
    private PictureItemFactory pictureItemFactory;
    private String picUrl;
    int screenWidth;
    int availableHeight;
    int bottomBarHeight;
    /**
     * Holds the scaled, rotated image that both editing layers are built from. On save it is
     * replaced by the edited result. onDestroy recycles whichever bitmap it holds last.
     */
    private Bitmap currentBitmap;
    private String imageName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoedit3_activity);

        bottomBarHeight = (int) getResources().getDimension(R.dimen.height_60);
        try {
            Intent intent = getIntent();
            picUrl = intent.getStringExtra("picUrl");
            Bundle b = getIntent().getExtras();
            // If the intent has no extras, b is null and this throws, which the catch below turns
            // into a toast and closes the screen.
            imageName = b.getString("imgName");
            editContainer = (RelativeLayout) findViewById(R.id.edit_container);
            System.gc();
            // Screen metrics are cached in static fields and filled in lazily, only while the
            // width is still zero.
            if (ScreenUtils2.screenWidthPx == 0) {
                ScreenUtils2.getScreenInfo(this);
            }
            screenWidth = ScreenUtils2.screenWidthPx;
            // The status bar height is removed so the image bound is the height actually usable
            // below it.
            availableHeight = ScreenUtils2.screenHeightPx - ScreenUtils2.statusBarHeight;
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片加载失败");
            finishTransparent();
            return;
        }
        // Runs only when the setup above did not throw.
        initAfterCreate();
    }

    /**
     * Order matters here: the bitmap must load before any layer is created, and every listener is
     * attached only after both layers exist.
     */
    private void initViews() {
        final int div = 4;


        smearStylePanel = (LinearLayout) findViewById(R.id.smear_style);//涂抹工具
        smearSizeBar = (SeekBar) findViewById(R.id.smear_size);//涂抹尺寸框
        smearSizeText = (TextView) findViewById(R.id.tv_smear_size);//涂抹尺寸文字
        shadeTab = (TextView) findViewById(R.id.tv_shade);//增加贴纸按钮
        smearTab = (TextView) findViewById(R.id.tv_smear);//涂抹按钮
        eraserButton = (TextView) findViewById(R.id.eraser_picker);//擦除按钮
        backButton = (TextView) findViewById(R.id.back);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);//保存按钮

        // Must run before the views below, which are all built over currentBitmap. If loading
        // failed, the screen closes.
        loadScaledBitmap();
        if (currentBitmap == null) {
            showToast("图片加载失败");
            finishTransparent();
            return;
        }
        // Both layers get a 4:3 box whose height equals the screen width, e.g. screenWidth 1080
        // gives (1080/3)*4 = 1440 by 1080; integer division rounds 1081 down to the same 1440.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth / (div - 1)) * div, screenWidth);
        // Sticker mode is the starting mode, which matches the mosaic layer being hidden below.
        isShadeMode = true;

        pictureItemFactory = new PictureItemFactory(this);
        operateView = new OperateView(this, currentBitmap);
        operateView.setLayoutParams(params);
        editContainer.addView(operateView);


        mosaicView = new DrawMosaicView(this);
        mosaicView.setMosaicBackgroundResource(currentBitmap);
        mosaicView.setLayoutParams(params);
        // The mosaic pattern is derived from the same bitmap, so smearing reveals a pixelated
        // version of the photo itself.
        Bitmap mosaicRes = MosaicUtil.getMosaic(currentBitmap);
        mosaicView.setMosaicResource(mosaicRes);
        // The initial brush width of 20 is set in three places that must agree: the view, the bar
        // position and the label.
        mosaicView.setMosaicBrushWidth(20);
        smearSizeBar.setProgress(20);
        smearSizeText.setText("20");
        mosaicView.setVisibility(View.GONE);
        editContainer.addView(mosaicView);

        saveLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        shadeTab.setOnClickListener(this);
        smearTab.setOnClickListener(this);

        eraserButton.setOnClickListener(this);

        smearSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag live; the brush width itself changes once the
                // drag stops.
                smearSizeText.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The width is read back by parsing the label, so the label must always hold the
                // plain integer written above.
                mosaicView.setMosaicBrushWidth(Integer.parseInt(smearSizeText.getText().toString()));
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        // Smear mode hides the sticker layer and shows the mosaic layer with its size panel; the
        // active tab is shown in blue.
        if (i1 == R.id.tv_smear) {
            isShadeMode = false;
            smearStylePanel.setVisibility(View.VISIBLE);
            operateView.setVisibility(View.GONE);
            mosaicView.setVisibility(View.VISIBLE);
            smearTab.setTextColor(Color.BLUE);
            shadeTab.setTextColor(Color.WHITE);
        } else if (i1 == R.id.tv_shade) {
            isShadeMode = true;
            smearStylePanel.setVisibility(View.GONE);
            operateView.setVisibility(View.VISIBLE);
            mosaicView.setVisibility(View.GONE);
            // Each tap on this tab decodes the sticker image again and adds a new item, so
            // repeated taps stack several stickers.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.stricker_pic);
            PictureItem pictureItem = pictureItemFactory.getImageObject(bitmap,
                    operateView, 5, 150, 100);
            operateView.addItem(pictureItem);
            smearTab.setTextColor(Color.WHITE);
            shadeTab.setTextColor(Color.BLUE);
            showToast("多指操作进行图片的缩放和旋转！");
        } else if (i1 == R.id.eraser_picker) {
            // In sticker mode this deletes a sticker only while operateView reports a modifiable
            // selection; in smear mode it wipes all mosaic strokes.
            if (isShadeMode) {
                if (operateView.isModify()) {
                    operateView.delItem();
                }
            } else {
                mosaicView.clear();
            }
        } else if (i1 == R.id.ll_save) {
            // save() runs in both modes, before the result bitmap for the current mode is taken.
            operateView.save();
            if (isShadeMode) {
                currentBitmap = ImageComposer.getbitmap(this, operateView);
            } else {
                currentBitmap = mosaicView.getMosaicBitmap();
            }
            // The file is written only when the permission is granted; if the user cancels,
            // nothing happens and the screen stays open.
            PermissionUtil.requestStorage(PhotoEdit3Activity.this, new PermissionCallback() {
                @Override
                public void onHasPermission() {
                    saveImage();
                }

                @Override
                public void onUserCancelPermission(String... permissions) {

                }
            });
        } else if (i1 == R.id.back) {
            finishTransparent();
        }

        // Every click is reported to analytics, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Writes currentBitmap to a new album path, then returns that path to the caller and closes.
     * An empty path, or any exception while writing, shows a failure toast and keeps the screen
     * open.
     */
    private void saveImage() {
        String path = AlbumStorage.generatePath(this, "used_car", ".jpg");
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
        } else {
            File file = new File(path);
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                // JPEG at quality 95, so the saved file carries no alpha channel.
                currentBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
                Intent result = new Intent();

                // The result uses the same "picUrl" key that the input path arrived under.
                result.putExtra("picUrl", file.getAbsolutePath());

                setResult(RESULT_OK, result);
                PhotoEdit3Activity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("保存图片失败");
            } finally {
                // The stream is closed whether or not the write succeeded.
                try {
                    if (fOut != null) {
                        fOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private LinearLayout smearStylePanel;//涂抹工具
    private SeekBar smearSizeBar;//涂抹尺寸框
    private TextView smearSizeText; //涂抹尺寸文字
    private TextView shadeTab;//增加贴纸按钮
    private TextView smearTab;//涂抹按钮
    private TextView eraserButton;//擦除按钮
    private DrawMosaicView mosaicView;
    private RelativeLayout editContainer;
    /**
     * True while the sticker layer is shown. It decides what the eraser and save buttons act on.
     */
    private boolean isShadeMode;
    private TextView backButton;
    private LinearLayout saveLayout;

    /**
     * 加载图片到canvas上
     */
    //功能:用BitmapFactory解析bitmap,获取宽高; 根据宽高来对图片进行适当缩放加载到canvas上
    private void loadScaledBitmap() {
        // Two passes: the first reads only the file's size, which sets a power-of-two sample size;
        // the second decodes, then a matrix scales the result to fit and rotates it upright.
        int maxWidth = screenWidth;
        int maxHeight = availableHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // RGB_565 stores 2 bytes per pixel with no alpha, and it stays in effect for the second
        // decode.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // maxWidth takes the larger side, maxHeight the smaller one
        if (maxWidth <= maxHeight) {
            int temp = maxWidth;
            maxWidth = maxHeight;
            maxHeight = temp;
        }
        AppLog.i("图片背景", maxHeight + "  " + maxWidth);

        // The rotation angle read for the file decides below which raw side must fit which bound.
        int degree = BitmapFileSaver.getBitmapDegree(picUrl);
        AppLog.e("degree", "图片旋转角度" + degree);

        try {
            // With inJustDecodeBounds set, only outWidth, outHeight and outMimeType are filled and
            // no pixels are allocated; the branches below just log them.
            BitmapFactory.decodeFile(picUrl, options);
            if (degree == 90 || degree == 270) {
                AppLog.i("图片宽高", options.outHeight + "  " + options.outWidth + "  " + options.outMimeType);
                float k = (float) options.outHeight / options.outWidth;
                AppLog.i("图片宽高比", k != 0.5625f ? k + "" : "9/16");
            } else {
                AppLog.i("图片宽高", options.outWidth + "  " + options.outHeight + "  " + options.outMimeType);
                float k = (float) options.outWidth / options.outHeight;
                AppLog.i("图片宽高比", k != 0.5625f ? k + "" : "9/16");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For 90 or 270 degrees the raw height becomes the displayed width, so it is held to the
        // short side. Otherwise the raw width is. The larger ratio wins, so both sides fit.
        if (degree == 90 || degree == 270) {
            int k = (int) Math.ceil(options.outHeight / (float) maxHeight);
            int k2 = (int) Math.ceil(options.outWidth / (float) maxWidth);
            AppLog.i("图片缩放比率", k + "  " + k2);
            if (k > 1 || k2 > 1) {
                if (k > k2) {
                    options.inSampleSize = k;
                } else {
                    options.inSampleSize = k2;
                }
            }
        } else {

            // E.g. an unrotated 4000x3000 photo with bounds 1857/1080 gives k = ceil(4000/1080) =
            // 4 and k2 = ceil(3000/1857) = 2, so inSampleSize is 4.
            int k = (int) Math.ceil(options.outWidth / (float) maxHeight);
            int k2 = (int) Math.ceil(options.outHeight / (float) maxWidth);
            AppLog.i("图片缩放比率", k + "  " + k2);
            if (k > 1 || k2 > 1) {
                if (k > k2) {
                    options.inSampleSize = k;
                } else {
                    options.inSampleSize = k2;
                }
            }
        }


        // Now we know how much to scale down the bitmap by , so decode a new one from the file
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try {
            // If the decode returns null, the next lines throw, the catch below swallows it, and
            // currentBitmap stays null for initViews to handle.
            Bitmap bitmap = BitmapFactory.decodeFile(picUrl, options);
            AppLog.i("图片", "bitmap1大小  " + getBitmapSize(bitmap));
            AppLog.i("图片", "bitmap1.getByteCount  " + bitmap.getByteCount());
            AppLog.i("图片", "bitmap1.getDensity    " + bitmap.getDensity());
            AppLog.i("图片", "bitmap1.getHeight     " + bitmap.getHeight());
            AppLog.i("图片", "bitmap1.getRowBytes   " + bitmap.getRowBytes());

            Matrix matrix = new Matrix();
            float scaleWidth;
            float scaleHeight;
            if (degree == 90 || degree == 270) {
                scaleWidth = ((float) maxHeight) / options.outHeight;
                scaleHeight = ((float) maxWidth) / options.outWidth;
            } else {
                scaleWidth = ((float) maxHeight) / options.outWidth;
                scaleHeight = ((float) maxWidth) / options.outHeight;
            }

            // The smaller factor is applied to both axes to keep the aspect ratio. For 1000x750
            // that is min(1080/1000, 1857/750) = 1.08, giving 1080x810, so small images are
            // enlarged too.
            if (scaleWidth > scaleHeight) {
                matrix.postScale(scaleHeight, scaleHeight);
            } else {
                matrix.postScale(scaleWidth, scaleWidth);
            }
            // Rotation is applied after the scale, which is why the scale factors already pair
            // each raw side with its post-rotation bound.
            matrix.postRotate(degree);
            AppLog.i("图片", "scaleWidth  " + scaleWidth + " , scaleHeight " + scaleHeight);
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);

            if (DebugConfig.isDebug) {
                AppLog.i("图片", "=====================================");
                AppLog.i("图片", "bitmap大小  " + getBitmapSize(bitmap2));
                AppLog.i("图片", "bitmap.getByteCount  " + bitmap2.getByteCount());
                AppLog.i("图片", "bitmap.getDensity    " + bitmap2.getDensity());
                AppLog.i("图片", "bitmap.getHeight     " + bitmap2.getHeight());
                AppLog.i("图片", "bitmap.getRowBytes   " + bitmap2.getRowBytes());
            }

            // The field is replaced only by a non-null result.
            if (null != bitmap2) {
                currentBitmap = bitmap2;
                AppLog.i("mDoodle.initPic", "添加了图片" + bitmap2.isRecycled());
            } else {
                AppLog.i("onActivityResult", "bitmap == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first removes the current sticker selection when there is one; only a back press
        // with none selected closes the screen.
        if (operateView != null && operateView.isModify()) {
            operateView.delItem();
        } else {
            finish();
            ActivityUtils.finishTransparent(this);
        }
    }

    /**
     * Returns memory use in 1024 steps, e.g. 4,147,200 bytes gives 4050 kb, which is not under
     * 1024, so it is divided again to about 3.96Mb.
     */
    public static String getBitmapSize(Bitmap bitmap) {
        //图片大小
        float mem;
        //API 19
        if (Build.VERSION.SDK_INT >= 19) {
            // The allocation size can be larger than the pixel byte count when a bitmap reuses a
            // bigger buffer.
            mem = bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            //API 12
            mem = bitmap.getByteCount();
        } else {
            //earlier version
            mem = bitmap.getRowBytes() * bitmap.getHeight();
        }
        mem = mem / 1024;
        if (mem < 1024) {
            return mem + "kb";
        }
        mem = mem / 1024;
        if (mem < 1024) {
            return mem + "Mb";
        } else {
            return mem + "Gb";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, neither layer may draw the recycled bitmap, so nothing may touch it once the
        // activity is destroyed.
        if (null != currentBitmap) {
            if (!currentBitmap.isRecycled()) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
        }
    }

    @Override
    protected void onPermissionResult(int permissionResultCode, String[] permissions) {
        // A result code of 10 starts the save, the same as the callback passed in onClick.
        if (permissionResultCode == 10) {
            saveImage();
        }
        super.onPermissionResult(permissionResultCode, permissions);
    }

    @Override
    public void userDoInUI(int netCode, Object object, NetCallback netCallback, ActivityCallback activityCallback) {

    }
}
