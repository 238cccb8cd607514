/*
 * A confirmation page where the inspector is chosen, a signature is collected and the quality
 * check results are submitted. The counts and a ThirdCheckCommitModel arrive as intent extras in
 * onCreate or onNewIntent. That model is the shared state that both the employee picker result and
 * the signature screen result write into. The confirm button requires an inspector id and a
 * signature URL on the model, then posts the model as JSON. On success it opens the report screen
 * with the returned check id, posts a RefreshEvent and closes.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.ThirdCheckCommitModel;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.ThirdCheckResultData;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.QualityCheckReportActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.event.RefreshEvent;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.util.HostUtils;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckSignActivity;

public class QualityCheckSignConfirmActivity extends BaseV2Activity implements View.OnClickListener {

    /**
     * Filled from the "commitData" extra; results from the picker and signature screens update its
     * person fields and signature URL, and submitCheck reads all of them.
     */
    private ThirdCheckCommitModel commitModel;
    /**
     * Stays -1 when the extra is absent; only a value of exactly 0 switches the confirm button to
     * its pass style.
     */
    private int unqualifiedCount = -1;
    private int totalCount = -1;

    /***logic view*/
    private TextView textView, employeeName, unqualifiedNum, checkCount;
    private LinearLayout employee;
    private TextView sign;
    private ImageView signImageView;
    private Button confirm;
    /**
     * The layout's original button text and background, saved before any change so updateViews can
     * restore them when a later intent brings a non-zero count.
     */
    private CharSequence confirmDefaultText;
    private Drawable confirmDefaultBackground;
    private TextView employeeTextView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_check_v2_sign_confirm);
        unqualifiedCount = getIntent().getIntExtra("countUnqualified", -1);
        totalCount = getIntent().getIntExtra("totalCount", -1);
        commitModel = (ThirdCheckCommitModel) getIntent().getSerializableExtra("commitData");
        initTitleBar();
        initViews();
        updateViews();
    }

    /**
     * A reused instance takes the new extras, clears the previous signature preview and the shown
     * inspector name, then redraws. The confirm checks read only the new model's own person and
     * signature fields.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        unqualifiedCount = intent.getIntExtra("countUnqualified", -1);
        totalCount = intent.getIntExtra("totalCount", -1);
        commitModel = (ThirdCheckCommitModel) intent.getSerializableExtra("commitData");
        signImageView.setVisibility(View.GONE);
        sign.setVisibility(View.VISIBLE);
        employeeName.setText("");
        updateViews();
    }

    private void initViews() {
        textView = findViewById(R.id.tv_text);
        employeeName = findViewById(R.id.tv_employee_name);
        unqualifiedNum = findViewById(R.id.tv_unqualified_num);
        checkCount = findViewById(R.id.tv_check_count);
        employee = findViewById(R.id.ll_employee);
        sign = findViewById(R.id.tv_sign);
        signImageView = findViewById(R.id.signImageView);

        confirm = findViewById(R.id.bt_confirm);
        confirmDefaultText = confirm.getText();
        confirmDefaultBackground = confirm.getBackground();

        employeeTextView = findViewById(R.id.tv_employee);

        confirm.setOnClickListener(this);
        sign.setOnClickListener(this);
        signImageView.setOnClickListener(this);
        employee.setOnClickListener(this);
    }

    private void updateViews() {
        // For example, totalCount 12 shows "质检共检查12项"; a missing extra shows -1 in both counts.
        checkCount.setText("质检共检查" + totalCount + "项");
        unqualifiedNum.setText(unqualifiedCount + "");
        textView.setText("请您务必确认好以上各项质检项目和质保条款后再签字");
        employeeTextView.setText(Html.fromHtml(getString(R.string.quality_check_employee)));
        // Only exactly zero unqualified items switches the button to the pass style; any other
        // count restores the layout's original text and background.
        if (unqualifiedCount == 0) {
            confirm.setText("确认合格");
            confirm.setBackgroundResource(R.drawable.rectangle_1b88ee_button_bg);
        } else {
            confirm.setText(confirmDefaultText);
            confirm.setBackground(confirmDefaultBackground);
        }
    }

    private void initTitleBar() {
        View includedView = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(includedView);
        titleBarHolder.titleTv.setText("质检签字");
        titleBarHolder.closeTv.setVisibility(View.VISIBLE);
        titleBarHolder.closeTv.setOnClickListener(v -> onCloseClick(v));
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleContainer, R.color.th_color_white, true);
    }

    private void onCloseClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The inspector is checked before the signature. Each early return logs the click
                // itself, because the shared tracking call at the end of onClick is skipped.
                if (TextUtils.isEmpty(commitModel.getCheckPersonId())) {
                    showToast("请选择质检员");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(commitModel.getCheckorSignature())) {
                    showToast("请签字");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                submitCheck();
                break;
            case R.id.signImageView:
            case R.id.tv_sign:
                // Opens the signature screen imported from the checkcar package under request
                // 1001; its "signUrl" result is handled in onActivityResult.
                Intent intent = new Intent(this, QualityCheckSignActivity.class);
                startActivityForResult(intent, 1001);
                UiHelper.openTransparent(this);
                break;
            case R.id.ll_employee:
                // The picker is told the model's recId, and its choice comes back under request
                // 120.
                Intent intent1 = new Intent(this, TireOrderEmployeeDispatchActivity.class);
                intent1.putExtra("recId", commitModel.getRecId());
                intent1.putExtra("dispatchType", 1);
                startActivityForResult(intent1, 120);
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, keeping whatever inspector and signature were set before.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                String url = data.getStringExtra("signUrl");
                // An empty URL leaves the text prompt showing and the model's signature unchanged.
                if (!TextUtils.isEmpty(url)) {
                    commitModel.setCheckorSignature(url);
                    sign.setVisibility(View.GONE);
                    signImageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.INSTANCE.displayIcon(signImageView, url);
                }
            } else if (requestCode == 120) {
                // The picker's int id is stored as text, e.g. 37 becomes "37"; a missing
                // employeeId reads as 0 from Bundle.getInt, giving "0".
                commitModel.setCheckPersonId(data.getExtras().getInt("employeeId") + "");
                commitModel.setCheckPersonName(data.getExtras().getString("employeeName"));
                employeeName.setText(commitModel.getCheckPersonName());
            }
        }
    }

    /**
     * Builds the request body from the model with capitalised keys and posts it to the shop
     * dispatch host. Failures only show the server message, so the page stays open for another
     * try.
     */
    private void submitCheck() {
        JSONObject data = new JSONObject();
        data.put("CheckPersonId", commitModel.getCheckPersonId());
        data.put("RecId", commitModel.getRecId());
        data.put("CheckPersonName", commitModel.getCheckPersonName());
        data.put("CheckorSignature", commitModel.getCheckorSignature());
        JSONArray results = new JSONArray();
        // Each check result becomes one object holding NumericValue and PropertyId, kept in list
        // order.
        for (int i = 0; i < commitModel.getCheckResult().size(); i++) {
            JSONObject result = new JSONObject();
            result.put("NumericValue", commitModel.getCheckResult().get(i).getNumericValue());
            result.put("PropertyId", commitModel.getCheckResult().get(i).getProperTyId());
            results.add(result);
        }
        data.put("CheckResult", results);
        doPostJsonRequest(getApi(HostUtils.getShopDispatchHost(),
                R.string.API_ThirdCheckCommitAsync), "", data, true, false,
                new ResponseCallback() {
                    @Override public void success(NetResponse message) {
                        showToast("保存成功");
                        Intent intent = new Intent(QualityCheckSignConfirmActivity.this,
                                QualityCheckReportActivity.class);
                        // REORDER_TO_FRONT brings an existing report screen forward instead of
                        // stacking a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("receiveId", commitModel.getRecId());
                        // The new check id is read from the "data" field of the response body.
                        intent.putExtra("checkId", message.body.optInt("data"));
                        startActivity(intent);
                        // Listeners receive the RefreshEvent before this page finishes with a
                        // transparent transition.
                        EventBus.getDefault().post(new RefreshEvent(false));
                        finish();
                        UiHelper.finishTransparent(QualityCheckSignConfirmActivity.this);
                    }

                    @Override public void failed(int errCode, String errMsg) {
                        showToast(errMsg);
                    }
                });

    }
}
