/*
 * Binds the home page "my dispatch" vehicle cards from HomePageArriveShopModel. Each card shows
 * the status with its default bay, a reservation tag, waiting time, brand logo, plate and car
 * type, the customer with a masked phone, order counters, profile labels, swipe buttons and a row
 * of check-status items. The plate and car-type text shrinks step by step until both fit in the
 * width left on the screen. A phone tap first checks the call permission. It then either starts
 * the virtual-number call or shows a dialog that leads to the app's settings page. Swipe-button
 * taps are passed to the ArriveShopClickListener along with the card's model.
 */
package com.dortemex.android.business.homepage.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.inter.ArriveShopClickListener;
import com.dortemex.android.business.homepage.model.HomePageArriveBayNumInfoModel;
import com.dortemex.android.business.homepage.model.HomePageArriveShopModel;
import com.dortemex.android.business.homepage.model.HomePageArriveThreeCheckStatus;
import com.dortemex.android.business.homepage.model.HomePageListTagModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import java.util.List;

import logging.Logger2;

/**
 * 首页-我的派工车辆list，根据控件剩余空间来控制车牌、车型的字体大小和行数
 */
public class HomePageMyDispatchAdapter extends BaseQuickAdapter<HomePageArriveShopModel, BaseViewHolder> {

    /**
     * Receives the swipe-button clicks and may be null; onButtonClick checks for that before
     * calling it.
     */
    private final ArriveShopClickListener listener;

    public HomePageMyDispatchAdapter(ArriveShopClickListener listener) {
        super(R.layout.homepage_item_dispatch_card);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageArriveShopModel item) {
        //客户状态
        helper.setText(R.id.tvStatus, item.getSimpleInfo().getStatusDesc());

        //预约状态
        if (ObjectUtil.checkNotNull(item.getSimpleInfo().getReserveStatusStr())) {
            // In BaseViewHolder, setGone(id, true) makes the view visible and false makes it GONE.
            // So the reservation tag and its spacer show only when a reservation status string is
            // present.
            helper.setGone(R.id.qrbSubscribe, true);
            helper.setGone(R.id.space, true);
            helper.setText(R.id.qrbSubscribe, item.getSimpleInfo().getReserveStatusStr());

        } else {
            helper.setGone(R.id.qrbSubscribe, false);
            helper.setGone(R.id.space, false);
        }
        // rbValue starts out hidden so that a recycled card does not keep the previous card's tag.
        // The loop below shows it again only when a Reserve tag is found.
        helper.setGone(R.id.rbValue, false);

        // Only bays flagged as the default are used. The chosen bay's id is written back into the
        // model's simple info during binding. If several bays are flagged, the last one wins. For
        // example, bay "A3" with status "Waiting" renders "A3  Waiting".
        for (HomePageArriveBayNumInfoModel infoModel : item.getBayNumberInfo()) {
            if (infoModel.isDefaultChoose()) {
                if (infoModel.getTag() != null && infoModel.getTag().size() >= 1) {
                    HomePageListTagModel tagModel = infoModel.getTag().get(0);
                    if (tagModel != null && "Reserve".equalsIgnoreCase(tagModel.getCode())) {
                        helper.setText(R.id.rbValue, tagModel.getValue());
                        helper.setGone(R.id.rbValue, true);
                    }
                }
                item.getSimpleInfo().setCurrentBayNumberId(infoModel.getBayNumberId());
                helper.setText(R.id.tvStatus, infoModel.getBayNumber() + "  " + item.getSimpleInfo().getStatusDesc());
            }
        }

        //等候时长
        helper.setText(R.id.tvTime, item.getSimpleInfo().getContinuedTimeOnly());

        //汽车品牌logo
        ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.ivLogo), item.getSimpleInfo().getCarBrandUrl());

        //汽车牌照、汽车类型名称
        helper.setText(R.id.tvCarNo, item.getSimpleInfo().getCarPlate());
        helper.setText(R.id.tvCarType, item.getSimpleInfo().getCarType());
        fitTextSizes((TextView) helper.getView(R.id.tvCarNo), (TextView) helper.getView(R.id.tvCarType));

        helper.setText(R.id.tvUserName, item.getSimpleInfo().getUserName());
        HidePhoneView hidePhoneView = helper.getView(R.id.hpvUserTel);
        hidePhoneView.setPhoneNo(item.getSimpleInfo().getUserEncryptTel(), item.getSimpleInfo().getMobile(), item.getSimpleInfo().getUserMaskTel());
        hidePhoneView.setCusUserId("");
        hidePhoneView.setPageName("首页");

        hidePhoneView.setCallPhoneListener(() -> callPhone(item));

        //订单数据 是否为空判断（null，则不显示）
        if (item.getExtInfo().getOrderCount() == null) {
            // A null orderCount hides both order counters and their tips. Any non-null value shows
            // all four views. The text below is set either way.
            helper.setGone(R.id.tvDispatchOrderNum, false);
            helper.setGone(R.id.qriDispatchTip, false);
            helper.setGone(R.id.tvPayOrderNum, false);
            helper.setGone(R.id.qriPayOrderTip, false);
        } else {
            helper.setGone(R.id.tvDispatchOrderNum, true);
            helper.setGone(R.id.qriDispatchTip, true);
            helper.setGone(R.id.tvPayOrderNum, true);
            helper.setGone(R.id.qriPayOrderTip, true);
        }

        //派工订单
        String dispatchOrderStr = "派工订单 " +
                item.getExtInfo().getDispatchedOrderCount() +
                "/" +
                item.getExtInfo().getDispatchableOrderCount();
        // The counter reads "done/total". For example, 2 dispatched orders out of 5 dispatchable
        // renders "派工订单 2/5".
        helper.setText(R.id.tvDispatchOrderNum, dispatchOrderStr);

        //付款订单
        String payOrderStr = "付款订单 " +
                item.getExtInfo().getPaidOrderCount() +
                "/" +
                item.getExtInfo().getPayableOrderCount();
        helper.setText(R.id.tvPayOrderNum, payOrderStr);

        //接待类型
        helper.setText(R.id.tvReceiveType, item.getSimpleInfo().getBayNumberTypeAll());

        //label
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and a new label adapter are attached on every bind. The decoration,
        // however, is added only once, because decorations would pile up on a recycled
        // RecyclerView.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(false);
        recyclerView.setLayoutManager(flowLayoutManager);
        HomePageLabelAdapter homePageLabelAdapter = new HomePageLabelAdapter();
        recyclerView.setAdapter(homePageLabelAdapter);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(4f, Decoration.RIGHT));
        }
        homePageLabelAdapter.setNewData(item.getSimpleInfo().getUserProfile());

        //左滑按钮
        RecyclerView rvButtons = helper.getView(R.id.rvButtons);
        FlowLayoutManager buttonsLayoutManager = new FlowLayoutManager(false);
        rvButtons.setLayoutManager(buttonsLayoutManager);
        HomePageDispatchOperationAdapter homePageDispatchOperationAdapter = new HomePageDispatchOperationAdapter();
        rvButtons.setAdapter(homePageDispatchOperationAdapter);
        if (rvButtons.getItemDecorationCount() == 0) {
            rvButtons.addItemDecoration(new SpaceItemDecoration(8f, Decoration.RIGHT));
        }
        homePageDispatchOperationAdapter.setNewData(item.getLeftSlideOperationButtons());
        // The lambda captures this bind's item, so a tapped button always reports the card it was
        // bound with.
        homePageDispatchOperationAdapter.setOnItemClickListener((adapter, view, position) -> onButtonClick(item, adapter, view, position));

        //检查项
        LinearLayout checkLayout = helper.getView(R.id.llThreeCheck);
        // The recycled layout still holds the previous card's check views, so they are removed
        // before new ones are added.
        checkLayout.removeAllViews();
        List<HomePageArriveThreeCheckStatus> threeCheckList = item.getThreeChecks();
        for (HomePageArriveThreeCheckStatus threeCheckStatus : threeCheckList) {
            TextView textView = new TextView(mContext);
            // Any checkType other than FirstCheck or SecondCheck, including null, gets the 质检
            // label.
            String name = TextUtils.equals(threeCheckStatus.getCheckType(), "FirstCheck") ? "预检" : (TextUtils.equals(threeCheckStatus.getCheckType(), "SecondCheck") ? "上检" : "质检");
            textView.setText(name);
            textView.setPadding(0, 0, DensityUtils2.dp2px(mContext, 8), 0);
            textView.setTextColor(Color.parseColor("#667080"));
            textView.setCompoundDrawablesWithIntrinsicBounds(getStatusDrawable(threeCheckStatus.getStatus()), null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils2.dp2px(mContext, 4));
            checkLayout.addView(textView);
        }
        if (item.isShowReceiptStatus()) {
            TextView textView = new TextView(mContext);
            textView.setMaxLines(1);
            textView.setText("验收");
            textView.setTextColor(Color.parseColor("#667080"));
            // A receiptStatus of 1 maps to "Done". Every other value maps to "Undo".
            textView.setCompoundDrawablesWithIntrinsicBounds(getStatusDrawable(item.getReceiptStatus() == 1 ? "Done" : "Undo"), null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils2.dp2px(mContext, 4));
            checkLayout.addView(textView);
        }

    }

    /**
     * Maps a check status to its icon. An unknown status returns null, so the TextView shows no
     * icon. A null status throws NullPointerException in the String switch.
     */
    private Drawable getStatusDrawable(String status) {
        switch (status) {
            case "Undo":
                return ContextCompat.getDrawable(mContext, R.drawable.homepage_icon_unselect);
            case "Done":
                return ContextCompat.getDrawable(mContext, R.drawable.homepage_icon_select);
            case "NoNeed":
                return ContextCompat.getDrawable(mContext, R.drawable.homepage_icon_no_need);
            default:
                return null;
        }
    }

    /**
     * Below API 23 there are no runtime permissions; CALL_PHONE is granted at install time.
     */
    private boolean hasCallPermission() {
        // 当前为权限判断逻辑，SDK低于23直接允许打开拨打电话
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 返回true:已有拨打电话权限
        // 返回false：需进行授权并显示弹窗
        return mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * mContext has to be an Activity, and a FragmentActivity for the call path. If the cast fails,
     * the catch below only logs the exception message.
     */
    private void callPhone(HomePageArriveShopModel item) {
        if (hasCallPermission()) {
            //拨打虚拟号码
            try {
                new PrivateNumberUtil().getVirtualNumByDecrypt((FragmentActivity) mContext, item.getSimpleInfo().getUserEncryptTel(), item.getSimpleInfo().getMobile(), "arrivalRecord", 3);
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        } else {
            //没有拨打电话权限的申请弹窗
            THDialogHelper2.showTHDialog(
                    (Activity) mContext,
                    "权限申请说明",
                    "为确保你能使用拨打电话功能联系客户，请设置途虎商户允许拨打电话权限。",
                    "取消",
                    HomePageMyDispatchAdapter::dismissDialog,
                    "去申请",
                    this::openAppSettings);

        }
    }

    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
    }

    /**
     * Opens this app's system details page, found by a "package:" URI built from its package name,
     * so the user can grant the phone permission there.
     */
    private void openAppSettings(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(intent);
    }

    /**
     * Passes the card's model and the tapped button's position to the listener.
     */
    private void onButtonClick(HomePageArriveShopModel item, BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.clickButton(item, position);
        }
    }

    /**
     * Both texts start at size 16. The loop decrements before measuring, so the largest size
     * actually tried is 15. Shrinking continues while the combined natural width is larger than
     * the available width. For example, with 738px available and widths at size 15 of 400px +
     * 300px = 700px, the loop stops at 15. That size is kept, and the car type stays on one line.
     */
    private void fitTextSizes(TextView tvCarNo, TextView tvCarType) {
        int startFontSize = 16;
        tvCarNo.setTextSize(startFontSize);
        tvCarType.setTextSize(startFontSize);
        //车牌与车型可用的总宽度
        int neededSize;
        // The available width is the screen width minus a fixed 114dp.
        neededSize = ScreenUtils2.getScreenWidth(mContext) - DensityUtils2.dip2px(114.0F);
        do {
            //逐级缩小字号，直到两段文字能放在一行
            tvCarNo.setTextSize(--startFontSize);
            tvCarType.setTextSize(startFontSize);
            //触发测量
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tvCarType.measure(widthMeasureSpec, heightMeasureSpec);
            tvCarNo.measure(widthMeasureSpec, heightMeasureSpec);

        } while (neededSize < tvCarNo.getMeasuredWidth() + tvCarType.getMeasuredWidth());

        // If the texts fit only below size 12, both go back to 16 and the car type may wrap to up
        // to 5 lines.
        if (startFontSize >= 12) {
            tvCarNo.setTextSize(startFontSize);
            tvCarType.setTextSize(startFontSize);
            tvCarType.setMaxLines(1);
        } else {
            //字号过小时恢复默认字号，车型允许多行显示
            tvCarNo.setTextSize(16);
            tvCarType.setTextSize(16);
            tvCarType.setMaxLines(5);
        }
    }
}
