/*
 * Shows an example image in a zoomable PhotoView that fills the screen below the status bar,
 * loaded from a resource id or an image URL, and closes when the image is tapped.
 */
package com.dortemex.android.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.ScreenUtils2;

public class ShowExampleImgDialog extends Dialog {

    private PhotoView iv_example;

    public void setExampleImg(int iconId) {
        iv_example.setImageResource(iconId);
    }

    public ShowExampleImgDialog(Activity context) {
        super(context, R.style.platform_dialog_AlertDialogStyle);
        this.setContentView(R.layout.platform_dialog_show_example_img_dialog);

        //初始化控件对象
        LinearLayout ll_dialog = findViewById(R.id.ll_dialog);
        iv_example = findViewById(R.id.iv_ico);

        //设置布局宽度为屏幕宽度
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(
                ScreenUtils2.getScreenWidth(context), ScreenUtils2.getScreenHeight(context) - ScreenUtils2.getStatusHeight(context));
        // The height subtracts the status bar height from the screen height so the layout fills
        // the area beneath it.
        ll_dialog.setLayoutParams(childParams);

        iv_example.setOnViewTapListener((view, x, y) -> {
            // Dismissing only while the activity is alive and the dialog is showing avoids acting
            // on a window that is already gone.
            if (!context.isFinishing() && isShowing()) {
                dismiss();
            }
        });

    }

    public void setImgUrl(String url) {
        ImageLoaderUtils.INSTANCE.displayIcon(iv_example, url);
    }

    public void setNetUrl(String url){
        ImageLoaderUtils.INSTANCE.displayIcon(iv_example,url);
    }
}
