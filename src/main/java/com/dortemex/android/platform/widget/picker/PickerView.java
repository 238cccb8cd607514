/*
 * Shows a bottom popup for choosing a region through up to four nested levels, with one radio tab
 * per level above a list of rows. The constructor sizes and styles the window and binds the views.
 * show dims the host activity, loads the rows for currentLevel from PickerData and wires row taps.
 * Each tap stores the row's name in PickerData, fills that level's tab, moves to the next level
 * and reports to the OnPickerClickListener, and update swaps in a new list of rows. Tapping a tab
 * returns to that level; confirming or dismissing resets to level 1 and restores the window.
 * setOnPickerClickListener must be called before the user taps a row, a tab or confirm.
 */
package com.dortemex.android.platform.widget.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.platform.widget.R;
import com.dortemex.android.platform.widget.picker.adapter.DataAdapter;
import com.dortemex.android.platform.widget.picker.inter.OnPickerClickListener;
import com.dortemex.android.platform.widget.picker.model.PickerData;
import com.dortemex.android.platform.widget.picker.model.Region;

import java.util.List;

public class PickerView extends PopupWindow implements View.OnClickListener {

    /**
     * The host activity; show lowers the alpha of its window and the dismiss listener restores it.
     */
    private Activity context;
    private OnPickerClickListener onPickerClickListener;

    private PickerData pickerData;
    private View view;
    private ListView pickerList;
    private RadioButton mTextFirst,mTextSecond,mTextThird,mTextFourth;
    private RadioGroup groupSelect;
    private TextView pickerConfirm;
    /**
     * Hint shown by initData when the level's list is null, and by emptyViewVisibility. It is
     * separate from the ListView's own empty view set in initView, which the list shows when the
     * adapter has no rows.
     */
    private TextView emptyView;
    private DataAdapter adapter;
    //选择层级，初始为第一层
    private int currentLevel = 1;
    /**
     * Rows now displayed; a row tap indexes into this list by position, so it has to match the
     * adapter's list, which is why update sets both.
     */
    private List<Region> currData;
    private TextView pickerTitleName;

    public Region mFirstRegion,mSecondRegion,mThirdRegion,mFourthRegion;
/**
 * Popup height in pixels; a PickerData height of 0 becomes half the screen height in the
 * constructor.
 */
private int height;
    /**
     * Runs on every show: fetches the rows for currentLevel, builds a fresh adapter and replaces
     * the row listener.
     */
    private void initData() {
        currData = pickerData.getCurrDatas(currentLevel, null);

        adapter = new DataAdapter(context, currData);
        pickerList.setAdapter(adapter);
        if (currData == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // Restores tabs from texts already held in PickerData, filling a deeper tab only while
        // every shallower text is non-empty, and checks the first tab; with no first text it shows
        // the 请选择 placeholder instead.
        if (!TextUtils.isEmpty(pickerData.getFirstText())) {
            mTextFirst.setText(pickerData.getFirstText());
            mTextFirst.setChecked(true);
            if (!TextUtils.isEmpty(pickerData.getSecondText())) {
                mTextSecond.setText(pickerData.getSecondText());
                if (!TextUtils.isEmpty(pickerData.getThirdText())) {
                    mTextThird.setText(pickerData.getThirdText());
                    if (!TextUtils.isEmpty(pickerData.getFourthText()))
                        mTextFourth.setText(pickerData.getFourthText());
                }
            }
        } else {
            mTextFirst.setText("请选择");
            mTextFirst.setChecked(true);
        }

        // Inside this lambda, adapter and view are its parameters (the list and the tapped row),
        // and they hide the fields of the same names.
        pickerList.setOnItemClickListener((adapter, view, position, id) -> {
            if (currData != null) {
                String selectText = currData.get(position).getRegionName();
                // PickerData clears its text at this level, and the first three tabs are re-read
                // from it, before the new name is written.
                pickerData.clearSelectText(currentLevel);
                mTextFirst.setText(pickerData.getFirstText());
                mTextSecond.setText(pickerData.getSecondText());
                mTextThird.setText(pickerData.getThirdText());
                // Each branch records the name at currentLevel, checks that level's tab and
                // reports the level and row; levels 1 to 3 also advance currentLevel. Tapping row
                // 2 at level 1 sends onPickerItemClick(1, 2) and leaves currentLevel at 2.
                if (currentLevel == 1) {
                    pickerData.setFirstText(selectText);
                    mTextFirst.setText(selectText);
                    groupSelect.check(mTextFirst.getId());
                    currentLevel = 2;
                    onPickerClickListener.onPickerItemClick(1, position);

                } else if (currentLevel == 2) {

                    pickerData.setSecondText(selectText);
                    mTextSecond.setText(selectText);
                    groupSelect.check(mTextSecond.getId());
                    currentLevel = 3;
                    onPickerClickListener.onPickerItemClick(2, position);

                } else if (currentLevel == 3) {
                    pickerData.setThirdText(selectText);
                    mTextThird.setText(selectText);
                    groupSelect.check(mTextThird.getId());
                    currentLevel = 4;
                    onPickerClickListener.onPickerItemClick(3, position);
                } else if (currentLevel == 4) {

                    pickerData.setFourthText(selectText);
                    mTextFourth.setText(selectText);
                    groupSelect.check(mTextFourth.getId());
                    // Level 4 is the last, so a pick there is also reported as a confirm at level
                    // 4, but the popup stays open.
                    onPickerClickListener.onPickerItemClick(4, position);
                    if (onPickerClickListener != null) {
                        onPickerClickListener.onPickerConfirmClick(4);
                    }
                }

            }
            SensorsDataAutoTrackHelper.trackListView(adapter, view, position);
        });
    }

    /**
     * Inflates the layout and sets the window's size, focus, animation and background; this must
     * run before initView, which finds its children in the view inflated here.
     */
    private void initPicker() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.platform_widget_layout_picker_view, null);
        // 设置弹出窗体的View
        setContentView(view);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(height);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.PlatForm_Widget_AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Undoes the dimming from show and returns to the first tab and level 1, so the next show
        // starts from the top. It runs on every dismissal, including the one made by confirm.
        this.setOnDismissListener(() -> {
            mTextFirst.setChecked(true);
            currentLevel = 1;
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 1f;
            context.getWindow().setAttributes(lp);

        });
    }

    /**
     * Binds the four tabs and confirm to onClick, and sets the title only when PickerData has a
     * non-empty one.
     */
    private void initView() {

        pickerTitleName = view.findViewById(R.id.pickerTitleName);
        pickerConfirm = view.findViewById(R.id.pickerConfirm);
        groupSelect = view.findViewById(R.id.groupSelect);
        mTextFirst = view.findViewById(R.id.mTextFirst);
        mTextSecond = view.findViewById(R.id.mTextSecond);
        mTextThird = view.findViewById(R.id.mTextThird);
        mTextFourth = view.findViewById(R.id.mTextFourth);
        pickerList = view.findViewById(R.id.pickerList);
        emptyView = view.findViewById(R.id.empty_data_hints);
        pickerList.setEmptyView(view.findViewById(R.id.picker_list_empty_data));

        mTextFirst.setOnClickListener(this);
        mTextSecond.setOnClickListener(this);
        mTextThird.setOnClickListener(this);
        mTextFourth.setOnClickListener(this);
        pickerConfirm.setOnClickListener(this);

        if (!TextUtils.isEmpty(pickerData.getPickerTitleName())){
            pickerTitleName.setText(pickerData.getPickerTitleName());
        }
    }

    /**
     * 没有数据时候的显示状态
     * @param state  state 为 visibility  View.VISIBLE
     */
    public void emptyViewVisibility(int state) {
        if (emptyView!= null) {
            emptyView.setVisibility(state);
        }

    }

    public PickerView(Activity context, PickerData data) {
        super(context);

        this.context = context;
        this.pickerData = data;
        height = data.getHeight();

        // With getHeight() returning 0 on a screen 1920 pixels tall, the popup is 960 pixels high.
        if (height == 0){
            height = getScreenH(context)/2;
        }

        // initData is left to show, so the rows match currentLevel at the time the popup opens.
        initPicker();
        initView();
    }

    public int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    public int getScreenW(Context context) {

        return context.getResources().getDisplayMetrics().widthPixels;
    }


    public int getCurrentLevel() {
        return currentLevel;
    }


    public Region getmFirstRegion() {
        return mFirstRegion;
    }

    public void setmFirstRegion(Region mFirstRegion) {
        this.mFirstRegion = mFirstRegion;
    }

    public Region getmSecondRegion() {
        return mSecondRegion;
    }

    public void setmSecondRegion(Region mSecondRegion) {
        this.mSecondRegion = mSecondRegion;
    }

    public Region getmThirdRegion() {
        return mThirdRegion;
    }

    public void setmThirdRegion(Region mThirdRegion) {
        this.mThirdRegion = mThirdRegion;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tab tap goes back to that level: currentLevel is set first because onLabelClick clears
        // PickerData at it, and then the listener is told which level to load.
        if (v.getId() == R.id.mTextFirst) {
            currentLevel = 1;
            onLabelClick();
            onPickerClickListener.onPickerLabelClick(1);

        } else if (v.getId() == R.id.mTextSecond) {
            currentLevel = 2;
            onLabelClick();
            onPickerClickListener.onPickerLabelClick(2);

        } else if (v.getId() == R.id.mTextThird) {
            currentLevel = 3;
            onLabelClick();
            onPickerClickListener.onPickerLabelClick(3);

        } else if (v.getId() == R.id.mTextFourth) {
            currentLevel = 4;
            onLabelClick();
            onPickerClickListener.onPickerLabelClick(4);
        } else if (v.getId() == R.id.pickerConfirm) {
            // Dismissing also runs the dismiss listener, which resets currentLevel. currentLevel is
            // the level being picked, one past the deepest level already chosen.
            int level = currentLevel > 1 ? currentLevel - 1 : 1;
            dismiss();
            // After a first and a second pick, currentLevel is 3, so the listener receives 2; with
            // nothing picked it receives 1.
            onPickerClickListener.onPickerConfirmClick(level);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears PickerData's text at currentLevel and refreshes tabs two to four; the first tab keeps
     * its text.
     */
    public void onLabelClick() {
        pickerData.clearSelectText(currentLevel);
        mTextSecond.setText(pickerData.getSecondText());
        mTextThird.setText(pickerData.getThirdText());
        mTextFourth.setText(pickerData.getFourthText());

    }


    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setOnPickerClickListener(OnPickerClickListener onPickerClickListener) {
        this.onPickerClickListener = onPickerClickListener;
    }

    /**
     * Dims the activity window to 0.7 alpha before showing; the dismiss listener sets it back to
     * 1.
     */
    public void show(View view) {
        WindowManager.LayoutParams lp1 = context.getWindow().getAttributes();
        lp1.alpha = 0.7f;
        context.getWindow().setAttributes(lp1);

        initData();
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Puts the 请选择 placeholder on the tab for level 2 or 3 and checks it; at any other level
     * nothing changes.
     */
    public void showLabelTips() {
        if (currentLevel == 2) {
            mTextSecond.setText("请选择");
            mTextSecond.setChecked(true);
        } else if (currentLevel == 3) {
            mTextThird.setText("请选择");
            mTextThird.setChecked(true);

        }
    }


    /**
     * Replaces the rows shown for the current level. Before the first show there is no adapter, so
     * only currData changes, and initData later overwrites it with PickerData's rows.
     */
    public void update(List<Region> data) {
        currData = data;
        if (adapter != null) {
            adapter.setList(data);
        }
    }
}
