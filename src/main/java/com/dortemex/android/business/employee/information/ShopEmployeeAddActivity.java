/*
 * Runs the Android screen that adds a shop employee, starting from identity data passed in the
 * launch extras, and then saves that employee through a chain of network calls. onCreate reads the
 * extras, binds the views and starts the external-info and certificate lookups. The post, work
 * type and role choices arrive later through onNewIntent, which redraws them and asks the server
 * whether salary setup is required. checkAndSave validates the form and, depending on the app
 * channel and a per-shop feature flag, either uploads the locally chosen avatar or uses the face
 * photo delivered by a TechnicianProfile event. The save then runs in a fixed order: add the
 * employee, save a driving licence if one was entered, optionally submit the face image, and
 * finally post an EmployeeAddedEvent and return RESULT_OK with the Employee.
 */
package com.dortemex.android.business.employee.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.employee.Employee;
import com.dortemex.android.business.base.model.employee.JobRole;
import com.dortemex.android.business.base.model.employee.WorkType;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionStateManager;
import com.dortemex.android.business.base.toolkit.RegionPickerHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.CertificateInfoModel;
import com.dortemex.android.business.employee.information.model.EditShopRuleInfoModel;
import com.dortemex.android.business.employee.information.model.EditShopTemplateInfoModel;
import com.dortemex.android.business.employee.information.model.EmployeePerformanceGeryInfoModel;
import com.dortemex.android.business.employee.information.model.RoleMode;
import com.dortemex.android.business.employee.information.model.ShopEmployeeAddNewInfoModel;
import com.dortemex.android.business.employee.information.model.ShopEmployeeExternalInfo;
import com.dortemex.android.business.employee.information.model.WorkTypeInfo;
import com.dortemex.android.business.employee.information.model.WorkTypeModel;
import com.dortemex.android.business.employee.information.model.WorkeTypeLevelInfo;
import com.dortemex.android.business.employee.initConfig.EmployeeInitConfig;
import com.dortemex.android.business.employee.personal.DrivingLicenseHelper;
import com.dortemex.android.business.employee.personal.ShopEmployeeDrivingLicenseCertificationActivity;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THBaseDialog;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.CircleImageView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.dialog.EditPicDialogUINew;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.TechnicianProfile;
import callback.ResultCallback;
import event.EmployeeAddedEvent;
import employee.util.PhoneNumberUtils;
import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reached through the router path. Launch extras supply name, idNumber, the ID card pictures, sex,
 * homePlace, businessId, channel, mLanHuShopId and the driving licence fields. Post and role
 * choices come back through onNewIntent, not through onActivityResult.
 */
@Route(path = "/businessEmployee/addEmployee")
public class ShopEmployeeAddActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    /**
     * Request code for the salary web page. Because it is a compile-time constant, it can also
     * serve directly as a case label in the switch in onActivityResult.
     */
    private static final int requestEditSalary = 10001;

    private LinearLayout professionalCertLayout;
    /**
     * End of the licence validity period. Like the other licence fields, it is filled by
     * readDrivingLicense from the launch extras or from the 19001 result, and is passed to both
     * the licence save and the certification screen.
     */
    private String endTime;
    private LinearLayout compensationLayout;
    private String archivesCode;
    private TextView compensationText;
    /**
     * Signature that the external-info lookup returns with the tech id. It is only forwarded to
     * the licence certification screen; the professional certificate link reads its signature from
     * externalInfo directly.
     */
    private String techIdSignature;
    private THButton finishButton;
    /**
     * Result of the add-employee call. It is stored before saveDrivingLicense runs, so the licence
     * save can use its employee id and editAvatar can use its account id.
     */
    private ShopEmployeeAddNewInfoModel newEmployeeInfo;
    private ImageView compensationTipsIcon;
    private TextView remainingJobHoppingText;
    private TextView jobRoleText;
    /**
     * Hint that checkAndSave shows when no avatar is set. It is hidden again by checkAndSave once
     * an avatar exists, or by any TechnicianProfile event.
     */
    private LinearLayout avatarTipLayout;
    private LinearLayout roleLayout;
    private TextView roleText;
    /**
     * Shows the tech id, taken either from the external lookup or from the add-employee result,
     * whichever arrives last.
     */
    private TextView techIdText;
    private TextView driveCardText;
    private TextView contactText;
    private ImageView verifiedIcon;
    /**
     * A new picker is created on every tap on the home place field, so listeners from an earlier
     * picker are never reused.
     */
    private RegionPickerHelper addressPicker;
    /**
     * Shared holder for outgoing intents and result intents. Each use assigns a fresh Intent
     * before adding extras, so no extras carry over from one screen to the next.
     */
    private Intent pendingIntent;
    /**
     * Created on first use and then kept; later calls to showEditPicDialog only refresh its option
     * visibility and its three listeners.
     */
    EditPicDialogUINew editPicDialog;
    /**
     * Created in onCreate and filled as the form changes. Its url acts as the marker that an
     * avatar is set, which handleBack, checkAndSave and showEditPicDialog all test. The finished
     * object is handed back to the caller with RESULT_OK.
     */
    protected Employee employee;
    /**
     * Avatar sent in the add request. It holds either the URL returned by uploadAvatar or the
     * avatar path from a TechnicianProfile event in the unified head-shot flow.
     */
    private String avatarUrl;
    /**
     * Camera and gallery helper. Results for request codes 8001 to 8003 and for permission request
     * code 4 are forwarded to it.
     */
    private PhotoUtil photoUtil;
    private String employeeName;
    private String driveName;
    private String idNumber;
    /**
     * Picture references for the identity card, copied unchanged from the launch extras into the
     * add request; the front one is also passed to the photo suggestion screen.
     */
    private String frontIdCardPic;
    private String backIdCardPic;
    private String homePlace;
    private String sex;
    /**
     * Stays empty until either the external lookup or the add call supplies a value. saveEmployee
     * reads it to decide whether the add call can be skipped, and goSetSalary and the phone editor
     * pass it on.
     */
    private String techId;
    /**
     * Set in onNewIntent when the post name equals a fixed literal. buildEmployeeJson adds
     * WorkTypeList only when this flag is true.
     */
    private boolean isTechnician;
    //工种model
    private WorkTypeModel workTypeModel;
    //工种信息bean
    private WorkTypeInfo workTypeInfo;
    //工作级别bean
    private WorkeTypeLevelInfo workTypeLevelInfo;
    /**
     * The full role list together with each role's checked flag, replaced as a whole by
     * onNewIntent. Only checked entries are sent as roleIds or shown in roleText.
     */
    private List<RoleMode> roleModes;
    /**
     * Null until requestExternalInfo succeeds. While it is null, the professional certificate,
     * experience and education rows do nothing, and saveEmployee uses it to tell a fresh add from
     * a resumed one.
     */
    private ShopEmployeeExternalInfo externalInfo;
    //技师头像
    private String faceImagePath;
    private String avatarImagePath;
    /**
     * businessId and channel come straight from the launch extras and are sent unchanged in the
     * add request.
     */
    private String businessId;
    private String channel;
    /**
     * Salary-setup flag loaded by requestPerformanceGreyInfo. When isTechOpenGery is true,
     * checkAndSave demands commission ratios and saveEmployee attaches shopTemplateInfo to the
     * request.
     */
    private EmployeePerformanceGeryInfoModel performanceGreyInfo;
    /**
     * When this value passes ObjectUtil.checkNotNull, it replaces shopId in every request. It also
     * suppresses the certificate lookup and hides the driving licence, contact and record rows.
     */
    private String lanHuShopId;
    /**
     * Filled in onCreate from IBusinessEmployeeService, and stays null when no such service is
     * registered.
     */
    private String shopId;
    /**
     * Salary template assembled from the salary page result in onActivityResult. It is sent as
     * performanceRequest, and its commission ratios are passed back to the salary page on the next
     * visit.
     */
    private EditShopTemplateInfoModel shopTemplateInfo;
    private CircleImageView avatarView;
    private TextView cardNoText;
    /**
     * A non-empty front licence URL means a licence was entered. It controls the licence row text
     * and whether saveDrivingLicense calls DrivingLicenseHelper.
     */
    private String fontDriveCardPicUrl;
    private TextView nameText;
    private String backDriveCardPicUrl;
    private TextView phoneText;
    /**
     * Local file paths of the licence pictures. DrivingLicenseHelper receives these paths, not the
     * URLs.
     */
    private String fontDriveCardPicPath;
    private TextView sexText;
    private String backDriveCardPicPath;
    private TextView homePlaceText;
    private String driveClass;
    private LinearLayout certificateLayout;
    private String cardCode;
    private LinearLayout educateLayout;
    private String startTime;
    //证书
    private List<CertificateInfoModel> certificates = new ArrayList<>();
    //是否包含提成比例
    private boolean hasCommissionRatios = false;
    /**
     * Unmasked phone number. phoneText only shows the masked form from
     * PhoneNumberUtils.addPassword, so both the add request and the phone editor read this field
     * instead of the view.
     */
    private String phoneNo = "";

    //头像选择后处理
    PhotoUtil.TakePhotoCallBack takePhotoCallback = new PhotoUtil.TakePhotoCallBack() {
        // A non-empty picUrl becomes employee's url, which checkAndSave then counts as an avatar
        // and which uploadAvatar later sends. An empty picUrl leaves any earlier avatar in place
        // and only shows a toast.
        @Override
        public void onTakePhotoSuccess(String picUrl, boolean isCamera) {
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoaderUtils.INSTANCE.displayBanner(avatarView, picUrl);
                Logger2.e("\u6dfb\u52a0\u6210\u529f\u4e86\u4e00\u5f20\u56fe\u7247");
                employee.setUrl(picUrl);
            } else {
                Logger2.e("picurl==null");
                showToast("\u62cd\u7167\u5931\u8d25");
            }
        }
    };

    /**
     * 提交员工信息；isHeadShotUnified 为 true 时保存后再提交人脸头像
     */
    private void saveEmployee(boolean isHeadShotUnified) {
        // A tech id with no external info can only come from an earlier successful add on this
        // screen, because the external lookup sets both fields together. In that case the add call
        // is skipped and the chain resumes at the licence step, which avoids a second add.
        if (!TextUtils.isEmpty(techId) && externalInfo == null) {
            saveDrivingLicense(isHeadShotUnified);
            return;
        }
        // Collects only checked roles. This relies on roleModes having been delivered by
        // onNewIntent, which checkAndSave implies by requiring non-empty role text.
        List<Integer> roleIds = new ArrayList<>();
        for (RoleMode mode : roleModes) {
            if (mode.isChecked()) {
                roleIds.add(Integer.valueOf(mode.getId()));
            }
        }
        JSONObject object = new JSONObject();
        object.put("avatar", avatarUrl);
        object.put("idNumber", idNumber);
        object.put("frontIdCardPic", frontIdCardPic);
        object.put("backIdCardPic", backIdCardPic);
        // Sends the raw phoneNo because the view only holds the masked number. If the view text is
        // null, an empty string is sent instead.
        if (phoneText.getText() == null) {
            object.put("mobile", "");
        } else {
            object.put("mobile", phoneNo);
        }
        // Read from the view rather than from the homePlace field, because the region picker
        // writes its result only into homePlaceText.
        if (homePlaceText.getText() == null) {
            object.put("homePlace", "");
        } else {
            object.put("homePlace", homePlaceText.getText().toString().trim());
        }
        object.put("name", employeeName);
        // Dereferences workTypeModel, so a post must have been chosen through onNewIntent before
        // saving.
        object.put("postCode", Integer.valueOf(workTypeModel.getCode()));
        // A work type code of 0 counts as unset, and the key is then left out of the request
        // entirely.
        if (workTypeInfo != null && workTypeInfo.getCode() != 0) {
            object.put("workTypeCode", Integer.valueOf(workTypeInfo.getCode()));
        }
        // The level code's source depends on the app channel. Channel 1 takes it from
        // workTypeInfo, channel 0 takes it from workTypeLevelInfo only when that value is
        // non-zero, and any other channel omits workTypeLevelCode.
        int appChannel = EmployeeInitConfig.getInstance().getAppChannel();
        if (appChannel != 0) {
            if (appChannel == 1) {
                if (workTypeInfo != null) {
                    object.put("workTypeLevelCode", Integer.valueOf(workTypeInfo.getLevelCode()));
                }
            }
        } else {
            if (workTypeLevelInfo != null && workTypeLevelInfo.getLevelCode() != 0) {
                object.put("workTypeLevelCode", Integer.valueOf(workTypeLevelInfo.getLevelCode()));
            }
        }
        object.put("roleIds", roleIds);
        object.put("businessId", businessId);
        object.put("channel", channel);
        // The salary template is attached only when salary setup is switched on for this shop;
        // otherwise the add request carries no performanceRequest key.
        if (performanceGreyInfo != null && performanceGreyInfo.isTechOpenGery()) {
            object.put("performanceRequest", shopTemplateInfo);
        }
        // This is the same shop id choice every request on this screen makes: lanHuShopId when
        // set, otherwise shopId. Here it is written with checkNull, so the branches appear in
        // reverse order.
        if (ObjectUtil.checkNull(lanHuShopId)) {
            object.put("shopId", shopId);
        } else {
            object.put("shopId", lanHuShopId);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_addShopEmployeeForApp))
                .response(new THHttpPlatFormResponse<ShopEmployeeAddNewInfoModel>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

            @Override
            public void success(ShopEmployeeAddNewInfoModel model) {
                // techId and newEmployeeInfo are stored before saveDrivingLicense runs, because
                // that step needs the employee id. A retry after a later failure then finds techId
                // set and skips the add.
                showToast("\u4fdd\u5b58\u6210\u529f");
                techId = model.getTechId();
                techIdText.setText(techId);
                newEmployeeInfo = model;
                saveDrivingLicense(isHeadShotUnified);
            }
        }).build().postBody(object);
    }

    /**
     * Rebuilds the list from scratch on each call, so repeated results never stack up. For
     * example, two certificates produce two clickable rows, while a null or empty list produces
     * one placeholder row with no arrow and no click action.
     */
    private void renderCertificates() {
        Logger2.i("\u8bc1\u4e66\u4fe1\u606f");
        certificateLayout.removeAllViews();
        if (certificates != null) {
            if (certificates.size() == 0) {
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

    /**
     * Inflates one row with no parent and appends it to certificateLayout. A non-null model makes
     * the row open EmployeeCertificateInfoActivity with that model.
     */
    private void addCertificateItem(CertificateInfoModel model) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.certificate_item, null);
        certificateLayout.addView(itemView);
        if (model != null) {
            LinearLayout itemLayout = itemView.findViewById(R.id.ll_certificate_item);
            TextView certificateText = itemView.findViewById(R.id.tv_certificate);
            itemView.findViewById(R.id.iv_certificate).setVisibility(View.VISIBLE);
            itemLayout.setOnClickListener(view -> {
                Intent intent = new Intent(getApplicationContext(), EmployeeCertificateInfoActivity.class);
                intent.putExtra("certificateModel", model);
                startActivity(intent);
                openTransparent();
            });
            certificateText.setText(model.getCertificateTitle());
        } else {
            TextView certificateText = itemView.findViewById(R.id.tv_certificate);
            ImageView arrowIcon = itemView.findViewById(R.id.iv_certificate);
            certificateText.setText("\u65e0");
            arrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves at once only when nothing is set: no avatar url, and blank name, sex, home place and
     * phone texts. Name, sex and home place are pre-filled from the extras in initView, so a
     * screen launched with them always asks for confirmation first.
     */
    private void handleBack() {
        if (employee.getUrl() == null && nameText.getText().toString().trim().equals("")
                && sexText.getText().toString().trim().equals("")
                && homePlaceText.getText().toString().trim().equals("")
                && phoneText.getText().toString().trim().equals("")) {
            finishWithAlphaTransparent();
        } else {
            showExitDialog();
        }
    }

    /**
     * Posts the identity number under postData, along with the API version and channel constants.
     * On success the whole certificate list is replaced and redrawn; on failure only a toast is
     * shown.
     */
    private void requestCertificates() {
        JSONObject object = new JSONObject();
        object.put("postData", idNumber);
        object.put("apiVersion", AppConfig.API_VERSION);
        object.put("channel", AppConfig.CHANNEL);
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.listUserCertificationTitlesByIdNumber))
                .response(new THHttpPlatFormResponse<List<CertificateInfoModel>>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

            @Override
            public void success(List<CertificateInfoModel> list) {
                certificates = list;
                renderCertificates();
            }
        }).build().postBody(object);
    }

    /**
     * Missing keys become empty strings rather than null, so the TextUtils.isEmpty checks treat
     * absent and empty alike. Each call overwrites every licence field, and the licence class is
     * read from the key class_.
     */
    private void readDrivingLicense(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        driveName = bundle.getString("driveName", "");
        fontDriveCardPicUrl = bundle.getString("fontDriveCardPicUrl", "");
        backDriveCardPicUrl = bundle.getString("backDriveCardPicUrl", "");
        fontDriveCardPicPath = bundle.getString("fontDriveCardPicPath", "");
        backDriveCardPicPath = bundle.getString("backDriveCardPicPath", "");
        driveClass = bundle.getString("class_", "");
        cardCode = bundle.getString("cardCode", "");
        startTime = bundle.getString("startTime", "");
        endTime = bundle.getString("endTime", "");
        archivesCode = bundle.getString("archivesCode", "");
    }

    /**
     * Builds a JSON object with capitalised keys from the current fields and from employee.
     * JobRoleList comes from the single post role set by renderJobRole, and WorkTypeList is added
     * only for technicians.
     */
    private JSONObject buildEmployeeJson() {
        JSONObject object = new JSONObject();
        object.put("Url", avatarUrl);
        object.put("IDNumber", idNumber);
        object.put("EmployeeName", employeeName);
        object.put("PhoneNo", phoneNo);
        if (employee != null) {
            List<JobRole> jobRoleList = employee.getJobRoleList();
            // Declared outside both loops but used only as the index of the work type loop, which
            // therefore starts from 0.
            int i = 0;
            if (jobRoleList != null) {
                JSONArray array = new JSONArray();
                for (int j = 0; j < employee.getJobRoleList().size(); j++) {
                    JSONObject roleObject = new JSONObject();
                    roleObject.put("RoleID", Integer.valueOf(employee.getJobRoleList().get(j).getRoleID()));
                    roleObject.put("RoleName", employee.getJobRoleList().get(j).getRoleName());
                    array.add(roleObject);
                }
                object.put("JobRoleList", array);
            }
            if (isTechnician && employee.getWorkTypeList() != null) {
                JSONArray array = new JSONArray();
                for (; i < employee.getWorkTypeList().size(); i++) {
                    JSONObject typeObject = new JSONObject();
                    typeObject.put("WorkTypeID",
                            Integer.valueOf(employee.getWorkTypeList().get(i).getWorkTypeID()));
                    typeObject.put("WorkTypeLevel", employee.getWorkTypeList().get(i).getWorkTypeLevel());
                    typeObject.put("WorkTypeLevelID",
                            Integer.valueOf(employee.getWorkTypeList().get(i).getWorkTypeLevelID()));
                    typeObject.put("WorkTypeName", employee.getWorkTypeList().get(i).getWorkTypeName());
                    array.add(typeObject);
                }
                object.put("WorkTypeList", array);
            }
        }
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            object.put("ShopName", service.getShopName());
            // Built from the shop id; for example, shop id 123 gives dm123(android). Both ShopName
            // and UpdatePerson are omitted when no service is registered.
            object.put("UpdatePerson", "dm" + service.getShopId() + "(android)");
        }
        object.put("Channel", "android-" + AppConfig.CHANNEL_SUFFIX);
        return object;
    }

    /**
     * Looks up data the server already holds for this identity number in the chosen shop, with a
     * loading indicator shown. The results fill the read-only rows and set techId and
     * externalInfo.
     */
    private void requestExternalInfo() {
        HashMap map = new HashMap<>(2);
        map.put("idNumber", idNumber);
        if (ObjectUtil.checkNotNull(lanHuShopId)) {
            map.put("shopId", lanHuShopId);
        } else {
            map.put("shopId", shopId);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getExternalInfo))
                .loading(true).response(new THHttpPlatFormResponse<ShopEmployeeExternalInfo>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

            @Override
            @SuppressLint("UseCompatLoadingForDrawables")
            @RequiresApi(api = 24)
            public void success(ShopEmployeeExternalInfo info) {
                // A null body leaves every field and view as it was, so externalInfo stays null.
                if (info != null) {
                    externalInfo = info;
                    if (info.isVerified()) {
                        verifiedIcon.setImageDrawable(getResources().getDrawable(R.drawable.shop_employee_tips));
                    } else {
                        verifiedIcon.setImageDrawable(getResources().getDrawable(R.drawable.shop_employee_subtract));
                    }
                    // The server's remaining count is inserted before a fixed suffix; for example,
                    // 3 becomes 3 followed by that literal.
                    remainingJobHoppingText.setText(String.format("%s\u6b21", info.getRemainJobHopTimes()));
                    techIdText.setText(info.getTechId());
                    techId = info.getTechId();
                    techIdSignature = info.getTechIdSignature();
                    // The upload prompt in gray400 appears only when the server has no licence and
                    // none was entered locally. Either source is enough to show the other literal
                    // in gray700.
                    if (!info.isDriverLicenseExist() && TextUtils.isEmpty(fontDriveCardPicUrl)) {
                        driveCardText.setText("\u53bb\u4e0a\u4f20");
                        driveCardText.setTextColor(getColor(R.color.gray400));
                    } else {
                        driveCardText.setText("\u6709");
                        driveCardText.setTextColor(getColor(R.color.gray700));
                    }
                    // Needs both parts present. For example, person X and phone Y give the text X
                    // -Y; otherwise the placeholder literal is shown.
                    if (!TextUtils.isEmpty(info.getContactPerson()) && !TextUtils.isEmpty(info.getContactTel())) {
                        contactText.setText(String.format("%s -%s", info.getContactPerson(), info.getContactTel()));
                    } else {
                        contactText.setText("\u65e0");
                    }
                }
            }
        }).build().get(map);
    }

    /**
     * Opens the salary web page through the router and registers requestEditSalary for the result.
     * This dereferences workTypeModel and workTypeInfo, so both must have been set by onNewIntent
     * first.
     */
    private void goSetSalary() {
        try {
            StringBuilder builder = new StringBuilder("/incomeNew/setSalary?isEntrance=true&setByAPP=true");
            if (!TextUtils.isEmpty(techId)) {
                builder.append("&techId=");
                builder.append(techId);
            }
            // Passes back ratios chosen on an earlier visit as raw JSON text, which is encoded
            // along with the rest of the path.
            if (ObjectUtil.checkNotNull(shopTemplateInfo)) {
                List<EditShopRuleInfoModel> commissionRatios = shopTemplateInfo.getCommissionRatios();
                if (commissionRatios != null && commissionRatios.size() > 0) {
                    builder.append("&commissionRatios=");
                    builder.append(JSON.toJSONString(commissionRatios));
                }
            }
            builder.append("&post=");
            builder.append(workTypeModel.getCode());
            if (ObjectUtil.checkNotNull(lanHuShopId)) {
                builder.append("&shopId=");
                builder.append(lanHuShopId);
            } else {
                builder.append("&shopId=");
                builder.append(shopId);
            }
            // The whole path, including the separators, is encoded once. For example,
            // ?isEntrance=true&setByAPP=true becomes %3FisEntrance%3Dtrue%26setByAPP%3Dtrue, so
            // the path travels as a single bundle value.
            String path = URLEncoder.encode(builder.append("&workType=").append(workTypeInfo.getCode()).append("&techName=")
                    .append(employeeName).append("&avatar=").append(avatarUrl).toString(), "UTF-8");
            Bundle bundle = new Bundle();
            bundle.putString("id", "tech-income");
            bundle.putString("path", path);
            // The request code is the one read back by the salary branch of onActivityResult.
            RouterHelper.goActivityByRouterWithBundle(this, "/common/enhancedWebView", bundle, requestEditSalary);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current post, work type, level and role selections with ID -1. onNewIntent reads
     * the same extra keys. Nothing happens while employee is null, that is, before onCreate has
     * finished.
     */
    private void goJobRole() {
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
    }

    /**
     * Same extras as goJobRole but with roles first, and with no employee check; the new
     * selections come back through onNewIntent.
     */
    private void goRole() {
        pendingIntent = new Intent(this, ShopRoleActivity.class);
        pendingIntent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleModes);
        pendingIntent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
        pendingIntent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
        pendingIntent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevelInfo);
        pendingIntent.putExtra("ID", "-1");
        startActivity(pendingIntent);
        openTransparent();
    }

    /**
     * Submits the face image for the new account; accountId is added only when the add result
     * carries one. Success ends the screen the same way as the other finishing branches.
     */
    private void editAvatar(ShopEmployeeAddNewInfoModel model) {
        HashMap map = new HashMap<>();
        if (!TextUtils.isEmpty(model.getAccountId())) {
            map.put("accountId", model.getAccountId());
        }
        map.put("faceImagePath", faceImagePath);
        if (ObjectUtil.checkNotNull(lanHuShopId)) {
            map.put("shopId", lanHuShopId);
        } else {
            map.put("shopId", shopId);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_editAvatarForEmployee))
                .loading(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

            @Override
            public void success(String result) {
                Logger2.e("\u5458\u5de5\u6dfb\u52a0\u6210\u529f");
                // Completion sequence shared with saveDrivingLicense: post the event, reset the
                // daily count to 0, return employee with RESULT_OK, and close the screen.
                EventBus.getDefault().post(new EmployeeAddedEvent(200, "\u5458\u5de5\u6dfb\u52a0\u6210\u529f"));
                pendingIntent = new Intent();
                employee.setDaliyCount("0");
                pendingIntent.putExtra("employee", employee);
                ShopEmployeeAddActivity.this.setResult(RESULT_OK, pendingIntent);
                ShopEmployeeAddActivity.this.finishWithAlphaTransparent();
            }
        }).build().postBody(map);
    }

    /**
     * With the unified head shot, the avatar already came from a TechnicianProfile event, so
     * saving starts immediately. Otherwise the locally picked file is uploaded first, and
     * uploadAvatar then saves.
     */
    private void onHeadShotStateForSave(boolean isUnified) {
        if (isUnified) {
            saveEmployee(true);
        } else {
            uploadAvatar();
        }
    }

    /**
     * With the unified head shot, tapping the avatar opens the photo suggestion screen with the
     * front ID card picture. Otherwise it opens the pick or take photo dialog.
     */
    private void onHeadShotStateForAvatar(boolean isUnified) {
        if (isUnified) {
            pendingIntent = new Intent(this, ShopEmployeePhotoSuggestActivity.class);
            pendingIntent.putExtra("isNewEmployee", true);
            pendingIntent.putExtra("idCardImagePath", frontIdCardPic);
            pendingIntent.putExtra("mLanHuShopId", lanHuShopId);
            startActivity(pendingIntent);
            openTransparent();
        } else {
            showEditPicDialog();
        }
    }

    /**
     * Final step of the save chain, and it branches two ways. With a front licence URL, the
     * licence is saved first and completion waits for its onSuccess. Without one, the chain goes
     * straight to editAvatar in the unified flow, or straight to completion otherwise.
     */
    private void saveDrivingLicense(boolean isHeadShotUnified) {
        DrivingLicenseHelper drivingLicenseHelper = new DrivingLicenseHelper();
        if (!TextUtils.isEmpty(fontDriveCardPicUrl)) {
            drivingLicenseHelper.saveDrivingLicense(this, driveName, driveClass, cardCode, startTime, endTime, archivesCode,
                    techId, newEmployeeInfo.getEmployeeId(), fontDriveCardPicPath, backDriveCardPicPath, new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (isHeadShotUnified) {
                        editAvatar(newEmployeeInfo);
                    } else {
                        EventBus.getDefault().post(new EmployeeAddedEvent(200, "\u5458\u5de5\u6dfb\u52a0\u6210\u529f"));
                        pendingIntent = new Intent();
                        employee.setDaliyCount("0");
                        pendingIntent.putExtra("employee", employee);
                        ShopEmployeeAddActivity.this.setResult(RESULT_OK, pendingIntent);
                        ShopEmployeeAddActivity.this.finishWithAlphaTransparent();
                    }
                }

                @Override
                public void onError(int code, String message) {}
            });
        } else if (isHeadShotUnified) {
            editAvatar(newEmployeeInfo);
        } else {
            EventBus.getDefault().post(new EmployeeAddedEvent(200, "\u5458\u5de5\u6dfb\u52a0\u6210\u529f"));
            pendingIntent = new Intent();
            employee.setDaliyCount("0");
            pendingIntent.putExtra("employee", employee);
            setResult(RESULT_OK, pendingIntent);
            finishWithAlphaTransparent();
        }
    }

    /**
     * Asks whether salary setup is required for the chosen post and work type in this shop; a work
     * type code of 0 is omitted. The JSON object is sent as GET parameters through a raw Map cast,
     * which works because fastjson's JSONObject is a Map.
     */
    private void requestPerformanceGreyInfo() {
        JSONObject object = new JSONObject();
        if (workTypeModel != null) {
            object.put("postCode", String.valueOf(workTypeModel.getCode()));
        }
        if (workTypeInfo != null && workTypeInfo.getCode() != 0) {
            object.put("workTypeCode", String.valueOf(workTypeInfo.getCode()));
        }
        if (ObjectUtil.checkNotNull(lanHuShopId)) {
            object.put("shopId", lanHuShopId);
        } else {
            object.put("shopId", shopId);
        }
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.performance_grey_info_new)).loading(true)
                .response(new THHttpPlatFormResponse<EmployeePerformanceGeryInfoModel>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

            @Override
            public void success(EmployeePerformanceGeryInfoModel model) {
                if (model != null) {
                    performanceGreyInfo = model;
                    // When setup is required, a dialog offers to skip or to open goSetSalary, and
                    // the compensation row becomes visible. A failed request leaves the row and
                    // the earlier flag unchanged.
                    if (model.isTechOpenGery()) {
                        THDialogHelper2.showTHDialog(ShopEmployeeAddActivity.this, false, true, "",
                                String.format("\u65b0\u5165\u804c%s\u9700\u8981\u8bbe\u5b9a\u85aa\u8d44",
                                workTypeModel.getName()), "\u4e0d\u8bbe\u7f6e", new THDialogBuilder.DialogButtonClickListener() {
                            @Override
                            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                                dialog.dismiss();
                            }
                        }, "\u53bb\u8bbe\u7f6e", new THDialogBuilder.DialogButtonClickListener() {
                            @Override
                            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                                dialog.dismiss();
                                goSetSalary();
                            }
                        });
                        compensationLayout.setVisibility(View.VISIBLE);
                    } else {
                        compensationLayout.setVisibility(View.GONE);
                    }
                }
            }
        }).build().get((Map) object);
    }

    /**
     * 渲染工种，工种级别和角色
     */
    private void renderJobRole() {
        // Builds the post text. For example, post A, work type B and level L show A-B(L) on
        // channel 1 and A-B on channel 0; any other channel leaves jobRoleText untouched.
        StringBuffer jobBuffer = new StringBuffer();
        if (workTypeModel != null) {
            jobBuffer.append(workTypeModel.getName());
        }
        if (workTypeInfo != null && workTypeInfo.getName() != null) {
            jobBuffer.append("-");
            jobBuffer.append(workTypeInfo.getName());
        }
        int appChannel = EmployeeInitConfig.getInstance().getAppChannel();
        if (appChannel != 0) {
            if (appChannel == 1) {
                if (workTypeInfo != null && !TextUtils.isEmpty(workTypeInfo.getLevelName())) {
                    jobBuffer.append("(");
                    jobBuffer.append(workTypeInfo.getLevelName());
                    jobBuffer.append(")");
                }
                jobRoleText.setText(jobBuffer);
            }
        } else {
            jobRoleText.setText(jobBuffer);
        }
        // Joins the checked role names with semicolons. An empty role list hides the role row
        // entirely.
        if (roleModes != null && roleModes.size() > 0) {
            StringBuffer roleBuffer = new StringBuffer();
            for (int i = 0; i < roleModes.size(); i++) {
                RoleMode mode = roleModes.get(i);
                if (mode.isChecked()) {
                    roleBuffer.append(mode.getName());
                    roleBuffer.append(";");
                }
            }
            String roles = roleBuffer.toString();
            // Drops the trailing separator, so A;B; becomes A;B. If nothing is checked, the text
            // is empty and checkAndSave will block the save.
            String roleNames = roles.length() > 0 && TextUtils.equals(roles.substring(roles.length() - 1), ";")
                    ? roles.substring(0, roles.length() - 1) : roles;
            roleText.setText(roleNames);
            roleLayout.setVisibility(View.VISIBLE);
        } else {
            roleLayout.setVisibility(View.GONE);
        }
        // Mirrors the post into employee as a single JobRole, which buildEmployeeJson later reads.
        if (workTypeModel != null && workTypeModel.getName() != null) {
            List<JobRole> jobRoles = new ArrayList<>();
            JobRole role = new JobRole();
            role.setRoleID(workTypeModel.getCode());
            role.setRoleName(workTypeModel.getName());
            jobRoles.add(role);
            employee.setJobRoleList(jobRoles);
        }
        // The work type is stored only when both the level name and the work type name are
        // present. The level code fills both the level id and the checked position.
        if (workTypeLevelInfo != null && workTypeLevelInfo.getLevelName() != null) {
            if (workTypeInfo != null && workTypeInfo.getName() != null) {
                ArrayList<WorkType> workTypes = new ArrayList<>();
                WorkType type = new WorkType();
                type.setWorkTypeID(workTypeInfo.getCode());
                type.setWorkTypeName(workTypeInfo.getName());
                type.setCheckedLevelPos(workTypeLevelInfo.getLevelCode());
                type.setWorkTypeLevelID(workTypeLevelInfo.getLevelCode());
                type.setWorkTypeLevel(workTypeLevelInfo.getLevelName());
                workTypes.add(type);
                employee.setWorkTypeList(workTypes);
            }
        }
    }

    /**
     * The option to view the current avatar is shown only when employee already has a non-empty
     * url.
     */
    private void showEditPicDialog() {
        if (editPicDialog == null) {
            editPicDialog = new EditPicDialogUINew(this, R.style.AlertDialogStyle);
        }
        if (employee.getUrl() != null && employee.getUrl().length() > 0) {
            editPicDialog.setView(View.VISIBLE);
        } else {
            editPicDialog.setView(View.GONE);
        }
        // Registers takePhoto as the follow-up to the camera permission check, so the camera opens
        // only after permission is granted.
        editPicDialog.setRedoListener(view -> {
            photoUtil.setPermissionAllowedCallBack(() -> photoUtil.takePhoto());
            photoUtil.checkCameraPermission();
            editPicDialog.dismiss();
        });
        editPicDialog.setViewListener(view -> {
            pendingIntent = new Intent(this, ShopEmployeeIconViewActivity.class);
            pendingIntent.putExtra("url", employee.getUrl());
            startActivity(pendingIntent);
            UiHelper.openTransparent(this);
            editPicDialog.dismiss();
        });
        editPicDialog.setSelectPicListener(view -> {
            photoUtil.pickPhoto();
            editPicDialog.dismiss();
        });
        editPicDialog.show();
    }

    /**
     * Uploads the file at employee's url while a loading indicator is shown, and dismisses the
     * indicator on either outcome. On success the returned URL becomes avatarUrl and the save
     * continues without the face image step; progress updates are ignored.
     */
    private void uploadAvatar() {
        loading();
        TuHuUpload.startNotRefreshToken(employee.getUrl(), new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String message) {
                dismissLoading();
                showToast(message);
            }

            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                avatarUrl = response.getUrl();
                saveEmployee(false);
            }

            @Override
            public void Progress(long current, long total) {}
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    /**
     * The title bar back arrow uses handleBack, the same check as the hardware back key.
     */
    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleText.setVisibility(View.VISIBLE);
        titleBarViews.titleText.setText("\u6dfb\u52a0\u5458\u5de5");
        titleBarViews.backView.setVisibility(View.VISIBLE);
        titleBarViews.backView.setOnClickListener(view -> handleBack());
        setTitleBarColor(titleBarViews.titleBarLayout, R.color.th_color_white);
    }

    /**
     * Binds the views, shows the values from the launch extras, and wires the clicks. It relies on
     * lanHuShopId already being read in onCreate, because that value decides which rows are
     * hidden.
     */
    private void initView() {
        avatarView = findViewById(R.id.iv_icon);
        cardNoText = findViewById(R.id.tv_card_no);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        avatarTipLayout = findViewById(R.id.ll_ava_tishi);
        sexText = findViewById(R.id.tv_sex);
        homePlaceText = findViewById(R.id.tv_local);
        certificateLayout = findViewById(R.id.ll_certificate);
        jobRoleText = findViewById(R.id.tv_job_role);
        roleLayout = findViewById(R.id.ll_role);
        roleText = findViewById(R.id.tv_role);
        techIdText = findViewById(R.id.tv_tech_id);
        verifiedIcon = findViewById(R.id.iv_employeeVerified);
        driveCardText = findViewById(R.id.tv_employee_drive_card);
        contactText = findViewById(R.id.tv_contact);
        professionalCertLayout = findViewById(R.id.ll_professional_certificate);
        compensationLayout = findViewById(R.id.ll_compensation);
        compensationTipsIcon = findViewById(R.id.tv_compensation_tips);
        compensationText = findViewById(R.id.tv_compensation);
        educateLayout = findViewById(R.id.ll_educate);
        finishButton = findViewById(R.id.btn_finish);
        remainingJobHoppingText = findViewById(R.id.tv_remaining_num_of_job_hopping);
        avatarView.setOnClickListener(this);
        homePlaceText.setOnClickListener(this);
        educateLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        professionalCertLayout.setOnClickListener(this);
        compensationTipsIcon.setOnClickListener(this);
        compensationLayout.setOnClickListener(this);
        nameText.setText(employeeName);
        // Shows the identity number masked; after a 3010 result the number is instead shown with
        // spaces.
        cardNoText.setText(PhoneNumberUtils.addPassword(idNumber));
        sexText.setText(sex);
        homePlaceText.setText(homePlace);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.tv_remaining_num_of_job_hopping_help).setOnClickListener(this);
        findViewById(R.id.ll_experience).setOnClickListener(this);
        findViewById(R.id.ll_job_role).setOnClickListener(this);
        findViewById(R.id.ll_role).setOnClickListener(this);
        // Channel 1 hides four rows, including the job-change count. A set lanHuShopId hides three
        // rows. Only the remaining case makes the licence row clickable.
        if (EmployeeInitConfig.getInstance().getAppChannel() == 1) {
            findViewById(R.id.ll_add_employee_number_of_remaining_job_changes).setVisibility(View.GONE);
            findViewById(R.id.ll_employee_drive_card).setVisibility(View.GONE);
            findViewById(R.id.ll_contact).setVisibility(View.GONE);
            findViewById(R.id.ll_employee_record).setVisibility(View.GONE);
        } else if (ObjectUtil.checkNotNull(lanHuShopId)) {
            findViewById(R.id.ll_employee_drive_card).setVisibility(View.GONE);
            findViewById(R.id.ll_contact).setVisibility(View.GONE);
            findViewById(R.id.ll_employee_record).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_employee_drive_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ShopEmployeeAddActivity.this,
                            ShopEmployeeDrivingLicenseCertificationActivity.class);
                    intent.putExtra("isNeedNetData", false);
                    // Asks the certification screen to load data by tech id only while no front
                    // licence picture has been entered here.
                    intent.putExtra("isNeedNetDataWithTechId", TextUtils.isEmpty(fontDriveCardPicUrl));
                    intent.putExtra("techId", techId);
                    intent.putExtra("isAddEmployee", true);
                    intent.putExtra("idNumber", idNumber);
                    intent.putExtra("name", employeeName);
                    intent.putExtra("driveName", driveName);
                    intent.putExtra("class_", driveClass);
                    intent.putExtra("cardCode", cardCode);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("archivesCode", archivesCode);
                    intent.putExtra("fontDriveCardPicUrl", fontDriveCardPicUrl);
                    intent.putExtra("backDriveCardPicUrl", backDriveCardPicUrl);
                    intent.putExtra("fontDriveCardPicPath", fontDriveCardPicPath);
                    intent.putExtra("backDriveCardPicPath", backDriveCardPicPath);
                    intent.putExtra("techIdSignature", techIdSignature);
                    // Its result is handled by the 19001 branch of onActivityResult, which
                    // re-reads every licence field.
                    ShopEmployeeAddActivity.this.startActivityForResult(intent, 19001);
                }
            });
        }
    }

    /**
     * 校验必填项，通过后提交
     */
    @RequiresApi(api = 23)
    protected void checkAndSave() {
        // The three hint colours are updated before any check returns, so one tap marks all empty
        // phone, post and role fields at once.
        if (phoneText.getText() != null && phoneText.getText().toString().trim().equals("")) {
            phoneText.setHintTextColor(getColor(R.color.red500));
        } else {
            phoneText.setHintTextColor(getColor(R.color.gray400));
        }
        if (jobRoleText.getText() != null && jobRoleText.getText().toString().trim().equals("")) {
            jobRoleText.setHintTextColor(getColor(R.color.red500));
        } else {
            jobRoleText.setHintTextColor(getColor(R.color.gray400));
        }
        if (roleText.getText() != null && roleText.getText().toString().trim().equals("")) {
            roleText.setHintTextColor(getColor(R.color.red500));
        } else {
            roleText.setHintTextColor(getColor(R.color.gray400));
        }
        if (TextUtils.isEmpty(employee.getUrl())) {
            avatarTipLayout.setVisibility(View.VISIBLE);
        } else {
            avatarTipLayout.setVisibility(View.GONE);
        }
        // Checks run in a fixed order: avatar, name, identity number, sex, home place, phone,
        // post, salary ratios, then roles. The first failure shows the same toast and stops, so
        // with only the phone empty the save stops at the phone check.
        if (TextUtils.isEmpty(employee.getUrl())) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        if (nameText.getText() != null && nameText.getText().toString().trim().equals("")) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        if (cardNoText.getText() != null && cardNoText.getText().toString().trim().equals("")) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        if (sexText.getText() != null && sexText.getText().toString().trim().equals("")) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        if (homePlaceText.getText() != null && homePlaceText.getText().toString().trim().equals("")) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        if (phoneText.getText() != null && phoneText.getText().toString().trim().equals("")) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        if (jobRoleText.getText() != null && jobRoleText.getText().toString().trim().equals("")) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        // Applies only after the grey-info lookup succeeded with setup switched on; if that lookup
        // failed, ratios are not required.
        if (performanceGreyInfo != null && performanceGreyInfo.isTechOpenGery() && !hasCommissionRatios) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        if (TextUtils.isEmpty(roleText.getText().toString().trim())) {
            THToast.getInstance().showTHLongToast(this, "\u8bf7\u5b8c\u6210\u5fc5\u586b\u5185\u5bb9\u540e\u4fdd\u5b58",
                    getString(R.string.uikit_icon_mianxing_jinggao));
            return;
        }
        // Only channel 0 asks the feature flag, using the same shop id choice as the requests.
        // Every other channel always uploads the picked avatar.
        if (EmployeeInitConfig.getInstance().getAppChannel() == 0) {
            String functionShopId = ObjectUtil.checkNotNull(lanHuShopId) ? lanHuShopId : shopId;
            FunctionStateManager.getInstance()
                    .queryFunctionState("function_app_tech_head_shot_unified", functionShopId,
                            isUnified -> onHeadShotStateForSave(isUnified));
        } else {
            uploadAvatar();
        }
    }

    /**
     * Confirmation shown by handleBack; choosing to leave closes the screen without returning a
     * result.
     */
    protected void showExitDialog() {
        new CustomAlertDialog(this).builder().setTitle("\u9000\u51fa\u6b64\u6b21\u7f16\u8f91\uff1f")
                .setNegativeButton("\u53d6\u6d88").setPositiveButton("\u9000\u51fa", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAlphaTransparent();
            }
        }).show();
    }

    /**
     * Any exception in a branch is printed and swallowed by the surrounding try, so a malformed
     * result leaves earlier state unchanged.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    @RequiresApi(api = 24)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                // Updates the shown name and employee's name when the result carries a value
                // extra.
                case 3002:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("value")) {
                        nameText.setText(data.getExtras().getString("value"));
                        employee.setEmployeeName(data.getExtras().getString("value"));
                    }
                    break;
                // Keeps the raw number in phoneNo for requests, and shows only the masked form.
                case 3004:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("value")) {
                        phoneNo = data.getExtras().getString("value");
                        phoneText.setText(PhoneNumberUtils.addPassword(phoneNo));
                        employee.setPhoneNo(data.getExtras().getString("value"));
                    }
                    break;
                // Shows the returned identity number with spaces inserted, and stores it on
                // employee.
                case 3010:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("value")) {
                        cardNoText.setText(PhoneNumberUtils.addSpace(data.getExtras().getString("value")));
                        employee.setIDNumber(data.getExtras().getString("value"));
                    }
                    break;
                // The params extra is applied whatever the resultCode, as long as extras are
                // present. A template is created on first use, so values from earlier visits are
                // kept unless they are replaced.
                case requestEditSalary:
                    if (data != null && data.getExtras() != null) {
                        if (ObjectUtil.checkNull(shopTemplateInfo)) {
                            shopTemplateInfo = new EditShopTemplateInfoModel();
                        }
                        Object params = data.getExtras().get("params");
                        if (ObjectUtil.checkNotNull(params)) {
                            JSONObject object = JSON.parseObject(params.toString());
                            if (ObjectUtil.checkNotNull(object)) {
                                JSONArray jsonArray = object.getJSONArray("commissionRatios");
                                if (ObjectUtil.checkNotNull(lanHuShopId)) {
                                    shopTemplateInfo.setShopId(lanHuShopId);
                                } else {
                                    shopTemplateInfo.setShopId(shopId);
                                }
                                try {
                                    // Only a non-empty ratio array marks the requirement met and
                                    // clears the compensation text. If a step fails, the inner
                                    // catch skips the remaining fields but keeps the ones already
                                    // set.
                                    if (jsonArray.size() > 0) {
                                        compensationText.setText("");
                                        hasCommissionRatios = true;
                                        shopTemplateInfo.setCommissionRatios(JSON.parseArray(jsonArray.toJSONString(),
                                                EditShopRuleInfoModel.class));
                                    }
                                    // techId must be numeric here; a non-numeric value throws into
                                    // the inner catch and skips the fields that follow.
                                    if (ObjectUtil.checkNotNull(techId)) {
                                        shopTemplateInfo.setTechId(Integer.parseInt(techId));
                                    }
                                    if (ObjectUtil.checkNotNull(object.getDouble("notTireCommissionRatio"))) {
                                        shopTemplateInfo.setNotTireCommissionRatio(object.getDouble("notTireCommissionRatio"));
                                    }
                                    if (ObjectUtil.checkNotNull(object.getLong("performanceMainRuleId"))) {
                                        shopTemplateInfo.setPerformanceMainRuleId(object.getLong("performanceMainRuleId"));
                                    }
                                    if (ObjectUtil.checkNotNull(object.getLong("tuhuRuleRelationId"))) {
                                        shopTemplateInfo.setTuhuRuleRelationId(object.getLong("tuhuRuleRelationId"));
                                    }
                                    if (ObjectUtil.checkNotNull(object.getString("ruleSubject"))) {
                                        shopTemplateInfo.setRuleSubject(object.getString("ruleSubject"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                // Re-reads every licence field, then applies the same text rule as the external
                // lookup, using only the local front picture URL.
                case 19001: {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        readDrivingLicense(extras);
                    }
                    if (!TextUtils.isEmpty(fontDriveCardPicUrl)) {
                        driveCardText.setText("\u6709");
                        driveCardText.setTextColor(getColor(R.color.gray700));
                        break;
                    }
                    driveCardText.setText("\u53bb\u4e0a\u4f20");
                    driveCardText.setTextColor(getColor(R.color.gray400));
                    break;
                }
                // The camera and gallery results go to photoUtil together with their request and
                // result codes.
                case 8001:
                case 8002:
                case 8003:
                    photoUtil.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @RequiresApi(api = 23)
    public void onClick(View v) {
        int id = v.getId();
        // On channel 0 the feature flag decides between the photo suggestion screen and the photo
        // dialog; other channels always open the dialog.
        if (id == R.id.iv_icon) {
            if (EmployeeInitConfig.getInstance().getAppChannel() == 0) {
                String functionShopId = ObjectUtil.checkNotNull(lanHuShopId) ? lanHuShopId : shopId;
                FunctionStateManager.getInstance()
                        .queryFunctionState("function_app_tech_head_shot_unified", functionShopId,
                                isUnified -> onHeadShotStateForAvatar(isUnified));
            } else {
                showEditPicDialog();
            }
        } else if (id == R.id.btn_finish) {
            checkAndSave();
        } else if (id == R.id.ll_professional_certificate) {
            // The three profile rows open read-only web pages keyed by the looked-up tech id, and
            // do nothing until externalInfo has arrived.
            if (externalInfo != null) {
                IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                if (service != null) {
                    service.goActivityByRouterAndH5Url(this,
                            AppConfig.getH5Host() + "/tech-operation/#/employeeProfile/professionalCert?techId="
                            + externalInfo.getTechId() + "&edit=false&techIdSignature=" + externalInfo.getTechIdSignature());
                }
            }
        } else if (id == R.id.tv_local) {
            // The loading indicator is shown while regions load and dismissed when loading is done
            // or a region is picked. The picked address goes only into homePlaceText, which
            // saveEmployee reads.
            addressPicker = new RegionPickerHelper(this);
            addressPicker.showLoading(() -> {
                loading();
                return null;
            });
            addressPicker.done(() -> {
                dismissLoading();
                return null;
            });
            addressPicker.resultListener((address, code) -> {
                dismissLoading();
                homePlaceText.setText(address);
                return null;
            });
            addressPicker.show(homePlaceText);
        } else if (id == R.id.ll_experience) {
            if (externalInfo != null) {
                IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                if (service != null) {
                    service.goActivityByRouterAndH5Url(this,
                            AppConfig.getH5Host() + "/tech-operation/#/employeeProfile/workExp?idNumber=" + idNumber
                            + "&techId=" + externalInfo.getTechId() + "&edit=false");
                }
            }
        } else if (id == R.id.tv_remaining_num_of_job_hopping_help) {
            // Shows a fixed explanatory text in a one-button dialog.
            THDialogHelper.showOneButtonDialog(this, "\u8df3\u69fd\u8bf4\u660e",
                    "\u5165\u804c\u975e\u540c\u4e00\u52a0\u76df\u5546\u540d\u4e0b\u95e8\u5e97\u5373\u4e3a\u8df3\u69fd",
                    "\u6211\u77e5\u9053\u4e86", true, null);
        } else if (id == R.id.ll_educate) {
            if (externalInfo != null) {
                IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                if (service != null) {
                    service.goActivityByRouterAndH5Url(this,
                            AppConfig.getH5Host() + "/tech-operation/#/employeeProfile/educationalExp?techId="
                            + externalInfo.getTechId() + "&edit=false");
                }
            }
        } else if (id == R.id.ll_phone) {
            // Passes the raw phone number and the tech id. The edited number returns under request
            // code 3004.
            pendingIntent = new Intent(this, ShopTechPhoneEditVerifyActivity.class);
            pendingIntent.putExtra("value", phoneNo);
            pendingIntent.putExtra("techId", techId);
            pendingIntent.putExtra("isNeedPicCheck", false);
            startActivityForResult(pendingIntent, 3004);
            openTransparent();
        } else if (id == R.id.ll_job_role) {
            goJobRole();
        } else if (id == R.id.ll_role) {
            goRole();
        } else if (id == R.id.tv_compensation_tips) {
            // Opens a knowledge document by a fixed id, but only when the web dispatch service is
            // registered.
            IWebDispatch webDispatch = THServiceManager.get(IWebDispatch.class);
            List<String> docIds = new ArrayList<>();
            docIds.add("64937");
            if (webDispatch != null) {
                webDispatch.goToH5KnowledgeDocPage(this, null, docIds, null, "\u6dfb\u52a0\u5458\u5de5", null);
            }
        } else if (id == R.id.ll_compensation) {
            goSetSalary();
        }
    }

    /**
     * The setup order matters. Extras are read before initView, because initView shows them and
     * uses lanHuShopId. employee and photoUtil exist before either lookup can call back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_add);
        // Registration is needed for onEvent to receive TechnicianProfile; the isRegistered check
        // avoids a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If an extra fails to read, the exception is printed, and the fields after it keep their
        // defaults while the screen still opens.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                employeeName = extras.getString("name", "");
                idNumber = extras.getString("idNumber", "");
                frontIdCardPic = extras.getString("frontIdCardPic", "");
                backIdCardPic = extras.getString("backIdCardPic", "");
                sex = extras.getString("sex", "");
                homePlace = extras.getString("homePlace", "");
                businessId = extras.getString("businessId", "");
                channel = extras.getString("channel", "");
                lanHuShopId = extras.getString("mLanHuShopId", "");
                readDrivingLicense(extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initTitleBar();
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            shopId = service.getShopId();
        }
        employee = new Employee();
        photoUtil = new PhotoUtil(this, "employee");
        photoUtil.setTakePhotoCallBack(takePhotoCallback);
        // The external lookup always runs, but certificates are loaded only when lanHuShopId is
        // unset.
        requestExternalInfo();
        if (ObjectUtil.checkNull(lanHuShopId)) {
            requestCertificates();
        }
    }

    /**
     * Unregisters from EventBus so that a closed screen no longer receives TechnicianProfile
     * events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The head view and tip are updated for every event. avatarUrl and employee's url change only
     * when both paths are non-empty, and only then does checkAndSave accept the avatar.
     */
    @Subscribe
    public void onEvent(TechnicianProfile event) {
        avatarImagePath = event.getAvatarImagePath();
        faceImagePath = event.getFaceImagePath();
        ImageLoaderUtils.INSTANCE.displayHead(this.avatarView, avatarImagePath);
        avatarTipLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(avatarImagePath) && !TextUtils.isEmpty(faceImagePath)) {
            avatarUrl = avatarImagePath;
            if (employee != null) {
                employee.setUrl(avatarUrl);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleBack runs on key down, and the event is consumed so super does not close the screen
        // behind the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the choices from the post and role screens under the keys that goJobRole and goRole
     * send. It then redraws them and asks again whether salary setup is required.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            WorkTypeModel typeModel = (WorkTypeModel) intent.getSerializableExtra(WorkTypeModel.class.getSimpleName());
            if (typeModel != null) {
                workTypeModel = typeModel;
                isTechnician = TextUtils.equals("\u6280\u5e08", typeModel.getName());
            } else {
                // A missing post clears workTypeModel, but isTechnician keeps its previous value.
                workTypeModel = null;
            }
            WorkTypeInfo typeInfo = (WorkTypeInfo) intent.getSerializableExtra(WorkTypeInfo.class.getSimpleName());
            // A missing work type keeps the previous one, while the level and the role list are
            // overwritten even when absent, which can leave them null.
            if (typeInfo != null) {
                workTypeInfo = typeInfo;
            }
            workTypeLevelInfo = (WorkeTypeLevelInfo) intent.getSerializableExtra(WorkeTypeLevelInfo.class.getSimpleName());
            roleModes = (List<RoleMode>) intent.getSerializableExtra(RoleMode.class.getSimpleName());
            renderJobRole();
            requestPerformanceGreyInfo();
        }
    }

    /**
     * Only permission request code 4 is forwarded, and only once photoUtil exists.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        if (photoUtil != null && requestCode == 4) {
            photoUtil.onPermissionAllowed();
        }
    }
}
