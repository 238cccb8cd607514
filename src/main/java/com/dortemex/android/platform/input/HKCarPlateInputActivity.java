/*
 * A custom on-screen keypad for entering a vehicle plate. Two grids, one of digits and one of
 * characters, are filled from string-array resources. The system keyboard is suppressed so the
 * plate field takes input only from these grids. Tapping a cell appends its text to the end of the
 * field, and the delete icon removes the last character. Confirming with a non-empty plate returns
 * it under "carplate" with RESULT_OK. onCreate must load both arrays before initView builds the
 * adapters.
 */
package com.dortemex.android.platform.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.group.MGridView;
import logging.Logger2;

import java.lang.reflect.Method;

public class HKCarPlateInputActivity extends FragmentActivity {
    private EditText tv_gangao_car;
    private MGridView mgv_num;
    private MGridView mgv_chars;
    private LinearLayout ll_anniu;
    private ImageView iv_delete;
    private TextView tv_sure;
    /**
     * Loaded in onCreate before initView. CharsAdapter receives this array reference at
     * construction, so it must not be null by then.
     */
    private String[] charsArray;
    /**
     * NumAdapter and the digit click listener read this field directly each time, rather than
     * keeping their own copy.
     */
    private String[] numsArray;
    /**
     * Kept as a field so the character click listener reads the same array the grid is showing,
     * via getChars.
     */
    private CharsAdapter charsAdapter;

    @SuppressLint("ClickableViewAccessibility")
    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar);
        TextView tvTitle = findViewById(R.id.title);
        View backView = findViewById(R.id.ll_back);
        tvTitle.setText("港澳车牌号");
        backView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundColor(Color.parseColor("#30171a25"));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundColor(Color.parseColor("#00000000"));
            }
            return false;
        });

        backView.setOnClickListener(view -> {
            finish();
            UiHelper.finishTransparent(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        TitleBarHelper.setTitleBarColor(this, statusBar,
                R.color.platform_input_th_color_white, true);
    }

    private void initView() {
        tv_gangao_car = findViewById(R.id.tv_gangao_car);
        // Keeps the system keyboard hidden when the window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // Calls setShowSoftInputOnFocus(false) so that focusing the field does not raise the
            // system keyboard. If the call throws, the error is only printed, and the keyboard may
            // then appear on focus.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(tv_gangao_car, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Focuses the field so its cursor shows while the keypad is used.
        tv_gangao_car.requestFocus();
        mgv_num = findViewById(R.id.mgv_num);
        mgv_chars = findViewById(R.id.mgv_chars);
        ll_anniu = findViewById(R.id.ll_anniu);
        tv_sure = findViewById(R.id.tv_sure);
        iv_delete = findViewById(R.id.iv_delete);
        NumAdapter numAdapter = new NumAdapter(this);
        charsAdapter = new CharsAdapter(this, charsArray);
        mgv_chars.setAdapter(charsAdapter);
        mgv_num.setAdapter(numAdapter);

    }

    @SuppressLint("SetTextI18n")
    private void setListener() {
        mgv_num.setOnItemClickListener((parent, view, position, id) -> {
            // Appends to the end of the current text whatever the cursor position is, then moves
            // the cursor to the end.
            tv_gangao_car.setText(tv_gangao_car.getText().toString() + numsArray[position]);
            tv_gangao_car.setSelection(tv_gangao_car.getText().length());
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        mgv_chars.setOnItemClickListener((parent, view, position, id) -> {
            String char1 = charsAdapter.getChars()[position];
            // Tapping Q, 港, 澳, 学, 警 or 领 appends nothing, but the tap is still tracked in both
            // branches. This set must match the one CharsAdapter greys out, or enabled-looking
            // keys will do nothing.
            if (!"Q".equals(char1) && !"港".equals(char1) && !"澳".equals(char1) && !"学".equals(char1) && !"警".equals(char1) && !"领".equals(char1)) {
                tv_gangao_car.setText(tv_gangao_car.getText().toString() + charsAdapter.getChars()[position]);
                tv_gangao_car.setSelection(tv_gangao_car.getText().length());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            } else {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        iv_delete.setOnClickListener(view -> {
            String carPlate = tv_gangao_car.getText().toString();
            // Removes only the last character. An empty plate stays empty, with no exception.
            if (carPlate.length() > 0) {
                carPlate = carPlate.substring(0, carPlate.length() - 1);
            }
            tv_gangao_car.setText(carPlate);
            tv_gangao_car.setSelection(tv_gangao_car.getText().length());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        tv_sure.setOnClickListener(view -> {
            // The keypad is hidden only when the plate is non-empty, so an empty plate keeps it.
            if (!TextUtils.isEmpty(tv_gangao_car.getText())) {
                mgv_num.setVisibility(View.GONE);
                mgv_chars.setVisibility(View.GONE);
                ll_anniu.setVisibility(View.GONE);
            }
            saveClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
    }

    /**
     * 点击确定按钮
     */
    private void saveClick() {
        // An empty plate shows a warning toast and returns, so the screen stays open with no
        // result set.
        String carPlate = tv_gangao_car.getText().toString();
        if (TextUtils.isEmpty(carPlate)) {
            Toaster.builder(HKCarPlateInputActivity.this, "车牌号不能为空")
                    .toastIcon(getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                    .build().show();
            return;
        }
        Intent intent = new Intent();
        // The caller reads the plate from the "carplate" extra.
        intent.putExtra("carplate", carPlate);
        setResult(RESULT_OK, intent);
        finish();
        UiHelper.finishTransparent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_hk_input_activity_input_carplate);
        // Both arrays must be loaded before initView, because the adapters are created and
        // attached there.
        charsArray = getResources().getStringArray(R.array.platform_input_chars);
        numsArray = getResources().getStringArray(R.array.platform_input_nums);
        initView();
        initTitleBar();
        setListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Square cells for a 9-column grid. Each side is (screen width − 4dp in px) / 9 with integer
     * division. For example, a 1080 px screen where 4dp is 12 px gives 1068 / 9 = 118 px.
     */
    private class CharsAdapter extends BaseAdapter {

        String[] mChars;
        ViewGroup.LayoutParams params;

        CharsAdapter(Activity activity, String[] chars) {
            this.mChars = chars;
            int screenWidth = ScreenUtils2.getScreenWidth(activity);
            int dp = DensityUtils2.dp2px(activity, 4);
            int textViewWidth = (screenWidth - dp) / 9;
            Logger2.e("宽度：" + textViewWidth);
            params = new AbsListView.LayoutParams(textViewWidth, textViewWidth);
        }

        String[] getChars() {
            return mChars;
        }

        /**
         * Swaps the displayed array. The click listener reads it through getChars, so the grid and
         * the input it produces stay in step.
         */
        void setChars(String[] chars) {
            this.mChars = chars;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent. The square params are applied to the text view on
                // every bind, whether the view is new or recycled.
                view = getLayoutInflater().inflate(R.layout.platform_input_item_carplate, null);
                holder.tv_text = view.findViewById(R.id.tv_text);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_text.setText(mChars[position]);
            holder.tv_text.setLayoutParams(params);
            holder.tv_text.setGravity(Gravity.CENTER);
            // Context.getColor(int) needs API 23. On older versions the method returns early, so
            // the text keeps the layout's color and the disabled keys are not greyed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return view;
            }
            // The same six characters that the click listener ignores are greyed here, and every
            // other key gets the normal color.
            if ("Q".equals(mChars[position]) || "港".equals(mChars[position]) || "澳".equals(mChars[position]) || "学".equals(mChars[position]) || "警".equals(mChars[position]) || "领".equals(mChars[position])) {
                holder.tv_text.setTextColor(getColor(R.color.gray200));
            } else {
                holder.tv_text.setTextColor(getColor(R.color.gray700));
            }
            return view;
        }
    }

    private class NumAdapter extends BaseAdapter {
        ViewGroup.LayoutParams params;

        /**
         * Square cells for a 10-column grid, using 4.5dp instead of 4dp. For example, a 1080 px
         * screen where 4.5dp converts to 9 px gives (1080 − 9) / 10 = 107 px.
         */
        NumAdapter(Activity activity) {
            int screenWidth = ScreenUtils2.getScreenWidth(activity);
            int dp = DensityUtils2.dp2px(activity, 4.5f);
            int textViewWidth = (screenWidth - dp) / 10;
            Logger2.e("宽度：" + textViewWidth);
            params = new AbsListView.LayoutParams(textViewWidth, textViewWidth);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.platform_input_item_carplate, null);
                holder.tv_text = view.findViewById(R.id.tv_text);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Reads the activity's numsArray, the same array the digit click listener indexes by
            // position.
            holder.tv_text.setText(numsArray[position]);
            holder.tv_text.setLayoutParams(params);
            holder.tv_text.setGravity(Gravity.CENTER);
            return view;
        }
    }

    /**
     * Both adapters use this holder and the same item layout. It is cached in the view tag so
     * recycled cells skip findViewById.
     */
    static class ViewHolder {
        TextView tv_text;
    }

}
