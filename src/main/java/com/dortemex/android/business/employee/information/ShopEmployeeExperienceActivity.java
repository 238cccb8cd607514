/*
 * Shows a technician's work history before the add-employee step, using identity data passed in
 * the launching Intent. onCreate reads the extras into fields, resolves the shop id, builds the
 * title bar and two lists, then starts two independent request chains. One chain looks up work
 * records by ID number; the other fetches an external profile whose techId feeds a second request
 * for external experience. The work-records response can mark the person as blacklisted, which
 * shows a warning and disables both the title-bar text and the op button. The op button forwards
 * the collected fields, plus driving-licence extras from the original bundle, to
 * ShopEmployeeAddActivity and closes this screen.
 */
package com.dortemex.android.business.employee.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.adapter.EmployeeExperienceAdapter;
import com.dortemex.android.business.employee.information.adapter.EmployeeExternalExperienceAdapter;
import com.dortemex.android.business.employee.information.model.Experience;
import com.dortemex.android.business.employee.information.model.ShopEmployeeExternalExperienceInfo;
import com.dortemex.android.business.employee.information.model.ShopEmployeeExternalInfo;
import com.dortemex.android.business.employee.information.model.ShopEmployeeWorkExperienceModel;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(
    path = "/tech/new_employeeWorkHistoryVC"
)
public class ShopEmployeeExperienceActivity extends TuhuShopBaseActivity {
    /**
     * Filled from the route parameter of the same name by RouterHelper.inject; when
     * ObjectUtil.checkNotNull accepts it, it replaces the name read from the "name" extra.
     */
    @Autowired(name = "employeeName")
    String employeeName;
    private EmployeeExperienceAdapter workAdapter;
    private EmployeeExternalExperienceAdapter externalAdapter;
    private String name, placeholder;//师傅姓名
    private String idNumber;//身份证号
    private String frontIdCardPic;//身份证正面照片
    private String backIdCardPic;//身份证反面照片
    private String homePlace;//籍贯
    private String sex;//性别
    private String businessId;
    private String channel;//渠道
    private String lanHuShopId;
    private String shopId;
    private String techId;
    /**
     * Read from the "isNeedNext" extra only when that key is present, otherwise it stays 0.
     */
    private int needNext = 0;//是否需要下一步操作
    /**
     * Set from the work-records response; once true, the warning stays visible and the op button
     * stays disabled for the rest of this screen's life, since nothing here re-enables them.
     */
    private boolean blackListed = false;
    private TextView warnView;
    /**
     * The whole extras bundle is kept so the op button can copy the driving-licence keys that are
     * not stored in separate fields; it stays null when the Intent had no extras.
     */
    private Bundle extraBundle;
    private THButton opButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouterHelper.inject(this);
        setContentView(R.layout.activity_shop_employee_experience);
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        RecyclerView mExternalRecyclerView = findViewById(R.id.mExternalRecyclerView);
        warnView = findViewById(R.id.tv_warn);
        // When the Intent has no extras, every string field below stays null rather than taking
        // the "" defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                extraBundle = extras;
                if (extras.containsKey("isNeedNext")) {
                    needNext = extras.getInt("isNeedNext");
                }
                // Only name and idNumber are trimmed, so leading or trailing spaces never reach
                // the ID-number lookups; the other fields are kept exactly as passed.
                name = extras.getString("name", "").trim();
                idNumber = extras.getString("idNumber", "").trim();
                frontIdCardPic = extras.getString("frontIdCardPic", "");
                backIdCardPic = extras.getString("backIdCardPic", "");
                homePlace = extras.getString("homePlace", "");
                sex = extras.getString("sex", "");
                businessId = extras.getString("businessId", "");
                channel = extras.getString("channel", "");
                lanHuShopId = extras.getString("mLanHuShopId", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ObjectUtil.checkNotNull(employeeName)) {
            name = employeeName;
        }

        // shopId comes from the employee service when one is registered; it is only used as the
        // fallback when lanHuShopId is not accepted by ObjectUtil.checkNotNull.
        IBusinessEmployeeService iBusinessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
        if (iBusinessEmployeeService != null) {
            shopId = iBusinessEmployeeService.getShopId();
        }

        // initTitleBar must run before the loads start, because the work-records callback writes
        // to titleBar and opButton, which only initTitleBar assigns.
        initTitleBar();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mExternalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        workAdapter = new EmployeeExperienceAdapter();
        workAdapter.bindToRecyclerView(mRecyclerView);
        // The empty view is shown while the adapter has no items, so a failed or empty response
        // leaves this placeholder visible.
        workAdapter.setEmptyView(R.layout.item_empty_employee_experience);

        externalAdapter = new EmployeeExternalExperienceAdapter();
        externalAdapter.bindToRecyclerView(mExternalRecyclerView);
        externalAdapter.setEmptyView(R.layout.item_empty_employee_experience);
        // Both loads are fired back to back and may complete in either order; they fill different
        // adapters, and only the work-records callback changes the blacklist state.
        loadExternalInfo();
        loadWorkExperiences();
    }

    /**
     * Posts the trimmed ID number and the chosen shop id as a JSON body; on failure only a toast
     * is shown and the list keeps its empty view.
     */
    private void loadWorkExperiences() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNumber", idNumber);
        // Same shop-id rule as the other two requests: lanHuShopId wins when
        // ObjectUtil.checkNotNull accepts it, otherwise the service-provided shopId is sent.
        if (ObjectUtil.checkNotNull(lanHuShopId)) {
            jsonObject.put("shopId", lanHuShopId);
        } else {
            jsonObject.put("shopId", shopId);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.queryWorkExperiences))
                .response(new THHttpPlatFormResponse<ShopEmployeeWorkExperienceModel>() {


                    @Override
                    public void failed(int errorCode, String errorMessage,
                                       String controlId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(ShopEmployeeWorkExperienceModel responseModel) {
                        if (responseModel != null) {
                            //黑名单数据回显
                            blackListed = responseModel.isTechBlackList();
                            // Disabling opButton removes this screen's only path to the add
                            // screen, and the title-bar text is disabled and greyed out as well.
                            if (blackListed) {
                                warnView.setVisibility(View.VISIBLE);
                                titleBar.tvText.setEnabled(false);
                                opButton.setEnabled(false);
                                titleBar.tvText.setTextColor(getResources().getColor(R.color.lightest_gray));
                            } else
                                warnView.setVisibility(View.GONE);
                            // Only a non-empty list is added; notifyDataSetChanged still runs when
                            // the model or the list is null, so the empty view is redrawn.
                            List<Experience> list = responseModel.getWorkRecordList();
                            if (null != list && list.size() > 0) {
                                workAdapter.addData(list);
                            }
                        }
                        workAdapter.notifyDataSetChanged();
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Second step of the external chain, called only from loadExternalInfo with a non-null techId;
     * it shows a loading indicator and posts techId and the shop id as a body.
     */
    private void loadExternalExperience(String techId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("techId", techId);
        if (ObjectUtil.checkNotNull(lanHuShopId)) {
            params.put("shopId", lanHuShopId);
        } else {
            params.put("shopId", shopId);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getExternalExperience))
                .loading(true)
                .response(new THHttpPlatFormResponse<List<ShopEmployeeExternalExperienceInfo>>() {

                    @Override
                    public void failed(int errorCode, String errorMessage, String controlId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(List<ShopEmployeeExternalExperienceInfo> response) {
                        // A null or empty list adds nothing, leaving the external list on its
                        // empty view.
                        if (null != response && response.size() > 0) {
                            externalAdapter.addData(response);
                        }
                    }
                }).build().postBody(params);
    }


    /**
     * First step of the external chain: a GET with the ID number and shop id whose response
     * supplies the techId for loadExternalExperience.
     */
    private void loadExternalInfo() {
        Map<String, String> params = new HashMap<>(2);
        params.put("idNumber", idNumber);
        if (ObjectUtil.checkNotNull(lanHuShopId)) {
            params.put("shopId", lanHuShopId);
        } else {
            params.put("shopId", shopId);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getExternalInfo))
                .loading(true)
                .response(new THHttpPlatFormResponse<ShopEmployeeExternalInfo>() {

                    @Override
                    public void failed(int errorCode, String errorMessage, String controlId) {
                        showToast(errorMessage);
                    }

                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void success(ShopEmployeeExternalInfo response) {
                        if (response != null) {
                            // The techId is stored in the field as well as passed on; when it is
                            // null the external-experience request is skipped and that list stays
                            // empty.
                            techId = response.getTechId();
                            if (techId != null) {
                                loadExternalExperience(response.getTechId());
                            }
                        }
                    }
                }).build().get(params);
    }

    /**
     * Holds the title-bar views created in initTitleBar; the blacklist callback reads it later,
     * and it stays null until initTitleBar runs.
     */
    TitleBarViews titleBar;

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarRef);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("工作经历");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The back arrow and the hardware back key both leave through finishTransparent.
        titleBar.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        opButton = findViewById(R.id.button_op);
        opButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras reuse the keys this screen read in onCreate, so the add screen gets
                // each field under its original name; lanHuShopId goes back out as "mLanHuShopId".
                Intent intent = new Intent(getBaseContext(), ShopEmployeeAddActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("idNumber", idNumber);
                intent.putExtra("frontIdCardPic", frontIdCardPic);
                intent.putExtra("backIdCardPic", backIdCardPic);
                intent.putExtra("homePlace", homePlace);
                intent.putExtra("sex", sex);
                intent.putExtra("businessId", businessId);
                intent.putExtra("channel", channel);
                intent.putExtra("mLanHuShopId", lanHuShopId);
                // Driving-licence keys are copied straight from the original bundle, each trimmed
                // and defaulting to "" when absent; without a bundle none of them are sent.
                if (null != extraBundle) {
                    intent.putExtra("driveName", extraBundle.getString("driveName", "").trim());
                    intent.putExtra("class_", extraBundle.getString("class_", "").trim());
                    intent.putExtra("cardCode", extraBundle.getString("cardCode", "").trim());
                    intent.putExtra("startTime", extraBundle.getString("startTime", "").trim());
                    intent.putExtra("endTime", extraBundle.getString("endTime", "").trim());
                    intent.putExtra("archivesCode", extraBundle.getString("archivesCode", "").trim());
                    intent.putExtra("fontDriveCardPicUrl", extraBundle.getString("fontDriveCardPicUrl", "").trim());
                    intent.putExtra("backDriveCardPicUrl", extraBundle.getString("backDriveCardPicUrl", "").trim());
                    intent.putExtra("fontDriveCardPicPath", extraBundle.getString("fontDriveCardPicPath", "").trim());
                    intent.putExtra("backDriveCardPicPath", extraBundle.getString("backDriveCardPicPath", "").trim());
                }
                startActivity(intent);
                // Calling finish after startActivity removes this screen from the back stack, so
                // backing out of the add screen does not return here.
                finish();
                openTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press (ACTION_DOWN) triggers finishTransparent; the event is still passed to
        // super, which also gets to handle the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
