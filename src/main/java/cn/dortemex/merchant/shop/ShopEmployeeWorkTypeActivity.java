/*
 * Lets the user pick a work type and one of its levels. The choice then goes either to the role
 * step when adding an employee or to the employee detail screen. onCreate reads the model, any
 * earlier choice, the roles and the employee id from the extras and marks the earlier choice. It
 * then hands the work types to WorkTypeAdapter together with a shared ClickPosition. Level taps
 * inside a group reach onWorkTypeValueChildClick, which records the group and level and refreshes
 * the right title-bar button through requestHasGuide.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.access.EmployeeAccess;
import cn.dortemex.merchant.shop.adapter.WorkTypeAdapter;
import cn.dortemex.merchant.shop.adapter.WorkTypeValueAdapter;
import cn.dortemex.merchant.shop.model.RoleMode;
import cn.dortemex.merchant.shop.model.WorkTypeInfo;
import cn.dortemex.merchant.shop.model.WorkTypeModel;
import cn.dortemex.merchant.shop.model.WorkeTypeLevelInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;
import com.dortemex.android.thbase.lanhu.model.employee.WorkType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺工种
 */
public class ShopEmployeeWorkTypeActivity extends BaseV2Activity {

    RecyclerView workTypeList;
    private List<WorkTypeInfo>    workTypeInfos;
    List<WorkType>                workTypes;
    WorkTypeAdapter               workTypeAdapter;
    /**
     * Shared with WorkTypeAdapter and holds the index of the selected group; -1 means no group has
     * been picked yet.
     */
    ClickPosition                 selection;
    MessageInboxViewHolder        titleBar;
    private Intent                intent;
    private WorkTypeInfo          selectedWorkType;
    private WorkeTypeLevelInfo    selectedLevel;
    private WorkTypeModel         workTypeModel;
    private List<RoleMode>        roleModes;
    private String                employeeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_work_type);
        workTypeList = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        // The whole setup runs inside one try, so an exception at any step, such as a missing
        // WorkTypeModel extra, is printed and skips every remaining step, including binding the
        // adapter.
        try {
            if (getIntent().getExtras() != null) {
                String currentKey = WorkTypeModel.class.getSimpleName();
                Bundle bundle = getIntent().getExtras();
                if (bundle.containsKey(currentKey)) {
                    workTypeModel = (WorkTypeModel) bundle.getSerializable(currentKey);
                    workTypeInfos = workTypeModel.getWorkTypes();
                }
                if (bundle.containsKey(WorkTypeInfo.class.getSimpleName())) {
                    selectedWorkType = (WorkTypeInfo) bundle.getSerializable(WorkTypeInfo.class.getSimpleName());
                }
                if (bundle.containsKey(WorkeTypeLevelInfo.class.getSimpleName())) {
                    selectedLevel = (WorkeTypeLevelInfo) bundle.getSerializable(WorkeTypeLevelInfo.class.getSimpleName());
                }
                if (bundle.containsKey(RoleMode.class.getSimpleName())) {
                    roleModes = (List<RoleMode>) bundle.getSerializable(RoleMode.class.getSimpleName());
                }
                if (bundle.containsKey("ID")) {
                    employeeId = bundle.getString("ID");
                }
            }
            checkGuideIfNeeded();
            workTypes = new ArrayList<>();
            selection = new ClickPosition(-1);

            // Restores an earlier choice only when both a work type and a level were passed in;
            // the group is matched by code.
            if (selectedWorkType != null && selectedLevel != null) {
                for (int i = 0; i < workTypeInfos.size(); i++) {
                    if (selectedWorkType.getCode() == workTypeInfos.get(i).getCode()) {
                        selection.setPosition(i);
                        workTypeInfos.get(i).setCheckedIndex(i);
                        List<WorkeTypeLevelInfo> levelList = workTypeInfos.get(i).getLevelResponses();
                        // The checked index becomes the level's position in that group, found with
                        // indexOf and therefore with WorkeTypeLevelInfo's equals; it is -1 when no
                        // level matches.
                        workTypeInfos.get(i).setCheckedIndex(levelList.indexOf(selectedLevel));
                    }
                }
                titleBar.rightView.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
            }
            requestHasGuide();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            workTypeAdapter = new WorkTypeAdapter(selection);
            workTypeAdapter.setNewData(workTypeInfos);
            workTypeAdapter.setOnItemChildClickListener(this::onWorkTypeValueChildClick);
            workTypeList.setLayoutManager(linearLayoutManager);
            workTypeList.setAdapter(workTypeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter passed in is the nested WorkTypeValueAdapter of one group, and groupIndex says
     * which group that is. Example: with group 0 selected, tapping level 2 in group 1 sets that
     * group's checked index to 2, moves selection to 1 and redraws the outer list so group 0 loses
     * its highlight. A tap inside the already selected group redraws only that group.
     */
    private void onWorkTypeValueChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The first pick of any level switches the right button to the highlight color.
        if (selection.getPosition() == -1) {
            titleBar.rightView.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        }
        WorkTypeValueAdapter workTypeValueAdapter;
        try {
            workTypeValueAdapter = (WorkTypeValueAdapter) adapter;
            workTypeValueAdapter.workTypeInfo = workTypeInfos.get(workTypeValueAdapter.groupIndex);
            workTypeValueAdapter.workTypeInfo.setCheckedIndex(position);
            if (selection.getPosition() == workTypeValueAdapter.groupIndex) {
                workTypeValueAdapter.notifyDataSetChanged();
            } else {
                selection.setPosition(workTypeValueAdapter.groupIndex);
                workTypeAdapter.notifyDataSetChanged();
            }
            selectedWorkType = workTypeInfos.get(workTypeValueAdapter.groupIndex);
            // The level is taken at the tapped position within the group's own level list.
            selectedLevel = (WorkeTypeLevelInfo) selectedWorkType.getLevelResponses().get(position);
            requestHasGuide();
            AppLog.i(selection.getPosition() + "行点击" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkGuideIfNeeded() {
        View viewTitle = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(viewTitle);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText(getString(R.string.m_choose_work_type));
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBar.titleBarView, R.color.th_color_white);
        titleBar.rightView.setOnClickListener(this::onNextClick);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onNextClick(View v) {
        goToNextStep();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Despite its name, this only updates the right title-bar button. The label is "next step"
     * when EmployeeAccess reports the add-employee flow for this id and "save" otherwise. The
     * button is highlighted only when a work type with a non-empty name is selected.
     */
    private void requestHasGuide() {
        titleBar.rightView.setVisibility(View.VISIBLE);
        if (EmployeeAccess.instance().isAddEmployeeAccess(employeeId)) {
            titleBar.rightView.setText(getString(R.string.next_step));
        } else {
            titleBar.rightView.setText(getString(R.string.save));
        }
        if (selectedWorkType != null && !TextUtils.isEmpty(selectedWorkType.getName())) {
            titleBar.rightView.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            titleBar.rightView.setTextColor(getResources().getColor(R.color.th_color_gray));
        }
    }

    /**
     * Refuses to continue until a group is selected or a work type was passed in. In the add flow,
     * the work type falls back to the group at selection when none is recorded. The other flow
     * sends the choice to the detail screen as a new task and does not finish this screen.
     */
    private void goToNextStep() {
        if (selection.getPosition() == -1 && selectedWorkType == null) {
            showToast("工种是必选项，请选择");
            return;
        }
        if (EmployeeAccess.instance().isAddEmployeeAccess(employeeId)) {
            intent = new Intent(this, ShopRoleActivity.class);
            intent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
            intent.putExtra(WorkTypeInfo.class.getSimpleName(), selectedWorkType == null ? workTypeInfos.get(selection.getPosition()) : selectedWorkType);
            intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), selectedLevel);
            intent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleModes);
            intent.putExtra("ID", employeeId);
            startActivity(intent);
            openTransparent();
        } else {
            intent = new Intent(this, ShopEmployeeDetailActivity.class);
            intent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
            intent.putExtra(WorkTypeInfo.class.getSimpleName(), selectedWorkType);
            intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), selectedLevel);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            closeOptionsMenu();
        }
    }

    /**
     * Finishes on the ACTION_DOWN of the back key, then still passes the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
