/*
 * Collects the details of a new shop employee on one form and submits them to the shop gateway.
 * onCreate takes the name, ID number and ID-card photo paths from the launching intent, then loads
 * that person's certificates by ID number. Tapped rows open input screens, and their values come
 * back through onActivityResult into both the views and the shared employee object. Job and role
 * choices arrive later through onNewIntent and are rendered by refreshRoleText. Submitting
 * validates the fields, uploads the avatar, and only after a successful upload posts the JSON
 * body; success broadcasts an EventBus event and finishes with the employee as result.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.CertificateModel;
import cn.dortemex.merchant.employee.EmployeeEvent;
import cn.dortemex.merchant.shop.model.RoleMode;
import cn.dortemex.merchant.shop.model.WorkTypeInfo;
import cn.dortemex.merchant.shop.model.WorkTypeModel;
import cn.dortemex.merchant.shop.model.WorkeTypeLevelInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.LogUtils2.AppLog;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.RoundImageView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.CommonAlertDialog;
import com.dortemex.android.platform.dialog.PhotoActionDialog;
import com.dortemex.android.platform.takephoto.helper.TakePhotoHelper;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.manager.UploadManager;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.thbase.lanhu.model.employee.Employee;
import com.dortemex.android.thbase.lanhu.model.employee.JobRole;
import com.dortemex.android.thbase.lanhu.model.employee.WorkType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles every row click itself through onClick; the title-bar buttons, photo dialog and
 * certificate rows use lambdas that call into the private handlers below.
 */
public class ShopEmployeeAddActivity extends BaseV2Activity implements View.OnClickListener {
    private RoundImageView iconView;
    private TextView idCardNoView;
    private TextView nameView;
    private TextView employeeNoView;
    private TextView phoneView;
    private TextView weixinView;
    private TextView qqView;
    private LinearLayout certificateLayout;
    private TextView jobRoleView;
    private LinearLayout roleLayout;
    private TextView roleView;
    /**
     * Reused for every screen this activity launches and, on success, for the result intent handed
     * to setResult.
     */
    private Intent pendingIntent;
    /**
     * Created in onCreate and used by nearly every handler. getUrl holds the local path of the
     * picked avatar, which uploadAvatar sends; the input screens' values are copied into it as
     * they return.
     */
    protected Employee employee;
    /**
     * Remote URL of the avatar, set only in the upload success callback just before submitEmployee
     * reads it.
     */
    private String avatarUrl;
    private TakePhotoHelper takePhotoHelper;
    /**
     * Filled from launch extras: each is "" when its key is missing, and stays null when there is
     * no extras bundle at all.
     */
    private String employeeName;
    private String idNumber;
    private String frontIdCardPic;
    private String backIdCardPic;
    /**
     * Replaced wholesale by the certificate response, which may itself be null; showCertificates
     * treats null like an empty list.
     */
    private List<CertificateModel> certificates = new ArrayList<CertificateModel>();
    /**
     * The job-selection fields are assigned only in onNewIntent.
     */
    private WorkTypeModel workTypeModel;
    private WorkTypeInfo workTypeInfo;
    private WorkeTypeLevelInfo workTypeLevelInfo;
    private List<RoleMode> roleModes;
    /**
     * True only when the selected job model's name equals "技师"; it keeps its previous value when a
     * new intent carries no WorkTypeModel.
     */
    private boolean isTechnician;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_add);
        // Views must be bound before the extras below are written into them.
        initViews();
        initTitleBar();
        // Any exception while reading extras is printed and skipped, leaving the fields in
        // whatever state they had reached.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                employeeName = bundle.getString("name", "");
                idNumber = bundle.getString("idNumber", "");
                frontIdCardPic = bundle.getString("frontIdCardPic", "");
                backIdCardPic = bundle.getString("backIdCardPic", "");
                nameView.setText(employeeName);
                // Shows the ID number through the shared formatter while idNumber itself keeps the
                // raw value for the request bodies.
                idCardNoView.setText(CommonUtils2.formatIdCardNo(idNumber));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must exist before any click, back press or photo callback, since those all dereference
        // employee.
        employee = new Employee();
        takePhotoHelper = new TakePhotoHelper(this, "employee");
        // The callback receives the picked image path once the helper has processed the activity
        // result.
        takePhotoHelper.setTakePhotoCallBack(takePhotoCallback);
        // Runs after the extras read because the request body posts idNumber; with no bundle it
        // posts null.
        loadCertificates();
    }

    /**
     * Only the rows registered here can reach onClick; onClick matches on these same view ids.
     */
    private void initViews() {
        iconView = findViewById(R.id.iv_icon);
        idCardNoView = findViewById(R.id.tv_card_no);
        nameView = findViewById(R.id.tv_name);
        employeeNoView = findViewById(R.id.tv_employee_no);
        phoneView = findViewById(R.id.tv_phone);
        weixinView = findViewById(R.id.tv_weixin);
        qqView = findViewById(R.id.tv_qq);
        certificateLayout = findViewById(R.id.ll_certificate);
        jobRoleView = findViewById(R.id.tv_job_role);
        roleLayout = findViewById(R.id.ll_role);
        roleView = findViewById(R.id.tv_role);
        iconView.setOnClickListener(this);
        findViewById(R.id.ll_employee_no).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_weixin).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_experience).setOnClickListener(this);
        findViewById(R.id.ll_job_role).setOnClickListener(this);
        findViewById(R.id.ll_role).setOnClickListener(this);
    }

    /**
     * 初始化actionbar
     */
    private void initTitleBar() {
        // Wires the shared title bar: back asks handleExit whether to confirm, and "完成" starts
        // validation in requestHasGuide.
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref));
        messageInboxViewHolder.titleText.setVisibility(View.VISIBLE);
        messageInboxViewHolder.titleText.setText("添加员工");
        messageInboxViewHolder.backButton.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backButton.setOnClickListener(view -> onTitleBackClick(view));
        messageInboxViewHolder.rightText.setVisibility(View.VISIBLE);
        messageInboxViewHolder.rightText.setText("完成");
        messageInboxViewHolder.rightText.setOnClickListener(view -> onTitleSubmitClick(view));
        setTitleBarColor(messageInboxViewHolder.titleBar, R.color.th_color_white);
    }

    /**
     * 处理点击title栏返回
     */
    private void onTitleBackClick(View v) {
        handleExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击完成按钮
     */
    private void onTitleSubmitClick(View v) {
        requestHasGuide();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 退出处理
     */
    private void handleExit() {
        // Shows the exit confirmation if an avatar path is set or any of name, employee number,
        // phone, QQ or WeChat is non-blank after trimming; otherwise finishes at once. Example:
        // only QQ "123" entered, so the first two checks fail, the QQ check passes and the dialog
        // appears. A name passed in the launch extras is already in nameView, so in that case the
        // dialog always shows.
        if (employee.getUrl() != null || !nameView.getText().toString().trim().equals("") || !employeeNoView.getText().toString().trim().equals(""))
            checkGuideIfNeeded();
        else if (!phoneView.getText().toString().trim().equals(""))
            checkGuideIfNeeded();
        else if (!qqView.getText().toString().trim().equals(""))
            checkGuideIfNeeded();
        else if (!weixinView.getText().toString().trim().equals(""))
            checkGuideIfNeeded();
        else finishWithAlphaTransparent();
    }

    protected void checkGuideIfNeeded() {
        // "取消" only closes the dialog; "退出" finishes the activity and records the click.
        new CommonAlertDialog(this).builder().setTitle("退出此次编辑？")
                .setNegativeButton("取消").setPositiveButton("退出", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishWithAlphaTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).show();
    }

    protected void requestHasGuide() {
        // Checks fields in a fixed order and toasts only the first one that is missing, so the
        // user fixes one field at a time. The role check reads roleView, which refreshRoleText
        // fills only from checked role modes. Upload starts only when every check passes.
        if (TextUtils.isEmpty(employee.getUrl())) {
            showToast("请上传头像！");
        } else if (nameView.getText().toString().trim().equals("")) {
            showToast("请输入姓名！");
        } else if (idCardNoView.getText().toString().trim().equals("")) {
            showToast("请输入身份证号!");
        } else if (phoneView.getText().toString().trim().equals("")) {
            showToast("请输入手机号！");
        } else if (jobRoleView.getText().toString().trim().equals("")) {
            showToast("请设置员工所属岗位！");
        } else if (TextUtils.isEmpty(roleView.getText().toString().trim())) {
            showToast(getString(R.string.m_tip_choose_role));
        } else {
            uploadAvatar();
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // The loading indicator is dismissed in both the success and the failure callback.
        loading();
        UploadManager.startNotRefreshToken(employee.getUrl(), new UploadManager.UploadCallback() {
                    @Override
                    public void success(UploadResultResponse response) {
                        dismissLoading();
                        // Submission happens only from here, so the employee is always posted with
                        // an uploaded avatar URL. On failure the form stays open with its data,
                        // and tapping "完成" again retries the upload.
                        avatarUrl = response.getUrl();
                        submitEmployee();
                    }

                    @Override
                    public void failed(String errorMessage) {
                        dismissLoading();
                        showToast(errorMessage);
                    }

                    @Override
                    public void Progress(long progress, long currentSize) {
                    }
                }, UploadConfig.Type.IMG,
                UploadConfig.UploadBizType.certificates);
    }

    /**
     * 添加门店员工
     */
    private void submitEmployee() {
        List<Integer> roleIds = new ArrayList<>();
        // Relies on roleModes and workTypeModel having been set by onNewIntent; validation only
        // passes once the job and role texts that refreshRoleText derives from them are filled.
        // Only checked modes contribute their ids.
        for (RoleMode mode : roleModes) {
            if (mode.isChecked()) {
                roleIds.add(mode.getId());
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("avatar", avatarUrl);
        // Name and ID data come from the launch extras, while mobile, QQ and WeChat come from the
        // edited views.
        jsonObject.put("idNumber", idNumber);
        jsonObject.put("frontIdCardPic", frontIdCardPic);
        jsonObject.put("backIdCardPic", backIdCardPic);
        jsonObject.put("mobile", phoneView.getText().toString().trim());
        jsonObject.put("name", employeeName);
        jsonObject.put("postCode", workTypeModel.getCode());
        jsonObject.put("qq", qqView.getText().toString().trim());
        jsonObject.put("weChatNo", weixinView.getText().toString().trim());
        // The work type code is sent only when a work type with a non-zero code has been chosen;
        // otherwise the key is left out of the body.
        if (workTypeInfo != null && workTypeInfo.getCode() != 0) {
            jsonObject.put("workTypeCode", workTypeInfo.getCode());
        }
        jsonObject.put("roleIds", roleIds);

        String host = AppConfig.getShopGateWayHost();
        String path = getString(R.string.API_addShopEmployeeForApp);
        ApiRequestBuilder.builder(this, host + path)
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        AppLog.e("员工添加成功");
                        // Other screens listening on EventBus get code 200. The returned employee
                        // carries the values gathered on this form, with daily count reset to "0".
                        EventBus.getDefault().post(new EmployeeEvent(200, "员工添加成功"));
                        pendingIntent = new Intent();
                        employee.setDaliyCount("0");
                        pendingIntent.putExtra("employee", employee);
                        setResult(RESULT_OK, pendingIntent);
                        finishWithAlphaTransparent();
                    }

                    @Override
                    public void failed(int apiCode, String message, String traceId) {
                        // On failure the server message is toasted and the form stays open for
                        // another attempt.
                        showToast(message);
                    }

                })
                .build()
                .postBody(jsonObject);
    }


    /**
     * build请求参数
     */
    private JSONObject buildEmployeeParams() {
        // Builds a different body shape with capitalised keys. The job role list is taken from
        // employee when set, and the work type list is added only for technicians. UpdatePerson is
        // "dm" plus the shop id plus "(android)", so shop id 15 gives "dm15(android)". Channel is
        // "android-" plus the configured suffix.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Url", avatarUrl);
        jsonObject.put("IDNumber", idNumber);
        jsonObject.put("EmployeeName", employeeName);
        jsonObject.put("PhoneNo", phoneView.getText().toString().trim());
        jsonObject.put("WeChatNo", weixinView.getText().toString().trim());
        jsonObject.put("QQ", qqView.getText().toString().trim());
        if (employee != null) {
            if (employee.getJobRoleList() != null) {
                JSONArray jobRoles = new JSONArray();
                for (int i = 0; i < employee.getJobRoleList().size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("RoleID", employee.getJobRoleList().get(i).getRoleID());
                    jsonObject1.put("RoleName", employee.getJobRoleList().get(i).getRoleName());
                    jobRoles.add(jsonObject1);
                }
                jsonObject.put("JobRoleList", jobRoles);
            }
            if (isTechnician && employee.getWorkTypeList() != null) {
                JSONArray jobRoles = new JSONArray();
                for (int i = 0; i < employee.getWorkTypeList().size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("WorkTypeID", employee.getWorkTypeList().get(i).getWorkTypeID());
                    jsonObject1.put("WorkTypeLevel", employee.getWorkTypeList().get(i).getWorkTypeLevel());
                    jsonObject1.put("WorkTypeLevelID", employee.getWorkTypeList().get(i).getWorkTypeLevelID());
                    jsonObject1.put("WorkTypeName", employee.getWorkTypeList().get(i).getWorkTypeName());
                    jobRoles.add(jsonObject1);
                }
                jsonObject.put("WorkTypeList", jobRoles);
            }
        }
        jsonObject.put("ShopName", LoginManager.getInstance().getShopName());    //	门店名称
        jsonObject.put("UpdatePerson", "dm" + LoginManager.getInstance().getShopId() + "(android)");    //更新人
        jsonObject.put("Channel", "android-" + AppConfig.CHANNEL_SUFFIX);
        return jsonObject;
    }

    /**
     * 根据身份证加载所有的证书
     */
    private void loadCertificates() {
        JSONObject jsonObject = new JSONObject();
        // The ID number from the launch extras is the lookup key for the certificate titles.
        jsonObject.put("postData", idNumber);
        jsonObject.put("apiVersion", "188");
        jsonObject.put("channel", AppConfig.CHANNEL);
        String host = AppConfig.getShopGateWayHost();
        String path = getResources().getString(R.string.listUserCertificationTitlesByIdNumber);
        ApiRequestBuilder.builder(this, host + path)
                .response(new ResponseCallback<List<CertificateModel>>() {
                    @Override
                    public void success(List<CertificateModel> response) {
                        // Success replaces the list and rebuilds the rows; on failure only a toast
                        // is shown and the layout is not rebuilt.
                        certificates = response;
                        showCertificates();
                    }

                    @Override
                    public void failed(int apiCode, String message, String traceId) {
                        showToast(message);
                    }

                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * 显示所有的证书列表
     */
    private void showCertificates() {
        AppLog.i("证书信息");
        // Clearing first lets repeated calls rebuild the list without duplicating rows.
        certificateLayout.removeAllViews();
        if (certificates != null) {
            if (certificates.size() == 0) {
                // A null or empty list still renders one placeholder row reading "无".
                addCertificateItem(null);
            } else {
                for (int i = 0; i < certificates.size(); i++) {
                    addCertificateItem(certificates.get(i));
                }
            }
        } else {
            addCertificateItem(null);
        }
    }

    private void addCertificateItem(final CertificateModel certificateModel) {
        // Each row is inflated without a parent and appended to certificateLayout, so rows appear
        // in list order.
        View itemView = LayoutInflater.from(this).inflate(R.layout.certificate_item, null);
        certificateLayout.addView(itemView);
        // A real certificate gets a visible arrow icon and a click that opens its detail; the
        // placeholder hides the icon with INVISIBLE, keeping the row's layout width, and gets no
        // click listener.
        if (certificateModel != null) {
            LinearLayout llCertificate = itemView.findViewById(R.id.ll_certificate_item);
            TextView textView = itemView.findViewById(R.id.tv_certificate);
            ImageView ivCertficate = itemView.findViewById(R.id.iv_certificate);
            ivCertficate.setVisibility(View.VISIBLE);
            llCertificate.setOnClickListener(v -> openCertificateDetail(certificateModel, v));
            textView.setText(certificateModel.getCertificateTitle());
        } else {
            TextView textView = itemView.findViewById(R.id.tv_certificate);
            ImageView ivCertficate = itemView.findViewById(R.id.iv_certificate);
            textView.setText("无");
            ivCertficate.setVisibility(View.INVISIBLE);
        }
    }

    private void openCertificateDetail(CertificateModel certificateModel, View v) {
        // The detail screen receives the whole certificate model under the key "certificateModel".
        Intent intent = new Intent(getApplicationContext(), EmployeeCertificateInfoActivity.class);
        intent.putExtra("certificateModel", certificateModel);
        startActivity(intent);
        openTransparent();
    }

    @Override
    public void onClick(View v) {
        // Each text row opens the shared input screen with a tag equal to its request code and the
        // current text as "value": 3003 employee number, 3004 phone, 3005 WeChat, 3006 QQ, 3002
        // name. onActivityResult matches the same codes.
        switch (v.getId()) {
            case R.id.iv_icon:
                showAvatarDialog();
                break;
            case R.id.ll_name:
                pendingIntent = new Intent(this, ShopEmployeeInputActivity.class);
                pendingIntent.putExtra("tag", 3002);
                pendingIntent.putExtra("value", nameView.getText().toString());
                startActivityForResult(pendingIntent, 3002);
                UiHelper.openTransparent(this);
                break;
            case R.id.ll_employee_no:
                pendingIntent = new Intent(this, ShopEmployeeInputActivity.class);
                pendingIntent.putExtra("tag", 3003);
                pendingIntent.putExtra("value", employeeNoView.getText().toString());
                startActivityForResult(pendingIntent, 3003);
                UiHelper.openTransparent(this);
                break;
            case R.id.ll_phone:
                pendingIntent = new Intent(this, ShopEmployeeInputActivity.class);
                pendingIntent.putExtra("tag", 3004);
                pendingIntent.putExtra("value", phoneView.getText().toString());
                startActivityForResult(pendingIntent, 3004);
                UiHelper.openTransparent(this);
                break;
            case R.id.ll_qq:
                pendingIntent = new Intent(this, ShopEmployeeInputActivity.class);
                pendingIntent.putExtra("tag", 3006);
                pendingIntent.putExtra("value", qqView.getText().toString());
                startActivityForResult(pendingIntent, 3006);
                UiHelper.openTransparent(this);
                break;
            case R.id.ll_weixin:
                pendingIntent = new Intent(this, ShopEmployeeInputActivity.class);
                pendingIntent.putExtra("tag", 3005);
                pendingIntent.putExtra("value", weixinView.getText().toString());
                startActivityForResult(pendingIntent, 3005);
                UiHelper.openTransparent(this);
                break;
            case R.id.ll_experience:
                // Opened without a result; it receives only the name and ID number from the launch
                // extras.
                pendingIntent = new Intent(this, ShopEmployeeExperienceActivity.class);
                pendingIntent.putExtra("name", employeeName);
                pendingIntent.putExtra("idNumber", idNumber);
                startActivity(pendingIntent);
                break;
            case R.id.ll_job_role:
                // Both the job and role screens get the current selections plus "ID" "-1" and are
                // started without a result; onNewIntent reads back the same extra keys these
                // launches send.
                if (employee != null) {
                    pendingIntent = new Intent(getApplicationContext(), ShopEmployeeJobRoleActivity.class);
                    pendingIntent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
                    pendingIntent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
                    pendingIntent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevelInfo);
                    pendingIntent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleModes);
                    pendingIntent.putExtra("ID", "-1");
                    startActivity(pendingIntent);
                    openTransparent();
                }
                break;
            case R.id.ll_role:
                pendingIntent = new Intent(this, ShopRoleActivity.class);
                pendingIntent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleModes);
                pendingIntent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
                pendingIntent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
                pendingIntent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevelInfo);
                pendingIntent.putExtra("ID", "-1");
                startActivity(pendingIntent);
                openTransparent();
                break;
        }
        // The click is recorded for every view that reaches onClick, including ids no case
        // matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //选择头像
    PhotoActionDialog photoDialog;

    /**
     * The dialog is created once and reused; its three listeners are reassigned on each show.
     * setView gets one value when an avatar path is set and another when it is empty, so the
     * dialog differs depending on whether there is an avatar to view.
     */
    private void showAvatarDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoActionDialog(this, R.style.AlertDialogStyle);
        }
        if (employee.getUrl() != null && employee.getUrl().length() > 0) {
            photoDialog.setView(0);
        } else {
            photoDialog.setView(8);
        }
        photoDialog.setRedoListener(v -> onRetakeClick(v));
        photoDialog.setViewListener(v -> onViewAvatarClick(v));
        photoDialog.setSelectPicListener(v -> onPickPhotoClick(v));
        photoDialog.show();
    }

    /**
     * 重新拍照
     */
    private void onRetakeClick(View v) {
        // The granted-permission callback is set before the check so a grant, reported
        // synchronously or later through onPermissionAllowed2, leads straight to takePhotoAction.
        takePhotoHelper.setPermissionAllowedCallBack(() -> takePhotoAction());
        takePhotoHelper.checkCameraPermission();
        photoDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void takePhotoAction() {
        takePhotoHelper.takePhoto();
    }

    /**
     * 查看头像
     */
    private void onViewAvatarClick(View v) {
        pendingIntent = new Intent(this, ShopEmployeeIconViewActivity.class);
        // The viewer gets the local avatar path, not an uploaded URL, since upload happens only on
        // submit.
        pendingIntent.putExtra("url", employee.getUrl());
        startActivity(pendingIntent);
        UiHelper.openTransparent(this);
        photoDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择图片
     */
    private void onPickPhotoClick(View v) {
        // The picker's result returns through onActivityResult under one of the codes forwarded to
        // takePhotoHelper, which then calls takePhotoCallback.
        takePhotoHelper.pickPhoto();
        photoDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The only place the avatar path is set. A non-empty path is displayed and stored on employee;
     * an empty one toasts "拍照失败" and keeps any earlier avatar.
     */
    TakePhotoHelper.TakePhotoCallBack takePhotoCallback = new TakePhotoHelper.TakePhotoCallBack() {

        @Override
        public void onTakePhotoSuccess(String picurl, boolean deleteFile) {
            if (!TextUtils.isEmpty(picurl)) {
                ImageLoaderUtils.INSTANCE.displayBanner(iconView, picurl);
                AppLog.e("添加成功了一张图片");
                employee.setUrl(picurl);
            } else {
                AppLog.e("picurl==null");
                ShopEmployeeAddActivity.this.showToast("拍照失败");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a result counts only when data carries a "value" extra.
        // Exceptions, such as getExtras returning null, are printed and that result is ignored.
        switch (requestCode) {
            case 3002:
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        nameView.setText(data.getExtras().getString("value"));
                        employee.setEmployeeName(data.getExtras().getString("value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3003:
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        employeeNoView.setText(data.getExtras().getString("value"));
                        employee.setEmployeeNo(data.getExtras().getString("value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3004:
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        phoneView.setText(data.getExtras().getString("value"));
                        employee.setPhoneNo(data.getExtras().getString("value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3005:
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        weixinView.setText(data.getExtras().getString("value"));
                        employee.setWeChatNo(data.getExtras().getString("value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3006:
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        qqView.setText(data.getExtras().getString("value"));
                        employee.setQQ(data.getExtras().getString("value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3010:
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        idCardNoView.setText(data.getExtras().getString("value"));
                        employee.setIDNumber(data.getExtras().getString("value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // These codes come from the photo helper's own launches and are handed back to it with
            // the original result code.
            case 8001:              // 拍照选择头像
            case 8002:
            case 8003:
                try {
                    takePhotoHelper.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void refreshRoleText() {
        // Builds the job text as model, then "-" and work type, then the level in parentheses.
        // Example: model "A", type "B", level "C" gives "A-B(C)"; without a level it is "A-B".
        StringBuffer roleList = new StringBuffer();
        if (workTypeModel != null) {
            roleList.append(workTypeModel.getName());
        }
        if (workTypeInfo != null && workTypeInfo.getName() != null) {
            roleList.append("-");
            roleList.append(workTypeInfo.getName());
        }
        if (workTypeLevelInfo != null && workTypeLevelInfo.getLevelName() != null) {
            roleList.append("(");
            roleList.append(workTypeLevelInfo.getLevelName());
            roleList.append(")");
        }
        jobRoleView.setText(roleList);

        // Checked role names are joined with ";" and the trailing separator is dropped, so checked
        // X and Y give "X;Y;" then "X;Y". With no role modes the whole role row is hidden.
        if (roleModes != null && roleModes.size() > 0) {
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < roleModes.size(); i++) {
                RoleMode mode = roleModes.get(i);
                if (mode.isChecked()) {
                    result.append(mode.getName());
                    result.append(";");
                }
            }
            String r = result.toString();
            if (r.length() > 0 && TextUtils.equals(r.substring(r.length() - 1), ";")) {
                r = r.substring(0, r.length() - 1);
            }
            roleView.setText(r);
            roleLayout.setVisibility(View.VISIBLE);
        } else {
            roleLayout.setVisibility(View.GONE);
        }

        // employee gets a single job role built from the model's code and name, so a later
        // selection replaces rather than adds.
        if (workTypeModel != null && workTypeModel.getName() != null) {
            List<JobRole> jobRoles = new ArrayList<>();
            JobRole jobRole = new JobRole();
            jobRole.setRoleID(workTypeModel.getCode());
            jobRole.setRoleName(workTypeModel.getName());
            jobRoles.add(jobRole);

            employee.setJobRoleList(jobRoles);
        }

        // A work type entry is written only when both a named level and a named work type are
        // present; the level code fills both the checked position and the level id.
        if (workTypeLevelInfo != null && workTypeLevelInfo.getLevelName() != null) {
            if (workTypeInfo != null && workTypeInfo.getName() != null) {
                ArrayList<WorkType> workTypes = new ArrayList();
                WorkType workType = new WorkType();
                workType.setWorkTypeID(workTypeInfo.getCode());
                workType.setWorkTypeName(workTypeInfo.getName());
                workType.setCheckedLevelPos(workTypeLevelInfo.getLevelCode());
                workType.setWorkTypeLevelID(workTypeLevelInfo.getLevelCode());
                workType.setWorkTypeLevel(workTypeLevelInfo.getLevelName());
                workTypes.add(workType);
                employee.setWorkTypeList(workTypes);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the activity finishes only through handleExit, which may first
        // ask for confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        // Only request code 4 is forwarded to the photo helper; grants for other codes are ignored
        // here.
        if (takePhotoHelper != null && requestCode == 4) {
            takePhotoHelper.onPermissionAllowed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // The job model is replaced, or cleared when absent, while workTypeInfo is replaced
            // only when present and so can outlive a cleared model. The level and role modes are
            // always overwritten, becoming null when absent, before the text and employee are
            // refreshed.
            WorkTypeModel workTypeModel = (WorkTypeModel) intent.getSerializableExtra(WorkTypeModel.class.getSimpleName());
            if (workTypeModel != null) {
                this.workTypeModel = workTypeModel;
                isTechnician = TextUtils.equals("技师", workTypeModel.getName());
            } else {
                this.workTypeModel = null;
            }
            WorkTypeInfo workTypeInfo = (WorkTypeInfo) intent.getSerializableExtra(WorkTypeInfo.class.getSimpleName());
            if (workTypeInfo != null) {
                this.workTypeInfo = workTypeInfo;
            }
            workTypeLevelInfo = (WorkeTypeLevelInfo) intent.getSerializableExtra(WorkeTypeLevelInfo.class.getSimpleName());

            roleModes = (List<RoleMode>) intent.getSerializableExtra(RoleMode.class.getSimpleName());

            refreshRoleText();
        }
    }
}
