/*
 * Shows the preview of one quality check result for a checkId: car details, grouped check items,
 * and a pass or fail verdict with a matching action button. onCreate injects recId and checkId,
 * builds the views and requests the preview. The success callback stores the pass flag and three
 * counts, fills the car header, builds the item groups and then redraws the verdict. The same
 * fields drive the button. A pass opens the signing screen with request code 8011, and
 * onActivityResult closes this screen when that result is OK. A fail reopens the check screen for
 * the same recId and closes this one.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qualityCheck.activity.QualityCheckMainActivityV4;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter.QualityCheckPreviewMainAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckItem2;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckPreviewGroup;

import com.alibaba.fastjson.JSONArray;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.midlib.lanhu.util.ClipboardUtils;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QualityCheckPreviewActivity extends BaseV2Activity {
    String recId;

    String checkId;
    QualityCheckPreviewMainAdapter adapter;

    private ImageView carBrandView;
    private TextView carModelView;
    private TextView salesNameView;
    private TextView licensePlateView;
    private TextView vinView;
    private TextView copyVinLink;
    /**
     * The counts come from the response's count fields, not from list sizes. They decide which
     * groups appear and the totalCount passed to signing.
     */
    private int invalidItemTotal;
    private int validItemTotal;
    /**
     * Copied from thirdCheckPass in the response. It stays false until the response arrives, so a
     * confirm tap before loading takes the redo-check path.
     */
    private boolean permitValid;
    private int attentionItemTotal;
    ImageView imgResult;
    TextView tvResult;
    TextView tvTip;
    Button btOk;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_quality_check_preview);
        Router.inject(this);
        // Fallback for when injection left recId empty; checkId has no such fallback.
        if (ObjectUtil.checkNull(this.recId)) {
            this.recId = getIntent().getStringExtra("recId");
        }
        initImmersiveStatusBar();
        initViews();
        loadPreviewData();
    }

    private void initImmersiveStatusBar() {
        StatusBarUtils.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
    }

    private void initViews() {
        this.mEmptyView = (QMUIEmptyView) findViewById(R.id.empty_view);
        this.carBrandView = (ImageView) findViewById(R.id.iv_vehicle);
        this.carModelView = (TextView) findViewById(R.id.tv_vehicle);
        this.salesNameView = (TextView) findViewById(R.id.tv_saleName);
        this.licensePlateView = (TextView) findViewById(R.id.tv_carNo);
        this.vinView = (TextView) findViewById(R.id.tv_vin);
        this.copyVinLink = (TextView) findViewById(R.id.tv_copy);
        this.imgResult = (ImageView) findViewById(R.id.iv_result);
        this.tvResult = (TextView) findViewById(R.id.tv_result);
        this.tvTip = (TextView) findViewById(R.id.tv_tip);
        this.btOk = (Button) findViewById(R.id.bt_confirm);
        findViewById(R.id.back).setOnClickListener((View.OnClickListener) QualityCheckPreviewActivity.this::onBackClick);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new QualityCheckPreviewMainAdapter();
        // Starts with an empty list, so nothing shows until the response replaces it.
        this.adapter.setNewData(new ArrayList());
        recyclerView.setAdapter(this.adapter);
        this.btOk.setOnClickListener((View.OnClickListener) QualityCheckPreviewActivity.this::onConfirmClick);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Example: with 0 failed, 10 passed and 3 attention items, signing receives totalCount 13 and
     * attentionCount 3.
     */
    private void onConfirmClick(View view) {
        if (this.permitValid) {
            TrackHelper.trackClickElement("sign_status_click", "/qualityCheck", "质检预览 - 合格 - 确认签字", "clickElement");
            Intent signIntent = new Intent(getApplicationContext(), QualityCheckSignConfirmActivity.class);
            signIntent.putExtra("totalCount", this.invalidItemTotal + this.validItemTotal + this.attentionItemTotal);
            signIntent.putExtra("attentionCount", this.attentionItemTotal);
            signIntent.putExtra("checkId", this.checkId);
            signIntent.putExtra("recId", this.recId);
            startActivityForResult(signIntent, 8011);
        } else {
            Intent retryIntent = new Intent(getApplicationContext(), QualityCheckMainActivityV4.class);
            // Concatenating with an empty string turns a null recId into the text null rather than
            // a null extra.
            retryIntent.putExtra("recId", "" + this.recId);
            startActivity(retryIntent);
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the loading view, then sends checkId as form parameters to the preview path on the
     * shop gateway host. On failure, the error view offers a retry that repeats this whole
     * request.
     */
    private void loadPreviewData() {
        showLoadingView();
        HashMap requestParams = new HashMap<>();
        requestParams.put("checkId", this.checkId);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getString(R.string.quality_result_preview), requestParams, this.viewLoadFinished, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                QualityCheckPreviewActivity.this.finishLoadView();
                JSONObject responseJson = netResponse.getJsonObject();
                QualityCheckPreviewActivity.this.permitValid = responseJson.optBoolean("thirdCheckPass");
                QualityCheckPreviewActivity.this.invalidItemTotal = responseJson.optInt("failedItemCount");
                QualityCheckPreviewActivity.this.validItemTotal = responseJson.optInt("passedItemCount");
                QualityCheckPreviewActivity.this.attentionItemTotal = responseJson.optInt("attentionCount");
                // userAndCar arrives as a JSON string and is parsed separately; showCarInfo does
                // nothing when the parse gives null.
                UserCarSimpleInfo carInfo = com.alibaba.fastjson.JSONObject.parseObject(responseJson.optString("userAndCar"), UserCarSimpleInfo.class);
                QualityCheckPreviewActivity.this.showCarInfo(carInfo);
                List<QualityCheckItem2> invalidItemList = JSONArray.parseArray(responseJson.optString("failedItemList"), QualityCheckItem2.class);
                List<QualityCheckItem2> validItemList = JSONArray.parseArray(responseJson.optString("passedItemList"), QualityCheckItem2.class);
                List<QualityCheckItem2> attentionItemList = JSONArray.parseArray(responseJson.optString("attentionList"), QualityCheckItem2.class);
                // Only the groups that fit the verdict are built. A pass lists attention items
                // (type 1) before passed items (type 2), each only when its count is above zero; a
                // fail lists only failed items (type 0). For example, a pass with attentionCount 0
                // and passedItemCount 12 gives one group of 12.
                List<QualityCheckPreviewGroup> previewGroupList = new ArrayList<>();
                if (QualityCheckPreviewActivity.this.permitValid) {
                    if (QualityCheckPreviewActivity.this.attentionItemTotal > 0) {
                        previewGroupList.add(new QualityCheckPreviewGroup("需注意质检项", QualityCheckPreviewActivity.this.attentionItemTotal, attentionItemList, 1));
                    }
                    if (QualityCheckPreviewActivity.this.validItemTotal > 0) {
                        previewGroupList.add(new QualityCheckPreviewGroup("合格检查项", QualityCheckPreviewActivity.this.validItemTotal, validItemList, 2));
                    }
                } else if (QualityCheckPreviewActivity.this.invalidItemTotal > 0) {
                    previewGroupList.add(new QualityCheckPreviewGroup("不合格检查项", QualityCheckPreviewActivity.this.invalidItemTotal, invalidItemList, 0));
                }
                QualityCheckPreviewActivity.this.adapter.setNewData(previewGroupList);
                QualityCheckPreviewActivity.this.updateResultView();
            }

            private void onRetryClick(View view) {
                QualityCheckPreviewActivity.this.loadPreviewData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void failed(int code, String errorMsg) {
                // this refers to the anonymous callback, so the retry listener is its own
                // onRetryClick, which reloads through the outer activity.
                QualityCheckPreviewActivity.this.failedLoadView("", errorMsg, "点击重试", (View.OnClickListener) this::onRetryClick);
            }
        });
    }

    /**
     * Any result other than a pass, whether or not passed items exist, shows the failed text, the
     * failed icon and the redo-check button label. A pass shows the signing label. Each call also
     * sends a show event.
     */
    private void updateResultView() {
        if (this.permitValid) {
            this.tvResult.setTextColor(getResources().getColor(R.color.text_green_color));
            this.tvResult.setText("合格");
            this.imgResult.setImageResource(R.drawable.icon_quality_result_ok);
            TrackHelper.trackShowElement("status_show", "/qualityCheck", "质检预览 - 合格", "showElement");
            this.tvTip.setText("请确认以上各项质检项目结果后签字");
            this.btOk.setText("确认去签字");
        } else if (this.validItemTotal == 0) {
            this.tvTip.setText("请确认以上项目返工后，重新质检");
            this.btOk.setText("重新质检");
            this.tvResult.setTextColor(getResources().getColor(R.color.text_home_num_color));
            this.tvResult.setText("不合格");
            TrackHelper.trackShowElement("status_show", "/qualityCheck", "质检预览 - 不合格", "showElement");
            this.imgResult.setImageResource(R.drawable.icon_quality_result_un_ok);
        } else {
            this.tvTip.setText("请确认以上项目返工后，重新质检");
            this.btOk.setText("重新质检");
            this.tvResult.setTextColor(getResources().getColor(R.color.text_home_num_color));
            this.tvResult.setText("不合格");
            TrackHelper.trackShowElement("status_show", "/qualityCheck", "质检预览 - 不合格", "showElement");
            this.imgResult.setImageResource(R.drawable.icon_quality_result_un_ok);
        }
    }

    /**
     * Fills the car header. An empty VIN shows a placeholder and hides the copy link, but the copy
     * listener is set in both cases.
     */
    private void showCarInfo(UserCarSimpleInfo data) {

        if (data != null) {
            ImageLoaderUtils.INSTANCE.displayIcon(carBrandView, data.getCarBrandUrl());
            carModelView.setText(data.getVehicle());
            salesNameView.setText(data.getSalesName());
            licensePlateView.setText(data.getCarPlate());
            if (ObjectUtil.checkNull(data.getVin())) {
                vinView.setText("暂无");
                copyVinLink.setVisibility(View.GONE);
            } else {
                vinView.setText(data.getVin());
                copyVinLink.setVisibility(View.VISIBLE);
            }
            copyVinLink.setOnClickListener(view -> onCopyVinClick(data, view));
        }
    }

    private void onCopyVinClick(UserCarSimpleInfo data, View view) {
        ClipboardUtils.copy(this, data.getVin(), "复制成功");
    }

    /**
     * -1 is Activity.RESULT_OK and 8011 is the request code used for the signing screen, so this
     * screen closes only after signing returns OK.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (-1 == i2 && i == 8011) {
            finishTransparent();
        }
    }
}
