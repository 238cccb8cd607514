/*
 * An H5 screen that shows a web page picked from an H5Config passed in the intent, with a bottom
 * button that asks the shop gateway for order entrances. createView wires the web view, reads the
 * intent extras (which also sets isNeedBar and chooses h5Url), then builds the title bar from
 * those values, so that order matters. On click, the response list is searched for the "baoyang"
 * entrance. If it is enabled, the router opens the maintenance list with the car, user, recId and
 * mileage read earlier; otherwise a dialog built from the first disable reason is shown.
 */
package cn.dortemex.merchant.shop_dispatch.arrive_v2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.h5.BaseH5Activity;
import cn.dortemex.merchant.shop_dispatch.arrive_v2.activity.model.CreateOrderDisableReasonsModel;
import cn.dortemex.merchant.shop_dispatch.arrive_v2.activity.model.OrderChannelTypeListModel;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.thbase.lanhu.model.customer.CustomerModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArriveShopBYAdviseActivity extends BaseH5Activity {

    /**
     * car, user, recId and mileage are set only from intent extras in buildCarInfoJson and passed
     * on unchanged to the next route; an absent extra leaves null, "" or 0.
     */
    private CarBrandModel car = null;
    private CustomerModel user = null;
    private String emptyText = "";
    private String recId = "";
    private int mileage;
    private H5Config h5Config;

    @Override
    public void createView() {

        // Both views come from the activity_common_h5 layout that getLayoutId returns.
        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);

        findViewById(R.id.fl_bottom).setVisibility(View.VISIBLE);

        ButtonBgUi btBottom = findViewById(R.id.bt_bottom);
        btBottom.setText("去下单");
        btBottom.setOnClickListener(v -> onSubmitClick(v));

        // Must run before checkGuideIfNeeded, which reads the isNeedBar and h5Config values this
        // call sets.
        buildCarInfoJson();

        checkGuideIfNeeded();
    }

    private void onSubmitClick(View v) {
        // Navigation happens only inside the response callback, never directly from this click.
        requestHasGuide();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {
        Map<String, String> params = new HashMap<>();
        // recId is sent even when it is "" because no extra carried it.
        params.put("recId", recId);
        ApiRequestBuilder.builder(ArriveShopBYAdviseActivity.this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_order_entrance_for_app))
                .response(new ResponseCallback<List<OrderChannelTypeListModel>>() {
                    @Override
                    public void success(List<OrderChannelTypeListModel> data) {
                        // bean stays null for a null list, an empty list or a list with no
                        // "baoyang" entry, and each of these ends in the toast below.
                        OrderChannelTypeListModel bean = null;
                        if (data != null) {
                            for (OrderChannelTypeListModel orderChannelTypeListModel : data) {
                                // The first entry with this channel type wins and any later
                                // matches are ignored.
                                if (TextUtils.equals(orderChannelTypeListModel.getChannelType(), "baoyang")) {
                                    bean = orderChannelTypeListModel;
                                    break;
                                }
                            }
                        }
                        if (bean != null) {
                            if (bean.isEnable()) {
                                RouterNavigation navigation = new RouterNavigation(
                                        "/fit/maintainList");

                                // The user is attached only for shops that are not normal-verify
                                // shops; for those shops the target gets no user param.
                                if (!LoginManager.getInstance().getShopCategory()
                                        .isNormalVerifyShop()) {
                                    navigation.addSerializableParam("user", user);
                                }

                                navigation.addSerializableParam("car", car)
                                        .addStringParams("recId", recId)
                                        .addStringParams("orderChannel", JSON.toJSONString(bean))
                                        .addIntParam("mileage", mileage)
                                        .openRouter();

                                openTransparent();
                            } else {
                                // A disabled entrance with no reasons gets a generic error dialog
                                // whose button closes this screen.
                                if (bean.getDisableReasons() == null || bean.getDisableReasons().isEmpty()) {
                                    DialogUtil.showOneButtonDialog(ArriveShopBYAdviseActivity.this,
                                            "提示", "新建订单出错，请重试。", "确定", false,
                                            baseDialog -> onCloseClick(baseDialog));

                                } else {

                                    // Only the first reason is shown. Code "CompleteCarInfo" gets
                                    // a two-button dialog where re-edit closes with result 200 and
                                    // cancel just dismisses, keeping the screen open; any other
                                    // code gets one button that closes the screen.
                                    CreateOrderDisableReasonsModel createOrderDisableReasonsModel = bean.getDisableReasons().get(0);
                                    if (TextUtils.equals(createOrderDisableReasonsModel.getCode(), "CompleteCarInfo")) {
                                        DialogUtil.showDialog(ArriveShopBYAdviseActivity.this, "提示", createOrderDisableReasonsModel.getDisplayName(),
                                                "重新编辑", baseDialog -> onReEditClick(baseDialog),
                                                "取消", baseDialog -> baseDialog.dismiss());
                                    } else {
                                        DialogUtil.showOneButtonDialog(ArriveShopBYAdviseActivity.this,
                                                "提示", createOrderDisableReasonsModel.getDisplayName(),
                                                "确定", false, baseDialog -> onOkClick(baseDialog));
                                    }
                                }
                            }
                        } else {
                            showToast("去下单出错，请退出重试");
                        }
                    }

                    private void onReEditClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        // Result 200 is set only on this path; the other closing paths in this
                        // callback set no result before finishing.
                        setResult(200);
                        finishTransparent();
                    }

                    private void onOkClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        finishTransparent();
                    }

                    private void onCloseClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String errorMsg, String errorNo) {
                        // On failure the server message is toasted and the screen stays open.
                        showToast(errorMsg);
                    }
                })
                .build()
                .get(params);
    }

    /**
     * Despite its name, copies intent extras into fields. When an H5Config is present, it also
     * takes isNeedBar from it and chooses h5Url. A null extras bundle leaves every field and h5Url
     * untouched.
     */
    private void buildCarInfoJson() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            this.h5Config = (H5Config) extras.get("H5Config");
            if (h5Config != null) {
                isNeedBar = h5Config.isNeedBar();
                // Called only when h5Config is non-null here, so its null branch is not reached
                // from this path.
                requestTakePhoto();
            }

            if (getIntent().hasExtra("car")) {
                car = (CarBrandModel) getIntent().getExtras().get("car");
            }

            if (getIntent().hasExtra("user")) {
                user = (CustomerModel) getIntent().getExtras().get("user");
            }

            if (getIntent().hasExtra("recId")) {
                recId = getIntent().getExtras().getString("recId", "");
            }

            if (getIntent().hasExtra("mileage")) {
                mileage = getIntent().getExtras().getInt("mileage");
            }
        }
    }

    /**
     * Wraps the included title bar view. When isNeedBar is set it shows h5Config's title and a
     * back button, and otherwise it hides the container; the white bar colour is applied in both
     * cases.
     */
    protected void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarViewController = new MessageInboxViewHolder(view);

        if (isNeedBar) {
            mTitleBarViewController.titleBarContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.titleTextView.setText(h5Config.getTitle());
            mTitleBarViewController.backButton.setVisibility(View.VISIBLE);
            mTitleBarViewController.backButton.setOnClickListener(v -> onMediaClick(v));
        } else {
            mTitleBarViewController.titleBarContainer.setVisibility(View.GONE);
        }

        setTitleBarColor(mTitleBarViewController.titleBarLayout, R.color.th_color_white);

    }

    /**
     * Back button handler: it leaves the screen, then reports the click to the tracker.
     */
    private void onMediaClick(View v) {
        backAndFinishActivity();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    /**
     * Despite its name, only chooses h5Url. Release builds use the release URL, and debug builds
     * use the UT URL when envType is 50 or more, else the work URL; for example, debug with
     * envType 60 gives getUtUrl().
     */
    private void requestTakePhoto() {
        if (h5Config == null) {
            showMsgDialog("提示", "加载H5网页出错，请重新登录后重试。");
            return;
        }
        if (AppConfig.isDebug) {
            if (AppConfig.envType >= 50) {
                h5Url = h5Config.getUtUrl();
            } else {
                h5Url = h5Config.getWorkUrl();
            }
        } else {
            h5Url = h5Config.getReleaseUrl();
        }
    }
}
