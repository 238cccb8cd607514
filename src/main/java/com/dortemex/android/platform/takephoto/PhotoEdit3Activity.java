/*
 * Loads the photo whose path arrives in the "picUrl" extra, subsampling, scaling and rotating it
 * to fit the screen, and lets the user either place sticker images on it or paint mosaic over it.
 * Both editors are stacked in one container and share the decoded bitmap, and only the one
 * matching mIsShadeOrSmear is visible. Saving replaces mBitmap with the visible editor's output,
 * asks for storage permission, then writes a JPEG and returns its path as the result. Decoding
 * must finish in showPic before the editors are built in initView.
 */
package com.dortemex.android.platform.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.takephoto.mosaic.DrawMosaicView;
import com.dortemex.android.platform.takephoto.mosaic.MosaicUtil;
import com.dortemex.android.platform.takephoto.picture.ImageObject;
import com.dortemex.android.platform.takephoto.picture.OperateUtils;
import com.dortemex.android.platform.takephoto.picture.OperateView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.Logger2;
import permission.PermissionBuilder;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;

/**
 * 图片贴图遮挡 和  马赛克
 */
public class PhotoEdit3Activity extends FragmentActivity implements View.OnClickListener {

    /**
     * Container into which initView adds both editing views, one over the other.
     */
    private RelativeLayout mFrameLayout;

    /**
     * Input image path; the saved result is returned under the same "picUrl" extra key.
     */
    private String picUrl;

    private OperateUtils mOperateUtils;

    private OperateView mOperateView;

    private DrawMosaicView mDrawMosaicView;

    private SeekBar smear_size;

    private TextView tv_smear, tv_shade, tv_smear_size, eraser_picker, back;

    private LinearLayout ll_save, smear_style;

    /**
     * Starts as the decoded, fitted photo; on save it is replaced by the edited image, and it is
     * what generatePicUrl writes and onDestroy recycles.
     */
    private Bitmap mBitmap;
    private String imgName = "";
    /**
     * True means sticker mode (mOperateView shown), false means mosaic mode; it decides what the
     * eraser and save buttons act on.
     */
    private boolean mIsShadeOrSmear;

    /**
     * Filled in onCreate before initView, because showPic sizes the image from these two values.
     */
    int screenWidth;
    int screenHeight;
    int height_60dp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_take_photo_photoedit3_activity);
        height_60dp = (int) getResources().getDimension(R.dimen.platform_take_photo_th_height_60);
        try {
            Intent intent = getIntent();
            picUrl = intent.getStringExtra("picUrl");
            // With no extras at all getExtras() returns null and this throws; the catch below then
            // shows the failure toast and closes the screen.
            imgName = getIntent().getExtras().getString("imgName");
            mFrameLayout = findViewById(R.id.edit_container);
            System.gc();
            // Screen metrics are cached statically in ScreenUtils2 and only queried when the width
            // is still zero; the usable height excludes the status bar.
            if (ScreenUtils2.screenWidthPx == 0) {
                ScreenUtils2.getScreenInfo(this);
            }
            screenWidth = ScreenUtils2.screenWidthPx;
            screenHeight = ScreenUtils2.screenHeightPx - ScreenUtils2.statusBarHeight;
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片加载失败");
            finishTransparent();
        }
        NavigationBarUtils.hideBottomUIMenu(this);
    }

    private void initView() {
        smear_style = findViewById(R.id.smear_style);
        smear_size = findViewById(R.id.smear_size);
        tv_smear_size = findViewById(R.id.tv_smear_size);
        tv_shade = findViewById(R.id.tv_shade);
        tv_smear = findViewById(R.id.tv_smear);
        eraser_picker = findViewById(R.id.eraser_picker);
        back = findViewById(R.id.back);
        ll_save = findViewById(R.id.ll_save);

        // showPic leaves mBitmap null on any decode failure, so the screen closes before any
        // editor is built.
        showPic();
        if (mBitmap == null) {
            showToast("图片加载失败");
            finishTransparent();
            return;
        }
        // Both editors share this 4:3 box whose height is the screen width, e.g. width 1080 gives
        // 1080/3*4 = 1440 by 1080; integer division drops remainders first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 3 * 4, screenWidth);

        // The screen opens in sticker mode with the mosaic view hidden.
        mIsShadeOrSmear = true;
        mOperateUtils = new OperateUtils(PhotoEdit3Activity.this);
        mOperateView = new OperateView(PhotoEdit3Activity.this, mBitmap);
        mOperateView.setLayoutParams(params);
        mFrameLayout.addView(mOperateView);

        // The mosaic view gets the photo as its background plus a mosaic version of the same
        // bitmap to paint from.
        mDrawMosaicView = new DrawMosaicView(this);
        mDrawMosaicView.setMosaicBackgroundResource(mBitmap);
        mDrawMosaicView.setLayoutParams(params);
        mDrawMosaicView.setMosaicResource(MosaicUtil.getMosaic(mBitmap));
        // Brush width, slider and label all start at 20 so the three agree before the user moves
        // the slider.
        mDrawMosaicView.setMosaicBrushWidth(20);
        smear_size.setProgress(20);
        tv_smear_size.setText("20");
        mDrawMosaicView.setVisibility(View.GONE);
        mFrameLayout.addView(mDrawMosaicView);

        ll_save.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_shade.setOnClickListener(this);
        tv_smear.setOnClickListener(this);
        eraser_picker.setOnClickListener(this);
        smear_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the slider while dragging; the brush width is applied on
                // release.
                tv_smear_size.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The width is parsed back from the label text, so the label must always hold a
                // plain integer.
                mDrawMosaicView.setMosaicBrushWidth(Integer.parseInt(tv_smear_size.getText().toString()));
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the system permission result through PermissionBuilder to the two handlers below.
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int requestCode, String[] permissions) {
                PhotoEdit3Activity.this.permissionAllowed(requestCode, permissions);
            }

            @Override
            public void permissionsDenied(int requestCode, String[] permissions) {
                PhotoEdit3Activity.this.permissionDenied(requestCode, permissions);
            }
        });
    }

    private void permissionDenied(int requestCode, String[] permission) {

    }

    private void permissionAllowed(int requestCode, String[] permissions) {
        // Only request code 10 triggers a save; any other code is ignored, and a denial does
        // nothing.
        switch (requestCode) {
            case 10: {
                generatePicUrl();
                break;
            }
        }
    }


    /**
     * 保存编辑后的图片并返回图片路径
     */
    private void generatePicUrl() {
        // A null or empty path means nothing is written and the activity stays open.
        String path = FileUtils2.generatePath(this, "used_car", ".jpg");
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
            return;
        }
        File tempFile = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
            // Quality 95 JPEG; if mBitmap is null or the write fails, the exception is caught, a
            // failure toast is shown and no result is set.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            Intent intent = new Intent();
            intent.putExtra("picUrl", tempFile.getAbsolutePath());
            // The result carries the absolute path of the new file, and the activity then
            // finishes.
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保存图片失败");
        } finally {
            // The stream is closed whether compression succeeded or threw.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取Bitmap占用内存大小
     *
     * @param bitmap  Bitmap
     */
    public static String getBitmapSize(Bitmap bitmap) {
        // Converts allocated bytes to kB, then the else-if condition divides again in place, so
        // each branch returns the value already in its own unit; e.g. a 1080x1440 RGB_565 bitmap
        // is 3,110,400 bytes, 3037.5 kB, which gives about 2.97 Mb.
        float bitmapMemory = (float) (bitmap.getAllocationByteCount() / 1024.0);
        // bitmap's memory size less than 1 MB, return kB
        if (bitmapMemory < 1024.0) {
            return bitmapMemory + "kb";
        }
        // bitmap's memory size less than 1 GB, return MB
        else if ((bitmapMemory = bitmapMemory / 1024) < 1024.0) {
            return bitmapMemory + "Mb";
        }
        // bitmap's memory size of 1 GB or more, return GB
        else {
            bitmapMemory = bitmapMemory / 1024;
            return bitmapMemory + "Gb";
        }
    }

    /**
     * 显示图片
     */
    private void showPic() {
        // The image is fitted into a box whose short side is min and long side is max of the
        // usable screen size.
        int containerWidth = screenWidth;
        int containerHeight = screenHeight;
        //获取bitmap的高和宽
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //设置成了true,不占用内存，只获取bitmap宽高
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        int max = Math.max(containerWidth, containerHeight);
        int min = Math.min(containerWidth, containerHeight);
        Logger2.i("图片背景", min + "  " + max);
        int degree = ImageUtils.getBitmapDegree(picUrl);
        Logger2.e("degree", "图片旋转角度" + degree);
        try {
            // This first pass decodes only the bounds into newOpts.outWidth and outHeight; the
            // branches below just log them, with width and height swapped for 90 and 270 degree
            // rotations.
            BitmapFactory.decodeFile(picUrl, newOpts);

            if (degree != 90 && degree != 270) {
                Logger2.i("图片宽高", newOpts.outWidth + "  " + newOpts.outHeight + "  " + newOpts.outMimeType);
                Logger2.i("图片宽高比", ((float) newOpts.outWidth) / ((float) newOpts.outHeight) == 0.5625f ? "9/16" : (float) newOpts.outWidth
                        / (float) newOpts.outHeight + "");
            } else {
                Logger2.i("图片宽高", newOpts.outHeight + "  " + newOpts.outWidth + "  " + newOpts.outMimeType);
                Logger2.i("图片宽高比", ((float) newOpts.outHeight) / ((float) newOpts.outWidth) == 0.5625f ? "9/16" : (float) newOpts.outHeight
                        / (float) newOpts.outWidth + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算缩放比
        int outHeight = degree == 90 || degree == 270 ? newOpts.outWidth : newOpts.outHeight;
        int outWidth = degree == 90 || degree == 270 ? newOpts.outHeight : newOpts.outWidth;
        // Per-axis sample factors are rounded up and the larger is used; e.g. a 4000x3000 photo at
        // 0 degrees on a 1080 by 2160 area gives be_y = ceil(3000/2160) = 2 and be_x =
        // ceil(4000/1080) = 4, so inSampleSize is 4. When both are at most 1, the image is decoded
        // without subsampling.
        int be_y = (int) Math.ceil(outHeight / (float) max);
        int be_x = (int) Math.ceil(outWidth / (float) min);
        Logger2.i("图片缩放比率", be_x + "  " + be_y);
        if (be_y > 1 || be_x > 1) {
            if (be_x > be_y) {
                newOpts.inSampleSize = be_x;
            } else {
                newOpts.inSampleSize = be_y;
            }
        }
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false;
        newOpts.inJustDecodeBounds = false;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        try {
            // If decoding returns null, the logging below throws, and the catch (which also takes
            // Errors such as out of memory) leaves mBitmap null.
            Bitmap bitmap2 = BitmapFactory.decodeFile(picUrl, newOpts);
            Logger2.i("图片", "bitmap1大小  " + getBitmapSize(bitmap2));
            Logger2.i("图片", "bitmap1.getByteCount  " + bitmap2.getByteCount());
            Logger2.i("图片", "bitmap1.getDensity    " + bitmap2.getDensity());
            Logger2.i("图片", "bitmap1.getHeight     " + bitmap2.getHeight());
            Logger2.i("图片", "bitmap1.getRowBytes   " + bitmap2.getRowBytes());
            //计算缩放比
            float scaleWidth = 0f;
            float scaleHeight = 0f;
            // After a real decode, outWidth and outHeight hold the subsampled size, so the ratios
            // use it; continuing the example, 1000x750 gives 1080/1000 = 1.08 and 2160/750 = 2.88,
            // and the smaller one, 1.08, is applied to both axes so the image fits both limits
            // without distortion (1080x810).
            scaleWidth = ((float) min) / (float) (degree == 90 || degree == 270 ? newOpts.outHeight : newOpts.outWidth);
            scaleHeight = ((float) max) / (float) (degree == 90 || degree == 270 ? newOpts.outWidth : newOpts.outHeight);
            Matrix matrix = new Matrix();
            if (scaleWidth > scaleHeight) {
                matrix.postScale(scaleHeight, scaleHeight); // 长和宽放大缩小的比例
            } else {
                matrix.postScale(scaleWidth, scaleWidth); // 长和宽放大缩小的比例
            }
            // The rotation is applied after scaling, so the finished bitmap is upright and fitted
            // in one createBitmap call over the whole decoded area.
            matrix.postRotate(degree);
            Logger2.i("图片", "scaleWidth  " + scaleWidth + " , scaleHeight " + scaleHeight);
            Bitmap bitmap = Bitmap.createBitmap(bitmap2, 0, 0, newOpts.outWidth, newOpts.outHeight, matrix, true);
            Logger2.i("图片", "=====================================");
            Logger2.i("图片", "bitmap大小  " + getBitmapSize(bitmap));
            Logger2.i("图片", "bitmap.getByteCount  " + bitmap.getByteCount());
            Logger2.i("图片", "bitmap.getDensity    " + bitmap.getDensity());
            Logger2.i("图片", "bitmap.getHeight     " + bitmap.getHeight());
            Logger2.i("图片", "bitmap.getRowBytes   " + bitmap.getRowBytes());
            mBitmap = bitmap;
            Logger2.i("mDoodle.initPic", "添加了图片" + bitmap.isRecycled());
        } catch (Exception | java.lang.Error e) {
            e.printStackTrace();
        }

    }

    private void showToast(String msg) {
        // Toasts are dropped once the activity is finishing, so every caller shows its message
        // before calling finish.
        if (TextUtils.isEmpty(msg) || isFinishing()) {
            return;
        }
        ToastUtil2.getInstance().showShort(PhotoEdit3Activity.this, msg, Toast.LENGTH_SHORT);
    }

    private void finishTransparent(){
        finish();
        UiHelper.finishTransparent(this);
    }

    @Override
    public void onBackPressed() {
        // While the sticker view reports a modification, each back press deletes an item instead
        // of leaving; the null check covers a screen closed before initView built the view.
        if (mOperateView != null && mOperateView.isModify()) {
            mOperateView.delItem();
            return;
        }
        finish();
        UiHelper.finishTransparent(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_smear) {//马赛克
            // Mosaic mode shows the brush-size bar and hides the sticker view; the highlighted tab
            // is drawn blue.
            mIsShadeOrSmear = false;
            smear_style.setVisibility(View.VISIBLE);
            mOperateView.setVisibility(View.GONE);
            mDrawMosaicView.setVisibility(View.VISIBLE);
            tv_smear.setTextColor(Color.BLUE);
            tv_shade.setTextColor(Color.WHITE);
        } else if (v.getId() == R.id.tv_shade) {
            mIsShadeOrSmear = true;
            smear_style.setVisibility(View.GONE);
            mOperateView.setVisibility(View.VISIBLE);
            mDrawMosaicView.setVisibility(View.GONE);
            // Every tap on this tab decodes the sticker drawable again and adds another sticker
            // item, so repeated taps stack several stickers.
            Bitmap vi = BitmapFactory.decodeResource(getResources(),R.drawable.platform_take_photo_stricker_pic);
            ImageObject imgObj = mOperateUtils.getImageObject(vi, mOperateView, 5, 150, 100);
            mOperateView.addItem(imgObj);
            tv_smear.setTextColor(Color.WHITE);
            tv_shade.setTextColor(Color.BLUE);
            showToast("多指操作进行图片的缩放和旋转！");
        } else if (v.getId() == R.id.eraser_picker) {//贴图时删除当前，马赛克时清空画布
            // In sticker mode only a modified item is deleted; in mosaic mode the whole painted
            // layer is cleared.
            if (mIsShadeOrSmear) {
                if (mOperateView.isModify()) {
                    mOperateView.delItem();
                }
            } else {
                mDrawMosaicView.clear();
            }
        } else if (v.getId() == R.id.ll_save) {
            // Only the editor of the current mode supplies the saved image, so edits made in the
            // other mode are not included.
            mOperateView.save();
            if (mIsShadeOrSmear) {
                Bitmap bitmap;
                bitmap = CameraUtil.getbitmap(this, mOperateView);
                mBitmap = bitmap;
            } else {
                mBitmap = mDrawMosaicView.getMosaicBitmap();
            }
            // The file is written at once if storage access is already granted, otherwise after
            // the request result reaches permissionAllowed; cancelling leaves the edits unsaved.
            PermissionRequester.requestStorage(PhotoEdit3Activity.this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    generatePicUrl();
                }

                @Override
                public void onUserCancelPermission(String... strings) {

                }
            });
        } else if (v.getId() == R.id.back) {
            finishTransparent();
        }
        // Runs for every click, including the back button after finishing has begun.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles whichever bitmap mBitmap last held, which after a save is the edited image
        // already written to disk.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
