/*
 * Numeric keypad shown as a full-width PopupWindow, driven by the nums array. Every cell inflates
 * both a text Button and a delete ImageButton. getView shows only one of them, depending on the
 * key at that position. A tap on "ok" calls onFinishedInput, a tap on the delete image calls
 * onDelete, and any other key calls onSelect with its digit string.
 */
package com.dortemex.android.platform.input.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.dortemex.android.lib.widget.group.MGridView;
import com.dortemex.android.platform.input.R;

public class NumberInputDialog extends PopupWindow {

    /**
     * 默认数据，0-9+delete+确定
     */
    private String[] nums = {"1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "delete", "0", "ok"};

    /**
     * Needed by setProperty for the window service and by the adapter for inflating cells.
     */
    private Activity mActivity;
    private OnSelectListener mOnSelectListener;

    /**
     * setProperty runs after mActivity is assigned because it reads the window service through it.
     */
    public NumberInputDialog(Activity activity, OnSelectListener select) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.platform_input_dialog_number_input, null);
        setContentView(view);
        mOnSelectListener = select;
        mActivity = activity;
        MGridView numsGridView = (MGridView) view.findViewById(R.id.mgv_num);
        NumAdapter numsAdapter = new NumAdapter();
        numsGridView.setAdapter(numsAdapter);
        setProperty();
    }

    /**
     * Same window setup as the plate keyboard: shared animation, full display width, wrapped
     * height and a transparent background.
     */
    private void setProperty() {
        // 设置PopupWindow的动画
        setAnimationStyle(R.style.PlatForm_Input_CarInputDialogStyle);
        // 设置PopupWindow的宽和高
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        setWidth(wm.getDefaultDisplay().getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    public interface OnSelectListener {
        /**
         * 选中回调
         *
         * @param key
         */
        void onSelect(String key);

        /**
         * 删除回调
         */

        void onDelete();

        /**
         * 完成输入
         */
        void onFinishedInput();
    }

    /**
     * The grid is bound straight to nums, so its count and key order follow that array.
     */
    private class NumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nums.length;
        }

        @Override
        public Object getItem(int position) {
            return nums[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            if (view == null) {
                viewHolder = new ViewHolder();
                view = mActivity.getLayoutInflater().inflate(R.layout.platform_input_item_num_keyboard,
                        null);
                viewHolder.bt_text = (Button) view.findViewById(R.id.bt_text);
                viewHolder.bt_delete = (ImageButton) view.findViewById(R.id.bt_delete);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both listeners are attached to every cell, and each one checks the key itself. On
            // digit cells the delete listener therefore does nothing.
            viewHolder.bt_text.setGravity(Gravity.CENTER);
            // The delete cell's text button is hidden, so onSelect only ever receives digits.
            viewHolder.bt_text.setOnClickListener(v -> {
                if (TextUtils.equals(nums[position], "ok")) {
                    mOnSelectListener.onFinishedInput();
                } else {
                    mOnSelectListener.onSelect(nums[position]);
                }
            });

            viewHolder.bt_delete.setOnClickListener(v -> {
                if (TextUtils.equals(nums[position], "delete")) {
                    mOnSelectListener.onDelete();
                }
            });

            // Every branch sets the visibility of both buttons, so a recycled cell never keeps the
            // other key's button visible.
            if (nums[position].equals("delete")) {
                viewHolder.bt_delete.setVisibility(View.VISIBLE);
                viewHolder.bt_text.setVisibility(View.GONE);
            } else if (nums[position].equals("ok")) {
                viewHolder.bt_delete.setVisibility(View.GONE);
                viewHolder.bt_text.setVisibility(View.VISIBLE);
                viewHolder.bt_text.setBackgroundResource(R.drawable.platform_widget_bg_num_keyboard_ok_normal);
                viewHolder.bt_text.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.bt_text.setText("确定");
                // Set after the text and background so the confirm key gets its own size, smaller
                // than the 24 used for digits.
                viewHolder.bt_text.setTextSize(20);
            } else {
                viewHolder.bt_text.setText(nums[position]);
                viewHolder.bt_delete.setVisibility(View.GONE);
                viewHolder.bt_text.setVisibility(View.VISIBLE);
                viewHolder.bt_text.setBackgroundResource(R.drawable.platform_input_selector_num_keyboard_bg);
                viewHolder.bt_text.setTextColor(Color.parseColor("#000000"));
                viewHolder.bt_text.setTextSize(24);
            }
            return view;
        }
    }

    /**
     * Holds both buttons of one cell, stored through setTag for reuse.
     */
    private static class ViewHolder {

        ImageButton bt_delete;
        Button bt_text;

    }

}
