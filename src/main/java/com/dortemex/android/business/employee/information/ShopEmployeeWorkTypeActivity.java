/*
 * Lets the user pick a work type and one of its levels from a grouped list, then moves on to
 * either the role screen or the employee detail screen. onCreate reads the work type model, any
 * earlier choice, the roles and the employee id from the intent extras. It marks the matching
 * group as checked and binds the list. The activity and WorkTypeAdapter share one PositionModel,
 * so a child click in a group's nested adapter updates the shared position, the selected type and
 * level, and the title-bar action text. That action text calls goNext, which forwards the choice
 * as extras keyed by each model class's simple name.
 */
package com.dortemex.android.business.employee.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.base.model.employee.WorkType;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.adapter.WorkTypeAdapter;
import com.dortemex.android.business.employee.information.adapter.WorkTypeValueAdapter;
import com.dortemex.android.business.employee.information.model.RoleMode;
import com.dortemex.android.business.employee.information.model.WorkTypeInfo;
import com.dortemex.android.business.employee.information.model.WorkTypeModel;
import com.dortemex.android.business.employee.information.model.WorkeTypeLevelInfo;
import employee.util.EmployeeValidator;
import logging.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopEmployeeWorkTypeActivity extends TuhuShopBaseActivity {

    /**
     * Title-bar views; tvText works as the action button that calls goNext, and its label and
     * color show whether a choice exists.
     */
    TitleBarViews titleBar;
    RecyclerView recyclerView;

    /**
     * Work type groups taken from the incoming WorkTypeModel; a list index here is the group
     * position stored in positionHolder.
     */
    List<WorkTypeInfo> workTypeInfos;
    /**
     * Index of the group that holds the current choice, -1 when none; the same instance is given
     * to WorkTypeAdapter so the list can draw the checked group.
     */
    PositionModel positionHolder;
    WorkTypeAdapter workTypeAdapter;
    List<WorkType> workTypes;
    /**
     * Selected type and level, filled from the intent and replaced on each child click.
     */
    private WorkTypeInfo selectedWorkType;
    private WorkeTypeLevelInfo workTypeLevel;
    private List<RoleMode> roleModes;
    private String employeeId;
    private Intent intent;
    private WorkTypeModel workTypeModel;

    /**
     * Needs either a stored group position or a selected type, else shows a toast and stays. With
     * add-employee access for employeeId it opens ShopRoleActivity with the roles and id;
     * otherwise it opens ShopEmployeeDetailActivity with only the work type data.
     */
    private void goNext() {
        if (positionHolder.getPosition() == -1 && selectedWorkType == null) {
            showToast("工种是必选项，请选择");
            return;
        }
        if (EmployeeValidator.instance().isAddEmployeeAccess(employeeId)) {
            intent = new Intent(ShopEmployeeWorkTypeActivity.this, ShopRoleActivity.class);
            intent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
            // With no type object held, uses the group at the stored position, e.g. position 2
            // sends workTypeInfos.get(2).
            intent.putExtra(WorkTypeInfo.class.getSimpleName(),
                selectedWorkType == null ? workTypeInfos.get(positionHolder.getPosition()) : selectedWorkType);
            intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevel);
            intent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleModes);
            intent.putExtra("ID", employeeId);
            startActivity(intent);
            openTransparent();
        } else {
            intent = new Intent(ShopEmployeeWorkTypeActivity.this, ShopEmployeeDetailActivity.class);
            intent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
            intent.putExtra(WorkTypeInfo.class.getSimpleName(), selectedWorkType);
            intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevel);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            closeOptionsMenu();
        }

    }

    /**
     * Called through the outer adapter's child-click listener, but the adapter it receives is the
     * nested WorkTypeValueAdapter, whose groupPosition tells which group the tapped level belongs
     * to.
     */
    private void onWorkTypeChildClick(BaseQuickAdapter adapter, View view, int childPosition) {
        // The first choice on a screen with nothing selected turns the action text to the active
        // color.
        if (positionHolder.getPosition() == -1) {
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        }
        try {
            WorkTypeValueAdapter currentAdapter = (WorkTypeValueAdapter) adapter;
            // Rebinds the nested adapter to its group and records the tapped child as that group's
            // checked index.
            currentAdapter.workType = workTypeInfos.get(currentAdapter.groupPosition);
            currentAdapter.workType.setCheckedIndex(childPosition);
            // Within the same group only the nested list redraws; a different group moves the
            // shared position and redraws the outer list so every group is drawn against the new
            // position.
            if (positionHolder.getPosition() == currentAdapter.groupPosition) {
                currentAdapter.notifyDataSetChanged();
            } else {
                positionHolder.setPosition(currentAdapter.groupPosition);
                workTypeAdapter.notifyDataSetChanged();
            }
            selectedWorkType = workTypeInfos.get(currentAdapter.groupPosition);
            List<WorkeTypeLevelInfo> levelInfos = selectedWorkType.getLevelResponses();
            // The level is taken by the child position, so the level list order must match the
            // nested adapter's rows.
            workTypeLevel = levelInfos.get(childPosition);
            updateNextButton();
            Logger2.i(positionHolder.getPosition() + "行点击" + childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the action text as "next step" with add-employee access, else "save". It is colored
     * active only when a selected type with a non-empty name exists, otherwise gray.
     */
    private void updateNextButton() {
        titleBar.tvText.setVisibility(View.VISIBLE);
        if (EmployeeValidator.instance().isAddEmployeeAccess(employeeId)) {
            titleBar.tvText.setText(getString(R.string.next_step));
        } else {
            titleBar.tvText.setText(getString(R.string.save));
        }
        if (selectedWorkType != null && !TextUtils.isEmpty(selectedWorkType.getName())) {
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_color_gray));
        }
    }

    /**
     * Creates titleBar, so it must run before updateNextButton or any other use of tvText. Back
     * closes the screen with finishTransparent, and the action text calls goNext.
     */
    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleView);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText(getString(R.string.m_choose_work_type));
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);

        titleBar.tvText.setOnClickListener(v -> {
            goNext();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_work_type);
        recyclerView = findViewById(R.id.recyclerView);
        try {
            // Every extra is optional; without the WorkTypeModel extra, workTypeInfos stays null.
            if (getIntent().getExtras() != null) {
                String WORK_TYPE_INFO = WorkTypeModel.class.getSimpleName();
                Bundle extras = getIntent().getExtras();
                if (extras.containsKey(WORK_TYPE_INFO)) {
                    workTypeModel = (WorkTypeModel) extras.getSerializable(WORK_TYPE_INFO);
                    workTypeInfos = workTypeModel.getWorkTypes();
                }
                if (extras.containsKey(WorkTypeInfo.class.getSimpleName())) {
                    selectedWorkType = (WorkTypeInfo) extras.getSerializable(WorkTypeInfo.class.getSimpleName());
                }
                if (extras.containsKey(WorkeTypeLevelInfo.class.getSimpleName())) {
                    workTypeLevel = (WorkeTypeLevelInfo) extras.getSerializable(WorkeTypeLevelInfo.class.getSimpleName());
                }
                if (extras.containsKey(RoleMode.class.getSimpleName())) {
                    roleModes = (List) extras.getSerializable(RoleMode.class.getSimpleName());
                }
                if (extras.containsKey("ID")) {
                    employeeId = extras.getString("ID");
                }
            }
            initTitleBar();

            workTypes = new ArrayList<>();
            // Starts with no group chosen before matching any earlier choice.
            positionHolder = new PositionModel(-1);
            // An earlier choice is restored only when both type and level arrived. Each group
            // whose code equals the selected code becomes the stored position. Its checked index
            // is set to the level's place in its level list, which is found through indexOf and so
            // depends on WorkeTypeLevelInfo equality; a level that is not found gives -1.
            if (selectedWorkType != null && workTypeLevel != null) {
                for (int i = 0; i < workTypeInfos.size(); i++) {
                    if (selectedWorkType.getCode() == (workTypeInfos.get(i).getCode())) {
                        positionHolder.setPosition(i);
                        workTypeInfos.get(i).setCheckedIndex(i);
                        List<WorkeTypeLevelInfo> levelInfos = workTypeInfos.get(i).getLevelResponses();
                        int levelIndex = levelInfos.indexOf(workTypeLevel);
                        workTypeInfos.get(i).setCheckedIndex(levelIndex);
                    }
                }
                titleBar.tvText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
            }
            // Sets the label and color from the restored or missing selection.
            updateNextButton();
            RecyclerView.LayoutManager mLayoutManager =
                new LinearLayoutManager(ShopEmployeeWorkTypeActivity.this.getApplicationContext());
            // The adapter gets the same PositionModel instance, so positions set by clicks are
            // seen when rows are drawn.
            workTypeAdapter = new WorkTypeAdapter(positionHolder);
            workTypeAdapter.setNewData(workTypeInfos);
            (workTypeAdapter).setOnItemChildClickListener(
                ShopEmployeeWorkTypeActivity.this::onWorkTypeChildClick);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(workTypeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back press closes with finishTransparent, and the event is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

}
