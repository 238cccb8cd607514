/*
 * A custom on-screen keyboard for entering a car plate one cell at a time. The cursor
 * `selectedIndex` chooses which of the eight cells the next key fills. Tapping a cell moves the
 * cursor there, grid taps write a key and advance it, and delete clears backwards.
 * `refreshPlateState` redraws the highlight, picks the visible grids from the cursor and then
 * calls `updateSaveState`, which enables save only when every required cell is non-blank. Save
 * joins the cell texts and returns them as the "carplate" extra with `RESULT_OK`; the "isQueryCar"
 * extra only switches the title, button and hint wording.
 */
package com.dortemex.android.midlib.lanhu.common_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.MGridView;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;

/**
 * 车牌键盘（自定义）
 */
public class CarPlateInputActivity extends BaseActivity {

    /**
     * The province cell, then the plate characters. `tvPlate7` is the optional eighth cell, made
     * visible when the new-energy box is checked and hidden again when it is unchecked.
     */
    private TextView tvProvince, tvPlate1, tvPlate2, tvPlate3, tvPlate4, tvPlate5, tvPlate6, tvPlate7;

    /**
     * The same cells in display order. An array index equals a `selectedIndex` value, so the order
     * built in `onCreate` must match the index each id gets in `plateClickListener`.
     */
    private TextView[] plateViews;

    /**
     * `charGrid` shows provinces or letters; `numberGrid` shows digits and appears only for cells
     * 2 to 7.
     */
    private MGridView charGrid, numberGrid;

    private CheckBox newEnergyCheck;

    private LinearLayout buttonLayout;
    private TextView sureView;
    private ImageView deleteView;

    private AppCompatButton saveButton;

    private TextView hintView;

    /**
     * Index of the cell that the next key fills, starting at 0. A value equal to `plateLength`
     * means every cell is filled, and `refreshPlateState` then hides the keyboard.
     */
    private int selectedIndex = 0;

    /**
     * Key labels loaded from string-array resources in `onCreate`. `provinces` feeds cell 0,
     * `chars` and `nums` feed the others.
     */
    private String[] provinces, chars, nums;

    /**
     * Backs `charGrid`. `refreshPlateState` swaps its item array, so a click position must be
     * looked up in its current items, not in a fixed array.
     */
    private PlateCharAdapter charAdapter;

    /**
     * 7 normally, 8 with new-energy checked. It bounds grid writes and is the cursor value at
     * which the keyboard hides.
     */
    private int plateLength = 7;

    /**
     * 是否查询车辆
     */
    private boolean queryMode = false;

    /**
     * Order matters here. The resource arrays must be loaded before `bindViews` builds the letter
     * adapter from `provinces`, and `plateViews` must exist before `bindListeners` and
     * `refreshPlateState` iterate it. The final refresh highlights cell 0 and shows the province
     * grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_carplate);

        // Read before `setupTitleBar` and `bindViews`, because both choose their labels from it.
        queryMode = getIntent().getBooleanExtra("isQueryCar", false);

        provinces = getResources().getStringArray(R.array.provinces);
        chars = getResources().getStringArray(R.array.chars);
        nums = getResources().getStringArray(R.array.nums);

        //设置标题
        setupTitleBar();

        bindViews();

        plateViews = new TextView[]{tvProvince, tvPlate1, tvPlate2, tvPlate3, tvPlate4, tvPlate5, tvPlate6, tvPlate7};

        bindListeners();

        refreshPlateState();
    }

    /**
     * Looks up every widget and attaches both grid adapters. It relies on `provinces` and
     * `queryMode` already being set.
     */
    private void bindViews() {
        tvProvince = (TextView) findViewById(R.id.tv_provice);
        tvPlate1 = (TextView) findViewById(R.id.tv_plate1);
        tvPlate2 = (TextView) findViewById(R.id.tv_plate2);
        tvPlate3 = (TextView) findViewById(R.id.tv_plate3);
        tvPlate4 = (TextView) findViewById(R.id.tv_plate4);
        tvPlate5 = (TextView) findViewById(R.id.tv_plate5);
        tvPlate6 = (TextView) findViewById(R.id.tv_plate6);
        tvPlate7 = (TextView) findViewById(R.id.tv_plate7);
        numberGrid = (MGridView) findViewById(R.id.mgv_num);
        charGrid = (MGridView) findViewById(R.id.mgv_chars);
        newEnergyCheck = (CheckBox) findViewById(R.id.cb_new_carplate);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_anniu);
        sureView = (TextView) findViewById(R.id.tv_sure);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        saveButton = (AppCompatButton) findViewById(R.id.bt_save);
        hintView = (TextView) findViewById(R.id.tv_hint);

        // Cell sizes come from the screen width: the digit grid divides by 10, the letter grid by
        // 9.
        PlateNumberAdapter numberAdapter = new PlateNumberAdapter(this);
        charAdapter = new PlateCharAdapter(this, provinces);

        charGrid.setAdapter(charAdapter);
        numberGrid.setAdapter(numberAdapter);

        saveButton.setText(queryMode ? "输入车牌" : "添加车牌");
        hintView.setText(queryMode ? "请输入真实有效的车牌号码" : "请添加真实有效的车牌号码");
    }

    /**
     * Maps each cell's view id to its index, so a tap moves the cursor to that cell. An unlisted
     * id leaves the cursor unchanged but still refreshes.
     */
    View.OnClickListener plateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.tv_provice) {
                selectedIndex = 0;
            } else if (id == R.id.tv_plate1) {
                selectedIndex = 1;
            } else if (id == R.id.tv_plate2) {
                selectedIndex = 2;
            } else if (id == R.id.tv_plate3) {
                selectedIndex = 3;
            } else if (id == R.id.tv_plate4) {
                selectedIndex = 4;
            } else if (id == R.id.tv_plate5) {
                selectedIndex = 5;
            } else if (id == R.id.tv_plate6) {
                selectedIndex = 6;
            } else if (id == R.id.tv_plate7) {
                selectedIndex = 7;
            }

            refreshPlateState();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }

    };

    private void bindListeners() {

        for (TextView plateView : plateViews) {
            plateView.setOnClickListener(plateClickListener);
        }

        // Writes the tapped digit into the current cell, then advances the cursor. The bounds
        // check keeps a cursor at the end from indexing a cell. For example, cursor 3 and a tap on
        // "5" fills cell 3 and moves the cursor to 4.
        numberGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedIndex < plateLength) {
                plateViews[selectedIndex].setText(nums[position]);
            }
            selectedIndex++;
            refreshPlateState();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });

        // Reads the label from `charAdapter`'s current items, because the same grid lists
        // provinces at cell 0 and letters elsewhere.
        charGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedIndex < plateLength) {
                plateViews[selectedIndex].setText(charAdapter.getItems()[position]);
            }
            selectedIndex++;
            refreshPlateState();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });

        // Unchecking clears and hides the eighth cell. If the cursor sat at index 7 or beyond, it
        // is pulled back to 7, the new length, so the refresh hides the keyboard. Both branches
        // recheck whether saving is allowed.
        newEnergyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    tvPlate7.setVisibility(View.VISIBLE);
                    // Checking only lengthens the plate; the cursor position and keyboard
                    // visibility are left as they are.
                    plateLength = 8;
                } else {
                    tvPlate7.setText("");
                    tvPlate7.setVisibility(View.GONE);
                    plateLength = 7;
                    if (selectedIndex >= plateLength) {
                        selectedIndex = plateLength;
                        refreshPlateState();
                    }
                }
                updateSaveState();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // If the cursor is at or past the end of the cell array, there is nothing to clear.
        // Otherwise a non-empty current cell is cleared in place. An empty cell instead steps the
        // cursor back one (never below 0) and clears that cell. For example, with "京A1" entered
        // and the cursor on empty cell 3, one tap moves the cursor to 2 and clears "1".
        deleteView.setOnClickListener(v -> {

            if(selectedIndex >= plateViews.length){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!plateViews[selectedIndex].getText().equals("")) {
                plateViews[selectedIndex].setText("");
            } else {
                if (selectedIndex > 0) {
                    selectedIndex--;
                }
                plateViews[selectedIndex].setText("");
            }

            refreshPlateState();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        // Only hides the keyboard and leaves the cursor unchanged. Tapping any cell shows the
        // keyboard again through `refreshPlateState`.
        sureView.setOnClickListener(v -> {

            numberGrid.setVisibility(View.GONE);
            charGrid.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        //保存
        saveButton.setOnClickListener(v -> {

            // Joins the trimmed text of all eight cells. Unchecking clears the hidden eighth cell,
            // so it adds nothing to a seven-character plate.
            String carplate = "";
            for (TextView tempView : plateViews) {
                carplate += tempView.getText().toString().trim();
            }

            AppLog.e("车牌号：" + carplate);

            Intent intent = new Intent();
            intent.putExtra("carplate", carplate);
            setResult(Activity.RESULT_OK, intent);
            finish();
            ActivityUtils.finishTransparent(CarPlateInputActivity.this);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

    }

    /**
     * Network result callback from the base class, left empty.
     */
    @Override
    public void userDoInUI(int event, Object tag, HttpRequest2 httpRequest2, ResponseResult responseResult) {

    }

    /**
     * Title text follows `queryMode`. The back button closes the screen through
     * `finishTransparent` without setting a result.
     */
    private void setupTitleBar() {
        View headerView = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder holder = new TitleBarHolder(headerView);
        holder.titleView.setText(queryMode ? "输入车牌" : "添加车牌");
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置标题栏颜色
        setTitleBarColor(holder.statusBarView, R.color.th_color_white);
    }

    /**
     * 刷新车牌状态
     */
    private void refreshPlateState() {

        // Only the cursor cell gets the red-border background; all others get plain white. When
        // the cursor is 8, no cell matches.
        for (int i = 0; i < plateViews.length; i++) {
            if (i == selectedIndex) {
                plateViews[i].setBackgroundResource(R.drawable.shape_white_bg_red_line_border_nocorners);
            } else {
                plateViews[i].setBackgroundResource(R.color.th_color_white);
            }
        }
        // Runs before the early return, so the save button is also updated when the last cell gets
        // filled.
        updateSaveState();
        if (selectedIndex == plateLength) {
            charGrid.setVisibility(View.GONE);
            numberGrid.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        // Cell 0 shows provinces only, cell 1 letters only, and cells 2 to 7 show letters and
        // digits. `notifyDataSetChanged` must follow `setItems` for the grid to redraw with the
        // new labels.
        switch (selectedIndex) {
            case 0:
                numberGrid.setVisibility(View.GONE);
                charGrid.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                charAdapter.setItems(provinces);
                charAdapter.notifyDataSetChanged();
                break;
            case 1:
                numberGrid.setVisibility(View.GONE);
                charGrid.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                charAdapter.setItems(chars);
                charAdapter.notifyDataSetChanged();
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                numberGrid.setVisibility(View.VISIBLE);
                charGrid.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                charAdapter.setItems(chars);
                charAdapter.notifyDataSetChanged();
                break;

            // Cursor values outside 0..7 leave the keyboard visibility as it was.
            default:
        }

    }

    /**
     * 更新保存状态
     */
    private void updateSaveState() {
        // The first seven cells must all be non-blank after trimming. The eighth counts only when
        // `plateLength` is 8, so seven filled cells with new-energy checked still leave save
        // disabled.
        if (tvProvince.getText().toString().trim().equals("")
                || tvPlate1.getText().toString().trim().equals("")
                || tvPlate2.getText().toString().trim().equals("")
                || tvPlate3.getText().toString().trim().equals("")
                || tvPlate4.getText().toString().trim().equals("")
                || tvPlate5.getText().toString().trim().equals("")
                || tvPlate6.getText().toString().trim().equals("")) {
            saveButton.setEnabled(false);
        } else {
            if (plateLength == 7) {
                saveButton.setEnabled(true);
            } else {
                if (tvPlate7.getText().toString().trim().equals("")) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Stored in each cell view's tag, so recycled views reuse the label without another
     * `findViewById`.
     */
    static class PlateCellHolder {
        TextView label;
    }

    /**
     * Fixed adapter over `nums`. Each cell is a square of (screen width − 4.5dp) / 10 px; if
     * `dp2px` returns 9 px, a 1080 px screen gives (1080 − 9) / 10 = 107 px.
     */
    private class PlateNumberAdapter extends BaseAdapter {
        ViewGroup.LayoutParams cellParams;

        PlateNumberAdapter(Activity owner) {
            int numW = (ScreenUtils2.getScreenWidth(owner) - DensityUtils2.dp2px(owner, 4.5f)) / 10;
            AppLog.e("宽度：" + numW);
            cellParams = new AbsListView.LayoutParams(numW, numW);
        }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            PlateCellHolder holder;
            if (convertView == null) {
                holder = new PlateCellHolder();
                // Inflated with no parent, so the grid layout params are applied to the label
                // below.
                convertView = getLayoutInflater().inflate(R.layout.item_carplate, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (PlateCellHolder) convertView.getTag();
            }

            holder.label.setText(nums[position]);
            holder.label.setLayoutParams(cellParams);
            holder.label.setGravity(Gravity.CENTER);
            return convertView;
        }
    }

    /**
     * Letter/province adapter with a swappable item array. Its cells are squares of (screen width
     * − 4dp) / 9 px.
     */
    private class PlateCharAdapter extends BaseAdapter {
        ViewGroup.LayoutParams cellParams;
        String[] items;

        PlateCharAdapter(Activity owner, String[] items) {
            this.items = items;
            int numW = (ScreenUtils2.getScreenWidth(owner) - DensityUtils2.dp2px(owner, 4.0f)) / 9;
            AppLog.e("宽度：" + numW);
            cellParams = new AbsListView.LayoutParams(numW, numW);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlateCellHolder holder;
            if (convertView == null) {
                holder = new PlateCellHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_carplate, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (PlateCellHolder) convertView.getTag();
            }

            holder.label.setText(items[position]);
            holder.label.setLayoutParams(cellParams);
            holder.label.setGravity(Gravity.CENTER);
            return convertView;
        }

        /**
         * Does not notify the grid; callers must call `notifyDataSetChanged` afterwards.
         */
        void setItems(String[] items) {
            this.items = items;
        }

        String[] getItems() {
            return items;
        }

    }

}
