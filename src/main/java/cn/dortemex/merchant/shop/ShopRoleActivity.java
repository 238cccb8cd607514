/*
 * Lets the user pick one or more roles for an employee and passes the choice on. onCreate reads
 * the launching screen's extras: work type model, info, level info, the employee "ID" and any
 * previously chosen roles. checkGuideIfNeeded then fetches the role options from the shop gateway
 * and marks as checked those passed-in roles that were checked. Tapping a row toggles it, and Save
 * in the title bar is enabled only while at least one row is checked. Save sends the work type
 * extras and the whole role list to the employee detail or add-employee screen, depending on
 * EmployeeAccess for the employee ID.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.access.EmployeeAccess;
import cn.dortemex.merchant.shop.adapter.EmployeeJobRoleAdapter;
import cn.dortemex.merchant.shop.model.RoleMode;
import cn.dortemex.merchant.shop.model.WorkTypeInfo;
import cn.dortemex.merchant.shop.model.WorkTypeModel;
import cn.dortemex.merchant.shop.model.WorkeTypeLevelInfo;

import com.alibaba.fastjson.JSONArray;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class ShopRoleActivity extends BaseV2Activity {

    EmployeeJobRoleAdapter adapter;
    MessageInboxViewHolder titleBar;
    /**
     * Holds the last tapped row index, starting at -1; saveRoles reads it to tell whether the user
     * has touched the list.
     */
    ClickPosition clickPosition;
    RecyclerView recyclerView;

    private Intent intent;
    private WorkTypeModel workTypeModel;
    private WorkTypeInfo workTypeInfo;
    private WorkeTypeLevelInfo workTypeLevelInfo;
    /**
     * Roles passed in by the caller; when non-null they pre-check the fetched options and allow
     * saving without any tap.
     */
    private List<RoleMode> roleModes;

    private String employeeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_job_role);
        // The title bar must exist before disableSave and enableSave run below, since both change
        // titleBar.rightText.
        requestHasGuide();
        recyclerView = findViewById(R.id.mRecyclerView);
        Bundle bundle = getIntent().getExtras();

        // With no extras, every passed-in field stays null and Save stays in its initial state.
        if (bundle != null) {
            if (bundle.containsKey(WorkTypeModel.class.getSimpleName())) {
                workTypeModel = (WorkTypeModel) bundle.getSerializable(WorkTypeModel.class.getSimpleName());
            }

            if (bundle.containsKey(WorkTypeInfo.class.getSimpleName())) {
                workTypeInfo = (WorkTypeInfo) bundle.getSerializable(WorkTypeInfo.class.getSimpleName());
            }

            if (bundle.containsKey(WorkeTypeLevelInfo.class.getSimpleName())) {
                workTypeLevelInfo = (WorkeTypeLevelInfo) bundle.getSerializable(WorkeTypeLevelInfo.class.getSimpleName());
            }

            if (bundle.containsKey("ID")) {
                employeeId = bundle.getString("ID");
            }
            // Save starts disabled and is enabled only if a role list extra was supplied, even
            // when none of those roles is checked.
            disableSave();

            if (bundle.containsKey(RoleMode.class.getSimpleName())) {
                roleModes = (List<RoleMode>) bundle.getSerializable(RoleMode.class.getSimpleName());
                if (roleModes != null){
                    enableSave();
                }
            }
        }
        adapter = new EmployeeJobRoleAdapter();
        clickPosition = new ClickPosition(-1);
        adapter.setClickPosition(clickPosition);
        // The lambda's first parameter is also named adapter and hides the field, so the field is
        // reached through ShopRoleActivity.this.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                clickPosition.setPosition(position);
                // Save is disabled first and enabled again only if some row is still checked after
                // the toggle, so unchecking the last checked row leaves it disabled.
                disableSave();
                List<RoleMode> data = ShopRoleActivity.this.adapter.getData();

                RoleMode model = data.get(position);
                model.setChecked(!model.isChecked());
                ShopRoleActivity.this.adapter.notifyDataSetChanged();

                for (RoleMode temp : data) {
                    if (temp.isChecked()) {
                        enableSave();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Multiple choice lets several roles be checked at once.
        adapter.isMultipleChoice(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(0));
        adapter.bindToRecyclerView(recyclerView);
        checkGuideIfNeeded();

    }

    private void checkGuideIfNeeded() {
        doGetFormRequest(AppConfig.getShopGateWayHost() + getString(R.string.API_getShopEmployeeOptRoles), null, true, false, new ResponseCallback() {

            @Override
            public void success(ApiResponse response) {
                try {
                    // getJSONObject throws if "data" is missing, which the catch below logs. A
                    // missing "roleInfos" returns early and leaves the list unchanged.
                    org.json.JSONArray roleInfos = response.json.getJSONObject("data").optJSONArray("roleInfos");
                    if (roleInfos == null) {
                        return;
                    }
                    List<RoleMode> listForm = JSONArray.parseArray(roleInfos.toString(), RoleMode.class);
                    if (listForm != null && listForm.size() > 0) {
                        //详情页面 选中角色直接赋值
                        if (roleModes != null && roleModes.size() > 0) {
                            for (RoleMode roleModel : roleModes) {
                                // contains and indexOf match by RoleMode.equals, so a passed-in
                                // role is found only if it equals a fetched option. Only the
                                // checked state is copied, and fetched options keep their own
                                // parsed checked flags otherwise.
                                if (listForm.contains(roleModel)) {
                                    if (roleModel.isChecked()) {
                                        listForm.get(listForm.indexOf(roleModel)).setChecked(true);
                                    }
                                }
                            }
                        }

                        // Save appears only once options have loaded; whether it is enabled is
                        // still decided by disableSave and enableSave.
                        titleBar.rightText.setVisibility(View.VISIBLE);
                        adapter.setNewData(listForm);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    AppLog.e(e.getMessage());
                }
            }

            @Override
            public void failed(int responseCode, String message) {
                // A retry view replaces the list only when nothing has loaded yet; if rows are
                // already shown, a failure just shows the toast.
                if (adapter.getData().size() == 0){
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_load_fail, null);
                    // Here this is the callback object, so the retry button calls refreshRoles,
                    // which runs the outer checkGuideIfNeeded again with the same request.
                    view.findViewById(R.id.bt_retry).setOnClickListener(this::refreshRoles);
                    adapter.setEmptyView(view);
                    adapter.isUseEmpty(true);
                }
                showToast(message);
            }

            private void refreshRoles(View view){
                checkGuideIfNeeded();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    private void requestHasGuide() {
        View viewById = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(viewById);
        titleBar.titleText.setVisibility(View.VISIBLE);
        titleBar.titleText.setText(getString(R.string.m_choose_role));
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        titleBar.rightText.setOnClickListener(this::onSaveClick);
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSaveClick(View v) {
        saveRoles();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void enableSave() {
        titleBar.rightText.setText(getString(R.string.save));
        titleBar.rightText.setEnabled(true);
        titleBar.rightText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
    }

    private void disableSave() {
        titleBar.rightText.setText(getString(R.string.save));
        titleBar.rightText.setEnabled(false);
        titleBar.rightText.setTextColor(getResources().getColor(R.color.th_color_gray));
    }

    private void saveRoles() {
        // Saving is refused only when no row was ever tapped and no roles were passed in; for
        // example, a screen opened without a RoleMode extra and left untouched shows the tip.
        if (clickPosition.getPosition() == -1 && roleModes == null) {
            showToast(getString(R.string.m_tip_choose_role));
            return;
        }

        if (adapter != null) {
            // EmployeeAccess decides from the employee ID whether the result goes to the
            // add-employee screen or back to the detail screen.
            if (!EmployeeAccess.instance().isAddEmployeeAccess(employeeId)) {
                // 详情
                intent = new Intent(this, ShopEmployeeDetailActivity.class);
            } else {
                intent = new Intent(this, ShopEmployeeAddActivity.class);
            }

            intent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
            intent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
            intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevelInfo);
            // The whole list goes out, unchecked rows included, so the receiving screen must read
            // each RoleMode's checked flag.
            intent.putExtra(RoleMode.class.getSimpleName(), (Serializable) adapter.getData());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
            // This screen is not finished here; the target is started on top of it.
            closeOptionsMenu();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back finishes with the transparent transition on key down, and the event is still
            // passed on to the superclass.
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
