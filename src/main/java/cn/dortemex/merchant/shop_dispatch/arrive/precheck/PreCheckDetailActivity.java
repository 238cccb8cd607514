/*
 * Shows a vehicle pre-check report and, while it is still unsubmitted, drives the
 * customer-signature and submission steps. The report data comes either from the "data" and
 * "preCheckImages" intent extras or, if either is missing, from queryPreCheckDetail. That method
 * converts the server response through CheckDataUtils. Both paths then call displayCheckDetail and
 * then displayResultLists, which both need preCheckModel to be non-null. The signature flow has
 * three steps: TakeSendCarConfirmActivity returns a file, uploadCustomerSignature uploads it, and
 * saveCustomerSignature stores the URL and switches the button to submission. The caller gets back
 * type 3 to return to the arrival record, type 2 with the signature on back, or result code 44
 * after submitting.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.precheck;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.OBDDetailActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.adapter.CheckIconAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.adapter.PreCheckImgAdapter;
import cn.dortemex.merchant.shop_dispatch.take_send_car.TakeSendCarConfirmActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.custom.vg.list.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.dialog.MultiCheckDialog;
import com.dortemex.android.lib.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.MGridView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.model.PreCheckImage;
import com.dortemex.android.midlib.lanhu.model.PreCheckModel;
import com.dortemex.android.midlib.lanhu.model.PreCheckOutList;
import com.dortemex.android.midlib.lanhu.model.PreCheckOutPartModel;
import com.dortemex.android.midlib.lanhu.model.three_check_model.AllCheckListModel;
import com.dortemex.android.midlib.lanhu.model.three_check_model.CheckImgModel;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.upload.UploadUtils;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.CheckDataUtils;
import com.dortemex.android.midlib.lanhu.util.UrlConfig;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreCheckDetailActivity extends BaseV2Activity {

    /**
     * Visible only while the report is unsubmitted and the customer has not signed; it opens a
     * dialog that can close this screen with a type 3 result.
     */
    @ViewInject(R.id.bt_back)
    private ButtonBgUi backButton;

    /**
     * Filled by Router.inject from the "recId" extra; onCreate falls back to the "receiveId"
     * extra, and queryPreCheckDetail sends "0" when it is still empty.
     */
    @Autowired(name = "recId")
    String receiveId;
    /**
     * Taken from the "checkId" extra (default 0); it is sent to the detail query and passed as
     * "paramId" to the signature screen.
     */
    private int checkId;
    @ViewInject(R.id.view_bottom_btn)
    private View bottomBar;
    /**
     * Its label and click action follow customerHasSign: "提交检测报告" submits the report, and "客户确认签字"
     * opens the signature screen.
     */
    @ViewInject(R.id.window_submit)
    private ButtonBgUi submitButton;
    /**
     * Stays empty unless loadObdSerialData receives usable OBD HTML; the OBD detail link forwards
     * whatever it holds as the "html" extra.
     */
    private String obdHtml = "";
    /**
     * Created only when buildCheckIcons returns at least one icon.
     */
    CheckIconAdapter checkAdapter;

    /**
     * Shown in place of lwGrid when no dashboard warning flag is set.
     */
    @ViewInject(R.id.tv_yibiao_no_result)
    TextView yibiaoNoResult;
    @ViewInject(R.id.tv_chenei)
    TextView cheneiText;
    @ViewInject(R.id.lw_lw)
    MGridView lwGrid;
    /**
     * Each of these six lists holds one damage kind (破损, 划痕, 凹凸) for the exterior (out) or
     * interior (in); displayResultLists hides the RelativeLayout around a list whose category is
     * empty.
     */
    @ViewInject(R.id.lw_out_posun)
    CustomListView outPosunList;
    @ViewInject(R.id.lw_out_huahen)
    CustomListView outHuahenList;
    @ViewInject(R.id.lw_out_aotu)
    CustomListView outAotuList;
    @ViewInject(R.id.lw_in_posun)
    CustomListView inPosunList;
    @ViewInject(R.id.lw_in_huahen)
    CustomListView inHuahenList;
    @ViewInject(R.id.lw_in_aotu)
    CustomListView inAotuList;
    /**
     * This label and outerNoResult become visible only when all three category layouts on their
     * side are GONE.
     */
    @ViewInject(R.id.tv_n_no_result)
    TextView innerNoResult;
    @ViewInject(R.id.tv_w_no_result)
    TextView outerNoResult;
    @ViewInject(R.id.rl_posun)
    RelativeLayout posunOuterLayout;
    @ViewInject(R.id.rl_huahen)
    RelativeLayout huahenOuterLayout;
    @ViewInject(R.id.rl_aotu)
    RelativeLayout aotuOuterLayout;
    @ViewInject(R.id.rl_posun_n)
    RelativeLayout posunInnerLayout;
    @ViewInject(R.id.rl_huahen_n)
    RelativeLayout huahenInnerLayout;
    @ViewInject(R.id.rl_aotu_n)
    RelativeLayout aotuInnerLayout;
    /**
     * Revealed once a customer signature URL exists, both on first display and after
     * saveCustomerSignature succeeds.
     */
    @ViewInject(R.id.ll_customer_sign)
    LinearLayout customerSignLayout;
    @ViewInject(R.id.ll_tech_sign)
    LinearLayout techSignLayout;
    @ViewInject(R.id.iv_customer_sign)
    ImageView customerSignImage;
    @ViewInject(R.id.iv_tech_sign)
    ImageView techSignImage;
    /**
     * 图片列表
     */
    @ViewInject(R.id.rv_img)
    RecyclerView imageRecycler;
    /**
     * Replaces imageRecycler when no image entry has a non-blank photo.
     */
    @ViewInject(R.id.tv_nopic)
    TextView noPicText;
    /**
     * Made visible only by loadObdSerialData when the server returns HTML that is neither empty
     * nor the text "null".
     */
    @ViewInject(R.id.ll_obd_detail)
    LinearLayout obdDetailLayout;
    @ViewInject(R.id.tv_obd_detail)
    TextView obdDetailText;
    @ViewInject(com.dortemex.mpos.R.id.view_title_bar_ref)
    View titleBar;
    @ViewInject(R.id.tv_username)
    TextView usernameText;
    @ViewInject(R.id.tv_user_tel)
    TextView userTelText;
    @ViewInject(R.id.tv_carnum)
    TextView carNumText;
    @ViewInject(R.id.tv_car_type)
    TextView carTypeText;
    @ViewInject(R.id.tv_vin_code)
    TextView vinCodeText;
    @ViewInject(R.id.tv_customer_desc)
    TextView customerDescText;

    @ViewInject(R.id.tv_create_time)
    TextView createTimeText;
    /**
     * These five labels read "正常" or "异常", and all but wholeGlassText append the remark when
     * abnormal; each row's ll_ layout is revealed only for an abnormal flag.
     */
    @ViewInject(R.id.wholeglass)
    TextView wholeGlassText;
    @ViewInject(R.id.limitandhinge)
    TextView limitHingeText;
    @ViewInject(R.id.CentralAndChildLock)
    TextView centralLockText;
    @ViewInject(R.id.DoorLockAndHandles)
    TextView doorLockText;
    @ViewInject(R.id.GlassAndSunRoof)
    TextView glassRoofText;
    @ViewInject(R.id.ll_wholeglass)
    LinearLayout wholeGlassLayout;
    @ViewInject(R.id.ll_limitandhinge)
    LinearLayout limitHingeLayout;
    @ViewInject(R.id.ll_CentralAndChildLock)
    LinearLayout centralLockLayout;
    @ViewInject(R.id.ll_DoorLockAndHandles)
    LinearLayout doorLockLayout;
    @ViewInject(R.id.ll_GlassAndSunRoof)
    LinearLayout glassRoofLayout;
    /**
     * Hidden as soon as any of the five flags is abnormal; nothing here shows it again.
     */
    @ViewInject(R.id.tv_other_no_result)
    TextView otherNoResult;
    /**
     * Shows the VIN as stored, while vinCodeText substitutes "未填写" for an empty VIN.
     */
    @ViewInject(2131300614)
    TextView vinText;
    @ViewInject(R.id.tv_mileage)
    TextView mileageText;

    /**
     * Null until an intent extra or the query supplies it; the sign and submit methods return
     * early while it is null.
     */
    PreCheckModel preCheckModel;
    /**
     * Replaced in onCreate by the "preCheckImages" extra, so it can become null, and a null value
     * triggers the server query.
     */
    private ArrayList<PreCheckImage> preCheckImages = new ArrayList<>();
    /**
     * 是否已提交，已提交时隐藏底部按钮
     */
    private boolean hasSubmit = true;
    /**
     * Defaults to true and is set to true again after the signature is saved; it picks submit
     * versus signature and gates the signature result in finishWithResult.
     */
    private boolean customerHasSign = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precheck_detail);
        // Views must be injected before any field access below, and Router.inject fills receiveId
        // from the "recId" extra.
        ViewUtils.inject(PreCheckDetailActivity.this);
        Router.inject(PreCheckDetailActivity.this);
        hasSubmit = getIntent().getBooleanExtra("hasSubmit", true);
        customerHasSign = getIntent().getBooleanExtra("customerHasSign", true);
        // When the routed "recId" value is absent or empty, the plain "receiveId" extra is used,
        // defaulting to "".
        if (TextUtils.isEmpty(receiveId)) {
            receiveId = getIntent().getExtras().getString("receiveId", "");
        }

        checkId = getIntent().getIntExtra("checkId", 0);
        // A missing "data" or "preCheckImages" extra leaves a null here, which sends onCreate down
        // the server-query path.
        preCheckModel = (PreCheckModel) getIntent().getExtras().get("data");
        preCheckImages = (ArrayList) getIntent().getExtras().get("preCheckImages");
        getIntent().getIntExtra("taskId", 0);
        // A submitted report hides the whole bottom bar; otherwise the bar is shown and configured
        // for signing or submitting.
        if (hasSubmit) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            if (customerHasSign){
                backButton.setVisibility(View.GONE);
                submitButton.setText("提交检测报告");
            }else {
                backButton.setVisibility(View.VISIBLE);
                submitButton.setText("客户确认签字");
            }
            // The handler reads customerHasSign when clicked rather than when created, so after
            // saveCustomerSignature sets it the same button submits the report.
            submitButton.setOnClickListener(view -> {
                if (customerHasSign){
                    submitCheckFirstData();
                }else {
                    // Request code 6 is the one onActivityResult handles; the returned data
                    // carries either type 3 or a "signUrl" to upload.
                    Intent intent = new Intent(getBaseContext(), TakeSendCarConfirmActivity.class);
                    intent.putExtra("receiveId", receiveId);
                    intent.putExtra("paramId", String.valueOf(checkId));
                    intent.putExtra("preCheckStatus", 0);
                    intent.putExtra("signature", "");
                    intent.putExtra("signType", 2);
                    intent.putExtra("confirmType", 1);
                    startActivityForResult(intent, 6);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // The dialog offers two choices: "back_receive" returns type 3 to the caller and
            // closes, and "cancel" only dismisses the dialog.
            backButton.setOnClickListener(v -> {
                List<MultiCheckButtonModel> models = new ArrayList<>();
                MultiCheckButtonModel checkButtonModel = new MultiCheckButtonModel("back_receive", "好的，返回到店记录页", true);
                models.add(checkButtonModel);
                MultiCheckButtonModel checkButtonModel2 = new MultiCheckButtonModel("cancel", "取消", false);
                models.add(checkButtonModel2);

                DialogUtils.showMultiCheckDialog(PreCheckDetailActivity.this, "提示", "客户不签字不影响三检和施工的完成，可让用户稍后签字或进入交车单统一签字确认", models, false, new MultiCheckDialog.OnSelectListener() {
                    @Override
                    public <T extends MultiCheckButtonModel> void onSelect(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, T model) {
                        dialog.dismiss();
                        switch (model.getButtonCode()) {
                            case "back_receive":
                                Intent intent = new Intent();
                                intent.putExtra("type", 3);
                                setResult(RESULT_OK, intent);
                                finishTransparent();
                                break;
                            case "cancel":
                                break;
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // Any exception during title setup or rendering is printed and swallowed, so the screen
        // can stay partly filled.
        try {
            initTitleBar();
            // Both the model and the image list are needed to render locally; if either is
            // missing, everything is refetched.
            if (preCheckModel == null || preCheckImages == null) {
                queryPreCheckDetail();
            } else {
                displayCheckDetail();
                displayResultLists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 6 with non-null data is handled; anything else leaves the
        // screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {
                if (data != null) {
                    int type = data.getIntExtra("type", 0);
                    // A type 3 result is passed straight up to this screen's caller, and the
                    // screen closes.
                    if (type == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 3);
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                        return;
                    } else {
                        // Any other type means a signature was captured, so the button is
                        // re-enabled and the local file at "signUrl" is uploaded.
                        submitButton.setEnabled(true);
                        String signUrl = data.getStringExtra("signUrl");
                        uploadCustomerSignature(signUrl);
                    }
                }
            }
        }
    }

    /**
     * 上传客户签名
     */
    private void uploadCustomerSignature(String url){
        // The loading indicator is dismissed in both the success and failed callbacks.
        loading();
        UploadUtils.startNotRefreshToken(url, new UploadUtils.UploadCallback() {
            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                try {
                    // The uploaded URL is stored on the model first, because saveCustomerSignature
                    // reads it from there; an exception here is printed and the save does not
                    // happen.
                    preCheckModel.setCustomerSignature(response.getUrl());
                    saveCustomerSignature();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void Progress(long total, long available) {
            }

            @Override
            public void failed(String msg){
                dismissLoading();
                showToast(msg);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
    }

    /**
     * 保存客户签字
     */
    private void saveCustomerSignature(){
        // Without a model there is nothing to save, so no request is sent.
        if (preCheckModel == null){
            return;
        }
        // Fields that throw JSONException are printed and skipped, so the request can go out with
        // a partial object.
        JSONObject params = new JSONObject();
        try {
            params.put("PKID", preCheckModel.getPKID());
            params.put("RecID", preCheckModel.getRecID());
            params.put("UserTel", preCheckModel.getUserTel());
            params.put("UserName", preCheckModel.getUserName());
            params.put("CarPlate", preCheckModel.getCarPlate());
            params.put("CarType", preCheckModel.getCarType());
            // InTime is converted from milliseconds to a time string by DateUtil before it is
            // sent.
            params.put("InTime", DateUtil.getMillisToStringTime(preCheckModel.getInTime()));
            params.put("UserID", preCheckModel.getUserID());
            params.put("CarID", preCheckModel.getCarID());
            params.put("CustomerSignature", preCheckModel.getCustomerSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("ShopId", CurrentLoginInfo.getInstance().getShopId());
        // The whole signature record travels as the single query parameter "firstCheckJson", next
        // to the shop id.
        requestParams.addQueryStringParameter("firstCheckJson", params.toString());
        doPostRequest(getApi(UrlConfig.getShopBaseUrl(), R.string.API_SaveCheckFirstCusSignature), requestParams, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // After a save, the screen switches to submission mode, so back now returns the
                // signature as type 2.
                customerHasSign = true;
                submitButton.setText("提交检测报告");
                backButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(preCheckModel.getCustomerSignature())) {
                    customerSignLayout.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.INSTANCE.displayIcon(customerSignImage, preCheckModel.getCustomerSignature());
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
                AppLog.i("code" + code + " msg= " + msg);
            }
        });
    }

    /**
     * 提交预检信息
     */
    private void submitCheckFirstData(){
        // Without a model there is no PKID, so no submission is sent.
        if (preCheckModel == null){
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        requestParams.addQueryStringParameter("checkFirstId",String.valueOf(preCheckModel.getPKID()));
        requestParams.addQueryStringParameter("isCustomIgnore","0");
        // PersonID is the employee id for an employee login and -1 otherwise; for example,
        // employee id 57 is sent as "57".
        requestParams.addQueryStringParameter("PersonID",(CurrentLoginInfo.getInstance().isEmployeeLogin() ? CurrentLoginInfo.getInstance().getEmployeeId() : -1) + "");

        doPostRequest(getApi(UrlConfig.getShopBaseUrl(), R.string.API_SubmitCheckFirstData), requestParams, true, false, new ResponseCallback() {

            @Override
            public void success(NetResponse response) {
                // The dialog cannot be cancelled, so only its button leads on to closing the
                // screen.
                final AlertDialog dialog = new AlertDialog.Builder(PreCheckDetailActivity.this)
                        .setTitle("预检提交成功！")
                        .setPositiveButton("我知道了", (dialog1, which) -> {
                            onConfirmClick(dialog1, which);
                        }).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            private void onConfirmClick(DialogInterface dialog1, int which) {
                dialog1.dismiss();
                // Result code 44 is set with no data intent; the caller sees only the code.
                PreCheckDetailActivity.this.setResult(44);
                finishTransparent();
                SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 显示检测单
     */
    private void displayCheckDetail(){

        // If name, phone and plate are all empty, the method returns before filling any field,
        // leaving the header and signatures blank.
        if (TextUtils.isEmpty(preCheckModel.getUserName())
                && TextUtils.isEmpty(preCheckModel.getUserTel())
                && TextUtils.isEmpty(preCheckModel.getCarPlate())) {
            return;
        }

        // When the model has no creation time string, the current system time is shown instead.
        if (!TextUtils.isEmpty(preCheckModel.getCreatedTimeString())) {
            createTimeText.setText(preCheckModel.getCreatedTimeString());
        } else {
            createTimeText.setText(DateUtil.getNowSystemTime());
        }
        usernameText.setText(preCheckModel.getUserName());
        userTelText.setText(preCheckModel.getUserTel());
        carNumText.setText(preCheckModel.getCarPlate());
        carTypeText.setText(preCheckModel.getCarType());
        vinText.setText(preCheckModel.getVIN());
        // The mileage value gets " Km" appended, so 12345 shows as "12345 Km".
        mileageText.setText(preCheckModel.getMileage() + " Km");
        if (TextUtils.isEmpty(preCheckModel.getVIN())) {
            vinCodeText.setText("未填写");
        }else{
            vinCodeText.setText(String.valueOf(preCheckModel.getVIN()));
        }

        // Each abnormal flag reveals its own row and hides the "no result" label; normal rows keep
        // their layout-file visibility.
        if (preCheckModel.isWholeGlass()) {
            wholeGlassLayout.setVisibility(View.VISIBLE);
            otherNoResult.setVisibility(View.GONE);
        }
        if (preCheckModel.isLimitAndHinge()) {
            limitHingeLayout.setVisibility(View.VISIBLE);
            otherNoResult.setVisibility(View.GONE);

        }
        if (preCheckModel.isCentralAndChildLock()) {
            centralLockLayout.setVisibility(View.VISIBLE);
            otherNoResult.setVisibility(View.GONE);

        }
        if (preCheckModel.isDoorLockAndHandles()) {
            doorLockLayout.setVisibility(View.VISIBLE);
            otherNoResult.setVisibility(View.GONE);

        }
        if (preCheckModel.isGlassAndSunRoof()) {
            glassRoofLayout.setVisibility(View.VISIBLE);
            otherNoResult.setVisibility(View.GONE);
        }
        // Whole glass shows only "异常"; the other four checks append their remark after "异常：".
        wholeGlassText.setText(preCheckModel.isWholeGlass() ? "异常" : "正常");
        limitHingeText.setText(preCheckModel.isLimitAndHinge() ? "异常：" + preCheckModel.getLimitAndHingeRemark() : "正常");
        centralLockText.setText(preCheckModel.isCentralAndChildLock() ? "异常：" + preCheckModel.getCentralAndChildLockRemark() : "正常");
        doorLockText.setText(preCheckModel.isDoorLockAndHandles() ? "异常：" + preCheckModel.getDoorLockAndHandlesRemark() : "正常");
        glassRoofText.setText(preCheckModel.isGlassAndSunRoof() ? "异常：" + preCheckModel.getGlassAndSunRoofRemark() : "正常");


        customerDescText.setText(CheckDataUtils.getCustomerDesc(preCheckModel));
        cheneiText.setText(CheckDataUtils.getCheNeiString(preCheckModel));

        int screenWidth = ScreenUtils2.getScreenWidth(this);
        // Both signature images are three quarters of the screen wide and a third of that tall,
        // using integer division; a 1080 px screen gives 810 × 270.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 3 / 4, (screenWidth * 3 / 4) / 3);
        customerSignImage.setLayoutParams(layoutParams);
        techSignImage.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(preCheckModel.getCustomerSignature())) {
            customerSignLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayIcon(customerSignImage, preCheckModel.getCustomerSignature());
        }
        if (!TextUtils.isEmpty(preCheckModel.getCheckPersonSignature())) {
            techSignLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayIcon(techSignImage, preCheckModel.getCheckPersonSignature());
        }

        // This link always forwards obdHtml, which is empty unless loadObdSerialData has filled
        // it.
        obdDetailText.setOnClickListener(view -> {
            Intent intent = new Intent(this, OBDDetailActivity.class);
            intent.putExtra("html", obdHtml);
            startActivity(intent);
            ActivityUtils.openTransparent(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing must
        // be switched back on after it.
        obdDetailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        obdDetailText.getPaint().setAntiAlias(true);
    }

    /**
     * 顶部导航
     */
    private void initTitleBar() {
        TitleBarHolder titleHolder = new TitleBarHolder(titleBar);
        titleHolder.titleText.setText("预检报告");
        titleHolder.backView.setVisibility(View.VISIBLE);
        titleHolder.backView.setOnClickListener(v -> {
            finishWithResult();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleHolder.titleBarLayout, R.color.th_color_white);
    }

    private void displayResultLists() {

        // The dashboard grid is shown only when at least one warning icon was collected.
        List<Integer> checkResultsList = buildCheckIcons(this.preCheckModel);
        if (checkResultsList.size() == 0) {
            yibiaoNoResult.setVisibility(View.VISIBLE);
            lwGrid.setVisibility(View.GONE);
        } else {
            yibiaoNoResult.setVisibility(View.GONE);
            lwGrid.setVisibility(View.VISIBLE);
            checkAdapter = new CheckIconAdapter(this, checkResultsList);
            lwGrid.setAdapter(checkAdapter);
        }

        // CheckDataUtils.getOutList2 splits the model's damage data into the six exterior and
        // interior category lists used below.
        PreCheckOutList outlist = CheckDataUtils.getOutList2(this.preCheckModel);

        AppLog.e("外观破损数量：" + String.valueOf(outlist.getOutPoSunLists().size()));
        if (outlist.getOutPoSunLists().size() == 0) {
            posunOuterLayout.setVisibility(View.GONE);
        } else {
            posunOuterLayout.setVisibility(View.VISIBLE);
            PreCheckPartAdapter outAdapter = new PreCheckPartAdapter(this, outlist.getOutPoSunLists());
            AppLog.e("外观破损列表", JSON.toJSONString(outlist.getOutPoSunLists()));
            // The exterior damage list uses 10 dp dividers both ways; the other five lists use 10
            // dp high by 5 dp wide.
            outPosunList.setDividerHeight(DensityUtils2.dp2px(this, 10));
            outPosunList.setDividerWidth(DensityUtils2.dp2px(this, 10));
            outPosunList.setAdapter(outAdapter);
            // All six lists share the same listeners: a click only records analytics, and a long
            // click returns false.
            outPosunList.setOnItemClickListener(outItemClickListener);
            outPosunList.setOnItemLongClickListener(outItemLongClickListener);
        }

        AppLog.e("外观划痕数量：" + String.valueOf(outlist.getOutHuaHenLists().size()));
        if (outlist.getOutHuaHenLists().size() == 0) {
            huahenOuterLayout.setVisibility(View.GONE);
        } else {
            huahenOuterLayout.setVisibility(View.VISIBLE);
            PreCheckPartAdapter outHuaHenAdapter = new PreCheckPartAdapter(this, outlist.getOutHuaHenLists());
            outHuahenList.setDividerHeight(DensityUtils2.dp2px(this, 10));
            outHuahenList.setDividerWidth(DensityUtils2.dp2px(this, 5));
            outHuahenList.setAdapter(outHuaHenAdapter);
            outHuahenList.setOnItemClickListener(outItemClickListener);
            outHuahenList.setOnItemLongClickListener(outItemLongClickListener);
        }

        AppLog.e("外观凹凸数量：" + String.valueOf(outlist.getOutAoTuLists().size()));
        if (outlist.getOutAoTuLists().size() == 0) {
            aotuOuterLayout.setVisibility(View.GONE);
        } else {
            aotuOuterLayout.setVisibility(View.VISIBLE);
            PreCheckPartAdapter outAoTuAdapter = new PreCheckPartAdapter(this, outlist.getOutAoTuLists());
            outAotuList.setDividerHeight(DensityUtils2.dp2px(this, 10));
            outAotuList.setDividerWidth(DensityUtils2.dp2px(this, 5));
            outAotuList.setAdapter(outAoTuAdapter);
            outAotuList.setOnItemClickListener(outItemClickListener);
            outAotuList.setOnItemLongClickListener(outItemLongClickListener);
        }

        AppLog.e("内饰凹凸数量：" + String.valueOf(outlist.getNeishiAoTuLists().size()));
        if (outlist.getNeishiAoTuLists().size() == 0) {
            aotuInnerLayout.setVisibility(View.GONE);
        } else {
            aotuInnerLayout.setVisibility(View.VISIBLE);
            PreCheckPartAdapter inAoTuAdapter = new PreCheckPartAdapter(this, outlist.getNeishiAoTuLists());
            inAotuList.setDividerHeight(DensityUtils2.dp2px(this, 10));
            inAotuList.setDividerWidth(DensityUtils2.dp2px(this, 5));
            inAotuList.setAdapter(inAoTuAdapter);
            inAotuList.setOnItemClickListener(outItemClickListener);
            inAotuList.setOnItemLongClickListener(outItemLongClickListener);
        }

        AppLog.e("内饰破损数量：" + String.valueOf(outlist.getNeishiPoSunLists().size()));
        if (outlist.getNeishiPoSunLists().size() == 0) {
            posunInnerLayout.setVisibility(View.GONE);
        } else {
            posunInnerLayout.setVisibility(View.VISIBLE);
            PreCheckPartAdapter inPoSunAdapter = new PreCheckPartAdapter(this, outlist.getNeishiPoSunLists());
            inPosunList.setDividerHeight(DensityUtils2.dp2px(this, 10));
            inPosunList.setDividerWidth(DensityUtils2.dp2px(this, 5));
            inPosunList.setAdapter(inPoSunAdapter);
            inPosunList.setOnItemClickListener(outItemClickListener);
            inPosunList.setOnItemLongClickListener(outItemLongClickListener);
        }

        AppLog.e("内饰划痕数量：" + String.valueOf(outlist.getNeishiHuaHenLists().size()));
        if (outlist.getNeishiHuaHenLists().size() == 0) {
            huahenInnerLayout.setVisibility(View.GONE);
        } else {
            huahenInnerLayout.setVisibility(View.VISIBLE);
            PreCheckPartAdapter inHuaHenAdapter = new PreCheckPartAdapter(this, outlist.getNeishiHuaHenLists());
            inHuahenList.setDividerHeight(DensityUtils2.dp2px(this, 10));
            inHuahenList.setDividerWidth(DensityUtils2.dp2px(this, 5));
            inHuahenList.setAdapter(inHuaHenAdapter);
            inHuahenList.setOnItemClickListener(outItemClickListener);
            inHuahenList.setOnItemLongClickListener(outItemLongClickListener);
        }

        // This check must come after all six lists are handled, since it reads the visibilities
        // set above.
        if (aotuOuterLayout.getVisibility() == View.GONE
                && huahenOuterLayout.getVisibility() == View.GONE
                && posunOuterLayout.getVisibility() == View.GONE) {
            outerNoResult.setVisibility(View.VISIBLE);
        }else{
            outerNoResult.setVisibility(View.GONE);
        }

        if (aotuInnerLayout.getVisibility() == View.GONE
                && huahenInnerLayout.getVisibility() == View.GONE
                && posunInnerLayout.getVisibility() == View.GONE) {
            innerNoResult.setVisibility(View.VISIBLE);
        }else{
            innerNoResult.setVisibility(View.GONE);
        }


        // The final order puts VIN first, then mileage, then the converted check images, then the
        // driving licence last; VIN is inserted at index 0 after mileage, so it ends up ahead of
        // it.
        final ArrayList<PreCheckOutPartModel> imglist = CheckDataUtils.ChangeImageList(preCheckImages);
        if (!TextUtils.isEmpty(preCheckModel.getKMImg())) {
            imglist.add(0, new PreCheckOutPartModel("公里数", preCheckModel.getKMImg()));
        }
        if (!TextUtils.isEmpty(preCheckModel.getVINImg())) {
            imglist.add(0, new PreCheckOutPartModel("车架号", preCheckModel.getVINImg()));
        }

        if(!TextUtils.isEmpty(preCheckModel.getDrivingLicenseUrl())){
            imglist.add(new PreCheckOutPartModel("行驶证", preCheckModel.getDrivingLicenseUrl()));
        }

        // The flag turns true when at least one entry has a photo that is not blank after
        // trimming; with none, the "no picture" label replaces the grid.
        boolean hasNoPhoto = false;
        for (int i = 0; i < imglist.size(); i++) {
            if (imglist.get(i).getPartPhoto() != null && !imglist.get(i).getPartPhoto().trim().equals("")) {
                AppLog.i("trim=" + imglist.get(i).getPartPhoto().trim());
                hasNoPhoto = true;
            }
        }
        if (!hasNoPhoto) {
            noPicText.setVisibility(View.VISIBLE);
            imageRecycler.setVisibility(View.GONE);
        } else {
            noPicText.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.VISIBLE);
            // The three-column grid refuses vertical scrolling, so the grid itself never scrolls.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    //禁用GridView滑动
                    return false;
                }
            };
            imageRecycler.setLayoutManager(gridLayoutManager);
            final PreCheckImgAdapter adapter = new PreCheckImgAdapter(this, 60, 3);
            adapter.setNewData(imglist);
            adapter.setScaleType(ImageView.ScaleType.CENTER);
            imageRecycler.setAdapter(adapter);
            // A tap opens the picture viewer at the tapped position with the full combined list,
            // including the VIN, mileage and licence entries.
            adapter.setOnItemClickListener((quickAdapter, view, pos) -> {
                Intent intent = new Intent(PreCheckDetailActivity.this, PreCheckPicActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("imglist", imglist);
                startActivityForResult(intent, 201);
                openTransparent();
            });
        }
    }

    /**
     * 预检绿闪显示类型
     *
     * @param preCheckModel 预检数据模型
     * @return 检测项数据
     */
    private List<Integer> buildCheckIcons(PreCheckModel preCheckModel) {
        /**预检绿闪数据**/
        List<Integer> checkResultsList = new ArrayList<>();
        // Icons are added in this fixed check order, so ABS and fuel alone give [abs_click,
        // jiayou_click]; a model with no true flag gives an empty list.
        if (preCheckModel.isABS()) {
            checkResultsList.add(R.drawable.abs_click);
        }
        if (preCheckModel.isESP()) {
            checkResultsList.add(R.drawable.esp_click);
        }
        if (preCheckModel.isWasherFluid()) {
            checkResultsList.add(R.drawable.yushua_click);
        }
        if (preCheckModel.isBattetry()) {
            checkResultsList.add(R.drawable.xudianchi_click);
        }
        if (preCheckModel.isEngineOil()) {
            checkResultsList.add(R.drawable.jiyou_clicked);
        }
        if (preCheckModel.isHandbreak()) {
            checkResultsList.add(R.drawable.zhidongye_click);
        }
        if (preCheckModel.isTemperature()) {
            checkResultsList.add(R.drawable.wendu_click);
        }
        if (preCheckModel.isAirBag()) {
            checkResultsList.add(R.drawable.qinang_click);
        }
        if (preCheckModel.isSafetyBelt()) {
            checkResultsList.add(R.drawable.anquandai_click);
        }
        if (preCheckModel.isEngine()) {
            checkResultsList.add(R.drawable.fadongjiqingxi_click);
        }
        if (preCheckModel.isDirectionIndicator()) {
            checkResultsList.add(R.drawable.zhishideng_click);
        }
        if (preCheckModel.isFuel()) {
            checkResultsList.add(R.drawable.jiayou_click);
        }
        if (preCheckModel.isEPC()) {
            checkResultsList.add(R.drawable.epc_click);
        }
        if (preCheckModel.isTirePressure()) {
            checkResultsList.add(R.drawable.taiya_click);
        }
        if (preCheckModel.isVehicleMaintenance()) {
            checkResultsList.add(R.drawable.qicheweixiu_click);
        }
        if (preCheckModel.isLightBulbWear()) {
            checkResultsList.add(R.drawable.dengpaosunhuai_click);
        }
        if (preCheckModel.isBreakWear()) {
            checkResultsList.add(R.drawable.shachepan_click);
        }
        return checkResultsList;
    }

    /**
     * Returning false leaves the long-click unconsumed.
     */
    com.custom.vg.list.OnItemLongClickListener outItemLongClickListener = (adapterView, view, i, l) -> false;

    com.custom.vg.list.OnItemClickListener outItemClickListener = (adapterView, view, i, l) ->
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);

    /**
     * 加载OBD数据
     */
    private void loadObdSerialData() {
        // The request is skipped when receiveId is empty, although the value it sends is the
        // model's RecID.
        if (TextUtils.isEmpty(receiveId)) {
            return;
        }
        final RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        requestParams.addQueryStringParameter("shopReceiveId", "" + (preCheckModel.getRecID()));
        doPostRequest(getApi(UrlConfig.getShopBaseUrl(), R.string.API_GetSerialNoList), requestParams, true, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // The "Data" object's OBDSerialDataHtml must be non-empty and not the literal text
                // "null"; otherwise the OBD section stays hidden and obdHtml keeps its old value.
                if (!TextUtils.isEmpty(response.body.optJSONObject("Data").optString("OBDSerialDataHtml", "")) && !"null".equals(response.body.optJSONObject("Data").optString("OBDSerialDataHtml", ""))) {
                    obdHtml = response.body.optJSONObject("Data").optString("OBDSerialDataHtml", "");
                    obdDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    obdDetailLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    protected void finishWithResult() {
        // A result is set only when the customer has signed and a model exists; otherwise the
        // screen closes without setting one.
        if (customerHasSign && preCheckModel != null) {
            Intent intent = new Intent();
            intent.putExtra("customerSign", preCheckModel.getCustomerSignature());
            intent.putExtra("type", 2);
            setResult(RESULT_OK, intent);
        }
        finishTransparent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down returns the signature result first; the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void queryPreCheckDetail() {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        // An empty receiveId is sent as "0", so the query then relies on checkId.
        if (!TextUtils.isEmpty(receiveId)) {
            requestParams.addQueryStringParameter("recId", receiveId);
        } else {
            requestParams.addQueryStringParameter("recId", "0");
        }

        requestParams.addQueryStringParameter("checkId", String.valueOf(checkId));

        doPostRequest(getApi(UrlConfig.getShopBaseUrl(), R.string.API_QueryFirstCheckV3), requestParams, true, false, new ResponseCallback() {

            @Override
            public void success(NetResponse response) {
                JSONObject jsonObject = response.getJsonObject();
                // The response keys "FitstCheck", "CheckConfigsAndResults" and "Images" are read
                // as spelled; the check configs are needed both to build the legacy model and to
                // build the image list.
                PreCheckModel firstCheckResults = JSON.parseObject(jsonObject.optString("FitstCheck"), PreCheckModel.class);
                List<AllCheckListModel> checkLists = JSON.parseArray(jsonObject.optString("CheckConfigsAndResults"), AllCheckListModel.class);
                List<CheckImgModel> images = JSON.parseArray(jsonObject.optString("Images"), CheckImgModel.class);
                preCheckModel = CheckDataUtils.changToOldModel(firstCheckResults, checkLists);
                preCheckImages = CheckDataUtils.getImgModel(images, checkLists);

                // Rendering runs only after both fields are replaced, and its exceptions are
                // printed and swallowed, as in onCreate.
                try {
                    displayCheckDetail();
                    displayResultLists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }
}
