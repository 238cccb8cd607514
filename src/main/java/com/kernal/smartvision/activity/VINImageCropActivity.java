/*
 * Shows a picture from a file path passed in the launching Intent, lets the user frame part of it
 * in a crop box held at a 6:1 width-to-height ratio, and returns the path of the saved JPEG crop.
 * onCreate reads the path, then initViews wires the three buttons and sizes the frame once layout
 * has run, and loadImage decodes a downsampled bitmap into the CropImageView. Confirm runs
 * cropAndSave, which writes the crop under the app's internal files directory and finishes with
 * RESULT_OK and the path. Back and cancel finish without setting a result. A loading failure shows
 * a toast and closes the screen.
 */
package com.kernal.smartvision.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kernal.smartvision.R;
import com.kernal.smartvision.view.CropImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * VIN 图片裁剪页面
 * 
 * 功能：
 * 1. 显示图片裁剪框（6:1宽高比）
 * 2. 确定后保存裁剪图片并返回其路径
 * 3. 取消/返回后不做任何保存
 */
public class VINImageCropActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "VINImageCropActivity";
    
    // Intent参数键
    public static final String EXTRA_IMAGE_PATH = "image_path";
    /**
     * Result extra the caller reads on RESULT_OK; it holds an absolute path inside this app's
     * internal files directory.
     */
    public static final String EXTRA_CROPPED_IMAGE_PATH = "cropped_image_path";
    
    // 6:1 宽高比
    private static final float ASPECT_RATIO = 6.0f;
    
    // UI组件
    private ImageView ivBack;
    private TextView tvCancel;
    private TextView tvConfirm;
    private CropImageView cropImageView;
    private RelativeLayout rlCropFrame;
    
    // 数据
    private String originalImagePath;
    /**
     * The decoded, possibly downsampled picture shown in the crop view; it is recycled in
     * onDestroy, so nothing may use it after the activity is destroyed.
     */
    private Bitmap originalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_image_crop);
        
        // 获取传入的图片路径
        originalImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // A null or empty path ends the activity before any view is looked up, so initViews and
        // loadImage run only with a non-empty path.
        if (TextUtils.isEmpty(originalImagePath)) {
            Toast.makeText(this, "图片路径为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        initViews();
        loadImage();
    }
    
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        cropImageView = findViewById(R.id.crop_image_view);
        rlCropFrame = findViewById(R.id.rl_crop_frame);
        
        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        
        // 设置裁剪框尺寸（6:1宽高比）
        rlCropFrame.post(() -> {
            // This runs in the posted task, after the frame has been laid out, so getWidth returns
            // the measured width rather than 0; a 1080-pixel-wide frame gets a height of 180.
            int frameWidth = rlCropFrame.getWidth();
            int frameHeight = (int)(frameWidth / ASPECT_RATIO);
            
            // Only the height changes and the laid-out width stays, which gives the 6:1 ratio; the
            // cast requires the frame's parent to be a RelativeLayout, and updateCropRect is
            // called only after the new height is applied and the frame is shown.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlCropFrame.getLayoutParams();
            params.height = frameHeight;
            rlCropFrame.setLayoutParams(params);
            
            // 显示裁剪框
            rlCropFrame.setVisibility(View.VISIBLE);
            
            // 设置CropImageView的裁剪矩形
            cropImageView.updateCropRect();
            
            Log.d(TAG, "裁剪框尺寸: " + frameWidth + "x" + frameHeight + " (6:1宽高比)");
        });
    }
    
    private void loadImage() {
        try {
            File imageFile = new File(originalImagePath);
            if (!imageFile.exists()) {
                Toast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            
            // 计算合适的缩放比例
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight without
            // allocating pixels, so the sample size can be chosen before the real decode.
            BitmapFactory.decodeFile(originalImagePath, options);
            
            int screenWidth = 1024; // 限制最大尺寸
            int screenHeight = 1024;
            int scale = 1;
            if (options.outWidth > screenWidth || options.outHeight > screenHeight) {
                // Integer division takes the larger overshoot: a 4000x3000 file gives max(3, 2) =
                // 3, while a 1500x800 file gives max(1, 0) = 1 and is decoded at full size.
                scale = Math.max(options.outWidth / screenWidth, options.outHeight / screenHeight);
            }
            
            // The same Options object is reused, so the bounds-only flag must be cleared or the
            // second decode would return no bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            
            originalBitmap = BitmapFactory.decodeFile(originalImagePath, options);
            // A null here means BitmapFactory could not decode the file as an image.
            if (originalBitmap == null) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            
            cropImageView.setImageBitmap(originalBitmap);
            Log.d(TAG, "图片加载成功: " + originalImagePath);
            Log.d(TAG, "图片尺寸: " + originalBitmap.getWidth() + "x" + originalBitmap.getHeight());
            
        } catch (Exception e) {
            // An exception from reading or decoding closes the screen the same way a missing file
            // does.
            Log.e(TAG, "加载图片失败: " + e.getMessage());
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Back and cancel finish without calling setResult, so the caller gets RESULT_CANCELED and
        // no path.
        if (id == R.id.iv_back || id == R.id.tv_cancel) {
            // 取消/返回
            finish();
        } else if (id == R.id.tv_confirm) {
            // 确定 - 裁剪并保存
            cropAndSave();
        }
        // Every click is reported to the analytics helper after it has been handled, including a
        // click that finished the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    /**
     * 裁剪并保存图片
     */
    private void cropAndSave() {
        try {
            // 获取裁剪后的Bitmap
            Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
            // A null crop or a failed save only shows a toast and leaves the screen open, so the
            // user can move the frame and try again.
            if (croppedBitmap == null) {
                Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // 保存到文件
            String savedPath = saveCroppedImage(croppedBitmap);
            if (TextUtils.isEmpty(savedPath)) {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            
            Log.d(TAG, "裁剪图片保存成功: " + savedPath);
            
            // 返回给原页面
            Intent resultIntent = new Intent();
            // The extra is set before setResult and finish so that the caller's result handler
            // sees the saved path.
            resultIntent.putExtra(EXTRA_CROPPED_IMAGE_PATH, savedPath);
            setResult(RESULT_OK, resultIntent);
            finish();
            
        } catch (Exception e) {
            Log.e(TAG, "裁剪图片失败: " + e.getMessage());
            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 保存裁剪后的图片到文件
     * 
     * @param bitmap 裁剪后的Bitmap
     * @return 保存后的文件路径
     */
    private String saveCroppedImage(Bitmap bitmap) {
        BufferedOutputStream bos = null;
        try {
            // Crops go to a DCIM/Camera folder under the app's private files directory, not shared
            // storage; the result of mkdirs is not checked, so if the folder cannot be made, the
            // FileOutputStream below throws and null is returned.
            String filePath = getFilesDir().getPath() + "/DCIM/Camera/";
            File dirFile = new File(filePath);
            if (!dirFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dirFile.mkdirs();
            }
            
            // 生成唯一文件名
            String fileName = "cropped_" + System.currentTimeMillis() + ".jpg";
            String fullFilePath = filePath + fileName;
            File file = new File(fullFilePath);
            if (file.exists()){
                file.delete();
            }
            
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Writes the crop as JPEG at quality 90 through the buffered stream, and flush pushes
            // the buffer into the file before the path is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            
            return fullFilePath;
        } catch (Exception e) {
            Log.e(TAG, "保存图片失败: " + e.getMessage());
            // Null is the failure signal that cropAndSave turns into the save-failed toast.
            return null;
        } finally {
            // Once opened, the stream is closed on every path; a close error is only logged and
            // does not change the returned value.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    Log.e(TAG, "关闭流失败: " + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放原始Bitmap
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            // Frees the pixels of the displayed bitmap; originalBitmap is still null here when
            // onCreate or loadImage finished early, which the null check covers.
            originalBitmap.recycle();
            originalBitmap = null;
        }
    }
}
