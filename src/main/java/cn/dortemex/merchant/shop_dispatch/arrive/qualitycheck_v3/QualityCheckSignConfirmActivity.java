/*
 * Lets a technician pick a quality inspector, collect the inspector's signature and an optional
 * customer signature, and then submit the quality check report for one check. On create, and again
 * on a new intent, the screen reads the check's counts and ids from the intent, lays out its views
 * and asks the server for the stored signature info by checkId. Clicks open the employee picker or
 * the signature screen for a result, and onActivityResult saves each choice to the server. The
 * fields techId, techSignUrl and customerSignUrl are shared between the load, save and submit
 * paths. Submit checks them, posts the report, opens the returned H5 report page and closes this
 * screen.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckSignActivity;

import com.melnonor.viewbguilib.ButtonBgUi;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.MultiCheckDialog;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.dortemex.android.business.web.main.h5.QualityCheckH5ReportActivity;

/**
 * 质检签字
 */
public class QualityCheckSignConfirmActivity extends BaseV2Activity implements View.OnClickListener {

    /**
     * Stored inspector signature URL. An empty value means unsigned and blocks submit. It is set
     * from the server on load, where the literal "null" becomes "", and after a successful
     * saveSign, not when the signature screen returns.
     */
    private String techSignUrl;
    /**
     * Key for the check; it is sent with every request and passed to each child screen.
     */
    private String checkId;
    private String techName;// 员工
    /**
     * Zero means no inspector has been chosen, and submit refuses to continue while it is 0.
     */
    private int techId;//质检员id
    private int totalCount;//质检项数量
    /**
     * Read only in onCreate and defaults to -1. Above 0 it shows the customer block and the back
     * button and makes the customer signature required at submit.
     */
    private int attentionCount;
    /**
     * Used only as a query parameter of the report URL built after submit.
     */
    private int recId;
    /**
     * Same rules as techSignUrl, but it is sent on submit only when it is non-empty.
     */
    private String customerSignUrl;//客户签字

    private TextView signPlaceholder;//质检员签字，点击签字提示文本
    private ImageView employeeSignImage;//质检员签字图片
    private TextView employeeNameView;//质检员

    private LinearLayout customerLayout;//客户签字布局
    private TextView customerSignPlaceholder;//客户签名占位文本
    private ImageView customerSignImage;//客户签名图片
    private TextView tipText;//提示

    private TextView checkCountView;
    private TextView employeeLabel;//员工签名label
    private TextView customerLabel;//客户签名label


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_check_v3_sign_confirm);
        // The -1 default is shown in the count text until loadSignInfo replaces it with the
        // server's itemTotal.
        totalCount = getIntent().getIntExtra("totalCount", -1);
        attentionCount = getIntent().getIntExtra("attentionCount", -1);
        recId = getIntent().getIntExtra("recId", 0);
        checkId = getIntent().getStringExtra("checkId");
        // Views must be looked up before bindData and loadSignInfo, because both write into the
        // fields that initViews fills.
        setupTitleBar();
        initViews();
        bindData();
        loadSignInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only totalCount, recId and checkId come from the new intent. attentionCount keeps its
        // value; the inspector and stored signature URLs are cleared and reloaded for the new check.
        totalCount = intent.getIntExtra("totalCount", -1);
        recId = intent.getIntExtra("recId", 0);
        checkId = intent.getStringExtra("checkId");
        // Reset to 0 so submit stays blocked until the server reply or a new pick supplies an
        // inspector.
        techId = 0;
        techSignUrl = "";
        customerSignUrl = "";
        customerSignImage.setVisibility(View.GONE);
        customerSignPlaceholder.setVisibility(View.VISIBLE);
        // 重置签名UI
        employeeSignImage.setVisibility(View.GONE);
        signPlaceholder.setVisibility(View.VISIBLE);
        employeeNameView.setText("");
        bindData();
        loadSignInfo();
    }

    private void initViews() {
        tipText = findViewById(com.example.lib_dialog.R.id.tv_text);
        employeeNameView = findViewById(R.id.tv_employee_name);
        checkCountView = findViewById(R.id.tv_check_count);
        employeeLabel = findViewById(R.id.tv_employee);
        customerLabel = findViewById(R.id.tv_customer);

        LinearLayout employeeLayout = findViewById(R.id.ll_employee);// 质检员签名布局
        signPlaceholder = findViewById(R.id.tv_sign); // 签名占位文本
        employeeSignImage = findViewById(R.id.iv_sign); // 员工签名图片
        customerLayout = findViewById(R.id.ll_customer_all);
        customerSignPlaceholder = findViewById(R.id.tv_customer_sign);
        customerSignImage = findViewById(R.id.iv_customer_sign);

        ButtonBgUi submitButton = findViewById(R.id.bt_ok);
        submitButton.setText("提交质检报告");

        ButtonBgUi backButton = findViewById(R.id.bt_back);
        backButton.setOnClickListener(this);
        signPlaceholder.setOnClickListener(this);
        employeeSignImage.setOnClickListener(this);
        employeeLayout.setOnClickListener(this);
        customerSignPlaceholder.setOnClickListener(this);
        customerSignImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        employeeSignImage.setVisibility(View.GONE);
        signPlaceholder.setVisibility(View.VISIBLE);
        customerSignImage.setVisibility(View.GONE);
        customerSignPlaceholder.setVisibility(View.VISIBLE);
        // Initial visibility from the intent. loadSignInfo later overrides customerLayout from
        // needCustomerSign but never touches the back button.
        if (attentionCount > 0) {
            customerLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            customerLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }

    }

    private void bindData() {
        // With totalCount 12 this renders the 12 in green. Before the server replies, -1 appears.
        checkCountView.setText(Html.fromHtml("质检共检查 <font color=\"#16BC84\">" + totalCount + "</font> 项"));
        tipText.setText("请您务必确认好以上各项质检项目和质保条款后再签字");
        employeeLabel.setText(Html.fromHtml(getString(R.string.quality_check_employee)));
        customerLabel.setText(Html.fromHtml(getString(R.string.quality_check_customer)));
    }

    private void setupTitleBar() {
        View titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBarView);
        titleBarHolder.titleText.setText("质检签字");
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        // The title-bar back closes the screen without setting a result, unlike the dialog's
        // "back_receive" path, which sets RESULT_OK.
        titleBarHolder.backButton.setOnClickListener(this::onBackClick);
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBar, R.color.th_color_white, true);
    }

    /**
     * Closes the screen first and then reports the click to the analytics helper.
     */
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Queries the check's stored item count, inspector and both signatures, and updates the fields
     * and views to match the reply.
     */
    private void loadSignInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("checkId", checkId);
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.quality_query_sign), map, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {

                JSONObject object = netResponse.getJsonObject();
                if (object != null) {

                    // optInt yields 0 when the key is absent, so a reply without itemTotal shows a
                    // count of 0 rather than the intent value.
                    totalCount = object.optInt("itemTotal");
                    checkCountView.setText(Html.fromHtml("质检共检查 <font color=\"#16BC84\">" + totalCount + "</font> 项"));
                    techSignUrl = object.optString("checkPersonSignUrl");
                    customerSignUrl = object.optString("customerSignatureUrl");
                    techId = object.optInt("techId");
                    techName = object.optString("techName");
                    // The literal text "null" is treated like an empty name, so it never appears
                    // on screen.
                    if (!TextUtils.isEmpty(techName) && !"null".equalsIgnoreCase(techName)) {
                        employeeNameView.setText(techName);
                    } else {
                        employeeNameView.setText("");
                    }
                    // A value of 0, or a missing key, hides the customer block. The submit check
                    // still decides on attentionCount, so a customer block shown here is optional
                    // to sign when attentionCount is not above 0.
                    if (object.optInt("needCustomerSign") == 0) {
                        customerLayout.setVisibility(View.GONE);
                    } else {
                        customerLayout.setVisibility(View.VISIBLE);
                    }
                    // Normalising to "" keeps the TextUtils.isEmpty checks in onClick and
                    // submitReport meaningful.
                    if (TextUtils.isEmpty(techSignUrl) || "null".equalsIgnoreCase(techSignUrl)) {
                        techSignUrl = "";
                        signPlaceholder.setVisibility(View.VISIBLE);
                        employeeSignImage.setVisibility(View.GONE);
                    } else {
                        signPlaceholder.setVisibility(View.GONE);
                        employeeSignImage.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.INSTANCE.displayBanner(employeeSignImage, techSignUrl);
                    }
                    if (TextUtils.isEmpty(customerSignUrl) || "null".equalsIgnoreCase(customerSignUrl)) {
                        customerSignUrl = "";
                        customerSignPlaceholder.setVisibility(View.VISIBLE);
                        customerSignImage.setVisibility(View.GONE);
                    } else {
                        customerSignPlaceholder.setVisibility(View.GONE);
                        customerSignImage.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.INSTANCE.displayBanner(customerSignImage, customerSignUrl);
                    }
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Posts the final report with the inspector signature, the customer signature if present, and
     * optVersion "3".
     */
    private void submitReport() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("checkId", checkId);
        params.put("signatureUrl", techSignUrl);

        if (!TextUtils.isEmpty(customerSignUrl) && !"null".equalsIgnoreCase(customerSignUrl)){
            params.put("customerSignatureUrl", customerSignUrl);
        }
        params.put("optVersion", "3");

        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.quality_submit), params, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                // The result is set before the report page opens and this screen finishes, so the
                // caller sees RESULT_OK.
                setResult(Activity.RESULT_OK);
                showToast("保存成功");
                // Appends fixed query parameters to the server route. For example, route "/r" with
                // recId 5 and checkId "abc" becomes
                // "/r?apiVersion=163&channel=…&deviceId=…&recId=5&checkId=abc".
                String reportRouter = netResponse.getJsonObject().optString("reportRouter")
                        + "?apiVersion=163&channel=" + AppConfig.channel + "&deviceId=" + AppConfig.deviceId + "&recId=" + recId + "&checkId=" + checkId;
                Intent intent = new Intent(QualityCheckSignConfirmActivity.this, QualityCheckH5ReportActivity.class);
                intent.putExtra("qualityCheckUrl", reportRouter);
                startActivity(intent);
                finishTransparent();
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * signType is "TECH" or "CUS". The matching field is updated only in the success callback, so
     * after a failed save the image shows but the URL stays empty and submit still asks for that
     * signature.
     */
    private void saveSign(String signType, String signUrl) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("checkId", checkId);
        params.put("signUrl", signUrl);
        params.put("signType", signType);

        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.quality_save_sign), params, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                if (TextUtils.equals("TECH", signType)) {
                    techSignUrl = signUrl;
                    showToast("质检员签名保存成功");
                } else if (TextUtils.equals("CUS", signType)) {
                    customerSignUrl = signUrl;
                    showToast("客户签名保存成功");
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Routes every clickable view. Each branch that reaches a break falls through to the single
     * analytics call at the end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                List<MultiCheckButtonModel> models = new ArrayList<>();
                // The true flag marks the first option as the highlighted choice passed to the
                // dialog.
                models.add(new MultiCheckButtonModel("back_receive", "好的，返回到店记录页", true));
                models.add(new MultiCheckButtonModel("cancel", "取消", false));

                DialogUtils.showMultiCheckDialog(this, "提示", "客户不签字不影响三检和施工的完成，可让用户稍后签字或进入交车单统一签字确认", models, false, new MultiCheckDialog.OnSelectListener() {
                    @Override
                    public <T extends MultiCheckButtonModel> void onSelect(QMUIDialog dialog, T model) {
                        dialog.dismiss();
                        String code = model.getButtonCode();
                        switch (code) {
                            case "back_receive":
                                // Leaves with RESULT_OK without submitting, so the caller treats
                                // the customer signature as deferred.
                                setResult(Activity.RESULT_OK);
                                finishTransparent();
                                break;
                            case "cancel":
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.bt_ok:
                // Checks run in order: inspector chosen, inspector signed, then customer signed
                // only when attentionCount is above 0.
                if (techId == 0) {
                    showToast("请选择质检员");
                    // Early returns skip the tracking call at the end of onClick, so each one
                    // tracks the click itself.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(techSignUrl)) {
                    showToast("质检员请签字");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (attentionCount > 0 && TextUtils.isEmpty(customerSignUrl)) {
                    showToast("请让客户签字");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                submitReport();
                break;
            case R.id.ll_employee:
                // The picker gets dispatchType 1 and the checkId. Its result arrives under request
                // code 120.
                Intent intent = new Intent(this, TireOrderEmployeeDispatchActivity.class);
                intent.putExtra("checkId", checkId);
                intent.putExtra("dispatchType", 1);
                startActivityForResult(intent, 120);
                break;
            case R.id.tv_sign:
            case R.id.iv_sign:
                // type 1 marks the inspector signature. Request code 1001 routes the result to the
                // inspector branch.
                Intent intent1 = new Intent(this, QualityCheckSignActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("checkId", checkId);
                startActivityForResult(intent1, 1001);
                openTransparent();
                break;
            case R.id.tv_customer_sign:
            case R.id.iv_customer_sign:
                // type 2 marks the customer signature. Request code 1002 routes the result to the
                // customer branch.
                Intent intent2 = new Intent(this, QualityCheckSignActivity.class);
                intent2.putExtra("checkId", checkId);
                intent2.putExtra("type", 2);
                startActivityForResult(intent2, 1002);
                openTransparent();
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Handles the results of the picker (120) and the two signature screens (1001, 1002).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results are ignored, leaving the current state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                Bundle bundle = data.getExtras();
                // A returned type of 1 closes this screen as well. A type of 2 carries the
                // uploaded signature URL to show and save.
                int type = bundle.getInt("type");
                if (type == 1) {
                    finishTransparent();
                } else if (type == 2) {
                    String uploadUrl = data.getStringExtra("signUrl");
                    if (!TextUtils.isEmpty(uploadUrl)) {
                        signPlaceholder.setVisibility(View.GONE);
                        employeeSignImage.setVisibility(View.VISIBLE);
                        // The image is shown at once while saveSign is still pending; techSignUrl
                        // follows only when the save succeeds.
                        ImageLoaderUtils.INSTANCE.displayIcon(employeeSignImage, uploadUrl);
                        saveSign("TECH", uploadUrl);
                    }
                }
            } else if (requestCode == 1002) {
                Bundle bundle = data.getExtras();
                int type = bundle.getInt("type");
                if (type == 1) {
                    finishTransparent();
                } else if (type == 2) {
                    String uploadUrl = data.getStringExtra("signUrl");
                    if (!TextUtils.isEmpty(uploadUrl)) {
                        customerSignPlaceholder.setVisibility(View.GONE);
                        customerSignImage.setVisibility(View.VISIBLE);
                        // Same flow as the inspector branch, ending in a "CUS" save that sets
                        // customerSignUrl on success.
                        ImageLoaderUtils.INSTANCE.displayIcon(customerSignImage, uploadUrl);
                        saveSign("CUS", uploadUrl);
                    }
                }
            } else if (requestCode == 120) {
                // techId is set locally before saveInspector replies, so a failed save still
                // unblocks the inspector check in submit.
                techId = data.getExtras().getInt("employeeId");
                techName = data.getExtras().getString("employeeName");
                employeeNameView.setText(techName);
                saveInspector(techId, techName);
            }
        }
    }

    /**
     * Records the chosen inspector for the check on the server. Only a toast reports the outcome.
     */
    private void saveInspector(int id, String employeeName) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        // The id is sent as a string; for example, 42 becomes "42".
        params.put("qcId", id + "");
        params.put("qcName", employeeName);
        params.put("checkId", checkId);

        doPostJsonRequestV2(AppConfig.getShopGateWayHost()
                        + getResources().getString(R.string.quality_save_inspector),
                params, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse netResponse) {
                        showToast("保存成功");
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }
}
