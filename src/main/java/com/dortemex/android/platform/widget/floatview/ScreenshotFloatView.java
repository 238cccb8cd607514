/*
 * Shows a fixed 64x64dp floating window in the activity's window stack, near the right edge and a
 * third of the way down the screen. It cannot be dragged. Data arrives as an image file path,
 * which is decoded at reduced size and passed on as a bitmap.
 */
package com.dortemex.android.platform.widget.floatview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dortemex.android.lib.widget.floatview.BaseFloatView;
import com.dortemex.android.platform.widget.R;

public class ScreenshotFloatView extends BaseFloatView<String> {

    public ScreenshotFloatView(Activity activity) {
        super(activity);
        setDraggable(false);
        setKeepSide(true);
    }

    @Override
    protected WindowManager.LayoutParams generateWindowLayoutParam() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.width = getWidth();
        params.height = getHeight();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        params.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
        // NOT_FOCUSABLE keeps key input with the activity.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.gravity = Gravity.START | Gravity.TOP;
        // With START|TOP gravity, x is measured from the left, so the window's right edge sits
        // 10dp in from the screen's right edge.
        params.x = getScreenWidth() - getWidth() - dp2px(10); // 总是摆放在右侧
        params.y = getScreenHeight() / 3;
        return params;
    }

    @Override
    protected int[] generateWindowSize() {
        return new int[]{dp2px(64), dp2px(64)};
    }

    @Override
    protected View onCreateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.platform_widget_screenshot_float_view, null);
    }

    @Override
    public void applyData(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 decodes one eighth of the width and height, which is 1/64 of the
        // pixels. decodeFile yields null if the file cannot be decoded.
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        applyData(bitmap);
    }

    public void applyData(Bitmap bitmap) {
        if (bitmap != null) {
            generateWindowSize();
        }
    }
}
