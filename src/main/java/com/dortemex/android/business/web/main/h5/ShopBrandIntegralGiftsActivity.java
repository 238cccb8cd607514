/*
 * Shows a web gift page in a bridge web view and lets the user spend brand points on coupons
 * through a dialog. On creation it reads an optional JSON "brand" extra into selectedBrand, then
 * asks IBusinessWebService for a token whose value is loaded as a URL; once that page finishes,
 * defaultUrl is loaded once. The floating exchange button starts a request chain (point balance,
 * then promotion count, then coupon rules) that ends by showing ShopCouponDialog. The dialog title
 * toggles a brand list fetched on first use, picking a brand restarts the chain, and a successful
 * exchange updates the shared points and exchangeCount fields and reloads the page.
 */
package com.dortemex.android.business.web.main.h5;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.web.adapter.IntegralBrandPopouWindowAdapter;
import com.dortemex.android.business.web.adapter.ShopBrandIntegralCouponAdapter;
import com.dortemex.android.business.web.common.model.BrandIntegralCoupon;
import com.dortemex.android.business.web.common.model.IntegralBrand;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.business.web.view.ExchangeCouponButton;
import com.dortemex.android.business.web.view.ShopCouponDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import logging.Logger2;

@Route(path = "/h5/shopBrandIntegralGifts")
public class ShopBrandIntegralGiftsActivity extends BaseH5Activity {

    /**
     * Loaded once after the first page finishes (see initWebView); nothing in this class reassigns
     * it.
     */
    private String defaultUrl = "https://m.shop.example/Wx/pages/home/tradershop?traderid=TRADER_ID&_tab=0";

    /**
     * Brand that every point and coupon request is made for; set from the launch extra and
     * replaced when a brand is picked in the dialog list.
     */
    private IntegralBrand selectedBrand;
    private ArrayList<BrandIntegralCoupon> coupons;
    private ShopBrandIntegralCouponAdapter couponAdapter;
    /**
     * Exchanged-coupon count shown in the dialog, set by loadPromotionCount and raised by one
     * locally on each successful exchange.
     */
    private int exchangeCount;

    /**
     * Point balance for selectedBrand as last read by loadPointBalance, lowered locally after each
     * exchange instead of being read again.
     */
    private int points;
    /**
     * True from loading the token URL until that page reaches 100 percent, when defaultUrl is
     * loaded and this is cleared.
     */
    private boolean  urlLoadPending;
    /**
     * Set after any successful exchange so the text back link returns RESULT_OK to the caller.
     */
    private boolean  exchanged;
    /**
     * Whether the brand list is open in the dialog; the dialog title click reads it to decide
     * between closing and opening.
     */
    private boolean  brandListExpanded;

    private ShopCouponDialog integralBrandDialog;
    private ExchangeCouponButton       exchangeButton;

    private final IBusinessWebService webService = THServiceManager.get(IBusinessWebService.class);
    /**
     * Stays null until loadAllBrands succeeds, so the brand list is fetched only on its first
     * opening and cached after that.
     */
    private List<IntegralBrand>  brands;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_gifts_h5;
    }

    @Override
    public void createView() {
        // Turns off the base class's automatic load; the page loads only once the token arrives.
        autoLoad = false;
        isNeedBar = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String brand = bundle.getString("brand");
            if (ObjectUtil.checkNotNull(brand)) {
                selectedBrand = JSON.parseObject(brand, IntegralBrand.class);
            }
        }
        initTitleBar();
        initView();
        // Runs last because its callback uses mWebView, which initView creates.
        getQiPeiLongToken();
    }

    public void getQiPeiLongToken() {
        if (webService != null) {
            // The callback's value is passed to loadGiftUrl and loaded as a URL; when webService
            // is null nothing is loaded.
            webService.getQiPeiLongToken(this, true, true, token -> loadGiftUrl(token));
        }
    }


    private void loadGiftUrl(String url) {
        // An empty value loads nothing and leaves urlLoadPending false, so defaultUrl is not
        // loaded either.
        if (!TextUtils.isEmpty(url)) {
            urlLoadPending = true;
            mWebView.loadUrl(url);
        }
    }

    private void initTitleBar() {
        View status_bar = findViewById(R.id.status_bar);
        ImageView backIv = findViewById(R.id.back);
        ImageView refreshIv = findViewById(R.id.iv_refresh);
        TextView tv_back_text = findViewById(R.id.tv_back_text);
        backIv.setOnClickListener(v -> {
            backAndFinishActivity();
        });

        tv_back_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_back_text.getPaint().setAntiAlias(true);
        // Unlike the back icon, this link reports RESULT_OK when at least one exchange succeeded,
        // then finishes.
        tv_back_text.setOnClickListener(v -> {
            if (exchanged) {
                setResult(Activity.RESULT_OK);
            }
            finishTransparent();
        });
        refreshIv.setOnClickListener(this::onRefreshClick);
        setTitleBarColor(status_bar, R.color.th_color_white);
    }

    @Override
    public void initWebView() {
        super.initWebView();
        mWebView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Progress 100 marks a finished load; the flag makes defaultUrl load only after
                // the token page, and clearing it stops the defaultUrl load from triggering
                // another one.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    if (urlLoadPending) {
                        mWebView.loadUrl(defaultUrl);
                        urlLoadPending = false;
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
            }
        });
    }


    private void initView() {
        FrameLayout fl_container = findViewById(R.id.fl_container);

        // The web view is built in code and added to fl_container rather than taken from the
        // layout.
        mWebView = new LanHuBridgeWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl_container.addView(mWebView);
        mProgressBar = findViewById(R.id.pb);
        //积分对话框初始化
        coupons = new ArrayList<>();
        // Clicking a coupon in this adapter goes through confirmExchangeCoupon before any request
        // is sent.
        couponAdapter = new ShopBrandIntegralCouponAdapter(coupons, true, coupon -> confirmExchangeCoupon(coupon));
        // The floating button's action is loadPointBalance, the start of the chain that ends in
        // the coupon dialog.
        exchangeButton = new ExchangeCouponButton(this, this::loadPointBalance);
        exchangeButton.show();
    }

    /**
     * 积分足够时确认兑换，否则提示积分不够
     */
    private void confirmExchangeCoupon(final BrandIntegralCoupon coupon) {
        // Compares against the locally held balance: with 500 points a 300-point coupon asks for
        // confirmation, while with 200 points only the not-enough-points toast is shown.
        if (points >= coupon.getPoint()) {
            showMsgDialog("确定要兑换1张" + coupon.getRuleName() + "优惠券吗？",
                    "该优惠券仅适用于" + selectedBrand.getBrandSimpleName() + "礼品消费", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The exchange runs only from the confirm button; the cancel button
                            // has no listener.
                            exchangeCoupon(coupon);
                        }
                    }, null);
        } else {
            showToast("你的当前积分不够");
        }
    }

    protected void exchangeCoupon(final BrandIntegralCoupon coupon) {
        Map<String, String> params = new HashMap<>(8);
        params.put("brandId", String.valueOf(selectedBrand.getBrandID()));
        params.put("ticketTemplateId", coupon.getTicketTemplateID());
        params.put("tuhuUserID", "");
        params.put("pay", String.valueOf(coupon.getPoint()));

        if (webService != null) {
            // The owner is the technician when an employee is logged in and the shop otherwise; if
            // webService is null these owner and shop fields are left out.
            params.put("ownType", webService.isEmployeeLogin() ? "Tech" : "Shop");
            params.put("ownerId", webService.isEmployeeLogin() ? "" + webService.getTechId() : webService.getShopId());
            params.put("shopId", webService.getShopId());

            params.put("createdBy", webService.isEmployeeLogin() ? webService.getTechId() + "" : webService.getShopId());
        }

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.point_consumption))
                .params(params)
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String errorMessage, String data) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String json) {
                        // Counters are updated locally rather than fetched again: 500 points minus
                        // a 300-point coupon leaves 200, and exchangeCount goes up by one.
                        exchanged = true;
                        exchangeCount++;
                        points -= coupon.getPoint();

                        integralBrandDialog.setData(selectedBrand.getBrandSimpleName(), points, exchangeCount);
                        showToast("兑换成功");
                        mWebView.reload();
                    }
                })
                .build()
                .postBody();
    }

    /**
     * First step of the chain: balance, then promotion count, then coupon rules, then the dialog.
     */
    protected void loadPointBalance() {
        Map<String, String> params = new HashMap<>(3);
        params.put("brandId", String.valueOf(selectedBrand.getBrandID()));
        if (webService != null) {
            params.put("ownType", webService.isEmployeeLogin() ? "Tech" : "Shop");
            params.put("ownerId", webService.isEmployeeLogin() ? "" + webService.getTechId() : webService.getShopId());
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_point_balance_and_skill_info))
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String errorMessage, String data) {
                        showToast("获取token失败，" + errorMessage);
                    }

                    @Override
                    public void success(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optInt gives 0 when balance is absent; a parse error leaves points
                            // unchanged, and the chain continues in both cases.
                            points = jsonObject.optInt("balance");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadPromotionCount();
                    }
                })
                .build()
                .postBody();
    }


    /**
     * Fetches every point brand; the result is cached in brands and shown at once with the list
     * marked open.
     */
    protected void loadAllBrands() {
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_all_point_brand))
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<List<IntegralBrand>>() {

                    @Override
                    public void failed(int code, String errorMessage, String data) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(List<IntegralBrand> result) {
                        brands = result;
                        brandListExpanded = true;
                        showBrandList();
                    }
                })
                .build()
                .postBody();
    }

    protected void loadCouponRules() {
        Map<String, String> params = new HashMap<>(3);
        params.put("brandId", String.valueOf(selectedBrand.getBrandID()));
        if (webService != null) {
            params.put("shopId", webService.getShopId());
            params.put("ownType", webService.isEmployeeLogin() ? "Tech" : "Shop");
        }

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_all_point_ticket_rule))
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<BrandIntegralCoupon>>() {

                    @Override
                    public void failed(int code, String errorMessage, String data) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(List<BrandIntegralCoupon> result) {
                        // The list is emptied and refilled in place rather than reassigned; a null
                        // or empty result leaves it empty, but the dialog is still shown.
                        if (coupons != null) {
                            coupons.clear();
                        }
                        if (result != null && result.size() > 0) {
                            if (coupons == null) {
                                coupons = new ArrayList<>();
                            }
                            coupons.addAll(result);
                        }
                        couponAdapter.notifyDataSetChanged();
                        showCouponDialog();
                    }
                })
                .build()
                .postBody();
    }

    /**
     * Reads the brand's exchange count; loadCouponRules runs only when msg parses as an integer,
     * so "3" sets exchangeCount to 3 and continues, while a non-numeric msg ends the chain without
     * a dialog.
     */
    protected void loadPromotionCount() {
        if (webService != null) {
            webService.getShopPromotionCount(selectedBrand.getBrandID(), "0", "exchange",
                    this, true, false, (success, msg) -> {
                        if (success) {
                            try {
                                exchangeCount = Integer.parseInt(msg);
                                loadCouponRules();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取token失败，" + msg);
                        }
                    });
        }
    }

    /**
     * 弹出品牌列表
     */
    private void showBrandList() {
        // A null or empty list shows nothing and leaves brandListExpanded as the caller set it.
        if (brands != null && brands.size() > 0) {
            //展示列表
            IntegralBrandPopouWindowAdapter integralBrandAdapter = new IntegralBrandPopouWindowAdapter(brands);
            integralBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    integralBrandDialog.hideBrands();
                    brandListExpanded = false;
                    // Choosing a brand closes the list and restarts the chain, so balance, count
                    // and coupons are all read again for the new brand.
                    selectedBrand = brands.get(position);
                    loadPointBalance();
                }
            });
            integralBrandAdapter.setBrand(selectedBrand);
            integralBrandDialog.showBrands(integralBrandAdapter);
            Logger2.i("弹出品牌列表");
        }
    }


    /**
     * 显示积分和兑换优惠券对话框
     */
    private void showCouponDialog() {
        // The dialog is created once and reused; later calls only show it and refresh its data.
        if (integralBrandDialog == null) {
            integralBrandDialog = new ShopCouponDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_close_dialog) {
                        integralBrandDialog.dismiss();
                    } else if (v.getId() == R.id.ll_dialog_title) {
                        // The title toggles the list: an open list is closed; a closed one is
                        // either fetched on first use or shown again from the cache.
                        if (brandListExpanded) {
                            try {
                                integralBrandDialog.hideBrands();
                                brandListExpanded = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (brands == null) {
                                loadAllBrands();
                            } else {
                                brandListExpanded = true;
                                showBrandList();
                            }
                        }
                    } else if (v.getId() == R.id.ll_available_coupons) {//跳转至优惠券列表
                        // Passes the selected brand as JSON under "brand", the same extra format
                        // that createView reads.
                        Bundle bundle = new Bundle();
                        bundle.putString("brand", JSON.toJSONString(selectedBrand));
                        RouterHelper.goActivityByRouterWithBundle("/businessEmployee/ShopCouponsList", bundle);
                    }
                }
            }, couponAdapter);
            integralBrandDialog.setCanceledOnTouchOutside(false);
        }
        integralBrandDialog.show();
        // Data is set after show on every call, so the title, points and count match the latest
        // chain result.
        integralBrandDialog.setData(selectedBrand.getBrandSimpleName(), points, exchangeCount);
    }


    @Override
    protected void onDestroy() {
        if (exchangeButton != null) {
            // Releases the floating button before the base class tears the activity down.
            exchangeButton.destory();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backAndFinishActivity runs on the back key's down event, and the event is still passed
        // on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backAndFinishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View v) {
        // Reloads only the current page; it does not request the token again.
        mWebView.reload();

    }


}
