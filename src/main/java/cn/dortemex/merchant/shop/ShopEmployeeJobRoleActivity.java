/*
 * Lets the user pick a post and, when that post has work types, one work type from a wheel picker,
 * then hands the choice to the next screen. Intent extras carry any earlier post, work type, role
 * list and employee id. The post dictionary is fetched from the shop gateway, and the earlier post
 * is preselected by code. The shared ClickPosition tells the adapter which row is selected. The
 * workTypeInfo field holds the chosen work type and is swapped for the matching list entry
 * whenever checked flags are rebuilt. Saving opens the employee detail screen or the role screen,
 * depending on the add-employee access check for the employee id.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.EmployeeJobRoleAdapter;
import cn.dortemex.merchant.shop.manager.EmployeeAccess;
import cn.dortemex.merchant.shop.model.RoleMode;
import cn.dortemex.merchant.shop.model.WorkTypeInfo;
import cn.dortemex.merchant.shop.model.WorkTypeModel;
import cn.dortemex.merchant.shop.model.WorkeTypeLevelInfo;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;

import java.io.Serializable;
import java.util.List;

public class ShopEmployeeJobRoleActivity extends BaseV2Activity {

    RecyclerView recyclerView;
    EmployeeJobRoleAdapter adapter;
    MessageInboxViewHolder titleBar;
    /**
     * Shared with the adapter so it can mark the selected row; -1 means no row is selected.
     */
    ClickPosition clickPosition;
    private OptionsPickerView pickerView;
    private Intent intent;
    /**
     * Set on a successful load and handed to the adapter by setNewData, so an index into this list
     * and an adapter row index point at the same post.
     */
    private List<WorkTypeModel> workTypeModels;
    private WorkTypeModel workTypeModel;
    /**
     * The current work type. It opens as the extra, is replaced by the matching entry in
     * updateCheckedState, and is replaced by the last checked entry in saveSelection; the picker
     * opens on it.
     */
    private WorkTypeInfo workTypeInfo;
    private WorkeTypeLevelInfo workeTypeLevelInfo;
    private List<RoleMode> roleModes;
    private String employeeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_job_role);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Each extra is keyed by the simple name of its type, the same keys saveSelection uses for
        // the next screen. Every key is optional, and a missing key leaves its field null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(WorkTypeModel.class.getSimpleName()))
                workTypeModel = (WorkTypeModel) bundle.getSerializable(WorkTypeModel.class.getSimpleName());
            if (bundle.containsKey(WorkTypeInfo.class.getSimpleName()))
                workTypeInfo = (WorkTypeInfo) bundle.getSerializable(WorkTypeInfo.class.getSimpleName());
            if (bundle.containsKey(WorkeTypeLevelInfo.class.getSimpleName()))
                workeTypeLevelInfo = (WorkeTypeLevelInfo) bundle.getSerializable(WorkeTypeLevelInfo.class.getSimpleName());
            if (bundle.containsKey(RoleMode.class.getSimpleName()))
                roleModes = (List<RoleMode>) bundle.getSerializable(RoleMode.class.getSimpleName());
            if (bundle.containsKey("ID"))
                employeeId = bundle.getString("ID");
        }

        // The title bar must be built before the load below starts, because the load's success
        // callback shows and colors the save button.
        requestHasGuide();

        adapter = new EmployeeJobRoleAdapter<>();
        // No row is selected until the load matches a preselected post or the user taps a row.
        clickPosition = new ClickPosition(-1);
        adapter.setClickPosition(clickPosition);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(0));
        adapter.bindToRecyclerView(recyclerView);
        checkGuideIfNeeded();
    }

    /**
     * Marks the tapped row and recolors the save button from that row. It opens the work type
     * picker when the row has work types; otherwise it unchecks the current work type.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            clickPosition.setPosition(position);
            this.adapter.notifyDataSetChanged();
            updateSaveButton((WorkTypeModel) (this.adapter.getData().get(position)));
            // workTypeModels is the adapter's own list, so position points at the same row in
            // both.
            if (!ObjectUtil.checkNull(workTypeModels.get(position).getWorkTypes())) {
                showWorkTypePicker(workTypeModels.get(position).getWorkTypes());
            } else {
                clearChecked();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkGuideIfNeeded() {
        doGetFormRequest(AppConfig.getShopGateWayHost() + getString(R.string.API_getPostAndWorkTypeDictionary2),
                null, true, false, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        // Only the "data" array of the response becomes the row list; it replaces
                        // any earlier list on a retry.
                        workTypeModels = JSONArray.parseArray(response.json.optJSONArray("data").toString(), WorkTypeModel.class);
                        //设置数据选中
                        int index;
                        if (workTypeModel != null) {
                            // The loop does not stop at the first match, so if several posts share
                            // the preselected code, the last one ends selected. For each match,
                            // updateCheckedState checks the work type whose code equals the
                            // preselected one and swaps workTypeInfo for that entry.
                            for (index = 0; index < workTypeModels.size(); index++) {
                                WorkTypeModel wtmodel = workTypeModels.get(index);
                                if (wtmodel.getCode() == workTypeModel.getCode()) {
                                    clickPosition.setPosition(index);
                                    updateCheckedState(wtmodel.getWorkTypes());
                                }
                            }
                        }

                        // The save button stays hidden until a load succeeds.
                        titleBar.rightTextView.setVisibility(View.VISIBLE);
                        //选择员工职务后才可保存。已进入编辑此页面不可以跳过
                        updateSaveButton(workTypeModel);

                        adapter.setNewData(workTypeModels);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(int httpResult, String message) {
                        // The retry view is set only while there are no rows; a failed reload with
                        // data on screen just shows the message.
                        if (adapter.getData().size() == 0) {
                            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_load_fail, null);
                            view.findViewById(R.id.bt_retry).setOnClickListener(v -> {
                                checkGuideIfNeeded();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                            adapter.setEmptyView(view);
                            adapter.isUseEmpty(true);
                        }
                        showToast(message);
                    }
                });
    }


    /**
     * Builds the title bar. Back closes the screen, and the right-hand text triggers saving.
     */
    private void requestHasGuide() {

        // 初始化头部
        View viewTitleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(viewTitleBar);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("选择岗位");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(v -> onBackClick(v));
        titleBar.rightTextView.setOnClickListener(v -> onSaveClick(v));
        setTitleBarColor(titleBar.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSaveClick(View v) {
        saveSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The button always gets the save label and stays enabled; only its color changes. It is
     * highlighted when a model has a non-empty name or the employee id passes the add-employee
     * access check, and gray otherwise. For example, a null model always gives gray.
     */
    private void updateSaveButton(WorkTypeModel model) {
        titleBar.rightTextView.setText(getString(R.string.save));
        titleBar.rightTextView.setEnabled(true);
        if (model != null && (!TextUtils.isEmpty(model.getName())
                || EmployeeAccess.instance().isAddEmployeeAccess(employeeId))) {
            titleBar.rightTextView.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            titleBar.rightTextView.setTextColor(getResources().getColor(R.color.th_color_gray));
        }
    }

    private void saveSelection() {
        // Passes when either a row is selected or a post came in through the extras.
        if (clickPosition.getPosition() == -1 && workTypeModel == null) {
            showToast(getString(R.string.m_tip_choose_post));
            return;
        }

        List<WorkTypeModel> models = adapter.getData();
        if (ObjectUtil.checkNotNull(models)) {
            // The preselected post may match no loaded row, which leaves the position at -1.
            if (clickPosition.getPosition() < 0) {
                showToast(getString(R.string.m_tip_choose_post));
                return;
            }
            // A position past the end of the loaded rows returns with no message.
            if (models.size() <= clickPosition.getPosition()) {
                return;
            }

            WorkTypeModel model = models.get(clickPosition.getPosition());
            List<WorkTypeInfo> workTypeInfos = model.getWorkTypes();
            if (ObjectUtil.checkNotNull(workTypeInfos)) {
                // The last checked entry wins. If none is checked, workTypeInfo keeps its earlier
                // value, and the check below rejects it unless it belongs to this post's list and
                // is still marked checked.
                for (WorkTypeInfo info : workTypeInfos) {
                    if (info.getChecked()) {
                        workTypeInfo = info;
                    }
                }
                // A work type with code -1 is refused even when checked. Requiring the entry to be
                // in this post's list refuses a work type that was chosen under another post.
                if (ObjectUtil.checkNull(workTypeInfo) || workTypeInfo.getCode() == -1 || !workTypeInfo.getChecked()
                        || !workTypeInfos.contains(workTypeInfo)) {
                    showToast(getString(R.string.m_tip_choose_work_type));
                    return;
                }
            } else {
                // For a post whose work type list fails checkNotNull, an empty WorkTypeInfo is
                // sent in its place.
                workTypeInfo = new WorkTypeInfo();
            }

            // Without add-employee access, the choice goes to the detail screen in a new task.
            // With it, the role screen also receives the role list and the employee id. Both
            // screens get an empty WorkeTypeLevelInfo.
            if (!EmployeeAccess.instance().isAddEmployeeAccess(employeeId)) {//员工详情页
                intent = new Intent(this, ShopEmployeeDetailActivity.class);
                intent.putExtra(WorkTypeModel.class.getSimpleName(), model);
                intent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
                intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), new WorkeTypeLevelInfo());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                closeOptionsMenu();
            } else {
                intent = new Intent(this, ShopRoleActivity.class);
                intent.putExtra(WorkTypeModel.class.getSimpleName(), model);
                intent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleModes);
                intent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
                intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), new WorkeTypeLevelInfo());
                intent.putExtra("ID", employeeId);
                startActivity(intent);
                openTransparent();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the transparent transition on ACTION_DOWN; the key event is
        // still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 工种弹框
     */
    private void showWorkTypePicker(List<WorkTypeInfo> list) {
        // The picker opens on the current work type if this list contains it, and otherwise on the
        // first entry. Example: for a list [A, B] where workTypeInfo equals B, the index is 1 and
        // the title is B's name.
        int currentSelectIndex = 0;
        if (list.contains(workTypeInfo)) {
            currentSelectIndex = list.indexOf(workTypeInfo);
        }

        // The title is read from the list at currentSelectIndex, so the list must hold at least
        // one entry. onItemClick only calls this when checkNull is false for the list.
        pickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            onPickerSelected(list, options1, options2, options3, v);
        }).setOptionsSelectChangeListener((options1, option2, options3) -> {
            onPickerChanged(list, options1, option2, options3);
        }).setSelectOptions(currentSelectIndex)
                .setTitleText((list.get(currentSelectIndex)).getName())
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setTextColorCenter(Color.parseColor("#666666"))
                .setContentTextSize(20).build();

        if (ObjectUtil.checkNotNull(list)) {
            pickerView.setPicker(list);
        }

        pickerView.show();
    }

    private void onPickerSelected(List<WorkTypeInfo> list, int options1, int options2, int option3, View v) {
        if (!ObjectUtil.checkNull(list)) {
            // Only the first wheel is used; options2 and options3 are ignored.
            workTypeInfo = list.get(options1);
            // Rebuilding the flags checks the confirmed entry and unchecks the rest of this list;
            // the refresh then redraws the rows.
            updateCheckedState(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void onPickerChanged(List<WorkTypeInfo> list, int options1, int option2, int options3) {
        if (!ObjectUtil.checkNull(list)) {
            WorkTypeInfo info = list.get(options1);
            // The title follows the wheel while it scrolls, before the choice is confirmed.
            pickerView.setTitleText(info.getName());
        }
    }

    /**
     * Checks each entry whose code equals workTypeInfo's code, unchecks the rest, and points
     * workTypeInfo at the matching entry so later contains and indexOf tests against this list
     * find it. If two entries share the code, both end checked and workTypeInfo holds the later
     * one.
     */
    private void updateCheckedState(List<WorkTypeInfo> list) {
        if (ObjectUtil.checkNull(list) || ObjectUtil.checkNull(workTypeInfo)) {
            return;
        }

        for (WorkTypeInfo workTypeInfo1 : list) {
            if (ObjectUtil.checkNotNull(workTypeInfo) && (workTypeInfo1.getCode() == workTypeInfo.getCode())) {
                workTypeInfo1.setChecked(true);
                //修正值
                workTypeInfo = workTypeInfo1;
            } else {
                workTypeInfo1.setChecked(false);
            }
        }
    }

    private void clearChecked() {
        // Only the current work type is unchecked; the other entries keep their flags.
        if (ObjectUtil.checkNotNull(workTypeInfo)) {
            workTypeInfo.setChecked(false);
            adapter.notifyDataSetChanged();
        }
    }
}
