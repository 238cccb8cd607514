/*
 * Pop-up keyboard for entering vehicle plates, shown as a full-width PopupWindow. INPUT_TYPE
 * selects the mode, and setView then decides which grids are visible and which array the shared
 * charsAdapter shows. Mode 0 shows the digit grid plus letters, mode 1 shows the province array
 * without digits, and mode 2 shows letters without digits. Every key tap and every delete is
 * passed to OnSelectListener together with the INPUT_TYPE current at click time. The confirm
 * button forwards to an optional listener set through setOkOnClickListener. Callers switch modes
 * with setINPUT_TYPE, which redraws at once.
 */
package com.dortemex.android.platform.input.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.MGridView;
import com.dortemex.android.platform.input.R;

import logging.Logger2;

/**
 * 车牌号输入键盘
 * <p>
 * 1、城市
 * <p>
 * 2、普通车牌（数字和字母组合
 * <p>
 * 3、新能源车牌
 */
public class CarInputDialog extends PopupWindow {

    /**
     * Used both for the window service in setProperty and as the inflater for every grid cell.
     */
    private final Activity mActivity;
    private OnSelectListener mOnSelectListener;
    /**
     * Optional. While it is null, tapping the confirm button does nothing.
     */
    private View.OnClickListener okOnClickListener;

    /**
     * Starts at 0, so the constructor's setView shows the digits and the letters first. Values
     * outside 0–2 leave the views unchanged.
     */
    private int INPUT_TYPE = 0;// 0 普通车牌 ，1 城市 ， 2 新能源

    /**
     * One adapter serves all three modes. setView swaps its array instead of creating a new
     * adapter.
     */
    private final CharsAdapter charsAdapter;

    private MGridView mgv_chars;
    private LinearLayout ll_anniu;
    private TextView tv_sure;
    private ImageView iv_delete;
    private MGridView mgv_num;

    private String[] charsArray;
    private String[] provinceArray;
    private String[] numsArray;

    public CarInputDialog(Activity activity, OnSelectListener select) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.platform_input_dialog_car_input, null);
        setContentView(view);
        mOnSelectListener = select;
        mActivity = activity;
        mgv_num = (MGridView) view.findViewById(R.id.mgv_num);
        mgv_chars = (MGridView) view.findViewById(R.id.mgv_chars);
        ll_anniu = (LinearLayout) view.findViewById(R.id.ll_anniu);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        // The arrays must be loaded before the adapters are built and before setView picks one.
        provinceArray = activity.getResources().getStringArray(R.array.platform_input_provinces);
        charsArray = activity.getResources().getStringArray(R.array.platform_input_chars);
        numsArray = activity.getResources().getStringArray(R.array.platform_input_nums);

        NumAdapter numsAdapter = new NumAdapter(activity);
        // Starts with provinces, but setView below replaces these with charsArray because
        // INPUT_TYPE is 0.
        charsAdapter = new CharsAdapter(activity, provinceArray);

        mgv_chars.setAdapter(charsAdapter);
        mgv_num.setAdapter(numsAdapter);

        // setView uses charsAdapter, so it has to run after the adapters exist.
        setProperty();
        setView();
        setListener();
    }

    private void setListener() {
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current mode so the listener knows which part of the plate to delete
                // from.
                mOnSelectListener.onDelete(INPUT_TYPE);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okOnClickListener != null) {
                    okOnClickListener.onClick(v);
                }
            }
        });
    }

    private void setProperty() {
        // 设置PopupWindow的动画
        setAnimationStyle(R.style.PlatForm_Input_CarInputDialogStyle);
        // 设置PopupWindow的宽和高
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // Spans the full display width, and the height wraps the keyboard content.
        setWidth(wm.getDefaultDisplay().getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    private void setView() {
        switch (INPUT_TYPE) {
            case 0:
                mgv_num.setVisibility(View.VISIBLE);
                mgv_chars.setVisibility(View.VISIBLE);
                ll_anniu.setVisibility(View.VISIBLE);
                // The notify call is needed because only the array reference changed, and the grid
                // would otherwise keep the old cells.
                charsAdapter.setChars(charsArray);
                charsAdapter.notifyDataSetChanged();
                break;
            case 1:
                mgv_num.setVisibility(View.GONE);
                mgv_chars.setVisibility(View.VISIBLE);
                ll_anniu.setVisibility(View.VISIBLE);
                charsAdapter.setChars(provinceArray);
                charsAdapter.notifyDataSetChanged();
                break;
            case 2:
                mgv_num.setVisibility(View.GONE);
                mgv_chars.setVisibility(View.VISIBLE);
                ll_anniu.setVisibility(View.VISIBLE);
                charsAdapter.setChars(charsArray);
                charsAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }


    /**
     * Hides only the button row. Any later setINPUT_TYPE makes it visible again through setView.
     */
    public void hideBottom() {
        ll_anniu.setVisibility(View.GONE);
    }

    public interface OnSelectListener {

        /**
         * 选中回调
         *
         * @param key   key
         * @param state 车牌状态
         */
        void onSelect(String key, int state);

        /**
         * 删除回调
         */

        void onDelete(int state);
    }


    /**
     * Adapter for the digit grid, backed by numsArray and sized by the cell width computed in its
     * constructor.
     */
    private class NumAdapter extends BaseAdapter {

        ViewGroup.LayoutParams params;

        NumAdapter(Activity activity) {
            // Ten square cells per row. For example, on a 1080 px screen where dp2px returns 14,
            // (1080 − 14) / 10 gives 106 px after integer division.
            int width = (ScreenUtils2.getScreenWidth(activity) - DensityUtils2.dp2px(activity, 4.5f)) / 10;
            Logger2.e("宽度：" + width);
            params = new AbsListView.LayoutParams(width, width);

        }

        @Override
        public int getCount() {
            return numsArray.length;
        }

        @Override
        public Object getItem(int position) {
            return numsArray[position];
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
                view = mActivity.getLayoutInflater().inflate(R.layout.platform_input_item_carplate,
                        null);
                viewHolder.tv_text = (TextView) view.findViewById(R.id.tv_text);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_text.setText(numsArray[position]);
            viewHolder.tv_text.setLayoutParams(params);
            viewHolder.tv_text.setGravity(Gravity.CENTER);
            // A new listener is set on every bind. INPUT_TYPE is read when the key is tapped, not
            // when the cell is bound.
            viewHolder.tv_text.setOnClickListener(v -> mOnSelectListener.onSelect(numsArray[position],INPUT_TYPE));
            return view;
        }
    }


    /**
     * Adapter for the letter and province grid. setView replaces its array when the mode changes.
     */
    private class CharsAdapter extends BaseAdapter {

        String[] mChars;
        ViewGroup.LayoutParams params;

        CharsAdapter(Activity activity, String[] chars) {
            mChars = chars;
            // Square cells sized for nine per row, using a 4 dp margin instead of the 4.5 dp used
            // for the digit grid.
            int width = (ScreenUtils2.getScreenWidth(activity) - DensityUtils2.dp2px(activity, 4.0f)) / 9;
            Logger2.e("宽度：" + width);
            params = new AbsListView.LayoutParams(width, width);

        }

        String[] getChars() {
            return mChars;
        }

        void setChars(String[] chars) {
            mChars = chars;
        }

        @Override
        public int getCount() {
            return mChars.length;
        }

        @Override
        public Object getItem(int position) {
            return mChars[position];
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
                view = mActivity.getLayoutInflater().inflate(R.layout.platform_input_item_carplate, null);
                viewHolder.tv_text = (TextView) view.findViewById(R.id.tv_text);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_text.setText(mChars[position]);
            viewHolder.tv_text.setLayoutParams(params);
            viewHolder.tv_text.setGravity(Gravity.CENTER);
            viewHolder.tv_text.setOnClickListener(v -> {
                // Reads the adapter's current array at click time and ignores positions past its
                // end. This covers a cell bound before setChars switched to a shorter array.
                if (position < charsAdapter.getChars().length) {
                    mOnSelectListener.onSelect(charsAdapter.getChars()[position],INPUT_TYPE);
                }
            });
            return view;
        }
    }

    /**
     * Cached on each cell through setTag, so recycled views skip findViewById.
     */
    private static class ViewHolder {

        TextView tv_text;

    }

    /**
     * Also redraws immediately, so the visible keys always match the mode just set.
     */
    public void setINPUT_TYPE(int INPUT_TYPE) {
        this.INPUT_TYPE = INPUT_TYPE;
        setView();
    }


    public void setOkOnClickListener(View.OnClickListener listener) {
        okOnClickListener = listener;
    }

    /**
     * A null or empty text keeps the existing label.
     */
    public void setSureText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tv_sure.setText(text);
        }
    }

}
