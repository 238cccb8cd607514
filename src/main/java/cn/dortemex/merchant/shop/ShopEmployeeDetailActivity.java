/*
 * Shows one shop employee's profile and lets the manager edit single fields, then routes to post,
 * work type, role, performance, certificate and resignation screens. onCreate binds views, takes
 * the employee key and dismissal state from the launch extras or saved state, and
 * loadEmployeeDetail fills the views from the shop gateway. Most edits set one *Changed flag plus
 * a new value and call saveEmployeeChanges, which sends only flagged fields; on success
 * applyLocalChanges copies them into employeeInfo and the views, clears all flags, and the detail
 * is loaded again. Post, work type, level and role choices travel out through putSelectionExtras
 * and come back in onNewIntent under the same class-simple-name keys.
 */
package cn.dortemex.merchant.shop;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.dialog.SexPickerDialog;
import cn.dortemex.merchant.employee.model.EmployeeInfo;
import cn.dortemex.merchant.employee.model.TechPost;
import cn.dortemex.merchant.employee.model.TechWorkType;
import cn.dortemex.merchant.main.h5.CommonH5Activity;
import cn.dortemex.merchant.shop.model.RoleMode;
import cn.dortemex.merchant.shop.model.WorkTypeInfo;
import cn.dortemex.merchant.shop.model.WorkTypeModel;
import cn.dortemex.merchant.shop.model.WorkeTypeLevelInfo;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.login.helper.LoginInfoHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.CircleImageView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.FunctionStateManager;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.PhotoPickDialog;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.takephoto.helper.TakePhotoHelper;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.service.UploadService;
import com.dortemex.android.business.base.model.H5Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for the rows and buttons listed in requestHasGuide; the fields
 * below hold state shared by the request callbacks, the activity result handler and onNewIntent,
 * so a change to one flow often affects the others.
 */
public class ShopEmployeeDetailActivity extends BaseV2Activity implements View.OnClickListener {
    /**
     * 添加微信号,qq号requestCode
     **/
    private static final int REQUEST_WECHAT_CODE = 3005;
    /**
     * REQUEST_QQ_CODE, REQUEST_WECHAT_CODE, REQUEST_CONTACT_PERSON, REQUEST_REQUEST_CONTACT_TEL
     * and UPDATE_NAME are passed both as request code and as the "tag" extra to
     * ShopEmployeeInputActivity, so onClick and onActivityResult must use the same value for each
     * field.
     */
    private static final int REQUEST_QQ_CODE = 3006;
    /**
     * onActivityResult answers this code by running a save when the result is RESULT_OK; it sets
     * no flag itself, so the save carries only fields already flagged.
     */
    private static final int REQUEST_ROLE_CODE = 3009;
    private static final int REQUEST_CONTACT_PERSON = 4008;
    private static final int REQUEST_REQUEST_CONTACT_TEL = 4009;

    /**
     * 获取照相权限的requestCode
     **/
    private static final int PERMISSION_CAMERA = 8006;
    /**
     * Name editing is opened with this value only while verifyState is not 1, so a verified
     * employee's name cannot be changed from this page.
     */
    private static final int UPDATE_NAME = 3002;
    private static final int UPDATE_IDNUMBER = 3010;
    /**
     * A result for this code only writes the new phone into the view and employeeInfo; it sets
     * neither phoneChanged nor newPhone's save, so no update request is sent from that branch.
     */
    private static final int MODIFY_PHONE_NO_REQUEST_CODE = 3004;
    /**
     * 员工PKID
     **/
    private int employeeKeyId;
    /**
     * 技师ID
     **/
    private int techId;
    /**
     * 技师已获得证书数量
     **/
    private int certificateNum;
    /**
     * 员工信息
     **/
    private EmployeeInfo employeeInfo;

    /**
     * dialog
     **/
    PhotoPickDialog pickDialog;
    /**
     * Created on the first tap of the sex row and reused afterwards; its button clicks arrive in
     * onSexSelected.
     */
    SexPickerDialog sexDialog;

    /**
     * 拍照自定义工具类
     **/
    private TakePhotoHelper takePhotoHelper;
    /**
     * 列表页传当前选中用身份标识
     *
     * @see WorkTypeModel
     */
    private WorkTypeModel selectedPost;
    /**
     * 工作类型选中标识
     *
     * @see WorkTypeInfo
     */
    private WorkTypeInfo selectedWorkType;
    /**
     * @see WorkeTypeLevelInfo
     */
    private WorkeTypeLevelInfo selectedWorkTypeLevel;
    /**
     * Role list exchanged with the role screen: seeded by putSelectionExtras from employeeInfo's
     * role ids, each entry marked checked, and replaced by any list that onNewIntent receives.
     */
    private List<RoleMode> roleModes;
    /**
     * Shared outgoing intent; putSelectionExtras writes the selection extras into whatever intent
     * is stored here, so each caller assigns it before calling that method.
     */
    private Intent intent;
    private MessageInboxViewHolder titleBar;
    /**
     * Remote URL returned by the upload service; employeeInfo's avatar holds the local picked path
     * until the save succeeds and the detail reloads.
     */
    private String avatarUrl;
    /**
     * Set to 1 when a load or recheck reports verified and -1 otherwise; it stays 0 before the
     * first load. Only the value 1 blocks name editing and the real-name row.
     */
    private int verifyState;
    protected String extraText;

    CircleImageView avatarView;
    TextView techIdView;
    TextView nameView;
    ImageView nameIconView;
    TextView idNumberView;
    ImageView authIconView;
    TextView phoneView;
    TextView sexView;
    TextView weChatView;
    TextView qqView;
    TextView authStateView;
    TextView jobRoleView;
    TextView certificateNumView;
    TextView contactPersonView;
    TextView contactTelView;
    LinearLayout workTypeLayout;
    LinearLayout performanceLayout;
    LinearLayout notifyLayout;
    TextView notifyView;
    TextView jobHopTimesView;
    LinearLayout roleLayout;
    TextView roleView;

    LinearLayout buttonLayout;
    Button reviewProgressButton;
    Button onlyFiredButton;
    /**
     * Passed as the return target to generateALiPayAuthUrl; onNewIntent rechecks verification only
     * when an ACTION_VIEW intent's data string equals this value exactly.
     */
    private String employeeDetailUri = "shop://dortemex.cn/shop/employeedetail";
    /**
     * The avatar is put into a save only when both avatarChanged and avatarUploaded are true, so a
     * save fired by another field while an upload is still running leaves the avatar out.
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
    private boolean contactPersonChanged = false;
    private boolean contactTelChanged = false;
    /**
     * Read by applyLocalChanges to copy the work type code into employeeInfo; set back to null
     * there when the saved post is anything other than 技师.
     */
    private TechWorkType pendingWorkType;
    private String newPhone;
    private String newSex;
    private String newWeChat;
    private String newQq;
    private String newContactPerson;
    private String newContactTel;
    /**
     * Set after any successful save; exitPage then reports RESULT_OK before the page finishes.
     */
    private boolean saved = false;
    /**
     * 离职审核 url
     */
    private String resignationReviewUrl = "/lanhuBase/shop-manage/#/employeeManage/resignationReview?id=";
    /**
     * 离职 url
     */
    private String dismissUrl = "/lanhuBase/shop-manage/#/employeeManage/dismiss?employeeId=";
    /**
     * 离职详情 url
     */
    private String reviewProgressUrl = "/lanhuBase/shop-manage/#/employeeManage/resignationReview?id=";
    /**
     * True only when the loaded post text equals 技师 exactly; it decides whether the performance
     * rows first check for a missing work type code.
     */
    private boolean isTechnician;
    /**
     * 离职申请状态
     */
    private int dismissStatus;
    /**
     * 离职申请ID
     */
    private long dismissId;
    /**
     * Order matters: the title bar and all view fields are bound before certificateNumView and the
     * bottom buttons are touched, and the ids are read before loadEmployeeDetail builds its
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_detail);
        initTitleBar();
        requestHasGuide();
        // Missing extras default to 0; if a saved instance state exists it is read next and
        // overrides these values, so a recreated page uses what onSaveInstanceState stored.
        try {
            if (getIntent().getExtras() != null) {
                employeeKeyId = getIntent().getExtras().getInt("employeeKeyId", 0);
                techId = getIntent().getExtras().getInt("techId", 0);
                certificateNum = getIntent().getExtras().getInt("certificateNum", 0);
                dismissStatus = getIntent().getIntExtra("applyDimissionStatus", 0);
                dismissId = getIntent().getLongExtra("applyDimissionId", 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (savedInstanceState != null) {
            // The saved key for the employee key is "employeePKID", while the launch extra is
            // "employeeKeyId"; the names here must match onSaveInstanceState, not the launcher.
            employeeKeyId = savedInstanceState.getInt("employeePKID", 0);
            techId = savedInstanceState.getInt("techId", 0);
            certificateNum = savedInstanceState.getInt("certificateNum", 0);
            dismissStatus = savedInstanceState.getInt("applyDimissionStatus", 0);
            dismissId = savedInstanceState.getLong("applyDimissionId", 0L);
        }
        // Shows the certificate count handed in by the caller; the loaded detail does not update
        // it.
        certificateNumView.setText("已获证书 " + certificateNum );
        checkGuideIfNeeded();
        loadEmployeeDetail();
        // The method reference lets the watermark utility pull the two strings from
        // watermarkConfig when it draws the page watermark.
        WatermarkUtils.INSTANCE.addPageWaterMarkWithLoginInfo(this, ShopEmployeeDetailActivity::watermarkConfig);
    }
    /**
     * Returns a new two-element array on each call; the watermark utility receives these values in
     * this order.
     */
    private static String[] watermarkConfig() {
        return new String[]{"#20949494", "12"};
    }
    /**
     * 根据离职申请状态显示底部按钮
     */
    private void checkGuideIfNeeded() {
        // Status 1 or 2 shows buttonLayout and hides both single buttons; 4 or 5 hides
        // buttonLayout and shows only reviewProgressButton; any other value, including 0 when no
        // status was passed, shows only onlyFiredButton.
        switch (dismissStatus){
            case 1:
            case 2:
                buttonLayout.setVisibility(View.VISIBLE);
                onlyFiredButton.setVisibility(View.GONE);
                reviewProgressButton.setVisibility(View.GONE);
                break;
            case 4:
            case 5:
                buttonLayout.setVisibility(View.GONE);
                onlyFiredButton.setVisibility(View.GONE);
                reviewProgressButton.setVisibility(View.VISIBLE);
                break;
            default:
                onlyFiredButton.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                reviewProgressButton.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Binds every view field, sets performance row visibility and registers click targets; it
     * sends no request of its own, and it must run before any code reads a view field.
     */
    private void requestHasGuide() {
        avatarView = findViewById(R.id.iv_icon);
        authIconView = findViewById(R.id.iv_auth);
        idNumberView = findViewById(R.id.tv_card_no);
        techIdView = findViewById(R.id.tv_tech_id);
        nameView = findViewById(R.id.tv_name);
        nameIconView = findViewById(R.id.iv_name);
        phoneView = findViewById(R.id.tv_phone);
        sexView = findViewById(R.id.tv_sex);
        weChatView = findViewById(R.id.tv_weixin);
        qqView = findViewById(R.id.tv_qq);
        authStateView = findViewById(R.id.tv_auth_state);
        jobRoleView = findViewById(R.id.tv_job_role);
        certificateNumView = findViewById(R.id.tv_certificate_num);
        contactPersonView = findViewById(R.id.tv_contact_person);
        contactTelView = findViewById(R.id.tv_contact_tel);
        buttonLayout = findViewById(R.id.ll_button);
        reviewProgressButton = findViewById(R.id.bt_review_progress);
        onlyFiredButton = findViewById(R.id.btn_only_fired);
        workTypeLayout = findViewById(R.id.ll_line_workType);
        notifyLayout = findViewById(R.id.ll_notify);
        notifyView = findViewById(R.id.tv_notify);
        performanceLayout = findViewById(R.id.ll_performance);
        roleLayout = findViewById(R.id.dt_ll_role);
        roleView = findViewById(R.id.dt_tv_role);

        // Factory and normal verify shops get the my-performance row with the employee performance
        // row hidden; any other category hides my-performance and lets the feature switch decide,
        // through setInvestor, whether the employee performance row appears.
        if (!(LoginInfoHelper.getInstance().getShopCategory().isFactory()
                || LoginInfoHelper.getInstance().getShopCategory().isNormalVerifyShop())) {

            findViewById(R.id.ll_my_performance).setVisibility(View.GONE);
            performanceLayout.setVisibility(View.GONE);
            FunctionStateManager.getInstance().queryFunctionState("shop-finance-employee-kpi-entry-not-workshop", this::setInvestor);
        } else {
            performanceLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_my_performance).setVisibility(View.VISIBLE);
        }

        jobHopTimesView = findViewById(R.id.tv_remaining_num_of_job_hopping);

        // Each id in this array gets this activity as click listener and is handled in onClick; a
        // clickable view missing from the array never reaches that switch.
        addOnClickListener(new int[]{R.id.iv_icon, R.id.ll_tech_id, R.id.ll_name, R.id.ll_phone, R.id.ll_sex, R.id.ll_auth, R.id.ll_packet, R.id.ll_job_role, R.id.ll_certificate, R.id.ll_experience, R.id.ll_conduct_record, R.id.ll_performance, R.id.ll_my_performance, R.id.ll_weixin,
                R.id.ll_qq, R.id.ll_contact_person,R.id.ll_contact_tel, R.id.bt_resignation_audit, R.id.bt_fire_employee, R.id.bt_review_progress,R.id.btn_only_fired,R.id.dt_ll_role,R.id.tv_remaining_num_of_job_hopping_help}, this);
        // The photo helper is given the tag "employee"; each picked or captured image path arrives
        // in onAvatarPicked.
        takePhotoHelper = new TakePhotoHelper(this, "employee");
        takePhotoHelper.setTakePhotoCallBack(this::onAvatarPicked);
    }

    /**
     * 根据功能开关显示员工绩效入口
     * @param flag
     */
    private void setInvestor(boolean flag){
        // A true switch shows the employee performance row; false hides it, whatever visibility
        // requestHasGuide set first.
        if(!flag){
            performanceLayout.setVisibility(View.GONE);
        }else{
            performanceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onAvatarPicked(String url, boolean isPhoneInterface) {
        // An empty url only produces a failure toast; no flags change and nothing is uploaded.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.INSTANCE.displayBanner(avatarView, url);
            AppLog.e("添加成功了一张图片");
            // The local path is stored in employeeInfo because uploadAvatar reads the file to send
            // from employeeInfo.getAvatar(); with employeeInfo still null, uploadAvatar returns at
            // once and nothing is sent.
            if (employeeInfo != null) {
                employeeInfo.setAvatar(url);
            }
            AppLog.e("改了头像");
            if (ObjectUtil.checkNotNull(employeeInfo)) {
                employeeInfo.setAvatar(url);
            }
            // avatarUploaded is reset so that any save fired before this upload finishes does not
            // send an earlier avatarUrl.
            avatarChanged = true;
            avatarUploaded = false;
            uploadAvatar();
        } else {
            AppLog.e("picurl==null");
            showToast("拍照失败");
        }
    }


    private void initTitleBar() {
        // The title bar is a shared included layout, wrapped in MessageInboxViewHolder to reach
        // its title text, back button and root view.
        View refView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(refView);
        titleBar.titleText.setText("员工信息");
        titleBar.titleText.setVisibility(View.VISIBLE);
        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.backButton.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBar.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        exitPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void exitPage() {

        // RESULT_OK is set only after a successful save; otherwise the result is left as it was
        // when the page finishes.
        if (saved) {
            setResult(RESULT_OK);
        }
        finishTransparent();
    }

    private void loadEmployeeDetail() {
        // Only the employee key is sent, as the "id" query parameter; a key of 0 from missing
        // extras is still sent.
        Map<String, String> params = new ArrayMap<>(1);
        params.put("id", String.valueOf(employeeKeyId));
        ApiRequestBuilder.builder(this,
                AppConfig.getShopGateWayHost()
                        + getString(R.string.API_getShopEmployeeDetailForApp))
                .response(new ResponseCallback<EmployeeInfo>() {
                    @Override
                    public void success(EmployeeInfo result) {
                        // The result replaces employeeInfo even when null, in which case every
                        // view keeps its previous text.
                        employeeInfo = result;
                        if (employeeInfo != null) {
                            if (!TextUtils.isEmpty(employeeInfo.getAvatar())) {
                                ImageLoaderUtils.INSTANCE.displayHead(avatarView, employeeInfo.getAvatar());
                            }
                            techIdView.setText(String.valueOf(employeeInfo.getTechId()));
                            nameView.setText(employeeInfo.getName());
                            idNumberView.setText(employeeInfo.getIdNumber());
                            phoneView.setText(employeeInfo.getPhoneNo());
                            sexView.setText(employeeInfo.getSexName());
                            weChatView.setText(employeeInfo.getWeChatNo());
                            qqView.setText(employeeInfo.getQq());
                            contactPersonView.setText(employeeInfo.getContactPerson());
                            contactTelView.setText(employeeInfo.getContactTel());
                            // When the employee cannot leave, the notice bar shows the server's
                            // message explaining why.
                            if (employeeInfo.isCanLeave()) {
                                notifyLayout.setVisibility(View.GONE);
                            } else {
                                notifyLayout.setVisibility(View.VISIBLE);
                                notifyView.setText(employeeInfo.getIsCanLeaveMessage());
                            }
                            jobRoleView.setText(employeeInfo.getPostInfo());
                            if(!TextUtils.isEmpty(employeeInfo.getRolesStr())){
                                roleView.setText(employeeInfo.getRolesStr());
                            }else{
                                roleView.setText("");
                            }
                            // A verified employee gets verifyState 1 and both edit icons hidden,
                            // which also closes name editing and the real-name row in onClick.
                            if (employeeInfo.isVerified()) {
                                verifyState = 1;
                                authStateView.setText("已通过");
                                nameIconView.setVisibility(View.INVISIBLE);
                                authIconView.setVisibility(View.INVISIBLE);
                            } else {
                                verifyState = -1;
                                authStateView.setText("未通过");
                            }
                            // isTechnician compares the post display text against 技师, not a post
                            // code.
                            isTechnician = "技师".equals(employeeInfo.getPostInfo());
                            // Called while intent may be null, so here it only seeds the post,
                            // work type, level and role selections from the loaded data, and only
                            // those still null; later reloads leave earlier choices in place.
                            putSelectionExtras();
                            // The remaining job hop count is passed as the single string argument
                            // of R.string.number_of_times.
                            jobHopTimesView.setText(getString(R.string.number_of_times, String.valueOf(employeeInfo.getRemainJobHopTimes())));
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg, String host) {
                        showToast(errorMsg);
                    }
                }).build().get(params);
    }

    private void uploadAvatar() {
        // Nothing is uploaded before the detail has loaded, since the file path lives in
        // employeeInfo.
        if (employeeInfo == null) {
            return;
        }
        loading();
        // On success the returned url is stored and a save runs; both avatar flags are now true,
        // so that save includes the avatar along with any other still-flagged fields.
        UploadService.startNotRefreshToken(employeeInfo.getAvatar(), new UploadService.UploadCallback() {
            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                dismissLoading();
                avatarUrl = uploadResultResponse.getUrl();
                avatarUploaded = true;
                saveEmployeeChanges();
            }

            @Override
            public void failed(String errorMsg) {
                dismissLoading();
                showToast(errorMsg);
            }

            // Progress is not shown; the loading dialog started above covers the whole upload.
            @Override
            public void Progress(long progress, long total) {

            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    private void saveEmployeeChanges() {
        // Builds a partial update: shop id and createdBy are always present, pkid whenever
        // employeeInfo exists, and each other field only while its flag is set. Flags survive a
        // failed call, so if a QQ save fails and a sex change later succeeds, that request carries
        // both qq and sex.
        JSONObject body = new JSONObject();
        // Integer.parseInt throws NumberFormatException for a shop id that is not a plain integer
        // string.
        body.put("shopID", Integer.parseInt(LoginInfoHelper.getInstance().getShopId()));
        if (ObjectUtil.checkNotNull(employeeInfo)) {
            // pkid carries the tech id, not the employee key used to load the detail.
            body.put("pkid", employeeInfo.getTechId());
        }
        if (avatarChanged && avatarUploaded) {
            body.put("avatar", avatarUrl);
        }
        if (nameChanged) {
            body.put("name", employeeInfo.getName());
        }
        if (idNumberChanged) {
            body.put("idnumber", employeeInfo.getIdNumber());
        }
        if (phoneChanged) {
            body.put("phoneNo", newPhone);
        }
        if (sexChanged) {
            body.put("sex", newSex);
        }
        if (weChatChanged) {
            body.put("weChatNo", newWeChat);
        }
        if (qqChanged) {
            body.put("qq", newQq);
        }
        // A post change sends a one-entry postList built from selectedPost; when workTypeChanged
        // is also set, fillWorkTypeParams writes postList again with the same values.
        if (postChanged) {
            List<TechPost> postList = new ArrayList<>();
            TechPost post = new TechPost();
            post.setPostID(selectedPost.getCode());
            post.setPostName(selectedPost.getName());
            postList.add(post);
            body.put("postList", postList);
        }
        if (workTypeChanged) {
            fillWorkTypeParams(body);
        }
        if (contactPersonChanged) {
            body.put("contactPerson", newContactPerson);
        }
        if (contactTelChanged) {
            body.put("contactTel", newContactTel);
        }

        // createdBy records the logged-in account name on each save.
        body.put("createdBy", LoginInfoHelper.getInstance().getLoginName());
        // Updates go to the TC API base URL rather than the shop gateway used for loading, and the
        // body is passed through ExpandedParamsHelper before posting.
        ApiRequestBuilder.builder(this, getApi(ApiUrlProvider.getTCApiBaseUrl(),
                R.string.API_updateTechnicianByTechId))
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String result) {
                        // The local copy is updated first so the views show the change at once;
                        // the reload that follows then overwrites the views with the server's
                        // data.
                        saved = true;
                        applyLocalChanges();
                        showToast("保存成功");
                        loadEmployeeDetail();
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg, String host) {
                        showToast(errorMsg);
                    }
                }).build().postBody(ExpandedParamsHelper.getExpandedParams(body,true));
    }

    private void fillWorkTypeParams(JSONObject body) {
        List<TechPost> technicianPosts = new ArrayList<>();
        TechPost technicianPost = new TechPost();
        // The work type request always repeats the current post, so selectedPost must be non-null
        // here, as putSelectionExtras ensures once the detail has loaded.
        technicianPost.setPostID(selectedPost.getCode());
        technicianPost.setPostName(selectedPost.getName());
        technicianPosts.add(technicianPost);
        body.put("postList", technicianPosts);
        List<TechWorkType> technicianWorkTypes = new ArrayList<>(1);
        TechWorkType technicianWorkType = new TechWorkType();
        // Only a missing selection or a code of 0 leaves out workTypeList; a code of -1, which
        // putSelectionExtras seeds when no work type code was loaded, is sent as is.
        if (selectedWorkType != null && selectedWorkType.getCode() != 0) {
            technicianWorkType.setWorkTypeID(selectedWorkType.getCode());
            technicianWorkType.setWorkTypeName(selectedWorkType.getName());
            technicianWorkTypes.add(technicianWorkType);
            body.put("workTypeList", technicianWorkTypes);
        }
    }
    private void addRoles(){
        JSONObject body = new JSONObject();
        // Posts the employee id with the ids of checked roles only; if nothing is checked, roleIds
        // is sent as an empty list. employeeInfo and roleModes must both be non-null.
        body.put("id", employeeInfo.getEmployeeId());
        List<Integer> roleIdList = new ArrayList<>();
        for (RoleMode roleMode : roleModes) {
            if(roleMode.isChecked())
                roleIdList.add(roleMode.getId());
        }
        body.put("roleIds", roleIdList);
        ApiRequestBuilder.builder(this,
                AppConfig.getShopGateWayHost()
                        + getString(R.string.API_addRole))
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String result) {
                        // After the server accepts, refreshRoleText rebuilds the role label and
                        // employeeInfo's role ids from roleModes.
                        refreshRoleText();
                        showToast(getString(R.string.m_tip_add_role_success));
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg, String host) {
                        showToast(errorMsg);
                    }
                }).build().postBody(body);
    }

    private void applyLocalChanges() {
        // Copies phone, sex, work type, post, QQ, WeChat and contact fields into the views and
        // employeeInfo; name and id number were already copied in onActivityResult before the
        // save.
        if (phoneChanged) {
            phoneView.setText(newPhone);
            employeeInfo.setPhoneNo(newPhone);
        }
        if (sexChanged) {
            sexView.setText(newSex);
            employeeInfo.setSexName(newSex);
        }

        // The job role label is rebuilt as post-worktype(level) from the current selections, and
        // the work type code is stored only when pendingWorkType is set.
        if (workTypeChanged) {
            refreshWorkTypeText();
            if (pendingWorkType != null) {
                employeeInfo.setWorkTypeCode(String.valueOf(pendingWorkType.getWorkTypeID()));
                workTypeLayout.setVisibility(View.VISIBLE);
            }
        }
        if (postChanged) {
            if (selectedPost != null) {
                employeeInfo.setPostInfo(selectedPost.getName());
                employeeInfo.setPostCode(selectedPost.getCode());
                // Any saved post other than 技师 clears pendingWorkType and hides the work type row.
                if (!"技师".equals(selectedPost.getName())) {
                    pendingWorkType = null;
                    workTypeLayout.setVisibility(View.GONE);
                }
            }
        }
        if (qqChanged) {
            qqView.setText(newQq);
            employeeInfo.setQq(newQq);
        }
        if (weChatChanged) {
            weChatView.setText(newWeChat);
            employeeInfo.setWeChatNo(newWeChat);
        }
        if(contactTelChanged){
            contactTelView.setText(newContactTel);
            employeeInfo.setContactTel(newContactTel);
        }
        if(contactPersonChanged){
            contactPersonView.setText(newContactPerson);
            employeeInfo.setContactPerson(newContactPerson);
        }

        // Flags are reset only here, after a successful save, so a failed save leaves them set and
        // the next save sends those fields again.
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
        contactPersonChanged = false;
        contactTelChanged = false;
    }

    /**
     * 检查是否实名认证
     **/
    public void queryHasAuthed() {
        // Runs only for a tech id above 0; bizNo is passed as an empty string when null and set
        // back to an empty string after either outcome, so the next check starts from empty.
        if (techId > 0) {
            queryALiPayAuth(bizNo == null ? "" : bizNo, new ResponseCallback<Boolean>() {
                @Override
                public void success(Boolean result) {
                    if (result) {
                        verifyState = 1;
                        authStateView.setText("已通过");
                        nameIconView.setVisibility(View.INVISIBLE);
                        authIconView.setVisibility(View.INVISIBLE);

                    } else {
                        verifyState = -1;
                        authStateView.setText("未通过");
                    }
                    bizNo = "";
                }

                @Override
                public void failed(int errorCode, String errorMsg, String host) {
                    showToast(errorMsg);
                    bizNo = "";
                }
            });
        } else {
            AppLog.i("没有技师ID " + techId);
            showToast("请先去注册技师");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An ACTION_VIEW intent whose data equals employeeDetailUri triggers a verification
        // recheck and other ACTION_VIEW intents are ignored; any non-view intent is read for post,
        // work type, level and role selections.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null && TextUtils.equals(uri.toString(), employeeDetailUri)) {
                queryHasAuthed();
            }
        } else {
            applyIntentResults(intent);
        }
    }

    private void showAvatarDialog() {
        // The dialog is built once and reused; its three listeners are set again on each show.
        if (pickDialog == null) {
            pickDialog = new PhotoPickDialog(this, R.style.AlertDialogStyle);
        }
        // setView gets 8 when there is no avatar to show and 0 when there is one.
        if (employeeInfo == null || TextUtils.isEmpty(employeeInfo.getAvatar())) {
            pickDialog.setView(8);
        } else {
            pickDialog.setView(0);
        }
        pickDialog.setSelectPicListener(this::onPickPhotoClick);
        pickDialog.setRedoListener(this::onRedoPhotoClick);
        pickDialog.setViewListener(this::onViewAvatarClick);
        pickDialog.show();
    }

    private void onPickPhotoClick(View v) {
        takePhotoHelper.pickPhoto();
        pickDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRedoPhotoClick(View v) {
        pickDialog.dismiss();
        // The callback is set before the permission check so that takePhoto runs once the helper
        // reports permission; onPermissionAllowed2 forwards the grant to the helper.
        takePhotoHelper.setPermissionAllowedCallBack(this::takePhoto);
        takePhotoHelper.checkCameraPermission();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void takePhoto() {
        takePhotoHelper.takePhoto();
    }

    private void onViewAvatarClick(View v) {
        // Opens the full-size viewer only for an existing avatar; the pick dialog is dismissed
        // either way.
        if (employeeInfo != null && !TextUtils.isEmpty(employeeInfo.getAvatar())) {
            intent = new Intent(this, ShopEmployeeIconViewActivity.class);
            intent.putExtra("url", employeeInfo.getAvatar());
            startActivity(intent);
            openTransparent();
        } else {
            showToast("请先拍照");
        }
        pickDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClick(View v) {
        // Every branch runs inside one try, so an exception in any branch is printed and the click
        // is still reported to the analytics helper after the switch.
        try {
            switch (v.getId()) {
                case R.id.iv_icon:
                    showAvatarDialog();
                    break;
                case R.id.ll_name: // 修改操作
                    // For a verified employee the tap does nothing.
                    if (verifyState != 1) {
                        intent = new Intent(this, ShopEmployeeInputActivity.class);
                        intent.putExtra("tag", UPDATE_NAME);
                        intent.putExtra("value", nameView.getText().toString());
                        startActivityForResult(intent, UPDATE_NAME);// 修改姓名 3002
                        openTransparent();
                    }
                    break;
                case R.id.ll_phone: // 修改手机号
                    // Phone changes go through a separate verify screen, which also receives the
                    // tech id.
                    intent = new Intent(this, ShopTechPhoneEditVerifyActivity.class);
                    intent.putExtra("value", phoneView.getText().toString());
                    intent.putExtra("techId", techId);
                    startActivityForResult(intent, MODIFY_PHONE_NO_REQUEST_CODE);
                    openTransparent();
                    break;
                case R.id.ll_sex: // 修改性别弹窗
                    if (sexDialog == null) {
                        sexDialog = new SexPickerDialog(this, R.style.AlertDialogStyle, this::onSexSelected);
                    }
                    sexDialog.show();
                    break;
                case R.id.ll_auth:
                    if (verifyState != 1) {
                        // Real-name verification starts only when the shown tech id equals the
                        // logged-in technician's id and the employee is not yet verified.
                        if (techId == LoginInfoHelper.getInstance().getTechId()) {
                            generateALiPayAuthUrl(employeeDetailUri);
                        } else {
                            showToast("只能对自己的账户进行实名验证");
                        }
                    }
                    break;// 实名认证
                case R.id.ll_packet:// 红包账户
                    if (techId == LoginInfoHelper.getInstance().getTechId()) {
                        Router.goActivityByRouterAndH5Url(this,
                                AppConfig.getH5Host()
                                        + "/lanhuBase/shop-manage/#/pages/myEnvelope/index?isEntrance=true");
                    } else {
                        showToast("只能查看自己的红包账户");
                    }
                    break;
                case R.id.ll_job_role: // 岗位职务
                    // intent is assigned before putSelectionExtras because that method writes into
                    // the stored intent and reads employeeInfo, which the null check guards.
                    if (employeeInfo != null) {
                        intent = new Intent(getApplicationContext(), ShopEmployeeJobRoleActivity.class);
                        putSelectionExtras();
                        startActivity(intent);
                        openTransparent();
                    }
                    break;
                case R.id.ll_certificate:
                { // 技师证书
                    // The same certificate URL with the tech id appended is set as release, work
                    // and ut URL, with an empty title and the bar shown.
                    String urlTemplate = getH5Host()
                            + "/APP_H5_My/#/certificate?techId=";
                    H5Config h5Config = new H5Config();
                    h5Config.setNeedBar(true);
                    h5Config.setReleaseUrl(urlTemplate + techId);
                    h5Config.setWorkUrl(urlTemplate + techId);
                    h5Config.setUtUrl(urlTemplate + techId);
                    h5Config.setTitle("");
                    Intent mIntent = new Intent(this, CommonH5Activity.class);
                    mIntent.putExtra("H5Config", h5Config);
                    startActivity(mIntent);
                    openTransparent();
                }
                    break;
                case R.id.ll_experience:// 简历
                    if (employeeInfo != null) {
                        intent = new Intent(this, ShopEmployeeExperienceActivity.class);
                        intent.putExtra("name", employeeInfo.getName());
                        intent.putExtra("idNumber", employeeInfo.getIdNumber());
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_conduct_record:// 执业记录
                    if (employeeInfo != null) {
                        intent = new Intent(this, ShopEmployeeConductRecordActivity.class);
                        intent.putExtra("name", employeeInfo.getName());
                        intent.putExtra("idNumber", employeeInfo.getIdNumber());
                        intent.putExtra("mobile", employeeInfo.getPhoneNo());
                        intent.putExtra("techID", employeeInfo.getTechId());
                        intent.putExtra("shopID", employeeInfo.getShopId());
                        startActivity(intent);
                        openTransparent();
                    }
                    break;
                case R.id.ll_performance: // 员工绩效
                    if (employeeInfo != null) {
                        // Normal verify shops go to the my-performance route, after the missing
                        // work type check for technicians; other shops open the order summary
                        // screen with tag 0 and the employee's ids.
                        if(LoginInfoHelper.getInstance().getShopCategory().isNormalVerifyShop()) {
                            if (isTechnician && TextUtils.isEmpty(employeeInfo.getWorkTypeCode())) {
                                showWorkTypeNotConfiguredDialog();
                            } else {
                                goMyPerformance();
                            }
                        }
                        else {
                            intent = new Intent(this, ShopEmployeeOrderSummaryActivity.class);
                            intent.putExtra("tag", 0);
                            intent.putExtra("employeeID", employeeInfo.getEmployeeId());
                            intent.putExtra("phoneNo", employeeInfo.getPhoneNo());
                            intent.putExtra("idNumber", employeeInfo.getIdNumber());
                            intent.putExtra("techId", techId);
                            startActivity(intent);
                            openTransparent();
                        }
                    }
                    break;
                case R.id.ll_my_performance:
                    if (employeeInfo != null) {
                        if (isTechnician && TextUtils.isEmpty(employeeInfo.getWorkTypeCode())) {
                            showWorkTypeNotConfiguredDialog();
                        } else {
                            goMyPerformance();
                        }
                    }
                    break;
                case R.id.ll_qq:// 修改qq号
                    intent = new Intent(this, ShopEmployeeInputActivity.class);
                    intent.putExtra("tag", REQUEST_QQ_CODE);
                    intent.putExtra("value", qqView.getText().toString());
                    startActivityForResult(intent, REQUEST_QQ_CODE);// 修改qq号 3006
                    openTransparent();
                    break;
                case R.id.ll_weixin:// 修改微信号
                    intent = new Intent(this, ShopEmployeeInputActivity.class);
                    intent.putExtra("tag", REQUEST_WECHAT_CODE);
                    intent.putExtra("value", weChatView.getText().toString());
                    startActivityForResult(intent, REQUEST_WECHAT_CODE);// 修改微信号 3005
                    openTransparent();
                    break;
                case R.id.ll_contact_person: {
                    Intent inputIntent = new Intent(this, ShopEmployeeInputActivity.class);
                    inputIntent.putExtra("tag", REQUEST_CONTACT_PERSON);
                    inputIntent.putExtra("value", contactPersonView.getText().toString());
                    startActivityForResult(inputIntent, REQUEST_CONTACT_PERSON);
                    openTransparent();
                    break;
                }
                case R.id.ll_contact_tel: {
                    Intent inputIntent = new Intent(this, ShopEmployeeInputActivity.class);
                    inputIntent.putExtra("tag", REQUEST_REQUEST_CONTACT_TEL);
                    inputIntent.putExtra("value", contactTelView.getText().toString());
                    startActivityForResult(inputIntent, REQUEST_REQUEST_CONTACT_TEL);
                    openTransparent();
                    break;
                }
                case R.id.tv_remaining_num_of_job_hopping_help:
                    // The one-button dialog explains that joining a store under a different
                    // franchisee counts as a job hop.
                    DialogUtil.showOneButtonDialog(this,"跳槽说明","入职非同一加盟商名下门店即为跳槽","我知道了",true,null);
                    break;
                // Each dismissal action opens an H5 page and then finishes this page; audit and
                // progress append dismissId to their URLs, while firing appends employeeKeyId.
                case R.id.bt_resignation_audit:
                    //离职审批
                    if (!TextUtils.isEmpty(resignationReviewUrl)) {
                        Router.goActivityByRouterAndH5Url(this, getH5Host() + resignationReviewUrl + dismissId);
                    }
                    SensorTracker.trackClickElement("audit_click", "/shop/employeeManage/", "店铺-员工管理-离职审核","clickelement");
                    finish();
                    break;
                case R.id.bt_review_progress:
                    //离职审核进度
                    if (!TextUtils.isEmpty(reviewProgressUrl)) {
                        Router.goActivityByRouterAndH5Url(this, getH5Host() + reviewProgressUrl + dismissId);
                    }
                    finish();
                    break;
                case R.id.btn_only_fired:
                case R.id.bt_fire_employee:
                    //离职
                    if (!TextUtils.isEmpty(dismissUrl)) {
                        Router.goActivityByRouterAndH5Url(this, getH5Host() + dismissUrl + employeeKeyId);
                    }
                    SensorTracker.trackClickElement("fire_click", "/shop/employeeManage/", "店铺-员工管理-辞退", "clickelement");
                    finish();
                    break;
                case R.id.dt_ll_role:
                    // Any role list that later reaches onNewIntent replaces roleModes and triggers
                    // addRoles.
                    intent = new Intent(this, ShopRoleActivity.class);
                    putSelectionExtras();
                    startActivity(intent);
                    openTransparent();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSexSelected(View v) {
        sexDialog.dismiss();
        // A click on any other view leaves newSex as it was, null on first use, yet still marks
        // sex changed and saves.
        if (v.getId() == R.id.btn_boy) {
            newSex = "男";
        } else if (v.getId() == R.id.btn_girl) {
            newSex = "女";
        }
        sexChanged = true;
        saveEmployeeChanges();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Offers two ways on: the configure button opens the work type screen, the ignore button
     * dismisses and goes to the performance screen anyway.
     */
    private void showWorkTypeNotConfiguredDialog() {
        DialogUtil.showDialog(this,
                "工种未配置",
                "该员工的工种未配置，可能导致绩效计算差异，请前往配置。",
                "前往配置",
                this::onConfigureWorkTypeDialog,
                "忽略",
                this::openUnknownSourcesSettings);
    }

    private void onConfigureWorkTypeDialog(BaseDialog dialog) {
        dialog.dismiss();
        goWorkTypeConfig();
    }

    /**
     * Acts as the ignore action of the dialog above: it dismisses it and opens the performance
     * screen.
     */
    private void openUnknownSourcesSettings(BaseDialog dialog) {
        dialog.dismiss();
        goMyPerformance();
    }

    private void goWorkTypeConfig() {
        // intent is assigned before putSelectionExtras so the current selections travel with the
        // work type screen.
        intent = new Intent(getApplicationContext(), ShopEmployeeWorkTypeActivity.class);
        putSelectionExtras();
        startActivity(intent);
        openTransparent();
    }

    private void goMyPerformance() {
        Bundle bundle = new Bundle();
        // Requires employeeInfo to be non-null; the performance branches in onClick check it
        // before any path that reaches here. employeeID is sent as a string and techId as an int.
        bundle.putString("employeeID", String.valueOf(employeeInfo.getEmployeeId()));
        bundle.putInt("techId", techId);
        bundle.putBoolean("isFromMy", false);
        Router.goActivityByRouterWithBundle("/employee/myPerformance", bundle);
        openTransparent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate; only ids and dismissal state are kept, so
        // pending flags and selections are lost on recreation and the detail is loaded again.
        outState.putInt("employeePKID", employeeKeyId);
        outState.putInt("techId", techId);
        outState.putInt("certificateNum", certificateNum);
        outState.putInt("applyDimissionStatus", dismissStatus);
        outState.putLong("applyDimissionId", dismissId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Input cases act only when data holds a "value" extra that differs from the loaded value;
        // returning "abc" when getQq() is already "abc" sets no flag and sends nothing. resultCode
        // is checked only in the role case.
        switch (requestCode) {
            case UPDATE_NAME:// 修改姓名
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        String newName = data.getExtras().getString("value");
                        // Name and id number are written into employeeInfo before saving because
                        // saveEmployeeChanges reads them from there rather than from separate
                        // new-value fields.
                        if (newName != null && !newName.equals(employeeInfo.getName())) {
                            nameChanged = true;
                            nameView.setText(newName);
                            employeeInfo.setName(newName);
                            saveEmployeeChanges();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case UPDATE_IDNUMBER:// 修改身份证
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        String newId = data.getExtras().getString("value");
                        if (newId != null && !newId.equals(employeeInfo.getIdNumber())) {
                            idNumberView.setText(newId);
                            employeeInfo.setIdNumber(newId);
                            idNumberChanged = true;
                            saveEmployeeChanges();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MODIFY_PHONE_NO_REQUEST_CODE: // 修改手机号
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        newPhone = data.getExtras().getString("value");
                        phoneView.setText(newPhone);
                        employeeInfo.setPhoneNo(newPhone);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_QQ_CODE: // 修改qq
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        newQq = data.getExtras().getString("value");
                        if (newQq != null && !newQq.equals(employeeInfo.getQq())) {
                            qqChanged = true;
                            saveEmployeeChanges();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_WECHAT_CODE: // 修改微信
                try {
                    if (data != null && data.getExtras().containsKey("value")) {
                        newWeChat = data.getExtras().getString("value");
                        if (newWeChat != null && !newWeChat.equals(employeeInfo.getWeChatNo())) {
                            weChatChanged = true;
                            saveEmployeeChanges();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CONTACT_PERSON:
                try{
                    if (data != null && data.getExtras().containsKey("value")) {
                        newContactPerson = data.getExtras().getString("value");
                        if (newContactPerson != null && !newContactPerson.equals(employeeInfo.getContactPerson())) {
                            contactPersonChanged = true;
                            saveEmployeeChanges();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case REQUEST_REQUEST_CONTACT_TEL:
                try{
                    if (data != null && data.getExtras().containsKey("value")) {
                        newContactTel = data.getExtras().getString("value");
                        if (newContactTel != null && !newContactTel.equals(employeeInfo.getContactTel())) {
                            contactTelChanged = true;
                            saveEmployeeChanges();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_ROLE_CODE:
                try {
                    if (resultCode == RESULT_OK) {
                        saveEmployeeChanges();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case PERMISSION_CAMERA:
                try {
                    // The camera permission is rechecked only on API 23 and above; 0 from
                    // checkSelfPermission is PackageManager.PERMISSION_GRANTED.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean permiss = checkSelfPermission(Manifest.permission.CAMERA) == 0;
                        AppLog.i("permission" + permiss);
                        if (permiss) {
                            showToast("你已经获取了权限");
                            pickDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 选图、拍照、裁剪结果交给拍照工具类处理
            case 8001:
            // The helper receives the original request code so it can tell the three results
            // apart.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs exitPage, which sets the result and finishes, and the event is still
        // passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        // Only request code 4 is forwarded to the photo helper, and only once the helper exists.
        if (takePhotoHelper != null && requestCode == 4) {
            takePhotoHelper.onPermissionAllowed();
        }
    }

    private void applyIntentResults(Intent data) {
        if (data == null) {
            return;
        }
        // Extras are read under class simple names, matching putSelectionExtras; a missing extra
        // resets that selection to null, so an intent without a post clears selectedPost.
        WorkTypeModel post = (WorkTypeModel) data.getSerializableExtra(WorkTypeModel.class.getSimpleName());
        if (post != null) {
            selectedPost = post;
            // A post change is flagged only when the returned code differs from the loaded post
            // code; employeeInfo must already be loaded here.
            if (post.getCode() != employeeInfo.getPostCode()) {
                postChanged = true;
            }
        } else {
            selectedPost = null;
        }

        WorkTypeInfo workType = (WorkTypeInfo) data.getSerializableExtra(WorkTypeInfo.class.getSimpleName());
        if (workType != null) {
            selectedWorkType = workType;
            // Work type codes are compared as strings because employeeInfo keeps the code as text;
            // code 3 against "3" is no change.
            if (!TextUtils.equals(String.valueOf(workType.getCode()), employeeInfo.getWorkTypeCode())) {
                workTypeChanged = true;
            }
        } else {
            selectedWorkType = null;
        }
        WorkeTypeLevelInfo level = (WorkeTypeLevelInfo) data.getSerializableExtra(WorkeTypeLevelInfo.class.getSimpleName());
        if (level != null) {
            selectedWorkTypeLevel = level;
            // A level change alone also sets workTypeChanged, so the save sends the post list and,
            // when the work type code is not 0, the work type list.
            if (level.getLevelCode() != employeeInfo.getWorkTypeLevelCode()) {
                workTypeChanged = true;
            }
        } else {
            selectedWorkTypeLevel = null;
        }
        List<RoleMode> roles = (List<RoleMode>) data.getSerializableExtra(RoleMode.class.getSimpleName());
        if (roles != null) {
            roleModes = roles;
            // A role list triggers its own addRoles request, separate from the save below.
            addRoles();
        }
        // The save runs for each non-null intent even when no flag was set; it then sends only
        // shop id, pkid and createdBy.
        saveEmployeeChanges();
    }

    private void putSelectionExtras() {
        // Each selection is seeded from employeeInfo only while null, so choices returned earlier
        // survive later reloads; employeeInfo must be non-null.
        if (selectedPost == null) {
            selectedPost = new WorkTypeModel();
            selectedPost.setName(employeeInfo.getPostInfo());
            selectedPost.setCode(employeeInfo.getPostCode());
        }
        if (selectedWorkType == null) {
            selectedWorkType = new WorkTypeInfo();
            // A blank work type code becomes -1; a non-numeric code makes Integer.valueOf throw
            // NumberFormatException.
            selectedWorkType.setCode(TextUtils.isEmpty(employeeInfo.getWorkTypeCode()) ? -1 : Integer.valueOf(employeeInfo.getWorkTypeCode()));
        }
        if (selectedWorkTypeLevel == null) {
            selectedWorkTypeLevel = new WorkeTypeLevelInfo();
            selectedWorkTypeLevel.setLevelCode(employeeInfo.getWorkTypeLevelCode());
        }
        if (roleModes == null) {
            roleModes = new ArrayList<>();
            List<Integer> roleIds = employeeInfo.getRoleIds();
            // Seeded roles carry only an id and a checked mark; a null or empty id list leaves
            // roleModes empty but non-null, so it is not seeded again.
            if(roleIds!=null && roleIds.size()>0){
                for (Integer roleId : roleIds) {
                    RoleMode roleMode = new RoleMode();
                    roleMode.setId(roleId);
                    roleMode.setChecked(true);
                    roleModes.add(roleMode);
                }
            }
        }
        // With intent null, as on the call from loadEmployeeDetail, the method only seeds state
        // and writes no extras.
        if (intent != null) {
            intent.putExtra(WorkTypeModel.class.getSimpleName(), selectedPost);
            intent.putExtra(WorkTypeInfo.class.getSimpleName(), selectedWorkType);
            intent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), selectedWorkTypeLevel);
            intent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleModes);
            intent.putExtra("ID", String.valueOf(employeeInfo.getEmployeeId()));
        }
    }

    private void refreshWorkTypeText() {
        // Builds text such as 技师-workTypeName(levelName): the post name, then "-" and the work
        // type name if present, then the level name in parentheses if present.
        StringBuffer text = new StringBuffer();
        if (selectedPost != null) {
            text.append(selectedPost.getName());
        }
        if (selectedWorkType != null && selectedWorkType.getName() != null) {
            text.append("-");
            text.append(selectedWorkType.getName());
        }
        if (selectedWorkTypeLevel != null && selectedWorkTypeLevel.getLevelName() != null) {
            text.append("(");
            text.append(selectedWorkTypeLevel.getLevelName());
            text.append(")");
        }
        jobRoleView.setText(text);
    }

    /**
     * 刷新角色
     */
    private void refreshRoleText(){
        // Joins the names of checked roles with ";" and drops the trailing one, so with A and C
        // checked out of A, B, C the label is "A;C"; the checked ids replace employeeInfo's role
        // ids.
        if (roleModes!=null && roleModes.size()>0){
            String rolesStr;
            StringBuffer stringBuffer = new StringBuffer();
            List<Integer> roleIds = new ArrayList<>();
            for (int i = 0; i < roleModes.size(); i++) {
                RoleMode mode = roleModes.get(i);
                if (mode.isChecked()){
                    stringBuffer.append(mode.getName());
                    stringBuffer.append(";");
                    roleIds.add(mode.getId());
                }
            }
            rolesStr = stringBuffer.toString();
            // The empty check covers a list with nothing checked, which leaves an empty label and
            // an empty id list.
            if(!rolesStr.isEmpty() && TextUtils.equals(rolesStr.substring(rolesStr.length()-1),";")){
                rolesStr = rolesStr.substring(0,rolesStr.length() - 1);
            }
            roleView.setText(rolesStr);
            employeeInfo.setRoleIds(roleIds);

        }else {
            roleView.setText("");
        }
    }
}
