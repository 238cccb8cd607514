/*
 * Detects the soft keyboard opening and closing by comparing the visible height of an activity's
 * window on each global layout pass. The constructor registers the layout listener at once, so a
 * callback attached later through the setter only hears changes that happen after that point.
 */
package com.dortemex.android.business.monitor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听键盘开关
 */

public class SoftKeyBoardListener {


    private View decorView;

    /**
     * Last accepted visible height in pixels; 0 means no pass has been measured yet, so the first
     * pass only records a baseline and reports nothing.
     */
    int lastHeight;

    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity){

        decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();

                decorView.getWindowVisibleDisplayFrame(rect);

                int displayHeight = rect.height();

                if(lastHeight == 0){
                    lastHeight = displayHeight;

                    return;
                }

                if(lastHeight == displayHeight){

                    return;
                }

                // Only a change of more than 200 px counts: e.g. 1920 to 1100 reports
                // keyBoardShow(820). A smaller shift leaves lastHeight unchanged, so the next pass
                // is still measured against the old baseline.
                if(lastHeight - displayHeight > 200){
                    //弹出
                    if(listener != null){

                        listener.keyBoardShow(lastHeight - displayHeight);
                    }
                    lastHeight = displayHeight;
                }else if(displayHeight - lastHeight > 200){
                    //隐藏
                    if(listener != null){

                        listener.keyBoardHide(displayHeight - lastHeight);
                    }

                    lastHeight = displayHeight;
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener){
        this.listener = listener;
    }



    public interface OnSoftKeyBoardChangeListener {

        /**
         * 隐藏
         */
        void keyBoardHide(int height);
        /**
         * 弹出
         */
        void keyBoardShow(int height);
    }
}
