/*
 * Hosts a brand's gift-zone web page in a bridge web view and adds a floating button that opens a
 * coupon-exchange dialog. The brand, page URL, coupon count, point balance, user id and coupon
 * list all come from intent extras read in createView. Tapping a coupon asks for confirmation. If
 * no user id is known yet, the coupon is parked in pendingCoupon while the user is looked up by
 * phone number. A user who is not found is registered, and the lookup runs again. Once an id
 * exists, the exchange request is sent. After a success the page refreshes the coupon count, then
 * the balance, then the dialog, and reloads the web view.
 */
package cn.dortemex.merchant.employee.exchange_gifts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.CouponExchangeDialog;
import cn.dortemex.merchant.common.dialog.CouponRuleDialog;
import cn.dortemex.merchant.common.view.ExchangeCouponButton;
import cn.dortemex.merchant.main.h5.BaseH5Activity;
import cn.dortemex.merchant.shop.brandintegral.BrandIntegralCoupon;
import cn.dortemex.merchant.shop.brandintegral.IntegralBrand;
import cn.dortemex.merchant.shop.brandintegral.ShopBrandIntegralCouponAdapter;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;

public class EmployeeExchangeGiftsWebActivity extends BaseH5Activity {

    /**
     * 品牌信息。
     */
    private IntegralBrand brand;
    /**
     * 用户id
     */
    private String userId = "";
    /**
     * 积分余额
     */
    private String pointBalance;
    /**
     * 优惠券数&（可使用）。
     */
    private int couponCount;
    /**
     * 可兑换的优惠券列表。
     */
    private ArrayList<BrandIntegralCoupon> coupons = new ArrayList<>();
    /**
     * 要兑换的优惠券。
     */
    private BrandIntegralCoupon pendingCoupon;

    /**
     * Created lazily on the first button tap and reused afterwards, so its adapter is always the
     * one built in requestTakePhoto.
     */
    private CouponExchangeDialog couponDialog;

    /**
     * 积分提示规则dialog。
     */
    private CouponRuleDialog ruleDialog;

    /**
     * 用来操作是兑换悬浮框的。
     */
    private ExchangeCouponButton exchangeButton;

    /**
     * adapter的引用。
     */
    private ShopBrandIntegralCouponAdapter couponAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_gifts_h5;
    }

    @Override
    public void createView() {
        /*标记这个页面是不需要公共按钮栏的。*/
        autoLoad = true;
        isNeedBar = false;
        // Order matters: the web view must exist before its user agent is changed. The extras must
        // be read before the title bar uses the brand name. The coupon adapter must exist before
        // the floating button can build the dialog around it.
        findView();
        requestHasGuide();
        startVideoRecord();

        /*创建优惠券列表adapter*/
        requestTakePhoto();
        // The button's callback opens the exchange dialog; the button is released again in
        // onDestroy.
        exchangeButton = new ExchangeCouponButton(this, () -> takeWaterTimePhoto());
        exchangeButton.show();
        //设置webView的userAgent
        String currentUserAgent = mWebView.getSettings().getUserAgentString();
        // replace returns a new string, so the agent changes only when the original marker text is
        // present.
        mWebView.getSettings().setUserAgentString(currentUserAgent.replace("tuhuAndroid", "tuhuShopAndroid"));

    }

    /**
     * 创建webView并添加到容器中。
     */
    private void findView() {

        FrameLayout flContainer = (FrameLayout) findViewById(R.id.fl_container);
        mWebView = new BridgeWebView(this);
        // -1 is MATCH_PARENT, so the web view fills the container in both directions.
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        flContainer.addView(mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);

    }

    /**
     * 读取页面传入的参数。
     */
    private void requestHasGuide() {
        if (getIntent().getExtras() != null) {
            // mUrl becomes the brand's activity URL, or an empty string when no brand was passed.
            brand = (IntegralBrand) getIntent().getExtras().get("brand");
            /*活动地址*/
            mUrl = brand != null ? brand.getBrandActivityURL() : "";
            // Missing keys fall back to a count of 0, a balance of "0" and an empty user id. With
            // no extras at all, userId stays empty, pointBalance stays null and coupons stays the
            // initial empty list.
            couponCount = getIntent().getExtras().getInt("CouponCount", 0);
            pointBalance = getIntent().getExtras().getString("skillPoint", "0");
            userId = getIntent().getExtras().getString("TuhuUserId", "");
            coupons = (ArrayList<BrandIntegralCoupon>) getIntent().getExtras().get("CouponTypeList");
        }
    }

    /**
     * 查询当前手机号对应的用户，存在则兑换，否则先注册用户。
     */
    private void buildCarInfoJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNo", LoginManager.getInstance().getMobile());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.is_tuhu_user_exist), jsonObject, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // Any non-empty id from the lookup is stored and used for the parked coupon. An
                // empty id sends the flow to registration.
                userId = response.getStringValue();
                if (!TextUtils.isEmpty(userId)) {
                    exchangeCoupon(pendingCoupon);
                } else {
                    /*没有用户信息，先注册用户。*/
                    takePhotoNow();
                }
            }

            @Override
            public void failed(int code, String message) {
                // Code 10006 routes to registration; any other failure is only shown as a toast.
                if (code == 10006) {
                    /*用户不存在，先注册用户，之后再进行兑换。*/
                    takePhotoNow();
                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 完成积分的兑换。
     */
    private void exchangeCoupon(BrandIntegralCoupon coupon) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("brandId", coupon.getBrandID());
        jsonObject.put("ownType", "Tech");
        jsonObject.put("ownerId", LoginManager.getInstance().getTechId());
        // The channel joins the shop id and the app channel with a dash, so shop 123 gives "123-"
        // followed by the channel value.
        jsonObject.put("channel", LoginManager.getInstance().getShopId() + "-" + AppConfig.CHANNEL);
        jsonObject.put("createdBy", LoginManager.getInstance().getUserName());
        jsonObject.put("tuhuUserID", userId);
        jsonObject.put("ticketTemplateId", coupon.getTicketTemplateID());
        // The coupon's point cost is sent as the amount to deduct.
        jsonObject.put("pay", coupon.getPoint());

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.point_consumption), jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {

                showToast("兑换成功");
                /**
                 * 兑换完成之后刷新页面。
                 */

                new Handler().postDelayed(this::reloadAfterExchange, 600);

            }

            private void reloadAfterExchange() {
                // The count and balance refresh runs asynchronously as a chain, while the web view
                // reloads at once.
                takeCroppedPhoto();
                mWebView.reload();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 显示兑换优惠券的提示。
     */
    private void showExchangeConfirm(BrandIntegralCoupon coupon) {
        // The dialog text is built from the coupon's rule name and the brand's short name. Only
        // the positive button has a handler; cancel just closes the dialog.
        showMsgDialog("确定要兑换1张" + coupon.getRuleName() + "优惠券吗？",
                "该优惠券仅适用于" +
                        brand.getBrandSimpleName() + "礼品消费", "确定", "取消", (dialog, which) -> {
                    onConfirmExchange(coupon, dialog, which);
                }, null);
    }

    /**
     * 创建优惠券列表adapter，点击优惠券时弹出兑换确认。
     */
    private void requestTakePhoto() {
        // Each tap on a coupon row leads to the confirmation dialog rather than exchanging
        // straight away.
        couponAdapter = new ShopBrandIntegralCouponAdapter(coupons, true, coupon -> {
            showExchangeConfirm(coupon);
        });
    }

    /**
     * 处理兑换。
     */
    private void onConfirmExchange(BrandIntegralCoupon coupon, DialogInterface dialog, int which) {
        /*如果还没有用户id，需要先查询或注册用户再进行兑换*/
        if (TextUtils.isEmpty(userId)) {
            // The coupon is stored because the lookup answers asynchronously and its callback has
            // no other way to know what to exchange.
            pendingCoupon = coupon;
            buildCarInfoJson();
        } else {
            /*直接兑换*/
            exchangeCoupon(coupon);
        }
    }

    /**
     * 初始化标题栏。
     */
    private void startVideoRecord() {
        View statusBar = findViewById(R.id.status_bar);
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView tvBack = (TextView) findViewById(R.id.tv_back_text);
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView refresh = (ImageView) findViewById(R.id.iv_refresh);

        // The back icon and the underlined back text close the page through different base-class
        // calls.
        back.setOnClickListener(v -> {
            onBackClick(v);
        });
        // Reads the brand set from the extras, which is why the extras are read before this method
        // runs.
        title.setText(brand.getBrandSimpleName() + "礼品专区");
        tvBack.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBack.getPaint().setAntiAlias(true);
        tvBack.setOnClickListener(v -> {
            onBackTextClick(v);
        });
        refresh.setOnClickListener(v -> {
            onRefreshClick(v);
        });
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    /**
     * 返回按钮点击事件。
     */
    private void onBackClick(View v) {
        // Finishes through the base H5 activity before recording the click.
        backAndFinishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 返回文字点击事件。
     */
    private void onBackTextClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 刷新按钮点击事件。
     */
    private void onRefreshClick(View v) {
        // Reloads the current page without re-reading any native state.
        mWebView.reload();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 注册用户，之后重新查询用户并兑换。
     */
    private void takePhotoNow() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", LoginManager.getInstance().getUserName());
        jsonObject.put("cellphone", LoginManager.getInstance().getMobile());
        jsonObject.put("gender", "0");
        // A successful registration goes back into the lookup, which then exchanges pendingCoupon
        // once it finds an id.
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.add_tuhu_user), jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                /**
                 * 注册之后重新查询用户。
                 */
                buildCarInfoJson();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The floating button is released before the activity is torn down.
        if (exchangeButton != null) {
            exchangeButton.destory();
        }
        super.onDestroy();
    }

    /**
     * 显示优惠券兑换dialog。
     */
    private void takeWaterTimePhoto() {
        // Built only once. The data is written after show on every call, so the dialog always
        // reflects the current pointBalance and couponCount.
        if (couponDialog == null) {
            couponDialog = new CouponExchangeDialog(this, v -> {
                onCouponDialogClick(v);
            },couponAdapter);
            couponDialog.setCanceledOnTouchOutside(false);
        }

        couponDialog.show();
        couponDialog.setData(pointBalance, couponCount);

    }

    /**
     * 优惠券兑换dialog点击事件。
     */
    private void onCouponDialogClick(View v) {
        // Close dismisses the dialog. The available-coupons row opens the coupon list for this
        // brand, and the description text fetches the rules. Every tap is recorded afterwards.
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                couponDialog.dismiss();
                break;
            case R.id.ll_can_use_coupon:
                /**
                 * 打开可用优惠券列表。
                 */
                Intent intent = new Intent(EmployeeExchangeGiftsWebActivity.this, EmployeeCouponsListActivity.class);
                intent.putExtra("brandInfo", brand);
                startActivity(intent);
                openTransparent();
                break;
            case R.id.tv_operate_desc:
                takeCameraPhoto();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 显示积分，优惠券使用情况。
     *
     * @param score        积分。
     * @param canUserCount 可用优惠券个数
     */

    private void showShortToast(String score, int canUserCount) {
        // Writes to the dialog only if it has been created; otherwise the values stay in the
        // fields until the next open.
        if (couponDialog != null) {
            couponDialog.setData(score, canUserCount);
        }
    }

    /**
     * 获取优惠券使用说明并显示。
     */
    private void takeCameraPhoto() {
        JSONObject jsonObject = new JSONObject();
        // Sent with an empty body; the title and message in the response go straight into the rule
        // dialog.
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_coupon_instruction), jsonObject, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                /**
                 * 获取到兑换优惠券的提示信息
                 */
                String title = response.getJsonObject().optString("title");
                String message = response.getJsonObject().optString("message");
                showRuleDialog(title, message);
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 获取服务器上兑换优惠券的个数。
     */
    private void takeCroppedPhoto() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", LoginManager.getInstance().getMobile());
        jsonObject.put("brandId", brand.getBrandID() + "");
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_user_promotion_count), jsonObject, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                /*获取优惠券个数*/
                int count = Integer.parseInt(response.getStringValue());
                couponCount = count;
                loadPointBalance();

            }

            @Override
            public void failed(int code, String message) {
                // A failed count request resets it to 0 but still continues to the balance step.
                couponCount = 0;
                loadPointBalance();
            }
        });
    }

    /**
     * 获取积分余额并更新dialog。
     **/
    private void loadPointBalance() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", brand.getBrandID());
        jsonObject.put("ownType", "Tech");
        jsonObject.put("ownerId", LoginManager.getInstance().getTechId());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_balance_and_skill_info), jsonObject, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {


                // The balance string is kept in the field so a later dialog open shows it too.
                pointBalance = response.getJsonObject().optString("balance");

                showShortToast(pointBalance, couponCount);
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
                // On failure "--" is shown in place of a number, and the dialog is still updated
                // with the current count.
                pointBalance = "--";
                showShortToast(pointBalance, couponCount);
            }
        });

    }

    /**
     * 积分规则说明。
     */
    private void showRuleDialog(String rule, String description) {
        // Reused across calls: the text is replaced each time, and show is called only when the
        // dialog is not already visible.
        if (ruleDialog == null) {
            ruleDialog = new CouponRuleDialog(this, v -> {
                onMediaClick(v);
            });
        }
        ruleDialog.setRule(rule, description);
        if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }

    }

    /**
     * dialog点击事件。
     */
    private void onMediaClick(View v) {
        // Only the close id is handled; any other view's tap is just recorded.
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                ruleDialog.dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
