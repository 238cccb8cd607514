/*
 * Shows a full-width popup, 170dp high, over a translucent black background, holding a voice image
 * and a status line. The caller's touch listener is attached to the voice image, so the caller
 * handles the press gesture. The caller drives the status text through initState and
 * updateSpeechTime.
 */
package com.dortemex.android.business.checkcar.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.DensityUtils2;

public class VoiceInputPopupWindow extends PopupWindow {

    TextView stateText;

    ImageView voiceImage;

    public VoiceInputPopupWindow(Activity context, View.OnTouchListener onTouchListener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_qpl_voice_input_popupwindow, null);
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // dip2px converts 170dp into pixels for the current screen density.
        setHeight(DensityUtils2.dip2px(170f));
        setOutsideTouchable(true); //设置可以触摸弹出框以外的区域
        setFocusable(true); //设置可获取焦点
        update();           //刷新弹出框
        setAnimationStyle(R.anim.business_checkcar_push_top_in); //设置动画
        // ARGB with alpha 0xA0, which is 160 of 255, about 63% opaque black.
        ColorDrawable colorDrawable = new ColorDrawable(0xA0000000);
        setBackgroundDrawable(colorDrawable);
        stateText = contentView.findViewById(R.id.tv_state);
        voiceImage = contentView.findViewById(R.id.iv_voice);
        // The popup itself gives the voice image no behavior beyond this listener.
        voiceImage.setOnTouchListener(onTouchListener);
    }

    /**
     * Resets the status line to the hold-to-record prompt.
     */
    public void initState() {
        if (stateText != null) {
            stateText.setText("长按录音");
        }
    }

    /**
     * Shows the caller's string exactly as given. Formatting the elapsed time is left to the
     * caller.
     */
    public void updateSpeechTime(String time) {
        if (stateText != null) {
            stateText.setText(time);
        }
    }
}
