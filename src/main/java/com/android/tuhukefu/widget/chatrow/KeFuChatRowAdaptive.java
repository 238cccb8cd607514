/*
 * Received card row that shows whether a product fits a vehicle. The constructor inflates a fixed
 * received layout, and onSetUpView parses the message's adapterCard JSON to fill the fit label,
 * vehicle, product image, name and optional price. updateStatus maps the send status to the
 * visibility of the progress bar and status icon through four small helpers. Tapping the content
 * area passes the card's app url to ChatEventListener.onUrlClick, but only when the view, the
 * listener and the url are all present.
 */
package com.android.tuhukefu.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tuhukefu.bean.AdapterCardBean;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

/**
 * 适配结果卡片
 */
public class KeFuChatRowAdaptive extends KeFuChatRow {

    //适配结果
    private TextView adaptiveResultView;
    //车型名称
    private TextView carView;
    //商品图片
    private ImageView goodsImage;
    //商品名称
    private TextView priceView;
    //商品价格
    private TextView priceHintView;
    //商品价格文案
    private TextView goodsNameView;
    //内容整体布局
    private View contentLayout;

    public KeFuChatRowAdaptive(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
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
        // Fields follow the ids, not their names: priceView holds tv_goods_name and shows the
        // product name, priceHintView holds tv_goodsprice and shows the price, and goodsNameView
        // holds tv_goodsprice_hint and only has its visibility switched.
        adaptiveResultView = findViewById(R.id.tv_adaptive_result);
        carView = findViewById(R.id.tv_car);
        goodsImage = findViewById(R.id.iv_goods);
        priceView = findViewById(R.id.tv_goods_name);
        priceHintView = findViewById(R.id.tv_goodsprice);
        goodsNameView = findViewById(R.id.tv_goodsprice_hint);
        contentLayout = findViewById(R.id.rl_content);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_received_adaptive, this);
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
        String json = KeFuUtils.getMessageStringValue(message, "adapterCard");

        // When deserialization yields null, the method returns before touching any view, so the
        // row keeps whatever text it already had and gets no click handler.
        final AdapterCardBean card = JsonUtils.deserialize(json, AdapterCardBean.class);
        if (card == null) {
            return;
        }
        // The label is either a green 适配 or a red 不适配, chosen only by isAdaptive.
        if (card.isAdaptive()) {
            adaptiveResultView.setText("适配");
            adaptiveResultView.setTextColor(Color.parseColor("#0AC467"));
        } else {
            adaptiveResultView.setText("不适配");
            adaptiveResultView.setTextColor(Color.parseColor("#FF270A"));
        }
        carView.setText(card.getVehicle());
        ImageLoader2.displayWithCorner(context, goodsImage, card.getImageurl(), 4);
        priceView.setText(card.getName());
        // The price pair shows only when takePrice is non-empty and showPrice is set; for example
        // takePrice "299" renders as ¥299.
        if (!TextUtils.isEmpty(card.getTakePrice()) && card.isShowPrice()) {
            priceHintView.setVisibility(View.VISIBLE);
            goodsNameView.setVisibility(View.VISIBLE);
            priceHintView.setText(String.format("¥%s", card.getTakePrice()));
        } else {
            priceHintView.setVisibility(View.GONE);
            goodsNameView.setVisibility(View.GONE);
        }
        // Without a content view, a ChatEventListener or an app url, binding stops here and no new
        // handler is attached.
        if (contentLayout == null || itemClickListener == null || TextUtils.isEmpty(card.getAppUrl())) {
            return;
        }
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                itemClickListener.onUrlClick(card.getAppUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
