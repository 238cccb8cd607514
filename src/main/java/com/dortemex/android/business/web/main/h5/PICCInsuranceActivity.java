/*
 * Builds and loads an insurance H5 page through a chain of asynchronous steps. createView reads
 * the intent extras, then asks the web view for the shop's location. That callback requests an
 * auth token, and the token's success callback assembles h5Url from the environment-specific base
 * URL, province, city, token, optional user phone and plate, and account fields before calling
 * loadUrl. Because autoLoad is cleared, nothing loads until this chain finishes successfully.
 */
package com.dortemex.android.business.web.main.h5;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.homepage.Shop;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import callback.ShopInfoCallback;

/**
 * 核心逻辑：请求鉴权token，并加载路由中的url
 * 注意：
 * 1，带城市参数
 * 2，带token参数
 **/
@Route(path = "/h5/picc")
public class PICCInsuranceActivity extends BaseH5Activity {
    /**
     * Holds the per-environment URLs from the extras; it stays null when the extras or the key are
     * missing, in which case getH5Url returns "" and defaultUrl is used instead.
     */
    private H5Config h5Config;
    /**
     * Province and city start empty so the query still gets "province=&city=" when the shop lookup
     * returns null.
     */
    private String shopCity = "";
    private String shopProvince = "";
    private String userPhone;//用户电话
    private String userCarNo;//用户车牌号
    /**
     * 默认地址，防止跳转h5链接时，路由中没有正常地址
     */
    private String defaultUrl = "https://insurance-admin.example/CarInsuranceShop/pages/carinsurance/bindex";
    /**
     * Fetched once when the activity is constructed; if it is null, the token request carries no
     * UserId and every account parameter is left off the URL.
     */
    private final IBusinessWebService webService = THServiceManager.get(IBusinessWebService.class);

    private void initData() {
        if (getIntent().getExtras() != null) {
            h5Config = (H5Config) getIntent().getExtras().get("H5Config");

            // The empty default lets the URL builder simply skip absent phone and plate values.
            userPhone = getIntent().getExtras().getString("userPhone", "");
            userCarNo = getIntent().getExtras().getString("userCarNo", "");
        }
    }

    /**
     * 按环境选择H5地址
     */
    private String getH5Url() {
        if (h5Config == null) {
            return "";
        }

        // Debug builds pick by environment code: 50 or above gives the UT URL and 49 gives the
        // work URL. Release builds ignore the code and always use the release URL.
        if (AppConfig.isDebug) {
            if (AppConfig.apiEnvironmentCode >= 50) {
                return h5Config.getUtUrl();
            } else {
                return h5Config.getWorkUrl();
            }
        } else {
            return h5Config.getReleaseUrl();
        }
    }

    private void getToken() {
        JSONObject jsonObject = new JSONObject();
        if (webService != null) {
            jsonObject.put("UserId", webService.getShopId());
        }
        // Posts the expanded UserId body to the auth-token API under the new shop base URL,
        // showing a loading indicator the user cannot cancel.
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_InsuranceAuthToken))
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String errorMessage, String data) {
                        // On failure only a toast appears; h5Url is never assigned and loadUrl is
                        // not reached.
                        showToast("获取token失败，" + errorMessage);
                    }

                    @Override
                    public void success(String respInfo) {
                        // Each value is passed through Uri.encode, so for example province "Zhe
                        // Jiang" with token "a&b" becomes
                        // "?province=Zhe%20Jiang&city=&token=a%26b". Phone and plate are added
                        // only when non-empty.
                        h5Url = (TextUtils.isEmpty(getH5Url()) ? defaultUrl : getH5Url()) + "?province=" + Uri.encode(shopProvince)
                                + "&city=" + Uri.encode(shopCity) + "&token=" + Uri.encode(respInfo) +
                                (TextUtils.isEmpty(userPhone) ? "" : "&userPhone=" + Uri.encode(userPhone))
                                + (TextUtils.isEmpty(userCarNo) ? "" : "&userCarNo=" + Uri.encode(userCarNo));

                        if (webService != null) {
                            // Type is "Technician" for an employee login and "Shop" otherwise;
                            // login and user names are encoded, while shopId and accountId are
                            // appended as they are.
                            h5Url += "&shopId=" + webService.getShopId()
                                    + "&type=" + (webService.isEmployeeLogin() ? "Technician" : "Shop")
                                    + "&account=" + Uri.encode(webService.getLoginName())
                                    + "&userName=" + Uri.encode(webService.getUserName())
                                    +"&accountId="+webService.getAccountId();
                        }

                        loadUrl();
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, false));
    }

    @Override
    public void createView() {
        autoLoad = false;
        isNeedBar = true;
        mProgressBar = findViewById(R.id.pb);
        mWebView = findViewById(R.id.wb);
        // initData has to run before getToken reads h5Config and the user fields; this holds
        // because getToken is reached only through the shop callback below.
        initData();

        initTitleBar();

        // getToken runs in both branches, so a failed shop lookup still produces a page, just with
        // empty location values.
        mWebView.getShopInfo(new ShopInfoCallback() {
            @Override
            public void loadShopInfo(Shop shop) {
                if (shop != null) {
                    shopCity = shop.getCity();
                    shopProvince = shop.getProvince();
                } else {
                    showToast("获取店铺地址信息出错");
                }

                getToken();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picc_insurance;
    }

    protected void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        mTitleBarViewController = new TitleBarViews(titleBarView);
        mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
        mTitleBarViewController.backContainer.setOnClickListener(v -> {
            backAndFinishActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }
}
