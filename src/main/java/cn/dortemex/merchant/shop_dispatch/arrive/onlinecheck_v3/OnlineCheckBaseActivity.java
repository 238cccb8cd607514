/*
 * Shared base for the online-check screens: it holds the check and work-order ids, fetches the
 * main check data, and routes to the detail screen or back to the caller. getMainData waits 500
 * ms, then doRequestData posts the order id and custom package ids. On success the parsed model
 * goes to loadMainDataFinished, which each subclass implements. A signature returned from another
 * screen is saved through callBackSecondCheckServer, which may open the detail screen and then
 * refreshes the main data.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckMainDataModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckProjectModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class OnlineCheckBaseActivity extends BaseV2Activity {

    public int checkId;//线上检id
    public String receiveId;//工单id
    public int checkType;
    public boolean isHasCusSignature;//是否有客户签名
    public boolean isHasTechSignature;//是否有技师签名

    /**
     * Sent as packageIds with every main-data request; it starts empty, so the request sends an
     * empty array unless a subclass fills it.
     */
    public List<Integer> customPackageIds = new ArrayList<>();

    /**
     * Called on success with the parsed model, before the loading view is cleared.
     */
    public abstract void loadMainDataFinished(OnlineCheckMainDataModel mainDataModel);

    /**
     * Posts doRequestData to the current thread's looper after 500 ms instead of calling it
     * directly.
     */
    public void getMainData() {
        new android.os.Handler().postDelayed(this::doRequestData, 500);
    }

    /**
     * On failure the error view's retry button calls this method again, so each retry repeats the
     * same request body.
     */
    public void doRequestData() {
        showLoadingView();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", receiveId);
        jsonObject.put("optVersion", 1);
        jsonObject.put("packageIds", customPackageIds);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.main_data), jsonObject, viewLoadFinished, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                OnlineCheckMainDataModel mainDataModel = JSON.parseObject(response.getStringValue(), OnlineCheckMainDataModel.class);
                //请求数据完毕后调用
                loadMainDataFinished(mainDataModel);
                finishLoadView();
            }

            @Override
            public void failed(int code, String msg) {
                failedLoadView("获取上检项目失败", msg, "点击重试", view -> {
                    doRequestData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        });
    }

    /**
     * Sets checkType to 0 as soon as any project is not done. Otherwise the consecutive
     * assignments leave it at 3, and a customer signature raises it to 4; an empty project list
     * counts as all done. isHasCusSignature is updated only on that second path.
     */
    public void CheckClickType(OnlineCheckMainDataModel mainDataModel){
        //判断技师是否圈选完成
        for (OnlineCheckProjectModel projectModel : mainDataModel.getCheckProject()) {
            if (!projectModel.isHasDone()){
                checkType = 0;
                return;
            }
        }

        checkType = 1;
        checkType = 2;
        checkType = 3;

        isHasCusSignature = mainDataModel.isHasCusSignature();
        if (mainDataModel.isHasCusSignature()){
            checkType = 4;
        }
    }

    /**
     * Leaves receiveId unchanged when the intent has no extras.
     */
    public void initIntentData(){
        if (getIntent().getExtras() != null) {
            receiveId = getIntent().getStringExtra("recId");
        }
    }

    public void initDefaultTitleBar(String title,View viewById) {
        if (viewById == null) return;
        TitleBarHolder titleBarHolder = new TitleBarHolder(viewById);
        titleBarHolder.titleView.setText(title);
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the detail screen in preview mode, with the id under the "receiveId" key and
     * isNeedCusSign set to the opposite of isHasCusSignature, then finishes this screen.
     */
    public void GoToDetail() {
        Intent intent = new Intent(this, OnlineCheckDetailActivity.class);
        intent.putExtra("receiveId", receiveId);
        intent.putExtra("isNeedCusSign", !isHasCusSignature);
        intent.putExtra("CheckId", checkId);
        intent.putExtra("isPreview", true);
        startActivity(intent);
        openTransparent();
        finish();
    }

    /**
     * Returns RESULT_OK with type 3 to the screen that started this one.
     */
    public void backToReceive(){
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        setResult(Activity.RESULT_OK,intent);
        finishTransparent();
    }

    /**
     * Saves a signature URL for the given type. For type 1 with a non-null response body, a prompt
     * with a non-empty message shows a dialog that opens the detail screen when dismissed and
     * skips the refresh. If prompt is false, the detail screen opens directly. In every other
     * success case getMainData still runs, including after GoToDetail. Failure only shows a toast.
     */
    public void callBackSecondCheckServer(String imgUrl, final int type) {

        JSONObject object = new JSONObject();
        object .put("type",type);
        object .put("signatureUrl",imgUrl);
        object .put("checkId",checkId);

        doPostJsonRequestV2(AppConfig.getShopGateWayHost()+getString(R.string.save_signature),
                object,
                true,
                false,
                new ResponseCallback()  {
                    @Override
                    public void success(NetResponse response) {
                        if(type == 1) {
                            org.json.JSONObject jsonObject = response.getJsonObject();
                            if(jsonObject != null) {
                                boolean prompt = jsonObject.optBoolean("prompt");
                                if (prompt){
                                    String errorMsg = jsonObject.optString("promptMessage");
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        DialogUtils.showOneButtonDialog(OnlineCheckBaseActivity.this,
                                                "提示",
                                                errorMsg,
                                                "我知道了",
                                                false, (dialog, which) -> {
                                            dialog.dismiss();
                                            GoToDetail();
                                        });
                                        return;
                                    }
                                }else {
                                    GoToDetail();
                                }
                            }
                        }
                        getMainData();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK; only request code 1030 is handled, and its "signUrl" extra
        // is saved as a type 1 signature.
        if (-1 == resultCode && requestCode == 1030) {
            Bundle signBundle = data.getExtras();
            String signUrl = signBundle.getString("signUrl");
            callBackSecondCheckServer(signUrl,1);
        }
    }
}
