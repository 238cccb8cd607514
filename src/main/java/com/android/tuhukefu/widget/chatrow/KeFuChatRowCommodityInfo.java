/*
 * Product card row. inflateLayout picks the received product layout or the sent message layout
 * from the message direction, and onSetUpView parses the commodityCard JSON to fill the card's
 * image, name and price. With no card the card layout is hidden. updateStatus drives the progress
 * bar and failure icon from the send status, and a tap on the card hands its app url to
 * ChatEventListener.onUrlClick.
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

/**
 * 商品卡片
 */
public class KeFuChatRowCommodityInfo extends KeFuChatRow {
    private RelativeLayout cardLayout;
    private ImageView goodsImage;
    private TextView nameView;
    private TextView priceView;
    private TextView priceHintView;

    public KeFuChatRowCommodityInfo(Context context, KeFuMessage message, int position,
                                    BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * 显示发送中的动画
     */
    private void showCreatingState() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (null != statusIcon) {
            statusIcon.setVisibility(GONE);
        }
    }

    /**
     * 显示消息发送失败状态
     */
    private void showFailedState() {

        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
        if (null != statusIcon) {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示消息发送进度状态
     */
    private void showInProgressState() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (null != statusIcon) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏动画，状态ICON等状态显示
     */
    private void hideStatusIndicators() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
        if (null != statusIcon) {
            statusIcon.setVisibility(View.GONE);
        }

    }

    @SuppressLint("CutPasteId")
    @Override
    protected void findSubViews() {
        cardLayout = findViewById(R.id.rl_goods_card);
        goodsImage = findViewById(R.id.iv_goods);
        nameView = findViewById(R.id.tv_goodsname);
        priceView = findViewById(R.id.tv_goodsprice);
        priceHintView = findViewById(R.id.tv_goodsprice_hint);
    }

    @Override
    protected void inflateLayout() {
        // Runs from the base constructor with the message passed there, so a later setUpView with
        // a message of the other direction keeps this layout.
        inflater.inflate(message.getDirect() == KeFuMessage.Direct.RECEIVE ? R.layout.kefu_row_received_commodity_info : R.layout.kefu_row_sent_message, this);
    }


    @Override
    protected void updateStatus(final KeFuMessage message) {
        // CREATE and INPROGRESS look the same; any status outside these four leaves the indicators
        // as they were.
        switch (message.getStatus()) {
            case CREATE:
                showCreatingState();
                break;
            case SUCCESS:
                hideStatusIndicators();
                break;
            case FAIL:
                showFailedState();
                break;
            case INPROGRESS:
                showInProgressState();
                break;
        }
    }

    @Override
    public void onSetUpView() {
        String json = KeFuUtils.getMessageStringValue(message, "commodityCard");

        final CommodityInfoBean card = JsonUtils.deserialize(json, CommodityInfoBean.class);
        if (card != null) {
            // Pins the read label to the bottom of its parent; the cast requires that parent to be
            // a RelativeLayout.
            if(null !=ackView){
                ((RelativeLayout.LayoutParams)ackView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if(message.getDirect() == KeFuMessage.Direct.RECEIVE){
                bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
            }else{
                bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
            }
            cardLayout.setVisibility(View.VISIBLE);
            ImageLoader2.displayWithCorner(context, goodsImage, card.getImageurl(), 8);
            nameView.setText(card.getName());
            // Price and hint show only when takePrice is non-empty and showPrice is set.
            if (!TextUtils.isEmpty(card.getTakePrice()) && card.isShowPrice()) {
                priceView.setVisibility(View.VISIBLE);
                priceHintView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
                priceHintView.setVisibility(View.GONE);
            }
            // Text is set even when hidden; a null takePrice formats as ¥null.
            priceView.setText(String.format("¥%s", card.getTakePrice()));
            // Each bind that has a card installs a new handler tied to that card's url.
            cardLayout.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    itemClickListener.onUrlClick(card.getAppUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Hiding the card keeps content from an earlier bind of this row out of view.
            cardLayout.setVisibility(View.GONE);
        }
    }
}
