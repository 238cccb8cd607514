package com.dortemex.android.business.checkcar.online2.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;

/**
 * Colour statistics of a photo, used to tell a black-and-white or blank screen from a colour one.
 * A pixel counts as grey when none of its channels is further than {@code grayMaxCount} from its
 * grey value (r * grayRateR + g * grayRateG + b * grayRateB). A photo is one plain colour when the
 * standard deviation of every channel stays within the given maxima.
 */
public class ImageColorHelper {

    private ImageColorHelper() {
    }

    public static ImgRgbAvgModel calImgRGBAvg(Bitmap bitmap, double grayMaxCount, double grayRateR, double grayRateG, double grayRateB) {
        ImgRgbAvgModel model = new ImgRgbAvgModel();
        if (bitmap == null) {
            return model;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double sumR = 0, sumG = 0, sumB = 0;
        long grayCount = 0;
        for (int pixel : pixels) {
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            sumR += r;
            sumG += g;
            sumB += b;
            double gray = r * grayRateR + g * grayRateG + b * grayRateB;
            double diff = Math.max(Math.abs(r - gray), Math.max(Math.abs(g - gray), Math.abs(b - gray)));
            if (diff <= grayMaxCount) {
                grayCount++;
            }
        }
        int total = pixels.length;
        model.setTotalCount(total);
        model.setGrayCount(grayCount);
        if (total > 0) {
            model.setAvgR(sumR / total);
            model.setAvgG(sumG / total);
            model.setAvgB(sumB / total);
        }
        return model;
    }

    /**
     * Share of grey pixels, from 0 to 1.
     */
    public static double calGrayRatio(ImgRgbAvgModel model) {
        if (model == null || model.getTotalCount() == 0) {
            return 0;
        }
        return (double) model.getGrayCount() / model.getTotalCount();
    }

    /**
     * Also stores each channel's standard deviation in the model.
     */
    public static boolean isPureColor(Bitmap bitmap, ImgRgbAvgModel model, double standardDeviationRMax, double standardDeviationGMax, double standardDeviationBMax) {
        if (bitmap == null || model == null || model.getTotalCount() == 0) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double varR = 0, varG = 0, varB = 0;
        for (int pixel : pixels) {
            varR += Math.pow(Color.red(pixel) - model.getAvgR(), 2);
            varG += Math.pow(Color.green(pixel) - model.getAvgG(), 2);
            varB += Math.pow(Color.blue(pixel) - model.getAvgB(), 2);
        }
        int total = pixels.length;
        model.setStandardDeviationR(Math.sqrt(varR / total));
        model.setStandardDeviationG(Math.sqrt(varG / total));
        model.setStandardDeviationB(Math.sqrt(varB / total));
        return model.getStandardDeviationR() <= standardDeviationRMax
                && model.getStandardDeviationG() <= standardDeviationGMax
                && model.getStandardDeviationB() <= standardDeviationBMax;
    }

    /**
     * Channel averages, grey pixel count and channel standard deviations of one photo. It is sent
     * with the photo check result as JSON.
     */
    public static class ImgRgbAvgModel implements Serializable {
        private double avgR;
        private double avgG;
        private double avgB;
        private long grayCount;
        private int totalCount;
        private double standardDeviationR;
        private double standardDeviationG;
        private double standardDeviationB;

        public double getAvgR() {
            return avgR;
        }

        public void setAvgR(double avgR) {
            this.avgR = avgR;
        }

        public double getAvgG() {
            return avgG;
        }

        public void setAvgG(double avgG) {
            this.avgG = avgG;
        }

        public double getAvgB() {
            return avgB;
        }

        public void setAvgB(double avgB) {
            this.avgB = avgB;
        }

        public long getGrayCount() {
            return grayCount;
        }

        public void setGrayCount(long grayCount) {
            this.grayCount = grayCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public double getStandardDeviationR() {
            return standardDeviationR;
        }

        public void setStandardDeviationR(double standardDeviationR) {
            this.standardDeviationR = standardDeviationR;
        }

        public double getStandardDeviationG() {
            return standardDeviationG;
        }

        public void setStandardDeviationG(double standardDeviationG) {
            this.standardDeviationG = standardDeviationG;
        }

        public double getStandardDeviationB() {
            return standardDeviationB;
        }

        public void setStandardDeviationB(double standardDeviationB) {
            this.standardDeviationB = standardDeviationB;
        }
    }
}
