package com.dortemex.android.lib.sticky.view.inter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.dortemex.android.lib.sticky.view.ImageViewTouchBase;

/**
 * 把贴图合成到原图上的后台任务。
 * <p>
 * 在原图的可写副本上建画布，并给出把视图坐标换算到原图坐标的矩阵（图片显示矩阵的逆矩阵），
 * 由子类在 {@link #handleImage} 中把贴图画上去；完成后把结果交给 {@link #onPostResult}。
 */
public abstract class StickerExportTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private final ImageViewTouchBase imageView;
    private final Matrix viewToImage = new Matrix();

    public StickerExportTask(ImageViewTouchBase imageView) {
        this.imageView = imageView;
    }

    /**
     * 在后台线程中把贴图画到 canvas 上；m 把视图坐标映射到原图坐标
     */
    public abstract void handleImage(Canvas canvas, Matrix m);

    /**
     * 合成结果，在主线程回调
     */
    public abstract void onPostResult(Bitmap result);

    /**
     * 开始合成前在主线程调用，子类可在此显示进度
     */
    public void showLoadingDialog() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 显示矩阵在主线程读取，后台线程只用其拷贝
        Matrix display = imageView == null ? new Matrix() : new Matrix(imageView.getImageViewMatrix());
        if (!display.invert(viewToImage)) {
            viewToImage.reset();
        }
        showLoadingDialog();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        if (params == null || params.length == 0 || params[0] == null || params[0].isRecycled()) {
            return null;
        }
        Bitmap source = params[0];
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = source.copy(config, true);
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        handleImage(canvas, viewToImage);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        onPostResult(result);
    }
}
