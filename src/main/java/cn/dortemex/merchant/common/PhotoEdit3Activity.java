/*
 * Opens an image file from the "picUrl" extra and lets the user edit it in one of two stacked
 * editors before saving a JPEG copy. loadBitmap decodes a downsampled copy, applies the rotation
 * ImageUtil reports and scales it to fit the screen into the bitmap field. initViews builds an
 * OperateView for placing sticker images (shade mode) and a DrawMosaicView for smearing, both on
 * that bitmap. isShadeMode decides which editor is visible, what the eraser does and which one
 * supplies the output on save. Saving replaces bitmap with that output, asks for storage
 * permission and writes the file, then returns its path as "picUrl"; onDestroy recycles whatever
 * bitmap then holds.
 */
package cn.dortemex.merchant.common;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.photo.camera.PhotoFileUtils;
import cn.dortemex.merchant.second_car.photo.mosaic.DrawMosaicView;
import cn.dortemex.merchant.second_car.photo.mosaic.MosaicUtil;
import cn.dortemex.merchant.second_car.photo.picture.ImageObject;
import cn.dortemex.merchant.second_car.photo.picture.ImageObjectFactory;
import cn.dortemex.merchant.second_car.photo.picture.OperateView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.request.RequestTask;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.midlib.lanhu.util.ActivityAnimUtil;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.file.FilePathUtil;
import com.dortemex.android.thbase.lanhu.file.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One onClick serves the five views registered in initViews and dispatches on the view id.
 */
public class PhotoEdit3Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.smear_style)
    LinearLayout smearStyleLayout;
    @ViewInject(R.id.smear_size)
    SeekBar smearSizeSeekBar;
    @ViewInject(R.id.tv_smear_size)
    TextView smearSizeText;
    @ViewInject(R.id.tv_shade)
    TextView shadeText;
    @ViewInject(R.id.tv_smear)
    TextView smearText;
    @ViewInject(R.id.eraser_picker)
    TextView eraserPicker;
    @ViewInject(com.camerakit.R.id.back)
    TextView backText;
    @ViewInject(R.id.ll_save)
    LinearLayout saveLayout;

    private String imageName = "";

    private RelativeLayout editContainer;
    private OperateView operateView;
    private ImageObjectFactory imageObjectFactory;
    /**
     * First holds the fitted source image, then the edited result once save is pressed; onDestroy
     * recycles whichever is current.
     */
    private Bitmap bitmap;


    int screenWidth;
    /**
     * Screen height minus the status bar; loadBitmap compares it with screenWidth, so both must be
     * set before initViews runs.
     */
    int availableHeight;
    int toolbarHeight;
    /**
     * True while the sticker editor is shown and false while the mosaic editor is shown; it starts
     * true in initViews.
     */
    private boolean isShadeMode;
    private DrawMosaicView mosaicView;
    private String picPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoedit3_activity);
        ViewUtils.inject(this);
        toolbarHeight = (int) getResources().getDimension(R.dimen.height_60);
        // Any exception during setup, such as missing extras, shows the load-failure toast and
        // closes the screen.
        try {
            picPath = getIntent().getStringExtra("picUrl");
            // 获取名称
            imageName = getIntent().getExtras().getString("imgName");
            editContainer = (RelativeLayout) findViewById(R.id.edit_container);
            System.gc();
            // Screen metrics are cached statically, and a width of 0 means they have not been
            // measured yet.
            if (ScreenUtils2.screenWidthPx == 0)
                ScreenUtils2.getScreenInfo(this);

            screenWidth = ScreenUtils2.screenWidthPx;
            availableHeight = ScreenUtils2.screenHeightPx - ScreenUtils2.statusBarHeight;

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片加载失败");
            finishTransparent();
            return;
        }
        // Runs only when the setup above did not throw.
        onInitFinished();
    }

    private void initViews() {
        loadBitmap();
        // A null bitmap means loadBitmap's decode failed or was caught, so the editors are never
        // built.
        if (bitmap == null) {
            showToast("图片加载失败");
            finishTransparent();
            return;
        }
        // 图片的容器
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 3 * 4, screenWidth);

        isShadeMode = true;
        imageObjectFactory = new ImageObjectFactory(this);
        operateView = new OperateView(this, bitmap);
        // Both editors share a 4:3 box screenWidth high; the division runs first, so width 1080
        // gives 360*4 = 1440 x 1080, and 1000 gives 333*4 = 1332 x 1000.
        operateView.setLayoutParams(lp);
        editContainer.addView(operateView);

        // The mosaic editor draws over the same bitmap, with a mosaic texture made from it. Its
        // brush starts at 20 to match the seek bar and label, and it stays hidden because editing
        // starts in shade mode.
        mosaicView = new DrawMosaicView(this);
        mosaicView.setMosaicBackgroundResource(bitmap);
        mosaicView.setLayoutParams(lp);
        mosaicView.setMosaicResource(MosaicUtil.getMosaic(bitmap));
        mosaicView.setMosaicBrushWidth(20);
        smearSizeSeekBar.setProgress(20);
        smearSizeText.setText("20");
        mosaicView.setVisibility(View.GONE);
        editContainer.addView(mosaicView);

        saveLayout.setOnClickListener(this);
        backText.setOnClickListener(this);
        shadeText.setOnClickListener(this);
        smearText.setOnClickListener(this);
        eraserPicker.setOnClickListener(this);
        smearSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The brush width is applied only when the drag ends, parsed from the label that
                // onProgressChanged keeps in step with the bar.
                mosaicView.setMosaicBrushWidth(Integer.parseInt(smearSizeText
                        .getText().toString()));
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                smearSizeText.setText(Integer.toString(progress));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.camerakit.R.id.back:
                finishTransparent();
                break;
            case R.id.ll_save:
                // Called in both modes, before the output bitmap is taken.
                operateView.save();
                // The output replaces the bitmap field: a capture of the sticker editor in shade
                // mode, the mosaic result otherwise.
                if (isShadeMode) {
                    bitmap = PhotoFileUtils.getbitmap(this, operateView);
                } else {
                    bitmap = mosaicView.getMosaicBitmap();
                }
                // The file is written only once storage permission is held; if the user cancels,
                // nothing is saved and the screen stays open.
                PermissionUtil.requestStorage(this, new PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        saveBitmap();
                    }

                    @Override
                    public void onUserCancelPermission(String... permission) {
                    }
                });
                break;
            case R.id.tv_shade:
                isShadeMode = true;
                smearStyleLayout.setVisibility(View.GONE);
                operateView.setVisibility(View.VISIBLE);
                mosaicView.setVisibility(View.GONE);
                // Each tap decodes the sticker drawable and adds a new item, so repeated taps
                // stack several stickers, besides switching to shade mode.
                Bitmap bit = BitmapFactory.decodeResource(getResources(),
                        R.drawable.stricker_pic);
                ImageObject object = imageObjectFactory.getImageObject(bit,
                        operateView, 5, 150, 100);
                operateView.addItem(object);
                smearText.setTextColor(Color.WHITE);
                shadeText.setTextColor(Color.BLUE);
                showToast("多指操作进行图片的缩放和旋转！");
                break;
            case R.id.tv_smear:
                isShadeMode = false;
                smearStyleLayout.setVisibility(View.VISIBLE);
                operateView.setVisibility(View.GONE);
                mosaicView.setVisibility(View.VISIBLE);
                smearText.setTextColor(Color.BLUE);
                shadeText.setTextColor(Color.WHITE);
                break;
            case R.id.eraser_picker:
                // In shade mode the eraser removes an item only when the editor reports a
                // modification; in smear mode it clears the mosaic strokes.
                if (isShadeMode) {
                    if (operateView.isModify()) {
                        operateView.delItem();
                    }
                } else {
                    mosaicView.clear();
                }
                break;
            default:
                break;
        }
        // Every click is tracked, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void saveBitmap(){
        // An empty path shows the failure toast, and no file is created.
        String bitmapPath = FilePathUtil.generatePath(this,"used_car",".jpg");
        if(TextUtils.isEmpty(bitmapPath)){
            showToast("保存图片失败");
            return;
        }
        File file = new File(bitmapPath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The image is written as JPEG at quality 95. The absolute path goes back under
            // "picUrl", the same key the caller used to pass the source path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            Intent intent = new Intent();
            intent.putExtra("picUrl",file.getAbsolutePath());
            setResult(RESULT_OK,intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保存图片失败");
        } finally {
            // The stream is closed on success and on failure alike, and a failed close is only
            // printed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 加载图片
     */
    private void loadBitmap() {
        // After this branch screenMax holds the larger and screenMin the smaller of width and
        // available height, so the fit works in either orientation.
        int screenMax = screenWidth;
        int screenMin = availableHeight;
        if (screenWidth > availableHeight) {
            screenMax = screenWidth;
            screenMin = availableHeight;
        } else {
            screenMax = availableHeight;
            screenMin = screenWidth;
        }
        AppLog.i("图片背景", screenMin + "  " + screenMax);

        // 先判断图片的旋转角度
        int degree = ImageUtil.getBitmapDegree(picPath);
        AppLog.e("degree", "图片旋转角度" + degree);

        // 第一次解析，不解析到内存中，只是解析到option中
        BitmapFactory.Options option = new BitmapFactory.Options();
        // 这次解析只用于获取图片宽高度
        option.inJustDecodeBounds = true;
        // 设置位图的像素格式
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;

        try {
            // With inJustDecodeBounds set, this decode fills only outWidth, outHeight and
            // outMimeType and allocates no pixels; a failure here is just printed.
            BitmapFactory.decodeFile(picPath, option);
            if (degree == 90 || degree == 270) {
                AppLog.i("图片宽高", option.outHeight + "  " + option.outWidth + "  " + option.outMimeType);
                AppLog.i("图片宽高比", (((float) option.outHeight / option.outWidth) != 0.5625) ?
                        (((float) option.outHeight / option.outWidth) + "") : "9/16");
            } else {
                AppLog.i("图片宽高", option.outWidth + "  " + option.outHeight + "  " + option.outMimeType);
                AppLog.i("图片宽高比", (((float) option.outWidth / option.outHeight) != 0.5625) ?
                        ((float) option.outWidth / option.outHeight) + "" : "9/16");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For 90 or 270 degrees the stored width and height are swapped, so the ratios below use
        // the image as it will be displayed.
        float pictureWidth = (degree == 90 || degree == 270) ? option.outHeight : option.outWidth; // 图片宽度
        float pictureHeight = (degree == 90 || degree == 270) ? option.outWidth : option.outHeight; // 图片高度

        // 计算缩放比例
        // 1、根据图片宽度计算出缩放比例
        int scaleWidth = (int) Math.ceil(pictureWidth / screenMin);
        // 2、根据图片高度计算出缩放比例
        int scaleHeight = (int) Math.ceil(pictureHeight / screenMax);
        AppLog.i("图片缩放比率", scaleWidth + "  " + scaleHeight);

        // 如果其中一个缩放比例大于1的话根据其大小范围进行缩放
        if (scaleWidth > 1 || scaleHeight > 1) {
            // The larger ratio becomes inSampleSize, e.g. a 4000 x 3000 photo at 0 degrees on a
            // 1080 x 1800 area gives ceil(4000/1080) = 4 and ceil(3000/1800) = 2, so it decodes at
            // 1/4, about 1000 x 750.
            if (scaleWidth > scaleHeight) {
                option.inSampleSize = scaleWidth;
            } else {
                option.inSampleSize = scaleHeight;
            }
        }
        // 在内存中创建bitmap对象，这个对象按照缩放比例进行缩放
        option.inJustDecodeBounds = false;
        // 如果系统内存不足，可以被回收
        option.inPurgeable = true;
        option.inInputShareable = true; // 当系统内存不足时可以被回收
        try {
            // Now that inJustDecodeBounds is false, outWidth and outHeight change to the sampled
            // bitmap's size, which the steps below rely on.
            Bitmap bitmap1 = BitmapFactory.decodeFile(picPath, option);

            AppLog.i("图片", "bitmap1大小  " + getBitmapSize(bitmap1));
            AppLog.i("图片", "bitmap1.getByteCount  " + bitmap1.getByteCount());
            AppLog.i("图片", "bitmap1.getDensity    " + bitmap1.getDensity());
            AppLog.i("图片", "bitmap1.getHeight     " + bitmap1.getHeight());
            AppLog.i("图片", "bitmap1.getRowBytes   " + bitmap1.getRowBytes());

            // 缩放图片的比率
            float scale = (float) screenMin / (((degree == 90 || degree == 270) ?
                    option.outHeight : option.outWidth));
            float scaleWidth2 = (float) screenMax / (((degree == 90 || degree == 270) ?
                    option.outWidth : option.outHeight));

            // 进行缩放
            Matrix matrix = new Matrix();
            // The smaller factor fits both sides. In the example, 1080/1000 = 1.08 and 1800/750 =
            // 2.4, so 1.08 is used and the result is about 1080 x 810.
            if (scale > scaleWidth2) {
                matrix.postScale(scaleWidth2, scaleWidth2);
            } else {
                matrix.postScale(scale, scale);
            }
            // Rotation is added after scaling, so the scaled image is turned by the reported
            // degree into its upright position.
            matrix.postRotate(degree);
            // Because outWidth and outHeight are the sampled size, the createBitmap call below
            // covers the whole decoded bitmap and crops nothing.
            AppLog.i("图片", "scaleWidth  " + scale + " , scaleHeight " + scaleWidth2);

            // 根据撒放的比率对图片进行缩放
            bitmap = Bitmap.createBitmap(bitmap1, 0, 0,
                    option.outWidth, option.outHeight,
                    matrix, true);
            if (AppConfig.isDebug) {
                AppLog.i("图片", "=====================================");
                AppLog.i("图片", "bitmap大小  " + getBitmapSize(bitmap));
                AppLog.i("图片", "bitmap.getByteCount  " + bitmap.getByteCount());
                AppLog.i("图片", "bitmap.getDensity    " + bitmap.getDensity());
                AppLog.i("图片", "bitmap.getHeight     " + bitmap.getHeight());
                AppLog.i("图片", "bitmap.getRowBytes   " + bitmap.getRowBytes());
            }
            // The local bitmap shadows the field, and only a non-null result replaces it.
            if (bitmap != null) {
                this.bitmap = bitmap;
                AppLog.i("mDoodle.initPic", "添加了图片" + bitmap.isRecycled());
            } else {
                AppLog.i("onActivityResult", "bitmap == null");
            }
        } catch (Exception | Error e) {
            // Catching Error as well as Exception means an out-of-memory decode leaves the field
            // null, which initViews reports as a load failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the sticker editor reports a modification, back removes an item instead of
        // leaving.
        if (operateView != null && operateView.isModify()) {
            operateView.delItem();
            return;
        }
        finish();
        ActivityAnimUtil.finishTransparent(this);
    }

    /**
     * 获取Bitmap的大小
     */
    public static String getBitmapSize(Bitmap bitmap) {
        // 获取bitmap的占有内存
        int byteCount = 0;
        float kb = 0;
        // The byte count comes from the best call the running API level offers. The variable named
        // kb holds bytes until it is divided.
        if (Build.VERSION.SDK_INT >= 19) { // API 19
            byteCount = bitmap.getAllocationByteCount();
            kb = (float) byteCount;
        } else if (Build.VERSION.SDK_INT >= 12) { // API 12
            byteCount = bitmap.getByteCount();
            kb = (float) byteCount;
        } else {
            // 在低于API 12的版本上，使用getRowBytes * getHeight
            byteCount = bitmap.getRowBytes() * bitmap.getHeight();
            kb = (float) byteCount;
        }
        // 返回Bitmap占用的内存
        kb = kb / 1024;
        // The unit steps by 1024, e.g. 512,000 bytes is 500.0 and returns "500.0kb", while
        // 2,097,152 bytes is 2048.0, not below 1024, so it returns "2.0Mb".
        if (kb < 1024) {
            return kb + "kb";
        } else {
            kb = kb / 1024;
            if (kb < 1024) {
                return kb + "Mb";
            } else {
                return kb + "Gb";
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a bitmap not yet recycled is recycled, and the field is then cleared.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }


    @Override
    protected void onPermissionsGranted(int requestCode, String[] permissions) {
        switch (requestCode) {
            // A grant with request code 10 also leads to saveBitmap.
            case 10:
                saveBitmap();
                break;
            default:
                break;
        }
        super.onPermissionsGranted(requestCode, permissions);
    }

    /**
     * This screen sends no network requests, so the response callback has nothing to do.
     */
    @Override
    public void userDoInUI(int i, Object o, RequestTask requestTask, BaseActivity.ResponseBody cResponsedBody) {

    }
}
