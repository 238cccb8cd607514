/*
 * Role selection screen that comes after the work type choice. It loads the roles the shop offers
 * from the gateway, copies checked flags from the incoming role list, and lets the user toggle
 * several roles. Saving has two paths. For an existing employee it posts the checked role ids and
 * then opens the detail screen. With add-employee access it passes the work type, the level and
 * the full role list to ShopEmployeeAddActivity with setType ROLE. onSaveClick must fill
 * selectedRoles and resultIntent before submitRoles and its success callback use them.
 */
package com.dortemex.android.business.employee.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.adapter.EmployeeJobRoleAdapter;
import com.dortemex.android.business.employee.information.model.EmployeeOptRoleResponseModel;
import com.dortemex.android.business.employee.information.model.RoleMode;
import com.dortemex.android.business.employee.information.model.WorkTypeInfo;
import com.dortemex.android.business.employee.information.model.WorkTypeModel;
import com.dortemex.android.business.employee.information.model.WorkeTypeLevelInfo;
import com.dortemex.android.business.employee.information.tools.SettingType;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import decoration.SpaceItemDecoration;
import employee.util.EmployeeValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 员工角色
 */
public class ShopRoleActivity extends TuhuShopBaseActivity {

    TitleBarViews titleBar;
    RecyclerView recyclerView;
    /**
     * Last tapped row, -1 until the first tap; shared with EmployeeJobRoleAdapter through
     * setClickPosition.
     */
    PositionModel positionHolder;
    EmployeeJobRoleAdapter roleAdapter;
    /**
     * Copy of the adapter data taken in onSaveClick; submitRoles reads it, so it is only valid
     * after a save click.
     */
    private List<RoleMode> selectedRoles;
    /**
     * Roles passed in from the earlier screen. Their checked flags are merged onto the loaded
     * list, and a non-null value also satisfies the save guard without a tap.
     */
    private List<RoleMode> roleModes;
    private WorkTypeModel workTypeModel;
    private WorkTypeInfo workTypeInfo;
    private WorkeTypeLevelInfo workTypeLevel;
    /**
     * Target screen intent built in onSaveClick; the submitRoles success callback fills and starts
     * it.
     */
    private Intent resultIntent;
    private String employeeId;

    /**
     * Builds the body {"id": employeeId, "roleIds": [...]} with the ids of checked roles only. For
     * example, roles 3 and 7 checked and role 5 unchecked give roleIds [3, 7]. The body is posted
     * to the add-role API on the shop gateway host.
     */
    private void submitRoles() {
        JSONObject json = new JSONObject();
        json.put("id", employeeId);

        List<Integer> roles = new ArrayList<>();
        for (RoleMode mode : selectedRoles) {
            if (mode.isChecked()) {
                roles.add(mode.getId());
            }
        }
        json.put("roleIds", roles);

        THHttpPlatFormRequest.builder(ShopRoleActivity.this,
            AppConfig.getShopGateWayHost() + getString(R.string.API_addRole))
            .response(new THHttpPlatFormResponse<String>() {
                @Override
                public void failed(int code, String msg, String response) {
                    // On failure the server message is shown and the user stays on this screen.
                    showToast(msg);
                }

                @Override
                public void success(String data) {
                    showToast(getString(R.string.m_tip_add_role_success));

                    // On success the detail screen gets the work type data and the whole adapter
                    // list, checked and unchecked entries alike.
                    resultIntent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
                    resultIntent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
                    resultIntent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevel);
                    resultIntent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleAdapter.getData());
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(resultIntent);
                    closeOptionsMenu();
                }
            }).build().postBody(json);
    }

    /**
     * Paired with disableSaveButton: both keep the label "save" and switch only the enabled state
     * and the color.
     */
    private void enableSaveButton() {
        titleBar.tvText.setText(getString(R.string.save));
        titleBar.tvText.setEnabled(true);
        titleBar.tvText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
    }

    private void onSaveClick() {
        // Refuses to save when no row was tapped and no role list came in.
        if (positionHolder.getPosition() == -1 && roleModes == null) {
            showToast(getString(R.string.m_tip_choose_role));
            return;
        }
        if (roleAdapter != null) {
            selectedRoles = roleAdapter.getData();
            // Without add-employee access the roles are saved on the server now; with it, the list
            // is only handed on to the add screen.
            if (!EmployeeValidator.instance().isAddEmployeeAccess(employeeId)) {
                resultIntent = new Intent(ShopRoleActivity.this, ShopEmployeeDetailActivity.class);

                submitRoles();
            } else {
                resultIntent = new Intent(ShopRoleActivity.this, ShopEmployeeAddActivity.class);
                resultIntent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
                resultIntent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
                resultIntent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevel);
                resultIntent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleAdapter.getData());
                resultIntent.putExtra("setType", SettingType.ROLE);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(resultIntent);
                closeOptionsMenu();
            }
        }
    }

    private void disableSaveButton() {
        titleBar.tvText.setText(getString(R.string.save));
        titleBar.tvText.setEnabled(false);
        titleBar.tvText.setTextColor(getResources().getColor(R.color.th_color_gray));
    }

    /**
     * Toggles the tapped role, disables save, then enables it again if any role is still checked.
     * For example, with only role A checked, tapping A unchecks it and save stays disabled.
     */
    private void onRoleItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            positionHolder.setPosition(position);

            disableSaveButton();
            List<RoleMode> modes = roleAdapter.getData();
            RoleMode mode = modes.get(position);
            mode.setChecked(!mode.isChecked());// 取反
            roleAdapter.notifyDataSetChanged();

            for (RoleMode item : modes) {
                if (item.isChecked()) {
                    enableSaveButton();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the roles the shop can assign with a GET request; the retry view calls this method
     * again.
     */
    private void loadRoles() {
        THHttpPlatFormRequest.builder(ShopRoleActivity.this,
            AppConfig.getShopGateWayHost() + getString(R.string.API_getShopEmployeeOptRoles))
            .response(new THHttpPlatFormResponse<EmployeeOptRoleResponseModel>() {
                @Override
                public void failed(int code, String msg, String response) {
                    // With an empty list, a load-fail view with a retry button becomes the empty
                    // view. If rows are already shown, only the toast appears.
                    if (roleAdapter.getData().size() == 0) {
                        View emptyView =
                            LayoutInflater.from(getApplicationContext()).inflate(R.layout.business_base_layout_load_fail,
                                null);
                        emptyView.findViewById(R.id.bt_retry).setOnClickListener(v -> {
                            loadRoles();
                        });
                        roleAdapter.setEmptyView(emptyView);
                        roleAdapter.isUseEmpty(true);
                    }
                    showToast(msg);
                }

                @Override
                public void success(EmployeeOptRoleResponseModel data) {
                    if (data != null) {
                        List<RoleMode> roles = data.getRoleInfos();
                        if (roles != null && roles.size() > 0) {
                            // contains and indexOf depend on RoleMode equality. Only incoming
                            // roles that are checked copy their flag, and incoming roles missing
                            // from the server list are ignored.
                            if (roleModes != null && roleModes.size() > 0) {
                                for (RoleMode mode : roleModes) {
                                    if (roles.contains(mode)) {
                                        if (mode.isChecked()) {
                                            roles.get(roles.indexOf(mode)).setChecked(true);
                                        }
                                    }
                                }
                            }
                            // The action text is shown only when a non-empty list arrives; a null
                            // or empty response leaves the list and title bar as they were.
                            titleBar.tvText.setVisibility(View.VISIBLE);
                            roleAdapter.setNewData(roles);
                            roleAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }).build().get();

    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleView);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText(getString(R.string.m_choose_role));
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
        });
        titleBar.tvText.setOnClickListener(v -> {
            onSaveClick();
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_job_role);
        initTitleBar();

        recyclerView = findViewById(R.id.mRecyclerView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(WorkTypeModel.class.getSimpleName())) {
                workTypeModel = (WorkTypeModel) bundle.getSerializable(WorkTypeModel.class.getSimpleName());
            }
            if (bundle.containsKey(WorkTypeInfo.class.getSimpleName())) {
                workTypeInfo = (WorkTypeInfo) bundle.getSerializable(WorkTypeInfo.class.getSimpleName());
            }
            if (bundle.containsKey(WorkeTypeLevelInfo.class.getSimpleName())) {
                workTypeLevel = (WorkeTypeLevelInfo) bundle.getSerializable(WorkeTypeLevelInfo.class.getSimpleName());
            }
            if (bundle.containsKey("ID")) {
                employeeId = bundle.getString("ID");
            }
            // Save starts disabled and is enabled only when a non-null role list came in, even if
            // none of its roles is checked.
            disableSaveButton();
            if (bundle.containsKey(RoleMode.class.getSimpleName())) {
                roleModes = (List) bundle.getSerializable(RoleMode.class.getSimpleName());
                if (roleModes != null) {
                    enableSaveButton();
                }
            }
        }

        roleAdapter = new EmployeeJobRoleAdapter();
        positionHolder = new PositionModel(-1);// 选中的角色
        roleAdapter.setClickPosition(positionHolder);
        roleAdapter.setOnItemClickListener((adapter, view, position) -> {
            onRoleItemClick(adapter, view, position);
        });
        // Multiple choice fits the toggle logic in onRoleItemClick, where each tap flips one role
        // on its own.
        roleAdapter.isMultipleChoice(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ShopRoleActivity.this, LinearLayoutManager.VERTICAL,
            false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // Binds the adapter to the list before loadRoles starts, so the request callbacks update
        // an adapter that is already attached.
        roleAdapter.bindToRecyclerView(recyclerView);
        loadRoles();
    }

    /**
     * Same back handling as the title-bar back button; the event still reaches the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
