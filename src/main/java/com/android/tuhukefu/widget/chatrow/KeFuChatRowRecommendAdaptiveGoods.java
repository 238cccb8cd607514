/*
 * Shows a received product card built from the message's commodityCard JSON. onSetUpView
 * deserializes it into CommodityInfoBean; when that yields null, no view is changed. Otherwise it
 * pins the ack view to the bottom, gives the bubble a white rounded background, loads the
 * thumbnail with rounded corners, and fills in the name and price. The status helpers map message
 * status onto the progress bar and status icon, skipping views the base row did not find.
 */
package com.android.tuhukefu.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.bean.CommodityInfoBean;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.dortemex.kefu.R;

public class KeFuChatRowRecommendAdaptiveGoods extends KeFuChatRow {
    public KeFuChatRowRecommendAdaptiveGoods(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    private TextView goodsName;
    private TextView goodsPriceHint; // 到手价
    private TextView goodsPrice; // 价格
    private TextView carView; // 车型信息
    private TextView adaptiveResult; // 车型适应情况
    private ImageView goodsImage; // 商品缩略图

    @SuppressLint("CutPasteId")
    @Override
    protected void findSubViews() {
        adaptiveResult = (TextView) findViewById(R.id.tv_adaptive_result);
        carView = (TextView) findViewById(R.id.tv_car);
        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        goodsName = (TextView) findViewById(R.id.tv_goods_name);
        goodsPrice = (TextView) findViewById(R.id.tv_goodsprice);
        goodsPriceHint = (TextView) findViewById(R.id.tv_goodsprice_hint);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_received_recommend_adaptive_goods, this);
    }

    @Override
    protected void updateStatus(KeFuMessage message) {
        // CREATE and INPROGRESS show the progress bar, only FAIL shows the status icon, and
        // SUCCESS hides both.
        switch (message.getStatus()) {
            case CREATE:
                showLoading();
                break;
            case SUCCESS:
                hideStatus();

                break;
            case FAIL:
                showError();
                break;
            case INPROGRESS:
                showProgress();
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void showError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void hideStatus() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetUpView() {
        // The card data travels as a JSON string under commodityCard; a missing or unparsable
        // value is expected to produce null, which skips all filling below.
        CommodityInfoBean commodityInfoBean = JsonUtils.deserialize(KeFuUtils.getMessageStringValue(message, "commodityCard"), CommodityInfoBean.class);
        if (commodityInfoBean != null) {
            if (ackView != null) {
                // The cast requires ackView's parent to be a RelativeLayout; the added rule aligns
                // the ack view with that parent's bottom edge.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ackView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if (message.getDirect() == KeFuMessage.Direct.RECEIVE) {
                // bubbleView is used without a null check, so the inflated layout must provide it.
                bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
            } else {
                bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
            }

            /**
             * 商品代表图片 #商品-商品图片
             */
            ImageLoader2.displayWithCorner(context, goodsImage, commodityInfoBean.getImageurl(), 8);
            goodsName.setText(commodityInfoBean.getName());

            // The price and its hint are shown or hidden together, and shown only when takePrice
            // is non-empty and isShowPrice() is true.
            if (!TextUtils.isEmpty(commodityInfoBean.getTakePrice()) && commodityInfoBean.isShowPrice()) {
                goodsPriceHint.setVisibility(View.VISIBLE);
                goodsPrice.setVisibility(View.VISIBLE);
            } else {
                goodsPriceHint.setVisibility(View.GONE);
                goodsPrice.setVisibility(View.GONE);
            }
            // The text is set even when hidden: a takePrice of "199" reads "¥199", and a null one
            // would read "¥null", but in that case the check above has already hidden both views.
            goodsPrice.setText(String.format("¥%s", commodityInfoBean.getTakePrice()));
        }
    }


}
