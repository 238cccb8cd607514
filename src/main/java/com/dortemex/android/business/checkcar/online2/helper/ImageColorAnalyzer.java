/*
 * Measures the colour of a Bitmap in two passes. calImgRGBAvg visits every pixel once, sums the
 * red, green and blue values, counts pixels whose weighted channel sum is below a threshold, and
 * packs the totals with the size into ImageColorStats. calGrayRatio turns that count into a
 * fraction of all pixels. isPureColor reads the pixels again to compute a per-channel standard
 * deviation around averages taken from the stats, so it must get the same bitmap that produced
 * them.
 */
package com.dortemex.android.business.checkcar.online2.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

public class ImageColorAnalyzer {
    /**
     * Scales both axes by ratio with filtering; for example, ratio 0.5 on a 400x300 bitmap gives
     * about 200x150.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 计算 RGB 三维空间中小于标准灰度阈值的占比
     */
    public static double calGrayRatio(ImageColorStats stats) {
        // 计算小于标准灰度阈值的占比
        double grayRatio = 0;
        // Divides by the pixel count: 300 dark pixels in a 20x50 image give 300 / 1000 = 0.3; a
        // zero-sized image yields NaN rather than an exception.
        grayRatio = stats.getGrayCount() / (double) (stats.getWidth() * stats.getHeight());
        Log.d("img_rec", "小于灰度阈值的比例: " + grayRatio);
        return grayRatio;
    }

    /**
     * 统计 RGB 各通道总和及小于标准灰度阈值的像素数量
     *
     * @param inputBm     输入的图像
     * @param gStandard   标准灰度阈值
     * @param foctorRed   红色占比
     * @param factorGreen 绿色占比
     * @param factorBlue  蓝色占比
     */
    public static ImageColorStats calImgRGBAvg(Bitmap inputBm, double gStandard, double foctorRed, double factorGreen, double factorBlue) {
        int width = inputBm.getWidth();
        int height = inputBm.getHeight();

        Log.d("img_rec", "压缩图片宽度: " + width);
        Log.d("img_rec", "压缩图片宽度: " + height);

        // 统计各颜色总和
        int rSum = 0;
        int gSum = 0;
        int bSum = 0;
        int grayCount = 0;

        // row walks x and col walks y, matching getPixel(x, y), so every pixel is visited exactly
        // once.
        for (int row = 0; row < width; row++) {
            for (int col = 0; col < height; col++) {
                int pix = inputBm.getPixel(row, col);
                int r = Color.red(pix);
                int g = Color.green(pix);
                int b = Color.blue(pix);

                rSum += r;
                gSum += g;
                bSum += b;
                // 统计各颜色未超过灰度阈值的数量
                if (((r * foctorRed) + (g * factorGreen) + (b * factorBlue)) < gStandard) {
                    grayCount++;
                }
            }
        }

        Log.d("img_rec", "rSum: " + rSum);
        Log.d("img_rec", "gSum: " + gSum);
        Log.d("img_rec", "bSum: " + bSum);
        Log.d("img_rec", "grayCount: " + grayCount);

        ImageColorStats imageColorStats = new ImageColorStats(rSum, gSum, bSum, grayCount, width, height);

        return imageColorStats;
    }

    /**
     * 判断是否纯色
     *
     * @param colorStdDbThreshRed   红色标准差阈值
     * @param colorStdDbThreshGreen 绿色标准差阈值
     * @param colorStdDbThreshBlue  蓝色标准差阈值
     */
    public static boolean isPureColor(Bitmap inputBm, ImageColorStats stats, double colorStdDbThreshRed, double colorStdDbThreshGreen, double colorStdDbThreshBlue) {
        int rSum = stats.getrSum();
        int gSum = stats.getgSum();
        int bSum = stats.getbSum();

        int width = stats.getWidth();
        int height = stats.getHeight();

        // Means come from the stored sums, so stats must describe this bitmap; for example, rSum
        // 5000 over 100 pixels gives rAvg 50.
        double rAvg = rSum / (double) (width * height);
        double gAvg = gSum / (double) (width * height);
        double bAvg = bSum / (double) (width * height);

        // 标准差计算
        double colorStdDbRed = 0;
        double colorStdDbGreen = 0;
        double colorStdDbBlue = 0;


        // Second full pass, summing each pixel's squared deviation from each channel mean.
        for (int row = 0; row < width; row++) {
            for (int col = 0; col < height; col++) {
                int pix = inputBm.getPixel(row, col);
                int r = Color.red(pix);
                int g = Color.green(pix);
                int b = Color.blue(pix);

                colorStdDbRed += (r - rAvg) * (r - rAvg);
                colorStdDbGreen += (g - gAvg) * (g - gAvg);
                colorStdDbBlue += (b - bAvg) * (b - bAvg);
            }
        }

        // 计算矩阵标准差
        double totalStdDbRed = 0;
        double totalStdDbGreen = 0;
        double totalStdDbBlue = 0;

        // Population standard deviation, dividing by the pixel count: red values 0 and 10 have
        // mean 5, squared deviations 25 + 25 = 50, 50 / 2 = 25, square root 5.
        totalStdDbRed = Math.sqrt(colorStdDbRed / (width * height));
        totalStdDbGreen = Math.sqrt(colorStdDbGreen / (width * height));
        totalStdDbBlue = Math.sqrt(colorStdDbBlue / (width * height));


        Log.d("img_rec", "红色数量: " + rAvg);
        Log.d("img_rec", "绿色数量: " + gAvg);
        Log.d("img_rec", "蓝色数量: " + bAvg);
        Log.d("img_rec", "红色标准差: " + totalStdDbRed);
        Log.d("img_rec", "绿色标准差: " + totalStdDbGreen);
        Log.d("img_rec", "蓝色标准差: " + totalStdDbBlue);

        // Every channel must be strictly under its own threshold; in the example above, a red
        // threshold of 5 fails and 6 passes.
        return (totalStdDbRed < colorStdDbThreshRed) && (totalStdDbGreen < colorStdDbThreshGreen) && (totalStdDbBlue < colorStdDbThreshBlue);
    }

    /**
     * Plain holder of the int channel sums, the dark-pixel count and the dimensions they were
     * taken over.
     */
    public static class ImageColorStats {
        private int rSum;
        private int gSum;
        private int bSum;
        private int grayCount;

        private int width;
        private int height;

        public ImageColorStats(int rSum, int gSum, int bSum, int grayCount, int width, int height) {
            this.rSum = rSum;
            this.gSum = gSum;
            this.bSum = bSum;
            this.grayCount = grayCount;

            this.width = width;
            this.height = height;
        }

        public int getrSum() {
            return rSum;
        }

        public int getgSum() {
            return gSum;
        }

        public int getbSum() {
            return bSum;
        }

        public int getGrayCount() {
            return grayCount;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setrSum(int rSum) {
            this.rSum = rSum;
        }

        public void setgSum(int gSum) {
            this.gSum = gSum;
        }

        public void setbSum(int bSum) {
            this.bSum = bSum;
        }

        public void setGrayCount(int grayCount) {
            this.grayCount = grayCount;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
