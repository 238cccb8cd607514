package com.dortemex.android.platform.takephoto.picture;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Places stickers on the operate view.
 */
public class OperateUtils {

    private final Activity activity;

    public OperateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * A sticker of the image, placed by quadrant: 1 to 4 put its centre x and y in from the top-left, top-right,
     * bottom-left or bottom-right corner of the view; any other quadrant puts it in the middle of the view.
     */
    public ImageObject getImageObject(Bitmap bitmap, OperateView operateView, int quadrant, int x, int y) {
        int width = operateView.getWidth() > 0 ? operateView.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = operateView.getHeight() > 0 ? operateView.getHeight() : width * 3 / 4;
        float centerX;
        float centerY;
        switch (quadrant) {
            case 1:
                centerX = x;
                centerY = y;
                break;
            case 2:
                centerX = width - x;
                centerY = y;
                break;
            case 3:
                centerX = x;
                centerY = height - y;
                break;
            case 4:
                centerX = width - x;
                centerY = height - y;
                break;
            default:
                centerX = width / 2f;
                centerY = height / 2f;
                break;
        }
        return new ImageObject(bitmap, centerX, centerY);
    }
}
