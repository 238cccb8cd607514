/*
 * Shows a full-width chooser for a photo source whose buttons all report to one caller-supplied
 * click listener, which tells them apart by the clicked view. Constructor flags show or hide the
 * video and pick-photo buttons, and an optional title can be set afterwards.
 */
package com.dortemex.android.platform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class SelectPicDialog extends Dialog {

    private TextView tv_title;
    private Button btn_cancel, btn_pick_photo, btn_take_photo,btn_take_video;

    public SelectPicDialog(Context context, int theme,boolean needTakeVideo,boolean showPickPhoto,View.OnClickListener onClickListener) {
        super(context, theme);
        this.setContentView(R.layout.platform_dialog_pic_select_dialog);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor padding and using MATCH_PARENT width lets the content span the whole
        // window width.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        //初始化控件对象
        tv_title = findViewById(R.id.tv_title);

        btn_take_photo = findViewById(R.id.btn_take_photo);
        btn_pick_photo = findViewById(R.id.btn_pick_photo);
        btn_take_video = findViewById(R.id.btn_take_video);
        btn_cancel = findViewById(R.id.btn_cancel);

        // Cancel forwards the click when a listener exists and then always dismisses; the other
        // buttons leave dismissal to the listener.
        btn_cancel.setOnClickListener(v -> {
            if(onClickListener != null){
                onClickListener.onClick(v);
            }
            dismiss();
        });
        btn_pick_photo.setOnClickListener(onClickListener);
        btn_take_photo.setOnClickListener(onClickListener);
        btn_take_video.setOnClickListener(onClickListener);

        btn_pick_photo.setVisibility(showPickPhoto?View.VISIBLE:View.GONE);
        btn_take_video.setVisibility(needTakeVideo?View.VISIBLE:View.GONE);
    }


    public void setDialogTitle(String title) {
        // A null or empty title hides the title view instead of showing blank text.
        if (title != null && title.length() > 0) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }
}
