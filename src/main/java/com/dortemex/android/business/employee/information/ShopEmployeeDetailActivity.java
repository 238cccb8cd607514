/*
 * Shows one shop employee's profile and lets the user edit fields, change the avatar and home
 * place, open the post, work-type and role editors, and start dismissal or resignation flows in
 * web pages. onCreate reads the ids from the launch extras or from saved state, then requests the
 * detail and the performance grey info. loadEmployeeDetail fills employeeInfo and the views and
 * rebuilds the work-type models. An edit sets a per-field flag and calls submitTechInfo, which
 * posts the flagged fields plus a few fields it sends every time; on success applyChanges clears
 * the flags and the detail is reloaded. Edits arrive through onActivityResult, onNewIntent, the
 * region picker, the photo callback and an EventBus event. Every screen launch reuses the shared
 * intent field, so it must be assigned before prepareWorkTypeExtras writes extras into it.
 */
package com.dortemex.android.business.employee.information;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.RegionPickerHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.dialog.SelectSexDialog;
import com.dortemex.android.business.employee.information.model.EmployeeInfo;
import com.dortemex.android.business.employee.information.model.EmployeePerformanceGeryInfoModel;
import com.dortemex.android.business.employee.information.model.RoleMode;
import com.dortemex.android.business.employee.information.model.TechPost;
import com.dortemex.android.business.employee.information.model.TechWorkType;
import com.dortemex.android.business.employee.information.model.WorkTypeInfo;
import com.dortemex.android.business.employee.information.model.WorkTypeModel;
import com.dortemex.android.business.employee.information.model.WorkeTypeLevelInfo;
import com.dortemex.android.business.employee.initConfig.EmployeeInitConfig;
import com.dortemex.android.business.employee.performance.PerformanceMainActivity;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.CircleImageView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.EditPicDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import employee.util.PhoneNumberUtils;
import event.TechnicianProfile;
import logging.Logger2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reachable through the router path; the activity is also the single OnClickListener for every row
 * and button that initView registers.
 */
@Route(path = "/businessEmployee/employeeDetail")
public class ShopEmployeeDetailActivity extends TuhuShopBaseActivity implements View.OnClickListener{
    /**
     * View references bound in initView; they are null until onCreate has called it, so network
     * callbacks and click handlers rely on initView having run first.
     */
    CircleImageView avatarView;
    ImageView authIcon;
    TextView idCardView;
    TextView techIdView;
    TextView nameView;
    ImageView verifiedIcon;
    TextView phoneView;
    TextView sexView;
    TextView homePlaceView;
    TextView jobRoleView;
    TextView certificateNumView;
    TextView contactView;
    TextView authStateView;
    TextView performanceView;
    TextView compensationView;
    LinearLayout buttonLayout;
    LinearLayout contactLayout;
    LinearLayout educateLayout;
    Button reviewProgressButton;
    Button firedButton;
    LinearLayout workTypeLayout;
    LinearLayout notifyLayout;
    TextView notifyView;
    LinearLayout performanceLayout;
    LinearLayout compensationLayout;
    LinearLayout roleLayout;
    TextView roleView;
    TextView driveCardView;
    View driveCardArrow;
    View voltageCardArrow;
    private LinearLayout driveCardLayout;
    private LinearLayout voltageCardLayout;
    private TextView voltageCardView;
    /**
     * Decides which dismissal buttons may show; onCreate defaults it to true when the launch
     * extras or saved state omit the flag.
     */
    private boolean canAddPermission ;
    private TextView jobHopView;
    /**
     * Set by whichever grey-info request succeeds last and passed to PerformanceMainActivity; it
     * stays null until one of them returns a non-null model.
     */
    private EmployeePerformanceGeryInfoModel performanceGreyInfo;

    /**
     * Primary key used for the detail query and appended to the dismiss page path; restored from
     * saved state so a recreated activity reloads the same employee.
     */
    private int employeeKeyId;
    /**
     * Starts from the launch extras, then each successful detail response replaces it with the
     * server's tech id, so later requests use the loaded value.
     */
    private int techId;
    private int certificateNum;
    /**
     * Null until the first detail response; each reload replaces the whole object, so local edits
     * survive only if they were submitted.
     */
    private EmployeeInfo employeeInfo;
    /**
     * Passed to the inherited auth URL generator and compared, as a whole string, with the data of
     * a VIEW intent in onNewIntent to tell that the auth flow has returned here.
     */
    private String employeeDetailUrl = "shop://shop.example/shop/employeedetail";
    /**
     * Shared by most screen launches; prepareWorkTypeExtras writes into whatever this currently
     * holds, so callers assign a new Intent first.
     */
    private Intent intent;
    private TitleBarViews titleBarHolder;
    protected String pendingKey;
    EditPicDialog editPicDialog;
    private PhotoUtil photoUtil;
    private String avatarImagePath;
    private String faceImagePath;
    private String avatarUrl;
    /**
     * Dirty flags read by submitTechInfo to choose which fields go into the body; applyChanges
     * resets them after a successful submit. The avatar URL is sent only when both avatarChanged
     * and avatarUploaded are true.
     */
    private boolean avatarChanged = false;
    private boolean avatarUploaded = false;
    private boolean nameChanged = false;
    private boolean idNumberChanged = false;
    private boolean phoneChanged = false;
    private boolean sexChanged = false;
    private boolean weChatChanged = false;
    private boolean qqChanged = false;
    private boolean postChanged = false;
    private boolean workTypeChanged = false;
    private boolean extraChanged = false;
    private boolean homePlaceChanged = false;
    /**
     * Set when any submit succeeds and never cleared here; exitPage then reports RESULT_OK to the
     * caller.
     */
    private boolean dataChanged = false;
    /**
     * sexName, weChatNo and qq go into every submit body whatever their flags say; weChatNo and qq
     * are assigned in onActivityResult, phoneNo by the phone screen's result.
     */
    private String sexName;
    private String phoneNo;
    private String weChatNo;
    private String qq;
    private boolean isTechPost;//是否是技师岗位

    /**
     * Read by applyChanges when the work type changes, and set to null there when the post changes
     * to one other than the technician post.
     */
    private TechWorkType techWorkType;
    /**
     * Post, work type and level models rebuilt from employeeInfo by prepareWorkTypeExtras and
     * replaced in onNewIntent by the values returned from the editors.
     */
    private WorkTypeModel postModel;
    private WorkTypeInfo workTypeInfo;
    private WorkeTypeLevelInfo workTypeLevelInfo;
    /**
     * Role list passed to the role editor; prepareWorkTypeExtras fills it with ids only, each
     * marked checked and without a name.
     */
    private List<RoleMode> roleModes;

    private String tempName;
    private String tempPhotoUrl;
    private String tempTechName;
    private String tempIdNumber;
    private String tempPostName;
    private String tempAddress;
    private String tempRemark;
    /**
     * Dismissal state from the launch extras; updateButtonVisibility treats 4 and 5, 1 and 2, and
     * any other value as three separate button layouts.
     */
    private int dismissStatus;
    /**
     * Id appended to the resignation review and review-progress page paths.
     */
    private long dismissId;
    /**
     * Relative page paths; onClick prefixes the H5 host and appends an id, so each path ends with
     * its query key and an equals sign.
     */
    private String resignationUrl = "/lanhuBase/shop-manage/#/employeeManage/resignationReview?id=";
    private String dismissUrl  = "/mfeBase/shop-manage/#/employeeManage/dismiss?employeeId=";
    private String reviewUrl  = "/lanhuBase/shop-manage/#/employeeManage/resignationReview?id=";

    /**
     * 1 after verification succeeds and -1 when it fails, 0 before either result arrives; the auth
     * row acts only while it is not 1.
     */
    private int authState;
    private RegionPickerHelper queryDialog;
    /**
     * Login user's tech id from the employee service; it stays 0 when the service is missing, and
     * it is compared with techId to limit auth and red-packet actions to the user's own record.
     */
    private int loginTechId;
    /**
     * From the service in initView; it selects between the performance main screen and the order
     * summary screen when the performance row is clicked.
     */
    private boolean normalVerify = false;
    /**
     * Last answer from queryTechRuleStatus; the grey-info handlers read it to choose between a
     * blank compensation label and the not-set label.
     */
    private boolean techRuleEnabled = false;

    /**
     * Request code for the salary page, so returning from it re-queries the rule status in
     * onActivityResult.
     */
    private static final int  REQUEST_REFRESH_RULES= 10001;
    SelectSexDialog selectSexDialog;

    /**
     * Opens the salary settings web page for this employee. postModel and workTypeInfo must
     * already be set by prepareWorkTypeExtras or onNewIntent, because their codes are read without
     * a null check.
     */
    private void goCompensation() {
        try {
            StringBuilder builder = new StringBuilder("/incomeNew/setSalary?isEntrance=true");
            builder.append("&techId=")
                    .append(techId)
                    .append("&post=")
                    .append(postModel.getCode())
                    .append("&workType=")
                    .append(workTypeInfo.getCode());
            // The shop id is added only when the employee service is available; without it the
            // page receives no shop parameter.
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            if (service != null) {
                builder.append("&shopId=")
                        .append(service.getShopId());
            }
            // The whole inner path and query are URL-encoded into one path value, so '&' becomes
            // %26 and '=' becomes %3D. For example techId 12, post 3 and work type 5 stay inside
            // the single path parameter and do not become separate parameters of the outer route.
            String url = "shopapp:///common/enhancedWebView?id=tech-income&path=" + URLEncoder.encode(builder.toString(), "UTF-8");
            // The same URL is given for the release, work and ut environments, so the target page
            // does not change with the environment.
            H5Config h5Config = new H5Config();
            h5Config.setReleaseUrl(url);
            h5Config.setWorkUrl(url);
            h5Config.setUtUrl(url);
            // Started with a request code so that coming back triggers queryTechRuleStatus.
            RouterHelper.goActivityByRouterWithH5Config(this, Uri.parse(url), h5Config, REQUEST_REFRESH_RULES);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the post, work type, level and role models from employeeInfo and copies them into
     * the current intent field. It does nothing when the detail has not loaded yet.
     */
    private void prepareWorkTypeExtras() {

        if (employeeInfo == null) {
            return;
        }
        postModel = new WorkTypeModel();
        postModel.setName(employeeInfo.getPostInfo());
        postModel.setCode(employeeInfo.getPostCode());
        workTypeInfo = new WorkTypeInfo();
        // An empty work type code becomes -1 and a numeric one is parsed, so "7" gives 7; text
        // that is not a number throws NumberFormatException.
        workTypeInfo.setCode(TextUtils.isEmpty(employeeInfo.getWorkTypeCode()) ? -1 : Integer.parseInt(employeeInfo.getWorkTypeCode()));
        workTypeInfo.setLevelCode(employeeInfo.getWorkTypeLevelCode());
        workTypeLevelInfo = new WorkeTypeLevelInfo();
        workTypeLevelInfo.setLevelCode(employeeInfo.getWorkTypeLevelCode());
        roleModes = new ArrayList<>();
        List<Integer> roleIDs = employeeInfo.getRoleIds();
        // A null or empty id list leaves roleModes as a new empty list, so the role editor gets no
        // preselected roles.
        if (roleIDs != null && roleIDs.size() > 0) {
            for (Integer roleID : roleIDs) {
                RoleMode roleMode = new RoleMode();
                roleMode.setId(roleID);
                roleMode.setChecked(true);
                roleModes.add(roleMode);
            }
        }
        // Extras are keyed by each model's simple class name; onNewIntent reads the post, work
        // type and level back with the same keys when an editor returns.
        if (intent != null) {
            intent.putExtra("pkid", employeeInfo.getTechId());
            intent.putExtra(WorkTypeModel.class.getSimpleName(), postModel);
            intent.putExtra(WorkTypeInfo.class.getSimpleName(), workTypeInfo);
            intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), workTypeLevelInfo);
            // The ArrayList is Serializable, so the cast selects the Serializable overload of
            // putExtra.
            intent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleModes);
            intent.putExtra("ID", String.valueOf(employeeInfo.getEmployeeId()));
        }
    }

    /**
     * Runs after a successful submit: it copies the changed values into employeeInfo and the
     * views, then clears every flag so the next submit sends only new edits. A reload follows
     * straight after, so this display is interim.
     */
    private void applyChanges() {
        if (phoneChanged) {
            // The number is displayed with the spacing added by addSpace but stored in
            // employeeInfo without it.
            phoneView.setText(PhoneNumberUtils.addSpace(phoneNo));
            employeeInfo.setPhoneNo(phoneNo);
        }
        if (sexChanged) {
            sexView.setText(sexName);
            employeeInfo.setSexName(sexName);
        }
        // The label is rebuilt from postModel and workTypeInfo; the stored code and the visible
        // row are updated only when techWorkType is non-null.
        if (workTypeChanged) {
            refreshWorkTypeText();
            if (techWorkType != null) {
                employeeInfo.setWorkTypeCode(String.valueOf(techWorkType.getWorkTypeID()));
                workTypeLayout.setVisibility(View.VISIBLE);
            }
        }
        if (postChanged) {
            if (postModel != null) {
                employeeInfo.setPostInfo(postModel.getName());
                employeeInfo.setPostCode(postModel.getCode());
                // 如果不是技师，则不显示工种
                if (!"技师".equals(postModel.getName())) {
                    techWorkType = null;
                    workTypeLayout.setVisibility(View.GONE);
                }
            }
        }
        // Flags are cleared only on the success path, so after a failed request the same fields
        // are sent again on the next submit.
        avatarChanged = false;
        avatarUploaded = false;
        nameChanged = false;
        idNumberChanged = false;
        phoneChanged = false;
        sexChanged = false;
        weChatChanged = false;
        qqChanged = false;
        postChanged = false;
        workTypeChanged = false;
        extraChanged = false;
        homePlaceChanged = false;
    }

    /**
     * Callback for the function switch that decides whether the performance row shows outside the
     * factory and normal-verify cases.
     */
    private void setPerformanceVisible(boolean showPerformance) {
        if (!showPerformance) {
            performanceLayout.setVisibility(View.GONE);
        } else {
            performanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Photo callback: a non-empty path is shown in the avatar view, stored as the avatar in
     * employeeInfo and uploaded at once; an empty path shows a photo-failed toast.
     */
    private void onPhotoPicked(String picurl, boolean success) {
        if (!TextUtils.isEmpty(picurl)) {
            ImageLoaderUtils.INSTANCE.displayBanner(avatarView, picurl);
            Logger2.e("添加成功了一张图片");
            if (employeeInfo != null) {
                employeeInfo.setAvatar(picurl);
            }
            Logger2.e("改了头像");
            if (ObjectUtil.checkNotNull(employeeInfo)) {
                employeeInfo.setAvatar(picurl);
            }
            // avatarUploaded is reset so that submitTechInfo cannot send an earlier URL before the
            // new upload has finished.
            avatarChanged = true;
            avatarUploaded = false;
            uploadAvatar();
        } else {
            Logger2.e("picurl==null");
            showToast("拍照失败");
        }
    }

    /**
     * Hooks for the region picker's loading state; each returns null in place of a Kotlin Unit
     * value.
     */
    private Unit showLoadingBlock() {
        loading();
        return null;
    }

    private Unit hideLoadingBlock() {
        dismissLoading();
        return null;
    }

    /**
     * Puts the chosen province into the home place view before submitting, because submitTechInfo
     * reads homePlace from that view's text; the region argument is not used.
     */
    private Unit onHomePlaceSelected(String province, String region) {
        dismissLoading();
        homePlaceView.setText(province);
        submitTechInfo();
        return null;
    }

    /**
     * Chooses the avatar dialog from the function switch: when on, the dialog whose retake button
     * opens the photo suggestion screen; when off, the dialog with gallery and camera buttons.
     */
    private void showHeadDialog(boolean shouldShow) {
        if (shouldShow) {
            showAvatarEditDialog();
        } else {
            showAvatarSelectDialog();
        }
    }

    /**
     * Opens the photo suggestion screen with techId as a string and closes the dialog; this
     * replaces the shared intent field.
     */
    @SensorsDataInstrumented
    private void onTakePhotoClick(View v) {
        intent = new Intent(this, ShopEmployeePhotoSuggestActivity.class);
        intent.putExtra("techId", String.valueOf(techId));
        startActivity(intent);
        editPicDialog.dismiss();
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Without an avatar it only shows a take-a-photo-first toast; the dialog is dismissed in both
     * cases.
     */
    @SensorsDataInstrumented
    private void onViewAvatarClick(View v) {
        if (employeeInfo == null || TextUtils.isEmpty(employeeInfo.getAvatar())) {
            showToast("请先拍照");
        } else {
            intent = new Intent(this, ShopEmployeeIconViewActivity.class);
            intent.putExtra("url", employeeInfo.getAvatar());
            startActivity(intent);
            openTransparent();
        }
        editPicDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Starts photo picking; the result comes back through onActivityResult codes 8001 to 8003 to
     * photoUtil and then to onPhotoPicked.
     */
    @SensorsDataInstrumented
    private void onPickPhotoClick(View v) {
        photoUtil.pickPhoto();
        editPicDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void takePhotoNow() {
        photoUtil.takePhoto();
    }

    /**
     * The callback is registered before the permission check, so it is already in place when the
     * check decides that a photo may be taken.
     */
    @SensorsDataInstrumented
    private void onCameraClick(View v) {
        editPicDialog.dismiss();
        photoUtil.setPermissionAllowedCallBack(() -> takePhotoNow());
        photoUtil.checkCameraPermission();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same view-avatar behaviour as onViewAvatarClick, wired to the select dialog.
     */
    @SensorsDataInstrumented
    private void onViewIconClick(View v) {
        if (employeeInfo == null || TextUtils.isEmpty(employeeInfo.getAvatar())) {
            showToast("请先拍照");
        } else {
            intent = new Intent(this, ShopEmployeeIconViewActivity.class);
            intent.putExtra("url", employeeInfo.getAvatar());
            startActivity(intent);
            openTransparent();
        }
        editPicDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Button of the work-type-not-configured dialog that opens the work type editor.
     */
    private void onConfigWorkTypeClick(BaseDialog dialog) {
        dialog.dismiss();
        openWorkTypeEdit();
    }

    /**
     * Ignore button: the dialog closes and performance opens anyway, without a work type.
     */
    private void onIgnoreWorkTypeClick(BaseDialog dialog) {
        dialog.dismiss();
        openPerformanceMain();
    }

    /**
     * Requested after an editor returns a new post and work type: codes are sent as strings with
     * the shop id. When the grey flag is on, it shows the compensation row and prompts to set
     * salary, and the label uses the current techRuleEnabled without re-querying it; a null model
     * changes nothing.
     */
    private void loadPerformanceGreyInfo(int postCode, int workTypeCode) {
        JSONObject paraMap = new JSONObject();
        paraMap.put("postCode", String.valueOf(postCode));
        paraMap.put("workTypeCode", String.valueOf(workTypeCode));
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            paraMap.put("shopId", service.getShopId());
        }
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.performance_grey_info_new))
                .loading(true)
                .response(new THHttpPlatFormResponse<EmployeePerformanceGeryInfoModel>() {
                    @Override
                    public void failed(int code, String msg, String request) {
                        showToast(msg);
                    }

                    @Override
                    public void success(EmployeePerformanceGeryInfoModel geryInfoModel) {
                        if (geryInfoModel != null) {
                            performanceGreyInfo = geryInfoModel;
                            if (performanceGreyInfo.isTechOpenGery()) {
                                compensationLayout.setVisibility(View.VISIBLE);
                                THDialogHelper2.showTHDialog(ShopEmployeeDetailActivity.this,
                                        false,
                                        true,
                                        "",
                                        "岗位已调整，请去设置薪酬",
                                        "不设置", new THDialogBuilder.DialogButtonClickListener() {
                                            @Override
                                            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel model) {
                                                dialog.dismiss();
                                            }
                                        }, "去设置", new THDialogBuilder.DialogButtonClickListener() {
                                            @Override
                                            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel model) {
                                                dialog.dismiss();
                                                goCompensation();
                                            }
                                        }
                                        );
                                if (!techRuleEnabled) {
                                    compensationView.setText("未设置");
                                } else {
                                    compensationView.setText("");
                                }
                            } else {
                                compensationLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .build().get((Map) paraMap);
    }

    /**
     * Adds a one-element postList and, when the work type code is non-zero, a one-element
     * workTypeList. The code -1, which prepareWorkTypeExtras uses for an empty code, is non-zero,
     * so that entry is still sent.
     */
    private void putWorkTypeParams(JSONObject paramsMap) {
        List<TechPost> postList = new ArrayList<>();
        TechPost techPost = new TechPost();
        techPost.setPostID(postModel.getCode());
        techPost.setPostName(postModel.getName());
        postList.add(techPost);
        paramsMap.put("postList", postList);
        List<TechWorkType> workTypeList = new ArrayList<>(1);
        TechWorkType techWorkType = new TechWorkType();
        techWorkType.setLevelNo(workTypeLevelInfo.getLevelCode());
        techWorkType.setWorkTypeID(workTypeInfo.getCode());
        techWorkType.setWorkTypeName(workTypeInfo.getName());
        if (workTypeInfo != null && workTypeInfo.getCode() != 0) {
            workTypeList.add(techWorkType);
            paramsMap.put("workTypeList", workTypeList);
            // The level number is added as a top-level field only for app channel 1.
            if (EmployeeInitConfig.getInstance().getAppChannel() == 1) {
                paramsMap.put("levelNo", workTypeInfo.getLevelCode());
            }
        }
    }

    /**
     * Joins the names of checked roles with ';' and drops the trailing one, so checked A and C
     * give "A;C;" and then "A;C". The checked ids are also written back to employeeInfo; an empty
     * or null list just clears the label.
     */
    private void refreshRoleText() {
        if (roleModes != null && roleModes.size() > 0) {
            StringBuffer rolesStr = new StringBuffer();
            List<Integer> roleids = new ArrayList<>();
            for (int i = 0; i < roleModes.size(); i++) {
                RoleMode roleMode = roleModes.get(i);
                if (roleMode.isChecked()) {
                    rolesStr.append(roleMode.getName());
                    rolesStr.append(";");
                    roleids.add(roleMode.getId());
                }
            }
            String s = rolesStr.toString();
            if (TextUtils.equals(s.substring(s.length() - 1), ";")) {
                s = s.substring(0, s.length() - 1);
            }
            roleView.setText(s);
            employeeInfo.setRoleIds(roleids);
        } else {
            roleView.setText("");
        }
    }

    /**
     * Label is the post name, then "-" and the work type name when that name is non-null, as in
     * post "技师" and work type X giving "技师-X"; with both missing it is empty.
     */
    private void refreshWorkTypeText() {
        StringBuffer workTypes = new StringBuffer();
        if (postModel != null) {
            workTypes.append(postModel.getName());
        }
        if (workTypeInfo != null && workTypeInfo.getName() != null) {
            workTypes.append("-").append(workTypeInfo.getName());
        }
        jobRoleView.setText(workTypes);
    }

    /**
     * The dialog object is created once and shared with showAvatarSelectDialog; listeners are
     * reassigned before each show, so the handlers of the last opener are the active ones.
     */
    private void showAvatarEditDialog() {
        if (editPicDialog == null) {
            editPicDialog = new EditPicDialog(this, R.style.AlertDialogStyle);
            editPicDialog.setPickPhoto(View.GONE);
        }
        // The view-avatar button shows only when an avatar path or URL exists.
        if (employeeInfo != null && !TextUtils.isEmpty(employeeInfo.getAvatar())) {
            editPicDialog.setView(View.VISIBLE);
        } else {
            editPicDialog.setView(View.GONE);
        }
        editPicDialog.setRedoListener(v ->
                onTakePhotoClick(v)
        );
        editPicDialog.setViewListener(v ->
                onViewAvatarClick(v)
        );
        editPicDialog.show();
    }

    /**
     * Uses a local intent, leaving the shared field untouched. employeeInfo must be non-null,
     * which the click handlers check first, and performanceGreyInfo may still be null.
     */
    private void openPerformanceMain() {
        Intent intent = new Intent(this, PerformanceMainActivity.class);
        intent.putExtra("employeeID", String.valueOf(employeeInfo.getEmployeeId()));
        intent.putExtra("geryInfoModel", performanceGreyInfo);
        intent.putExtra("techId", techId);
        intent.putExtra("isFromMy", false);
        startActivity(intent);
        openTransparent();
    }

    /**
     * Reuses the shared dialog with gallery, camera and view handlers; the view button shows only
     * when an avatar exists.
     */
    private void showAvatarSelectDialog() {
        if (editPicDialog == null) {
            editPicDialog = new EditPicDialog(this, R.style.AlertDialogStyle);
        }
        if (employeeInfo != null && !TextUtils.isEmpty(employeeInfo.getAvatar())) {
            editPicDialog.setView(View.VISIBLE);
        } else {
            editPicDialog.setView(View.GONE);
        }
        editPicDialog.setSelectPicListener(v ->
                onPickPhotoClick(v)
        );
        editPicDialog.setRedoListener(v ->
                onCameraClick(v)
        );
        editPicDialog.setViewListener(v ->
                onViewIconClick(v)
        );
        editPicDialog.show();
    }

    /**
     * Assigns the intent field first so that prepareWorkTypeExtras writes its extras into this
     * launch.
     */
    private void openWorkTypeEdit() {
        intent = new Intent(getApplicationContext(), ShopEmployeeWorkTypeActivity.class);
        prepareWorkTypeExtras();
        startActivity(intent);
        openTransparent();
    }

    /**
     * Two-button warning; confirm opens the work type editor, ignore opens performance.
     */
    private void showWorkTypeNotConfiguredDialog() {
        THDialogHelper.showDialog(this,
                "工种未配置",
                "该员工的工种未配置，可能导致绩效计算差异，请前往配置。",
                "前往配置",
                dialog -> onConfigWorkTypeClick(dialog),
                "忽略",
                dialog -> onIgnoreWorkTypeClick(dialog));
    }

    /**
     * Uploads the file at the avatar path set by onPhotoPicked. On success it keeps the returned
     * URL, marks the upload done and submits; on failure it only shows the message. Progress
     * events are ignored.
     */
    private void uploadAvatar() {
        if (employeeInfo == null) {
            return;
        }
        loading();
        TuHuUpload.startNotRefreshToken(employeeInfo.getAvatar(), new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long progress, long maxProgress) {

            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                avatarUrl = response.getUrl();
                avatarUploaded = true;
                submitTechInfo();
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    /**
     * Builds the update body: shop and creator from the service, pkid, the flagged fields, and
     * several fields sent every time. On success it marks dataChanged, applies the changes and
     * reloads the detail.
     */
    private void submitTechInfo() {
        JSONObject paraMap = new JSONObject();
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            // A shop id string that is not a number throws NumberFormatException from parseInt.
            paraMap.put("shopID", Integer.parseInt(service.getShopId()));
            paraMap.put("createdBy", service.getLoginName());
        }
        if (ObjectUtil.checkNotNull(employeeInfo)) {
            paraMap.put("pkid", employeeInfo.getTechId());
        }
        // The avatar URL is sent only after a finished upload, so a submit started for another
        // field while an upload is still pending leaves the avatar out.
        if (avatarChanged && avatarUploaded) {
            paraMap.put("avatar", avatarUrl);
        }
        if (nameChanged) {
            paraMap.put("name", employeeInfo.getName());
        }
        if (idNumberChanged) {
            paraMap.put("idnumber", employeeInfo.getIdNumber());
        }
        if (phoneChanged) {
            paraMap.put("phoneNo", phoneNo);
        }
        // Sent even when unchanged, so fields this screen never edits go back as their current
        // values, which may be null.
        paraMap.put("sex", sexName);
        paraMap.put("weChatNo", weChatNo);
        paraMap.put("qq", qq);
        // When workTypeChanged is also set, putWorkTypeParams below replaces postList with an
        // equivalent one-element list.
        if (postChanged) {
            List<TechPost> postList = new ArrayList<>();
            TechPost techPost = new TechPost();
            techPost.setPostID(postModel.getCode());
            techPost.setPostName(postModel.getName());
            postList.add(techPost);
            paraMap.put("postList", postList);
        }
        if (workTypeChanged) {
            putWorkTypeParams(paraMap);
        }
        if (employeeInfo != null) {
            paraMap.put("contactPerson", employeeInfo.getContactPerson());
            paraMap.put("contactTel", employeeInfo.getContactTel());
        }
        // Home place comes from the view's trimmed text, so it matches whatever the view shows,
        // including a province just picked.
        paraMap.put("homePlace", homePlaceView.getText().toString().trim());
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_updateTechByIdForApp))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String request) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String result) {
                        // applyChanges runs before the reload so the flags are already cleared
                        // when the fresh detail replaces employeeInfo.
                        ShopEmployeeDetailActivity.this.dataChanged = true;
                        applyChanges();
                        loadEmployeeDetail();
                    }
                })
                .build()
                .postBody(paraMap);

    }

    /**
     * The back arrow goes through exitPage so the caller still receives the changed-data result.
     */
    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        titleBarHolder = new TitleBarViews(titleBarView);
        titleBarHolder.titleView.setText("员工信息");
        titleBarHolder.titleView.setVisibility(View.VISIBLE);
        titleBarHolder.backContainer.setVisibility(View.VISIBLE);
        titleBarHolder.backContainer.setOnClickListener((v2) -> {
            exitPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v2);
        });
        setTitleBarColor(titleBarHolder.statusBarView, R.color.th_color_white);
    }

    /**
     * Binds the views, reads shop flags from the employee service, shows or hides rows for the app
     * channel, routes clicks to onClick and sets up the photo helper.
     */
    private void initView() {
        avatarView = findViewById(R.id.iv_icon);
        authIcon = findViewById(R.id.iv_auth);
        idCardView = findViewById(R.id.tv_card_no);
        techIdView = findViewById(R.id.tv_tech_id);
        nameView = findViewById(R.id.tv_name);
        verifiedIcon = findViewById(R.id.iv_verified);
        phoneView = findViewById(R.id.tv_phone);
        sexView = findViewById(R.id.tv_sex);
        homePlaceView = findViewById(R.id.tv_local);
        //驾证和电工证
        driveCardView = findViewById(R.id.tv_employee_drive_card);
        voltageCardView = findViewById(R.id.tv_employee_voltage_card);
        authStateView = findViewById(R.id.tv_auth_state);
        jobRoleView = findViewById(R.id.tv_job_role);
        certificateNumView = findViewById(R.id.tv_certificate_num);
        contactView = findViewById(R.id.tv_contact);
        performanceView = findViewById(R.id.tv_performance);
        compensationView = findViewById(R.id.tv_compensation);
        buttonLayout = findViewById(R.id.ll_button);
        contactLayout = findViewById(R.id.ll_contact);
        educateLayout = findViewById(R.id.ll_educate);
        reviewProgressButton = findViewById(R.id.bt_review_progress);
        firedButton = findViewById(R.id.btn_only_fired);
        workTypeLayout = findViewById(R.id.ll_line_workType);
        driveCardArrow = findViewById(R.id.drive_card_right_arrow);
        voltageCardArrow = findViewById(R.id.voltage_card_right_arrow);
        notifyLayout = findViewById(R.id.ll_notify);
        notifyView = findViewById(R.id.tv_notify);
        performanceLayout = findViewById(R.id.ll_performance);
        compensationLayout = findViewById(R.id.ll_compensation);
        roleLayout = findViewById(R.id.dt_ll_role);
        roleView = findViewById(R.id.dt_tv_role);
        driveCardLayout = findViewById(R.id.ll_employee_drive_card);
        voltageCardLayout = findViewById(R.id.ll_employee_voltage_card);
        // Without the service, factory is false, normalVerify keeps its false default and
        // loginTechId stays 0.
        boolean shopIsFactory = false;
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            shopIsFactory = service.shopIsFactory();
            normalVerify = service.shopIsNormalVerify();
            loginTechId = service.getTechId();
        }
        // Channel 0: a factory or normal-verify shop shows the my-performance row instead of the
        // employee performance row; other shops hide both until the function switch answers.
        if (EmployeeInitConfig.getInstance().getAppChannel() == 0) {
            if (shopIsFactory || normalVerify) {
                performanceLayout.setVisibility(View.GONE);
                findViewById(R.id.ll_my_performance).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_line_performance).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_my_performance).setVisibility(View.GONE);
                findViewById(R.id.ll_line_performance).setVisibility(View.GONE);
                performanceLayout.setVisibility(View.GONE);
                FunctionSwitchManager.getInstance().queryFunctionState("shop-finance-employee-kpi-entry-not-workshop",
                        visible -> setPerformanceVisible(visible));
            }
            findViewById(R.id.ll_number_of_remaining_job_changes).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_employee_voltage_card).setVisibility(View.VISIBLE);
            driveCardLayout.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.VISIBLE);
            // License arrows start hidden; loadEmployeeDetail shows them only when the employee
            // has that license.
            driveCardArrow.setVisibility(View.GONE);
            voltageCardArrow.setVisibility(View.GONE);
            findViewById(R.id.ll_employee_record).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_conduct_record).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_my_performance).setVisibility(View.GONE);
            findViewById(R.id.ll_line_performance).setVisibility(View.GONE);
            findViewById(R.id.ll_number_of_remaining_job_changes).setVisibility(View.GONE);
            findViewById(R.id.ll_employee_voltage_card).setVisibility(View.GONE);
            performanceLayout.setVisibility(View.GONE);
            driveCardLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_employee_record).setVisibility(View.GONE);
            findViewById(R.id.ll_conduct_record).setVisibility(View.GONE);
        }
        jobHopView = findViewById(R.id.tv_remaining_num_of_job_hopping);
        // Every id here is handled by onClick through its view id.
        addOnClickListener(new int[]{
                R.id.iv_icon,
                R.id.ll_tech_id,
                R.id.ll_job_role,
                R.id.ll_certificate,
                R.id.tv_local,
                R.id.ll_phone,
                R.id.ll_name,
                R.id.ll_experience,
                R.id.ll_conduct_record,
                R.id.ll_performance,
                R.id.ll_my_performance,
                R.id.ll_contact,
                R.id.ll_professional_certificate,
                R.id.ll_educate,
                R.id.ll_compensation,
                R.id.bt_resignation_audit,
                R.id.bt_fire_employee,
                R.id.bt_review_progress,
                R.id.btn_only_fired,
                R.id.dt_ll_role,
                R.id.tv_remaining_num_of_job_hopping_help,
                R.id.ll_employee_drive_card,
                R.id.ll_employee_voltage_card
        }, this);
        photoUtil = new PhotoUtil(this, "employee");
        // Camera and gallery results go to onPhotoPicked.
        photoUtil.setTakePhotoCallBack((picurl, success) ->
                onPhotoPicked(picurl, success)
        );
    }

    /**
     * Posts the employee id with the ids of checked roles; on success it refreshes the role label
     * and shows a toast. employeeInfo and roleModes must both be non-null.
     */
    private void submitRoleIds() {
        //更新职责
        JSONObject paraMap = new JSONObject();
        paraMap.put("id", employeeInfo.getEmployeeId());
        List<Integer> roleIds = new ArrayList<>();
        for (RoleMode role : roleModes) {
            if (role.isChecked()) {
                roleIds.add(role.getId());
            }
        }
        paraMap.put("roleIds", roleIds);
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_addRole))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String request) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String success) {
                        refreshRoleText();
                        showToast(getString(R.string.m_tip_add_role_success));
                    }
                })
                .build()
                .postBody(paraMap);
    }

    /**
     * Reached from the back arrow and the back key; it sets RESULT_OK only after a successful
     * submit.
     */
    private void exitPage() {
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        finishTransparent();
    }


    /**
     * 获取绩效工资的开启状态
     */
    private  void queryTechRuleStatus(){
        // GET with techId and the shop id; a true answer clears the compensation label and sets
        // techRuleEnabled, while false or null shows the not-set label. Called after the grey info
        // by tech id and on return from the salary page.
        HashMap<String, String> params = new HashMap<>();
        params.put("techId", String.valueOf(techId));
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            params.put("shopId", service.getShopId());
        }
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_rules_status))
                .loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String request) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean isEnabled) {

                        if (isEnabled != null && isEnabled) {
                            compensationView.setText("");
                            techRuleEnabled = true;
                        } else {
                            compensationView.setText("未设置");
                            techRuleEnabled = false;
                        }
                    }
                }).build().get(params);

    }


    /**
     * 通过techId获取绩效灰度信息
     */
    private void loadPerformanceGreyByTechId() {
        // Unlike loadPerformanceGreyInfo this shows no prompt. When the grey flag is on it shows
        // the row with a provisional label from techRuleEnabled and then calls
        // queryTechRuleStatus, whose answer replaces that label.
        HashMap<String, String> params = new HashMap<>();
        params.put("techId", String.valueOf(techId));
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            params.put("shopId", service.getShopId());
        }
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.performance_grey_info_by_techId))
                .loading(true)
                .response(new THHttpPlatFormResponse<EmployeePerformanceGeryInfoModel>() {
                    @Override
                    public void failed(int code, String msg, String request) {
                        showToast(msg);
                    }

                    @Override
                    public void success(EmployeePerformanceGeryInfoModel geryInfoModel) {
                        if (geryInfoModel != null) {
                            performanceGreyInfo = geryInfoModel;
                            if (performanceGreyInfo.isTechOpenGery()) {
                                compensationLayout.setVisibility(View.VISIBLE);
                                if (!techRuleEnabled) {
                                    compensationView.setText("未设置");
                                } else {
                                    compensationView.setText("");
                                }
                                queryTechRuleStatus();
                            } else {
                                compensationLayout.setVisibility(View.GONE);
                            }

                        }
                    }
                }).build().get(params);
    }

    /**
     * Fetches the detail by employeeKeyId and refills every profile view. It runs at start, after
     * each submit, after an avatar edit and after an editor returns.
     */
    private void loadEmployeeDetail() {
        Map<String, String> paramsMap = new ArrayMap<>(1);
        paramsMap.put("id", String.valueOf(employeeKeyId));
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_getShopEmployeeDetailForApp)).
                response(new THHttpPlatFormResponse<EmployeeInfo>() {
                    @Override
                    public void failed(int code, String msg, String request) {
                        showToast(msg);
                    }

                    @Override
                    public void success(EmployeeInfo loadedInfo) {
                        // A null response still replaces employeeInfo, so later handlers see null
                        // and their guards skip; the views keep their previous text.
                        employeeInfo = loadedInfo;
                        if (employeeInfo != null) {
                            if (!TextUtils.isEmpty(employeeInfo.getAvatar())) {
                                ImageLoaderUtils.INSTANCE.displayHead(avatarView, employeeInfo.getAvatar());
                            }
                            techIdView.setText(String.valueOf(employeeInfo.getTechId()));
                            // techId is replaced with the server value, so later requests and
                            // launches use it.
                            techId = employeeInfo.getTechId();

                            nameView.setText(employeeInfo.getName());
                            idCardView.setText(PhoneNumberUtils.addSpace(employeeInfo.getIdNumber()));
                            phoneView.setText(PhoneNumberUtils.addSpace(employeeInfo.getPhoneNo()));
                            sexView.setText(employeeInfo.getSexName());

                            // An empty home place leaves the previous text, which submitTechInfo
                            // would then send back.
                            if (!TextUtils.isEmpty(employeeInfo.getHomePlace())) {
                                homePlaceView.setText(employeeInfo.getHomePlace());
                            }
                            if (employeeInfo.isDriverLicenseExist()) {

                                // When the license exists the arrow is shown, so the end margin is
                                // set to 0 to put the text next to the arrow; the row becomes
                                // clickable to open the license page.
                                ViewGroup.LayoutParams layoutParams = driveCardView.getLayoutParams();
                                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                    marginLayoutParams.setMarginEnd(0);
                                    driveCardView.setLayoutParams(marginLayoutParams);
                                }
                                driveCardView.setText("有");
                                driveCardArrow.setVisibility(View.VISIBLE);
                                driveCardLayout.setClickable(true);
                            } else {
                                driveCardView.setText("无");
                                driveCardArrow.setVisibility(View.GONE);
                                driveCardLayout.setClickable(false);
                            }

                            if (employeeInfo.isExistVoltage()) {
                                // Same margin change as for the driving license; only the
                                // no-license branch sets the row's clickable state.
                                if (voltageCardView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) voltageCardView.getLayoutParams();
                                    marginLayoutParams.setMarginEnd(0);
                                    voltageCardView.setLayoutParams(marginLayoutParams);
                                }
                                voltageCardView.setText("有");
                                voltageCardArrow.setVisibility(View.VISIBLE);
                            } else {
                                voltageCardLayout.setClickable(false);
                                voltageCardView.setText("无");
                                voltageCardArrow.setVisibility(View.GONE);
                            }
                            // The contact label needs both the person and the phone, as "name -
                            // tel"; if either is empty it shows the no-contact text.
                            if (!TextUtils.isEmpty(employeeInfo.getContactPerson()) && !TextUtils.isEmpty(employeeInfo.getContactTel())) {
                                contactView.setText(String.format("%s - %s", employeeInfo.getContactPerson(), employeeInfo.getContactTel()));
                            } else {
                                contactView.setText("无");
                            }
                            // When the employee cannot leave, the notice row shows the server's
                            // message.
                            if (employeeInfo.isCanLeave()) { // 可以离职
                                notifyLayout.setVisibility(View.GONE);
                            } else {
                                notifyLayout.setVisibility(View.VISIBLE);
                                notifyView.setText(employeeInfo.getIsCanLeaveMessage());
                            }
                            // After a reload the job role label shows only the post text from the
                            // server, replacing any "post-worktype" label from
                            // refreshWorkTypeText.
                            jobRoleView.setText(employeeInfo.getPostInfo());
                            if (!TextUtils.isEmpty(employeeInfo.getRolesStr())) {
                                roleView.setText(employeeInfo.getRolesStr());
                            } else {
                                roleView.setText("");
                            }

                            // Verified sets authState to 1, the passed text and tips icon, and
                            // hides the auth icon; otherwise authState is -1 with the subtract
                            // icon.
                            if (employeeInfo.isVerified()) {
                                authState = 1;
                                authStateView.setText("已通过");
                                verifiedIcon.setImageDrawable(getResources().getDrawable(R.drawable.shop_employee_tips));
                                authIcon.setVisibility(View.INVISIBLE);
                            } else {
                                authState = -1;
                                verifiedIcon.setImageDrawable(getResources().getDrawable(R.drawable.shop_employee_subtract));
                                authStateView.setText("未通过");
                            }

                            // Compared with the technician post name; the performance clicks use
                            // it to require a configured work type.
                            isTechPost = "技师".equals(employeeInfo.getPostInfo());
                            // Also writes extras into whatever the intent field last held, when it
                            // is non-null.
                            prepareWorkTypeExtras(); // 刷新extras中的workType
                            // Remaining job-change count formatted into the number_of_times string
                            // resource.
                            jobHopView.setText(getString(R.string.number_of_times, String.valueOf(employeeInfo.getRemainJobHopTimes())));
                        }
                    }
                }).build().get(paramsMap);
    }

    /**
     * Without permission all three hide. Status 4 or 5 shows only review progress, 1 or 2 shows
     * only the button layout, and any other value, including the default 0, shows only the fire
     * button.
     */
    private void updateButtonVisibility() {
        if (!canAddPermission) {// 没有权限
            buttonLayout.setVisibility(View.GONE);
            firedButton.setVisibility(View.GONE);
            reviewProgressButton.setVisibility(View.GONE);
        } else {
            if (dismissStatus == 4 || dismissStatus == 5) {
                buttonLayout.setVisibility(View.GONE);
                firedButton.setVisibility(View.GONE);
                reviewProgressButton.setVisibility(View.VISIBLE);
            } else if (dismissStatus == 1 || dismissStatus == 2) {
                firedButton.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                reviewProgressButton.setVisibility(View.GONE);
            } else {
                firedButton.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                reviewProgressButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until the detail has loaded, so the editor always gets the models from
     * prepareWorkTypeExtras.
     */
    private void openJobRoleEdit() {
        if (employeeInfo != null) {
            intent = new Intent(getApplicationContext(), ShopEmployeeJobRoleActivity.class);
            prepareWorkTypeExtras();
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * If the detail has not loaded, prepareWorkTypeExtras returns early and the role screen starts
     * with no extras.
     */
    private void openRoleEdit() {
        intent = new Intent(this, ShopRoleActivity.class);
        prepareWorkTypeExtras();
        startActivity(intent);
        openTransparent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The whole switch is wrapped, so an exception in any branch, such as one from a null
        // employeeInfo, is logged and the result is dropped.
        try {
            switch (requestCode) {
                case 3002:// 姓名
                    // The new name is applied and submitted only when it is non-null and differs
                    // from the current one.
                    if (data != null && data.getExtras() != null && (data.getExtras()).containsKey("value")) {
                        String value = (data.getExtras()).getString("value");
                        if (value != null && !value.equals(employeeInfo.getName())) {
                            nameChanged = true;
                            nameView.setText(value);
                            employeeInfo.setName(value);
                            submitTechInfo();
                        }
                    }
                    break;
                case 3004://手机号
                    // Stores and displays the new number without space formatting; it sets no flag
                    // and makes no submit here.
                    if (data != null && data.getExtras() != null && (data.getExtras()).containsKey("value")) {
                        String value = (data.getExtras()).getString("value");
                        phoneNo = value;
                        phoneView.setText(phoneNo);
                        employeeInfo.setPhoneNo(phoneNo);
                    }
                    break;
                case 3005: // 微信
                    // weChatNo takes the returned value even when it is unchanged; a submit is
                    // made only when it differs.
                    if (data != null && data.getExtras() != null && (data.getExtras()).containsKey("value")) {
                        String value = (data.getExtras()).getString("value");
                        weChatNo = value;
                        if (value != null && !value.equals(employeeInfo.getWeChatNo())) {
                            weChatChanged = true;
                            submitTechInfo();
                        }
                    }
                    break;
                case 3006: // qq
                    // Same rule as WeChat: qq is always stored, and submitted only when it
                    // changed.
                    if (data != null && data.getExtras() != null && (data.getExtras()).containsKey("value")) {
                        String value = (data.getExtras()).getString("value");
                        qq = value;
                        if (value != null && !value.equals(employeeInfo.getQq())) {
                            qqChanged = true;
                            submitTechInfo();
                        }
                    }
                    break;
                case 3009:
                    // A RESULT_OK from this screen is enough to submit again with the current
                    // fields.
                    if (resultCode == RESULT_OK) {
                        submitTechInfo();
                    }
                    break;
                case 3010: // 身份证号码
                    if (data != null && data.getExtras() != null && (data.getExtras()).containsKey("value")) {
                        String value = (data.getExtras()).getString("value");
                        if (value != null && value.equals(employeeInfo.getIdNumber())) {
                            idCardView.setText(PhoneNumberUtils.addSpace(value));
                            employeeInfo.setIdNumber(value);
                            idNumberChanged = true;
                            submitTechInfo();
                        }
                    }
                    break;
                // Camera, gallery and crop results are handed to photoUtil, which reports back
                // through onPhotoPicked.
                case 8001:
                case 8002:
                case 8003:
                    photoUtil.onActivityResult(requestCode, resultCode, data);
                    break;
                case 8006:
                    // Runtime permissions exist from API 23; if the camera permission is now
                    // granted, it shows a toast and closes the avatar dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean result = (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                        Logger2.i("permission" + result);
                        if (result) {
                            showToast("你已经获取了权限");
                            editPicDialog.dismiss();
                        }
                    }
                    break;
                case REQUEST_REFRESH_RULES: //绩效工资规则回调
                    // Coming back from the salary page re-reads whether the salary rule is
                    // enabled.
                    queryTechRuleStatus();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Exceptions from any branch are logged, and click tracking still runs afterwards.
        try {
            int viewId = view.getId();
            if (viewId == R.id.iv_icon) {
                // Channel 0 lets the function switch choose the dialog; other channels always get
                // the select dialog.
                if (EmployeeInitConfig.getInstance().getAppChannel() == 0) {
                    FunctionSwitchManager.getInstance().queryFunctionState("function_app_tech_head_shot_unified",
                            visible -> showHeadDialog(visible));
                } else {

                    showAvatarSelectDialog();
                }
            } else if (viewId == R.id.tv_local) {
                // A new picker is made per click; its loading hooks map to the activity's loading
                // indicator and its result goes to onHomePlaceSelected.
                queryDialog = new RegionPickerHelper(this);
                queryDialog.showLoading(() -> showLoadingBlock());
                queryDialog.done(() -> hideLoadingBlock());
                queryDialog.resultListener((ps, regions) ->
                        onHomePlaceSelected(ps, regions)
                );
                queryDialog.show(homePlaceView);
            } else if (viewId == R.id.ll_name) {
                // The name can be edited only before verification; tag and request code are both
                // 3002, which onActivityResult matches.
                if (employeeInfo != null && !employeeInfo.isVerified()) {
                    intent = new Intent(this, ShopEmployeeInputActivity.class);
                    intent.putExtra("tag", 3002);
                    intent.putExtra("value", nameView.getText().toString());
                    startActivityForResult(intent, 3002);
                    openTransparent();
                }
            } else if (viewId == R.id.ll_phone) {
                // 海外版不可修改手机号
                if (!THServiceManager.get(ILoginDispatch.class).isHKG()) {
                    intent = new Intent(this, ShopTechPhoneEditVerifyActivity.class);
                    // The number is passed with spaces removed, with techId, and with a flag
                    // asking for a picture check.
                    intent.putExtra("value", PhoneNumberUtils.clearSpace(phoneView.getText().toString()));
                    intent.putExtra("techId", techId);
                    intent.putExtra("isNeedPicCheck", true);
                    startActivityForResult(intent, 3004);
                    openTransparent();
                }
            } else if (viewId == R.id.bt_resignation_audit) {
                if (!TextUtils.isEmpty(resignationUrl)) {
                    StringBuilder builder = new StringBuilder();
                    // Path is H5 host, resignation path and dismissId; the activity finishes right
                    // after, whether or not the service existed to open the page.
                    builder.append(getH5Host()).append(resignationUrl).append(dismissId);
                    IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                    if (service != null) {
                        service.goActivityByRouterAndH5Url(this, builder.toString());
                    }
                }
                SensorBuryData.trackClickElement("audit_click", "/shop/employeeManage/",
                        "店铺-员工管理-离职审核", "clickelement");
                finish();
            } else if (viewId == R.id.bt_fire_employee || viewId == R.id.btn_only_fired) {
                if (!TextUtils.isEmpty(dismissUrl)) {
                    StringBuilder builder = new StringBuilder();
                    // The dismiss page takes employeeKeyId rather than dismissId; both fire
                    // buttons lead here and the activity then finishes.
                    builder.append(getH5Host()).append(dismissUrl).append(employeeKeyId);
                    IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                    if (service != null) {
                        service.goActivityByRouterAndH5Url(this, builder.toString());
                    }
                }
                SensorBuryData.trackClickElement("fire_click", "/shop/employeeManage/",
                        "店铺-员工管理-辞退", "clickelement");
                finish();
            } else if (viewId == R.id.bt_review_progress) {
                if (!TextUtils.isEmpty(reviewUrl)) {
                    StringBuilder builder = new StringBuilder();
                    // Review progress uses dismissId like the resignation review, logs no tracking
                    // event, and also finishes.
                    builder.append(getH5Host()).append(reviewUrl).append(dismissId);
                    IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                    if (service != null) {
                        service.goActivityByRouterAndH5Url(this, builder.toString());
                    }
                }
                finish();
            } else if (viewId == R.id.ll_experience) {
                if (employeeInfo != null) {
                    IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                    if (service != null) {
                        // Work experience opens read-only with edit=false, keyed by id number and
                        // tech id.
                        service.goActivityByRouterAndH5Url(this,
                                AppConfig.getH5Host() + "/tech-operation/#/employeeProfile/workExp?idNumber=" + employeeInfo.getIdNumber()
                                + "&techId=" + employeeInfo.getTechId()
                                        + "&edit=false");
                    }
                }
            } else if (viewId == R.id.ll_professional_certificate) {
                // 专业证书
                if (employeeInfo != null) {
                    IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                    if (service != null) {
                        // The certificate page also gets the tech id signature from the detail.
                        service.goActivityByRouterAndH5Url(this,
                                AppConfig.getH5Host() + "/tech-operation/#/employeeProfile/professionalCert?techId=" +
                                        employeeInfo.getTechId() + "&edit=false&techIdSignature=" + employeeInfo.getTechIdSignature());
                    }
                }
            } else if (viewId == R.id.ll_educate) {
                // 教育经历
                if (employeeInfo != null) {
                    IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                    if (service != null) {
                        // 跳转到教育经历H5页面
                        service.goActivityByRouterAndH5Url(this,
                                AppConfig.getH5Host() + "/tech-operation/#/employeeProfile/educationalExp?techId=" + employeeInfo.getTechId()
                                        + "&edit=false");
                    }
                }
            } else if (viewId == R.id.ll_conduct_record) {
                // 操行记录
                if (employeeInfo != null) {
                    // Conduct records need name, id number, phone, tech id and shop id from the
                    // loaded detail.
                    intent = new Intent(this, ShopEmployeeConductRecordActivity.class);
                    intent.putExtra("name", employeeInfo.getName());
                    intent.putExtra("idNumber", employeeInfo.getIdNumber());
                    intent.putExtra("mobile", employeeInfo.getPhoneNo());
                    intent.putExtra("techID", employeeInfo.getTechId());
                    intent.putExtra("shopID", employeeInfo.getShopId());
                    startActivity(intent);
                    openTransparent();
                }
            } else if (viewId == R.id.ll_job_role) {
                // 岗位
                openJobRoleEdit();
            } else if (viewId == R.id.ll_auth) {
                // 支付宝认证
                if (authState != 1) {
                    if (techId == loginTechId) {
                        generateALiPayAuthUrl(employeeDetailUrl);
                    } else {
                        showToast("只能对自己的账户进行实名验证");
                    }
                }
            } else if (viewId == R.id.ll_certificate) {
                // 荣誉证书
                IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                if (service != null && employeeInfo != null) {
                    service.goActivityByRouterAndH5Url(this,
                            AppConfig.getYuenHost() + "/subPackages/certificate/honorAndAwards?techId=" + employeeInfo.getTechId());
                }
            } else if (viewId == R.id.ll_packet) {
                // 红包
                if (techId == loginTechId) {
                    IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                    if (service != null) {
                        service.goActivityByRouterAndH5Url(this,
                                AppConfig.getH5Host() + "/lanhuBase/shop-manage/#/pages/myEnvelope/index?isEntrance=true");
                    }
                } else {
                    showToast("只能查看自己的红包账户");
                }
            } else if (viewId == R.id.ll_compensation) {

                goCompensation();
            } else if (viewId == R.id.ll_performance) {
                // 员工详情的绩效
                if (employeeInfo != null) {
                    // Normal-verify shops go to performance, but a technician without a work type
                    // code first sees the not-configured dialog; other shops open the order
                    // summary with tag 0.
                    if (normalVerify) {
                        if (isTechPost && TextUtils.isEmpty(employeeInfo.getWorkTypeCode())) {
                            showWorkTypeNotConfiguredDialog();
                        } else {
                            openPerformanceMain();
                        }
                    } else {
                        intent = new Intent(this, ShopEmployeeOrderSummaryActivity.class);
                        intent.putExtra("tag", 0);
                        intent.putExtra("employeeID", String.valueOf(employeeInfo.getEmployeeId()));
                        intent.putExtra("phoneNo", employeeInfo.getPhoneNo());
                        intent.putExtra("idNumber", employeeInfo.getIdNumber());
                        intent.putExtra("techId", techId);
                        startActivity(intent);
                        openTransparent();
                    }
                }
            } else if (viewId == R.id.ll_my_performance) {
                if (employeeInfo != null) {
                    // Same work type check as the normal-verify branch, without the shop
                    // condition.
                    if (isTechPost && TextUtils.isEmpty(employeeInfo.getWorkTypeCode())) {
                        showWorkTypeNotConfiguredDialog();
                    } else {
                        openPerformanceMain();
                    }
                }
            } else if (viewId == R.id.dt_ll_role) {
                // 角色
                openRoleEdit();
            } else if (viewId == R.id.tv_remaining_num_of_job_hopping_help) {
                // One-button explanation dialog with no click listener.
                THDialogHelper.showOneButtonDialog(this, "跳槽说明", "入职非同一加盟商名下门店即为跳槽", "我知道了", true, null);
            } else if (viewId == R.id.ll_employee_drive_card) {
                // Opens the license page read-only through isNeedHiddenEditButton; the signature
                // is read from employeeInfo without a null check, so this row needs the detail
                // loaded.
                Bundle bundle = new Bundle();
                bundle.putString("techId", String.valueOf(techId));
                bundle.putBoolean("isNeedHiddenEditButton", true);
                bundle.putString("techIdSignature", employeeInfo.getTechIdSignature());
                RouterHelper.goActivityByRouterWithBundle("/tech/upload_driving_license", bundle);
            } else if (viewId == R.id.ll_employee_voltage_card) {
                // Same read-only launch as the driving license, for the voltage certificate.
                Bundle bundle = new Bundle();
                bundle.putString("techId", String.valueOf(techId));
                bundle.putBoolean("isNeedHiddenEditButton", true);
                bundle.putString("techIdSignature", employeeInfo.getTechIdSignature());
                RouterHelper.goActivityByRouterWithBundle("/tech/upload_voltage_license", bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout is set and views bound before reading the extras, because certificateNumView and
        // updateButtonVisibility below touch the views.
        setContentView(R.layout.activity_shop_employee_detail);
        RouterHelper.inject(this);
        // Registering an object that is already registered makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTitleBar();
        initView();
        try {
            // Missing extras keep the zero defaults and permission true.
            if (getIntent().getExtras() != null) {
                employeeKeyId = getIntent().getExtras().getInt("employeeKeyId", 0);
                techId = getIntent().getExtras().getInt("techId", 0);
                certificateNum = getIntent().getExtras().getInt("certificateNum", 0);
                dismissStatus = getIntent().getIntExtra("applyDimissionStatus", 0);
                dismissId = getIntent().getLongExtra("applyDimissionId", 0);
                canAddPermission = getIntent().getBooleanExtra("isCanAddEmployeePermission", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saved state is read after the extras, so on recreation the saved values win.
        if (savedInstanceState != null) {
            employeeKeyId = savedInstanceState.getInt("employeeKeyId", 0);
            techId = savedInstanceState.getInt("techId", 0);
            certificateNum = savedInstanceState.getInt("certificateNum", 0);
            dismissStatus = savedInstanceState.getInt("applyDimissionStatus", 0);
            dismissId = savedInstanceState.getLong("applyDimissionId", 0);
            canAddPermission = savedInstanceState.getBoolean("isCanAddEmployeePermission", true);
        }
        // certificateNum comes from the extras only and is shown as "已获证书 N".
        certificateNumView.setText(String.format("已获证书 %s", certificateNum));
        updateButtonVisibility();
        // The two loads run independently and may finish in either order.
        loadEmployeeDetail();
        loadPerformanceGreyByTechId();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the register call in onCreate.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles a profile event carrying new avatar and face image paths. Both must be non-empty;
     * then it posts them with the tech id, and on success reloads the detail and shows a saved
     * toast.
     */
    @Subscribe
    public void onEvent(TechnicianProfile event) {
        avatarImagePath = event.getAvatarImagePath();
        faceImagePath = event.getFaceImagePath();
        if (!TextUtils.isEmpty(avatarImagePath) && !TextUtils.isEmpty(faceImagePath)) {
            // The tech id is added only after the detail has loaded; otherwise the body carries
            // just the two paths.
            Map<String, String> paramsMap = new HashMap<>(3);
            paramsMap.put("avatarImagePath", avatarImagePath);
            paramsMap.put("faceImagePath", faceImagePath);
            if (employeeInfo != null) {
                paramsMap.put("techId", String.valueOf(employeeInfo.getTechId()));
            }
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_editAvatar))
                    .loading(true).
                    response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String msg, String request) {
                            showToast(msg);
                        }

                        @Override
                        public void success(String result) {
                            loadEmployeeDetail();
                            showToast("头像保存成功");
                        }
                    }).build().postBody(paramsMap);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result before the default key handling runs on the key-down back press.
        if (keyCode == KeyEvent.KEYCODE_BACK &&event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A VIEW intent whose data equals employeeDetailUrl is the return from the auth flow, so
        // the auth result is queried.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null && TextUtils.equals(uri.toString(), employeeDetailUrl)) {
                queryHasAuthed();
            }
        } else {
            // Editor returns: a missing post extra clears postModel, while workTypeInfo is kept
            // when its extra is absent.
            WorkTypeModel postModelLocal = (WorkTypeModel) intent.getSerializableExtra(WorkTypeModel.class.getSimpleName());
            if (postModelLocal != null) {
                postModel = postModelLocal;
                isTechPost = TextUtils.equals("技师", postModelLocal.getName());
            } else {
                postModel = null;
            }

            WorkTypeInfo workTypeInfoLocal = (WorkTypeInfo) intent.getSerializableExtra(WorkTypeInfo.class.getSimpleName());
            if (workTypeInfoLocal != null) {

                workTypeInfo = workTypeInfoLocal;
            }

            // Level info is always replaced, and becomes null when the extra is absent.
            workTypeLevelInfo = (WorkeTypeLevelInfo) intent.getSerializableExtra(WorkeTypeLevelInfo.class.getSimpleName());
            // Grey info for the new post and work type is requested only when both models are
            // present; the detail reloads in every case.
            if (postModel != null && workTypeInfo != null) {
                loadPerformanceGreyInfo(postModel.getCode(), workTypeInfo.getCode());
            }

            loadEmployeeDetail();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in onCreate, so the same employee and button state come back after
        // recreation.
        outState.putInt("employeeKeyId", employeeKeyId);
        outState.putInt("techId", techId);
        outState.putInt("certificateNum", certificateNum);
        outState.putInt("applyDimissionStatus", dismissStatus);
        outState.putLong("applyDimissionId", dismissId);
        outState.putBoolean("isCanAddEmployeePermission", canAddPermission);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] data) {
        // Only request code 4 is forwarded to photoUtil.
        if (photoUtil != null && requestCode == 4) {
            photoUtil.onPermissionAllowed();
        }
    }

    /**
     * With a tech id, it asks the inherited queryALiPayAuth with bizNo, or an empty string when
     * bizNo is null, and updates the auth views as loadEmployeeDetail does; both outcomes reset
     * bizNo to an empty string. Without a tech id it asks the user to register first.
     */
    public void queryHasAuthed() {
        if (techId > 0) {
            queryALiPayAuth(bizNo == null ? "" : bizNo, new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void failed(int code, String message, String data) {
                    showToast(message);
                    bizNo = "";
                }

                @Override
                public void success(Boolean b) {
                    if (b) {
                        authState = 1;
                        authStateView.setText("已通过");
                        verifiedIcon.setImageDrawable(getResources().getDrawable(R.drawable.shop_employee_tips));
                        authIcon.setVisibility(View.INVISIBLE);
                    } else {
                        authState = -1;
                        authStateView.setText("未通过");
                        verifiedIcon.setImageDrawable(getResources().getDrawable(R.drawable.shop_employee_subtract));
                    }
                    bizNo = "";
                }
            });
        } else {
            Logger2.i("没有技师ID " + techId);
            showToast("请先去注册技师");
        }
    }
}
