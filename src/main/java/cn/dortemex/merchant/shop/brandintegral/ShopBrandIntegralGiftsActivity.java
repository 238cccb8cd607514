/*
 * Hosts a web page for spending brand points on gifts, plus a native brand dialog that shows the
 * balance, the exchanged-coupon count and the exchangeable coupons. createView wires the header,
 * builds the web view, coupon adapter and floating coupon button, then asks a dispatch service for
 * a page URL. The coupon button's callback starts a chain of three requests (balance, then
 * exchange count, then coupon rules), and only the last one opens the dialog. Picking another
 * brand reruns the chain. A successful exchange adjusts the local balance and count and makes the
 * close button return RESULT_OK.
 */
package cn.dortemex.merchant.shop.brandintegral;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.BrandSelectDialog;
import cn.dortemex.merchant.common.view.ExchangeCouponButton;
import cn.dortemex.merchant.main.h5.BaseH5Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换礼品
 */
public class ShopBrandIntegralGiftsActivity extends BaseH5Activity {

    /**
     * Built lazily by takeCameraPhoto on the first complete chain and reused after that.
     */
    private BrandSelectDialog brandDialog;
    private IntegralBrand brand;
    /**
     * Shared with couponAdapter; buildCarInfoJson refills it in place, so the adapter sees the new
     * rows.
     */
    private ArrayList<BrandIntegralCoupon> coupons;
    private ShopBrandIntegralCouponAdapter couponAdapter;
    /**
     * Null until the brand list has been fetched once; after that the cached list is reused.
     */
    private List<IntegralBrand> brands;
    /**
     * Tracks whether the brand list is expanded inside the dialog; a tap on the dialog title
     * toggles it.
     */
    private boolean brandListShown;
    private ExchangeCouponButton couponButton;
    /**
     * Set from the server by the first chain step, then lowered locally after each successful
     * exchange.
     */
    private int balance;
    private int promotionCount;
    /**
     * Set by any successful exchange; onCloseClick then reports RESULT_OK to the caller.
     */
    private boolean exchanged;
    /**
     * Set when the dispatch URL is loaded; once that page reaches full progress, h5Url2 is loaded
     * a single time.
     */
    private boolean pendingUrlLoad;
    private String h5Url2 = "https://mall.example/Wx/pages/home/tradershop?traderid=TRADER_ID&_tab=0";

    @Override
    public void createView() {
        autoLoad = false;
        isNeedBar = false;
        // Same precondition as the detail screen: the extras must hold a brand under "brand".
        brand = (IntegralBrand) getIntent().getExtras().get("brand");

        // Order matters: the token callback loads into mWebView, so startVideoRecord must create
        // it before getQiPeiLongToken runs.
        takePhotoNow();
        startVideoRecord();
        getQiPeiLongToken();
    }

    private void startVideoRecord() {
        FrameLayout flContainer = findViewById(R.id.fl_container);

        // The web view is created in code and added to the container to fill it.
        mWebView = new BridgeWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        flContainer.addView(mWebView);

        mProgressBar = findViewById(R.id.pb);

        coupons = new ArrayList<>();
        couponAdapter = new ShopBrandIntegralCouponAdapter(coupons, true, this::onCouponClick);
        // The button's callback is checkGuideIfNeeded, the first step of the balance, count and
        // coupon chain.
        couponButton = new ExchangeCouponButton(this, this::checkGuideIfNeeded);
        couponButton.show();

    }

    private void onCouponClick(BrandIntegralCoupon coupon) {
        // The comparison is inclusive. With a balance of 100, a 100-point coupon can be
        // exchanged.
        if (balance >= coupon.getPoint()) {
            // The exchange request is sent only when the positive button is pressed; the negative
            // button has no listener.
            showMsgDialog("确定要兑换1张" + coupon.getRuleName() + "优惠券吗？",
                    "该优惠券仅适用于" + brand.getBrandSimpleName() + "礼品消费", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exchangeCoupon(coupon);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, null);
        } else {
            showToast("你的当前积分不够");
        }
    }

    @Override
    public void initWebView() {
        super.initWebView();
        mWebView.setProgressAndTitle(new BridgeWebView.ProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Progress 100 means the page finished loading, so the bar is hidden.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    if(pendingUrlLoad){
                        mWebView.loadUrl(h5Url2);
                        // Clearing the flag means later reloads that reach 100 do not load h5Url2
                        // again.
                        pendingUrlLoad = false;
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });
    }

    private void takePhotoNow() {

        View navBar = findViewById(R.id.status_bar);
        ImageView refresh = findViewById(R.id.iv_refresh);
        ImageView back = findViewById(R.id.back);

        TextView tvBackText = findViewById(R.id.tv_back_text);
        back.setOnClickListener(this::onBackClick);
        tvBackText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBackText.getPaint().setAntiAlias(true);
        tvBackText.setOnClickListener(this::onCloseClick);
        // This button only reloads the current web page and sends no point requests.
        refresh.setOnClickListener(this::onMediaClick);


        setTitleBarColor(navBar, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        backAndFinishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View view) {
        // The caller gets RESULT_OK only if at least one exchange succeeded on this screen.
        if (exchanged) {
            setResult(RESULT_OK);
        }
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onMediaClick(View view) {
        mWebView.reload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void getQiPeiLongToken() {
        IQPLDispatch qplDispatch = THServiceManager.get(IQPLDispatch.class);
        // When no dispatch service is registered, this method loads no URL.
        if (qplDispatch != null) {
            qplDispatch.getQiPeiLongToken(this, true, true, this::trackTab);
        }
    }

    private void trackTab(String url) {
        // An empty or null URL skips both the load and the flag, so h5Url2 is never queued.
        if (!TextUtils.isEmpty(url)) {
            pendingUrlLoad = true;
            mWebView.loadUrl(url);
        }
        SensorsDataAutoTrackHelper.trackTabHost(url);
    }

    protected void checkGuideIfNeeded() {
        JSONObject object = new JSONObject();
        object.put("brandId", brand.getBrandID());
        object.put("ownType", LoginManager.getInstance().isEmployeeLogin() ? "Tech" : "Shop");
        object.put("ownerId", LoginManager.getInstance().isEmployeeLogin() ? LoginManager.getInstance().getTechId() + "" : LoginManager.getInstance().getShopId());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_balance_and_skill_info),
                object, true, true, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        try {
                            // If reading the reply throws, balance keeps its previous value; the
                            // chain continues either way.
                            balance = response.getJsonObject().optInt("balance");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Step two of the chain: fetch the exchange count.
                        requestHasGuide();
                    }

                    @Override
                    public void failed(int errCode, String errDesc) {
                        showToast(errDesc);
                    }
                });
    }

    protected void requestHasGuide() {
        JSONObject object = new JSONObject();
        object.put("shopId", LoginManager.getInstance().getShopId());
        object.put("brandId", brand.getBrandID());
        // Counts this shop's promotions for the brand with status "0" and type "exchange".
        object.put("status", "0");
        object.put("type", "exchange");
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_promotion_count),
                object, true, false, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        promotionCount = response.rawJson.optInt("data");
                        // Step three: fetch the coupon rules.
                        buildCarInfoJson();
                    }

                    @Override
                    public void failed(int errCode, String errDesc) {
                        showToast(errDesc);
                    }
                });
    }

    protected void buildCarInfoJson() {
        JSONObject object = new JSONObject();
        object.put("shopId", LoginManager.getInstance().getShopId());
        object.put("brandId", brand.getBrandID());
        object.put("ownType", LoginManager.getInstance().isEmployeeLogin() ? "Tech" : "Shop");

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_all_point_ticket_rule),
                object, true, true, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        List<BrandIntegralCoupon> tempList = JSONArray.parseArray(response.getStringValue(), BrandIntegralCoupon.class);
                        // The list is cleared before adding, so a null or empty reply leaves no
                        // coupons, and the adapter is still notified.
                        if (coupons != null) {
                            coupons.clear();
                        }

                        if (tempList != null && tempList.size() > 0) {
                            coupons.addAll(tempList);
                        }
                        couponAdapter.notifyDataSetChanged();
                        // Final step: open the dialog with the balance and count fetched above.
                        takeCameraPhoto();
                    }

                    @Override
                    public void failed(int errCode, String errDesc) {
                        showToast(errDesc);
                    }
                });
    }

    /**
     * 兑换优惠券
     *
     * @param coupon
     */
    protected void exchangeCoupon(BrandIntegralCoupon coupon) {
        JSONObject object = new JSONObject();
        object.put("shopId", LoginManager.getInstance().getShopId());
        object.put("brandId", brand.getBrandID());
        object.put("ownType", LoginManager.getInstance().isEmployeeLogin() ? "Tech" : "Shop");
        object.put("ownerId", LoginManager.getInstance().isEmployeeLogin() ? LoginManager.getInstance().getTechId() + "" : LoginManager.getInstance().getShopId());
        object.put("ticketTemplateId", coupon.getTicketTemplateID());
        object.put("tuhuUserID", "");
        // The amount paid is the coupon's full point cost.
        object.put("pay", coupon.getPoint());
        object.put("createdBy", LoginManager.getInstance().isEmployeeLogin() ? LoginManager.getInstance().getTechId() + "" : LoginManager.getInstance().getShopId());

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.point_consumption),
                object, true, false, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        // The local state is updated without refetching. For example, a balance of
                        // 300 minus a 100-point coupon gives 200, and the count rises by one. The
                        // dialog is then refreshed with these values.
                        exchanged = true;
                        promotionCount += 1;
                        balance -= coupon.getPoint();
                        brandDialog.setData(brand.getBrandSimpleName(), balance, promotionCount);
                        showToast("兑换成功");
                        //更新页面
                        mWebView.reload();
                    }

                    @Override
                    public void failed(int errCode, String errDesc) {
                        showToast(errDesc);
                    }
                });
    }

    protected void takeWaterTimePhoto() {
        // An empty body requests the brand list with no filter fields.
        JSONObject object = new JSONObject();
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_all_point_brand),
                object, true, false, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        // The brand array is read from the "Data" key of the raw reply.
                        brands = JSONArray.parseArray(response.rawJson.optJSONArray("Data").toString(), IntegralBrand.class);
                        // The flag is set before showing, so the next title tap collapses the
                        // list.
                        brandListShown = true;
                        showBrandList();
                    }

                    @Override
                    public void failed(int errCode, String errDesc) {
                        showToast(errDesc);
                    }
                });

    }

    private void showBrandList() {
        if (brands != null && brands.size() > 0) {
            // A new adapter is built on each show; setBrand passes it the current brand.
            IntegralBrandPopouWindowAdapter integralBrandPopouWindowAdapter = new IntegralBrandPopouWindowAdapter(brands);
            integralBrandPopouWindowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Choosing a brand collapses the list, switches brand, and reruns the full
                    // chain, so balance, count and coupons are refetched for the new brand.
                    brandDialog.hideBrands();
                    brand = brands.get(position);
                    checkGuideIfNeeded();
                }
            });
            integralBrandPopouWindowAdapter.setBrand(brand);
            brandDialog.showBrands(integralBrandPopouWindowAdapter);
            AppLog.i("弹出品牌列表");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the floating button before the base class tears the screen down.
        if (couponButton != null) {
            couponButton.destory();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The back key goes through backAndFinishActivity and then still reaches the base
            // class.
            backAndFinishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void takeCameraPhoto() {
        // The dialog is built once and shares couponAdapter, so coupon refreshes appear in it
        // without rebuilding.
        if (brandDialog == null) {
            brandDialog = new BrandSelectDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.ll_dialog_title:
                            // A title tap hides the list if it is shown, fetches brands if none
                            // were loaded yet, and otherwise shows the cached list.
                            if (brandListShown) {
                                try {
                                    brandDialog.hideBrands();
                                    brandListShown = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (brands == null) {
                                takeWaterTimePhoto();
                            } else {
                                brandListShown = true;
                                showBrandList();
                            }
                            break;
                        case R.id.ll_available_coupons:
                            // Opens the coupon list screen for the currently selected brand.
                            Intent intent = new Intent(ShopBrandIntegralGiftsActivity.this, ShopCouponsListActivity.class);
                            intent.putExtra("brand", brand);
                            startActivity(intent);
                            break;
                        case R.id.iv_close_dialog:
                            brandDialog.dismiss();
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, couponAdapter);
            // Tapping outside does not close the dialog; the close icon dismisses it.
            brandDialog.setCanceledOnTouchOutside(false);
        }
        brandDialog.show();
        // Data is pushed after every show, so a reopened dialog reflects the latest balance and
        // count.
        brandDialog.setData(brand.getBrandSimpleName(), balance, promotionCount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_gifts_h5;
    }
}
