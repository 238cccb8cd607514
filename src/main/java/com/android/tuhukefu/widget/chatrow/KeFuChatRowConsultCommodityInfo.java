/*
 * Shows a chat message that carries a product card, using a received or sent layout depending on
 * the message direction. inflateLayout picks the layout and findSubViews stores its child views.
 * onSetUpView decodes the message's commodityCard JSON into a CommodityInfoBean, fills the card,
 * and wires the card and the consult button to the inherited itemClickListener. updateStatus maps
 * the message status onto the inherited progress bar and status icon. Many views are null-checked
 * before use, so a layout may leave them out.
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

public class KeFuChatRowConsultCommodityInfo extends KeFuChatRow {

	private View consultButton;
	private ImageView goodsImage;
	private TextView goodsNameView;
	private TextView goodsPriceView;
	private TextView priceHintView;
	private RelativeLayout orderExtInfoLayout;
	private RelativeLayout goodsCardLayout;
	private View titleLine;
	private TextView consultTitle;
	private View goodsCardRoot;

	public KeFuChatRowConsultCommodityInfo(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	@SuppressLint("CutPasteId")
	protected void findSubViews() {
		// Looks each view up by id in the layout that was inflated. An id missing from that layout
		// leaves its field null. onSetUpView checks for null everywhere except the card layout,
		// image, name and price views.
		consultButton = findViewById(R.id.btn_consult);
		consultTitle = findViewById(R.id.tv_consult_title);
		titleLine = findViewById(R.id.view_title_line);
		goodsCardRoot = findViewById(R.id.root_goods_card);
		goodsCardLayout = findViewById(R.id.rl_goods_card);
		orderExtInfoLayout = findViewById(R.id.rl_order_ext_info);
		goodsImage = findViewById(R.id.iv_goods);
		goodsNameView = findViewById(R.id.tv_goodsname);
		goodsPriceView = findViewById(R.id.tv_goodsprice);
		priceHintView = findViewById(R.id.tv_goodsprice_hint);
	}

	@Override
	protected void inflateLayout() {
		// RECEIVE gets the received layout, and every other direction gets the sent one.
		inflater.inflate(message.getDirect() == KeFuMessage.Direct.RECEIVE ? R.layout.kefu_row_received_consult_commodity_info
				: R.layout.kefu_row_send_consult_commodity_info, this);
	}

	@Override
	protected void updateStatus(KeFuMessage message) {
		// CREATE and INPROGRESS look the same, FAIL shows the status icon, and SUCCESS hides both
		// indicators. Any other status leaves the views as they were.
		switch (message.getStatus()) {
			case CREATE:
				showCreatingState();
				break;
			case SUCCESS:
				hideStatusIcons();
				break;
			case FAIL:
				showFailedState();
				break;
			case INPROGRESS:
				showInProgressState();
				break;
			default:
				break;
		}
	}

	@Override
	public void onSetUpView() {
		// If decoding yields null, the else branch hides the whole card layout and nothing else is
		// bound.
		final CommodityInfoBean bean = JsonUtils.deserialize(
				KeFuUtils.getMessageStringValue(message, "commodityCard"),
				CommodityInfoBean.class);
		if (bean != null) {

			if (ackView != null) {
				// The cast assumes ackView's parent is a RelativeLayout. The rule pins ackView to
				// the bottom of that parent.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ackView.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}

			// The consult button, title and divider show only when isRobot is false and isShowBtn
			// is true. For example, isRobot=true hides them whatever isShowBtn says.
			if (KeFuUtils.getMessageBooleanValue(message, "isRobot") || !KeFuUtils.getMessageBooleanValue(message, "isShowBtn")) {
				if (consultButton != null) {
					consultButton.setVisibility(View.GONE);
				}
				if (consultTitle != null) {
					consultTitle.setVisibility(View.GONE);
				}
				if (titleLine != null) {
					titleLine.setVisibility(View.GONE);
				}
			} else {
				if (consultButton != null) {
					consultButton.setVisibility(View.VISIBLE);
				}
				if (consultTitle != null) {
					consultTitle.setVisibility(View.VISIBLE);
				}
				if (titleLine != null) {
					titleLine.setVisibility(View.VISIBLE);
				}
			}
			// The card is shown in this branch and hidden in the else branch, so it always matches
			// the current bean. The order-details block is always hidden in this row.
			goodsCardLayout.setVisibility(View.VISIBLE);
			if (orderExtInfoLayout != null) {
				orderExtInfoLayout.setVisibility(View.GONE);
			}
			ImageLoader2.displayWithCorner(context, goodsImage, bean.getImageurl(), 8f);
			// Fixed hint label shown next to the price.
			priceHintView.setText("预估价");
			goodsNameView.setText(bean.getName());
			// The price and its hint are hidden when takePrice is empty or isShowPrice is false.
			// Both conditions must pass for the price to be shown.
			if (TextUtils.isEmpty(bean.getTakePrice()) || !bean.isShowPrice()) {
				goodsPriceView.setVisibility(View.GONE);
				priceHintView.setVisibility(View.GONE);
			} else {
				goodsPriceView.setVisibility(View.VISIBLE);
				priceHintView.setVisibility(View.VISIBLE);
			}
			// The text is set even when the views are hidden. For example, takePrice "199" becomes
			// "¥199".
			goodsPriceView.setText(String.format("¥%s", bean.getTakePrice()));
			// Tapping the card passes appUrl to onUrlClick, but the listener is attached only when
			// appUrl is non-empty.
			if (goodsCardRoot != null && !TextUtils.isEmpty(bean.getAppUrl())) {
				goodsCardRoot.setOnClickListener(new OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						itemClickListener.onUrlClick(bean.getAppUrl());
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
			if (consultButton != null) {
				// A consult tap forwards the bean to the listener, then hides the whole bubble,
				// then reports the click to Sensors Data tracking.
				consultButton.setOnClickListener(new OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						dispatchGoodsCardClick(bean);
						if (bubbleView != null) {
							bubbleView.setVisibility(GONE);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		} else {
			goodsCardLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when no listener is set or the bean is null.
	 */
	private void dispatchGoodsCardClick(CommodityInfoBean bean) {
		if (itemClickListener != null && bean != null) {
			itemClickListener.onGoodsCardClick(bean);
		}
	}

	/**
	 * Used for CREATE: the spinner is on and the failure icon is off.
	 */
	private void showCreatingState() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for FAIL: the spinner is off and the failure icon is on.
	 */
	private void showFailedState() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Used for INPROGRESS. It shows the same state as CREATE.
	 */
	private void showInProgressState() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for SUCCESS: both indicators are hidden.
	 */
	private void hideStatusIcons() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}
	}
}
