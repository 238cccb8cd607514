/*
 * Shows a deprecated floating product card for the goods_card JSON in a message, and only does so
 * when that JSON decodes to a goods bean with a non-empty id. Product details come first from
 * ChatSessionCache, keyed by the message content. On a cache miss they are fetched through
 * KeFuClient.getCommodityInfo. A successful fetch replaces the message content with the product
 * URL, fills the card, and caches the result under that URL. setCommodityInfo does the filling and
 * wires the card tap to onUrlClick and the send button to onGoodsCardClick.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.bean.ApiResponseBean2;
import com.android.tuhukefu.bean.CommodityInfoBean;
import com.android.tuhukefu.bean.GoodsBean;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import com.android.tuhukefu.cache.ChatSessionCache;

@Deprecated
public class KeFuChatRowGoodsCard extends KeFuChatRow {
	private TextView tuhuPriceView;
	private ImageView goodsImage;
	private TextView goodsNameView;
	private TextView goodsPriceView;
	private TextView sendGoodsButton;
	private RelativeLayout goodsFloatingLayout;

	public KeFuChatRowGoodsCard(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void findSubViews() {
		goodsFloatingLayout = findViewById(R.id.rl_goods_floating);
		goodsNameView = (TextView)findViewById(R.id.tv_goodsname);
		tuhuPriceView = findViewById(R.id.tv_tuhuprice);
		goodsPriceView = (TextView)findViewById(R.id.tv_goodsprice);
		goodsImage = (ImageView)findViewById(R.id.iv_goods);
		sendGoodsButton = (TextView)findViewById(R.id.tv_sendgoods);
	}

	@Override
	protected void inflateLayout() {
		// A single layout is used whatever the message direction.
		inflater.inflate(R.layout.kefu_row_goods_card, this);
	}

	/**
	 * Send status has no effect on this row.
	 */
	@Override
	protected void updateStatus(KeFuMessage message) {

	}

	@Override
	protected void onSetUpView() {
		final GoodsBean bean = JsonUtils.deserialize(
				KeFuUtils.getMessageStringValue(message, "goods_card"),
				GoodsBean.class);
		// A missing bean or an empty id hides the floating card and skips loading. The bean's aid
		// is passed on as the category id.
		if (bean != null && !TextUtils.isEmpty(bean.getId())) {
			loadCommodityInfo(bean.getId(), bean.getAid());
		} else {
			goodsFloatingLayout.setVisibility(View.GONE);
		}
	}

	private void loadCommodityInfo(String goodsId, String categoryId) {
		// The cache key is the message's current content, not the goods id.
		CommodityInfoBean bean = ChatSessionCache.getInstance().get(message.getContent());
		if (bean != null) {
			setCommodityInfo(bean);
		} else {
			KeFuClient.getInstance().getCommodityInfo(goodsId, categoryId, new ApiCallback<ApiResponseBean2<CommodityInfoBean>>() {
				@Override
				public void onSuccess(ApiResponseBean2<CommodityInfoBean> data) {
					if (null != data && null != data.getData()) {
						// The content is replaced before put, so the cache key is the URL. For
						// example, after one successful fetch the next bind of the same message
						// reads that URL from getContent and hits the cache without a request.
						message.setContent(data.getData().getUrl());
						setCommodityInfo(data.getData());
						ChatSessionCache.getInstance().put(message.getContent(), data.getData());
					}
				}

				@Override
				public void onFailure(Exception exception) {

				}
			});
		}
	}

	private void setCommodityInfo(final CommodityInfoBean bean) {
		// The card is made visible here, because onSetUpView only ever hides it.
		goodsFloatingLayout.setVisibility(View.VISIBLE);
		goodsFloatingLayout.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				itemClickListener.onUrlClick(bean.getAppUrl());
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		ImageLoader2.display(context, goodsImage, bean.getImageurl());
		goodsNameView.setText(bean.getName());
		// The price views show only when takePrice is non-empty and isShowPrice is true.
		if(TextUtils.isEmpty(bean.getTakePrice()) || !bean.isShowPrice()){
			tuhuPriceView.setVisibility(View.GONE);
			goodsPriceView.setVisibility(View.GONE);
		}else {
			tuhuPriceView.setVisibility(View.VISIBLE);
			goodsPriceView.setVisibility(View.VISIBLE);
		}
		// Formatted whether visible or not. For example, takePrice "299" becomes "¥299".
		goodsPriceView.setText(String.format("¥%s", bean.getTakePrice()));

		// The send button hands the whole product bean to onGoodsCardClick.
		sendGoodsButton.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				itemClickListener.onGoodsCardClick(bean);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
}
