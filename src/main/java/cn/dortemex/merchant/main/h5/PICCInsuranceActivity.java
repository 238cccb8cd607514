/*
 * Loads an insurance web page only after two asynchronous steps. It first fetches the shop's
 * province and city, then posts the shop id to the insurance token API, builds the page URL with
 * the token and user details, and calls loadUrl. autoLoad is switched off because the address is
 * not known when the view is created.
 */
package cn.dortemex.merchant.main.h5;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.homepage.model.Shop;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.business.base.model.H5Config;

public class PICCInsuranceActivity extends BaseH5Activity {
    /**
     * Both stay empty if shop info fails, and are then sent as empty query values.
     */
    private String city="",province="";
    /**
     * Fallback address used when the config yields no URL.
     */
    private String insuranceUrl = "https://chexian-admin.example/CarInsuranceShop/pages/carinsurance/bindex";
    private H5Config h5Config;
    private String userPhone;//用户手机
    private String userCarNo;//用户车牌号

    private void requestHasGuide() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("UserId", LoginManager.getInstance().getShopId());
        doPostJsonRequest(getApi(ApiUrlProvider.getNewShopBaseUrl(), R.string.API_InsuranceAuthToken), "", jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                String token = response.getStringValue();

                // Takes the config URL, or the fallback when it is empty, then appends encoded
                // query parameters. shopId and accountId are appended without encoding. userPhone
                // and userCarNo are added only when non-empty.
                h5Url = (TextUtils.isEmpty(buildCarInfoJson())?insuranceUrl:buildCarInfoJson()) +
                        "?province=" + Uri.encode(province) +
                        "&city=" + Uri.encode(city) +
                        "&shopId=" + LoginManager.getInstance().getShopId() +
                        "&type=" + (LoginManager.getInstance().isEmployeeLogin() ? "Technician" : "Shop") +
                        "&account=" + Uri.encode(LoginManager.getInstance().getLoginName()) +
                        "&token=" + Uri.encode(token) +
                        "&userName=" + Uri.encode(LoginManager.getInstance().getUserName()) +
                        "&accountId=" + LoginManager.getInstance().getAccountId() +
                        (TextUtils.isEmpty(userPhone)?"":("&userPhone=" + Uri.encode(userPhone))) +
                        (TextUtils.isEmpty(userCarNo)?"":("&userCarNo=" + Uri.encode(userCarNo)));

                loadUrl();
            }

            @Override
            public void failed(int errorCode, String message) {
                // On failure the user only sees a toast, and the page is never loaded.
                showToast("获取token失败，" + message);
            }
        });

    }

    /**
     * Returns "" without a config; a null URL from the config is also treated as empty by the
     * caller.
     */
    private String buildCarInfoJson(){
        if(h5Config == null)
            return "";
            if (AppConfig.isDebug) {
                if (AppConfig.debugType >= 50)
                    return h5Config.getUtUrl();
                else
                    return h5Config.getWorkUrl();
            } else
                return h5Config.getReleaseUrl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picc_insurance;
    }

    @Override
    public void createView() {
        autoLoad = false;
        // The title bar is always shown on this screen.
        isNeedBar = true;
        mProgressBar = findViewById(R.id.pb);
        mWebView = findViewById(R.id.wb);
        // Extras are read first and the title bar set up next; the shop request comes last and
        // triggers the token request.
        requestTakePhoto();
        checkGuideIfNeeded();

        getShopInfo(this::onShopLoaded);
    }

    private void onShopLoaded(Shop shop) {
        // A null shop still leads to the token request, with city and province left empty.
        if (shop != null) {
            city = shop.getCity();
            province = shop.getProvince();
        } else {
            showToast("获取店铺地址信息出错");
        }
        requestHasGuide();
    }

    private void requestTakePhoto(){
        if(getIntent().getExtras() != null){
            h5Config = (H5Config) getIntent().getExtras().get("H5Config");
            // Missing keys become ""; without any extras both fields stay null, which
            // TextUtils.isEmpty also treats as empty.
            userPhone = getIntent().getExtras().getString("userPhone", "");
            userCarNo = getIntent().getExtras().getString("userCarNo", "");
        }
    }

    protected void checkGuideIfNeeded() {
        View taskCenter = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarViewController = new MessageInboxViewHolder(taskCenter);
        mTitleBarViewController.backView.setVisibility(View.VISIBLE);
        mTitleBarViewController.backView.setOnClickListener(v -> onMediaClick(v));
        setTitleBarColor(mTitleBarViewController.titleBarRoot,R.color.th_color_white);
    }

    private void onMediaClick(View v) {
        backAndFinishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
