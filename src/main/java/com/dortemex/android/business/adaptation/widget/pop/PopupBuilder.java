package com.dortemex.android.business.adaptation.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 提示气泡：以 layoutId 为内容，显示在 target 下方，offsetX/offsetY 为偏移（dp）。
 * gravity 含 2 时气泡与 target 右对齐，否则左对齐。点击外部关闭。
 */
public class PopupBuilder {

    private final Context context;
    private int layoutId;
    private View target;
    private int offsetX;
    private int offsetY;
    private int gravity;

    private PopupBuilder(Context context) {
        this.context = context;
    }

    public static PopupBuilder create(Context context) {
        return new PopupBuilder(context);
    }

    public PopupBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public PopupBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public PopupBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public PopupBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public PopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Popup build() {
        return new Popup(this);
    }

    public static class Popup {

        private final PopupBuilder builder;

        Popup(PopupBuilder builder) {
            this.builder = builder;
        }

        /**
         * Puts text into the TextView textViewId of the layout and shows the popup; nothing is
         * shown without a target.
         */
        public PopupWindow show(int textViewId, CharSequence text) {
            if (builder.target == null || builder.layoutId == 0) {
                return null;
            }
            View content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
            TextView textView = content.findViewById(textViewId);
            if (textView != null) {
                textView.setText(text);
            }
            PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            float density = builder.context.getResources().getDisplayMetrics().density;
            int x = (int) (builder.offsetX * density);
            int y = (int) (builder.offsetY * density);
            int g = (builder.gravity & 2) != 0 ? Gravity.END : Gravity.START;
            window.showAsDropDown(builder.target, g == Gravity.END ? -x : x, y, g);
            return window;
        }
    }
}
