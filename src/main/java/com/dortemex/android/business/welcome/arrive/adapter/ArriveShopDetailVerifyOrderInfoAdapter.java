/*
 * Binds verify orders. Each row shows an order number that opens the order detail, a nested
 * product list drawn by ArriveShopDetailOrderProductAdapter, and an action button whose visibility
 * follows the option status. The button's url goes to handleUrlClick. Paths containing "/ui/alert"
 * open a message dialog built from the title, message and buttonTitle query parameters; other urls
 * go to RouterHelper. bgColor and showLine are read on every bind, so owners such as
 * ArriveShopDetailOperationAdapter set them before supplying data.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderProductModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopVerifyOrderInfoModel;
import com.dortemex.android.business.welcome.widget.ArriveShopOrderItemView.adapter.ArriveShopDetailOrderProductAdapter;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 逻辑核销单据 adapter
 *
 */
public class ArriveShopDetailVerifyOrderInfoAdapter extends
        BaseQuickAdapter<ArriveShopVerifyOrderInfoModel, BaseViewHolder> {

    /**
     * Null means the gray50 colour resource is used for the row background.
     */
    private Integer bgColor;
    /**
     * Defaults to false, so no dividers are drawn unless an owner turns them on.
     */
    private boolean showLine;

    public ArriveShopDetailVerifyOrderInfoAdapter() {
        super(R.layout.business_welcome_arrive_shop_detail_verify_order_item);
    }

    @SensorsDataInstrumented
    private static void onOrderClick(ArriveShopVerifyOrderInfoModel item, View view){
        // Without an order number no jump happens, but the click is still tracked.
        if (ObjectUtil.checkNotNull(item.getOrderNo())) {
            JumpHelper.jumpOrderDetail(item.getOrderNo());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void handleUrlClick(ArriveShopVerifyOrderInfoModel item, View view){
        if (ObjectUtil.checkNotNull(item.getUrl())) {
            // 解析特定的链接
            Uri uri = Uri.parse(item.getUrl());
            String path = uri.getPath();
            // The path only has to contain "/ui/alert" somewhere, so a longer path that includes
            // it also takes the dialog branch. Missing query parameters arrive as null.
            if (!TextUtils.isEmpty(path) && path.contains("/ui/alert")) {
                // 解析出内容并弹窗
                String title = uri.getQueryParameter("title");
                String message = uri.getQueryParameter("message");
                String buttonTitle = uri.getQueryParameter("buttonTitle");
                // When the context is not the activity type checked here, an alert url does
                // nothing beyond tracking.
                if (mContext instanceof TuhuShopBaseActivity) {
                    ((TuhuShopBaseActivity) mContext).showMsgDialog(title, message, buttonTitle);
                }
            } else {
                // 其余链接走路由跳转
                RouterHelper.goActivityByRouter(item.getUrl());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Besides the button's own enable flag, this also calls setEnabled, so a grayed-out button
     * stops delivering clicks to handleUrlClick. A hidden button keeps whatever enabled state it
     * had.
     */
    private void updateButtonState(THButton button, String optionStatus) {
        if ("GRAY_OUT".equals(optionStatus)) {
            button.setVisibility(View.VISIBLE);
            button.setButtonEnable(false);
            button.setEnabled(false);
        } else if ("SHOW".equals(optionStatus)) {
            button.setVisibility(View.VISIBLE);
            button.setButtonEnable(true);
            button.setEnabled(true);
        } else  {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopVerifyOrderInfoModel item) {
        int pos = helper.getAdapterPosition();
        if (item == null) {
            return;
        }
        LinearLayout llOrder = helper.getView(R.id.ll_bwasdvoi_order_no);
        llOrder.setOnClickListener((v)-> onOrderClick(item, v));
        THTextView tvOrder = helper.getView(R.id.tv_bwasdvoi_order);
        tvOrder.setText(item.getOrderNo());
        RecyclerView productList = helper.getView(R.id.rv_bwasdvoi_order_product_list);
        productList.setLayoutManager(new LinearLayoutManager(mContext));
        // A new product adapter and layout manager are created on every bind of the row.
        BaseQuickAdapter<ArriveShopOrderProductModel, BaseViewHolder> adapter = new ArriveShopDetailOrderProductAdapter();
        productList.setAdapter(adapter);
        adapter.setNewData(item.getProductList());
        THButton button = helper.getView(R.id.btn_bwasdvoi_button);
        button.setText(item.getButtonName());
        updateButtonState(button, item.getOptionStatus());
        button.setButtonType(item.getShowLevel());
        button.setOnClickListener((v)-> handleUrlClick(item, v));
        boolean isFirst = pos == 0;
        RelativeLayout rlItem = helper.getView(R.id.rl_bwasdvoi_order_item);
        // Left padding is 12dp. Top padding is 8dp on the first row and 12dp on later rows, with
        // no right or bottom padding.
        rlItem.setPadding(DensityUtils2.dp2px(12),
                DensityUtils2.dp2px(isFirst ? 8 : 12F), 0, 0);
        // The background is rebuilt on each bind from 8dp and bgColor, falling back to gray50 when
        // no colour was set.
        Drawable drawable = DrawableUtil.getDrawable(DensityUtils2.dp2px(8f),
                ObjectUtil.checkNotNull(bgColor) ? bgColor : mContext.getResources().getColor(R.color.gray50),
                0,
                0);
        rlItem.setBackground(drawable);
        // The divider appears only when showLine is on, the list has more than one order and this
        // is not the last row: with two orders, only row 0 shows it.
        helper.setGone(R.id.view_bwasdvoi_line, showLine && !(getItemCount() == 1) && !(pos == getItemCount() -1 ));
    }


    public void setBgColor(Integer bgColor) {
        this.bgColor = bgColor;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
