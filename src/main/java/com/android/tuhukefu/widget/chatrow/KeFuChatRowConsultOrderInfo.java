/*
 * Shows a chat message that carries an order card, using a received or sent layout depending on
 * direction. onSetUpView decodes the message's orderInfo JSON into an OrderInfoBean. It fills the
 * goods area (image, name, amount paid) and the order-details block (order number, formatted order
 * time, install status). It also sets click handling: tapping the card opens orderInfoUrl through
 * the inherited itemClickListener, and the consult button forwards the bean to onOrderCardClick.
 * updateStatus turns the send status into progress bar and status icon visibility. Views that a
 * layout may omit are null-checked.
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

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.OrderInfoBean;
import com.android.tuhukefu.utils.DateUtils2;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import java.util.Date;

public class KeFuChatRowConsultOrderInfo extends KeFuChatRow {

	private View consultButton;
	private ImageView goodsImage;
	private TextView goodsNameView;
	private TextView goodsPriceView;
	private TextView priceHintView;
	private RelativeLayout orderExtInfoLayout;
	private RelativeLayout goodsCardLayout;
	private View titleLine;
	private TextView consultTitle;
	private View orderCardRoot;
	private TextView orderTimeHintView;
	private TextView orderTimeView;
	private TextView orderNumberHintView;
	private TextView orderNumberView;
	private TextView installStatusView;

	public KeFuChatRowConsultOrderInfo(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	@SuppressLint("CutPasteId")
	protected void findSubViews() {
		// Stores the order-detail views as well as the shared goods-card views. Ids missing from
		// the inflated layout leave null fields.
		orderTimeHintView = findViewById(R.id.tv_order_time_hint);
		orderTimeView = findViewById(R.id.tv_order_time);
		orderNumberHintView = findViewById(R.id.tv_order_number_hint);
		orderNumberView = findViewById(R.id.tv_order_number);
		consultButton = findViewById(R.id.btn_consult);
		consultTitle = findViewById(R.id.tv_consult_title);
		titleLine = findViewById(R.id.view_title_line);
		orderCardRoot = findViewById(R.id.root_order_card);
		goodsCardLayout = findViewById(R.id.rl_goods_card);
		orderExtInfoLayout = findViewById(R.id.rl_order_ext_info);
		goodsImage = findViewById(R.id.iv_goods);
		goodsNameView = findViewById(R.id.tv_goodsname);
		goodsPriceView = findViewById(R.id.tv_goodsprice);
		priceHintView = findViewById(R.id.tv_goodsprice_hint);
		installStatusView = findViewById(R.id.tv_install_status);
	}

	@Override
	protected void inflateLayout() {
		// RECEIVE picks the received layout, and every other direction picks the sent one.
		inflater.inflate(message.getDirect() == KeFuMessage.Direct.RECEIVE ? R.layout.kefu_row_received_consult_order_info
				: R.layout.kefu_row_send_consult_order_info, this);
	}

	@Override
	protected void updateStatus(KeFuMessage message) {
		// CREATE and INPROGRESS show the spinner, FAIL shows the status icon, and SUCCESS hides
		// both. Other statuses change nothing.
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
		// If decoding yields null, the else branch hides the card layout and skips all binding.
		final OrderInfoBean bean = JsonUtils.deserialize(
				KeFuUtils.getMessageStringValue(message, "orderInfo"),
				OrderInfoBean.class);
		if (bean != null) {

			if (ackView != null) {
				// The cast requires ackView's parent to be a RelativeLayout. The rule aligns
				// ackView to that parent's bottom.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ackView.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}

			// Both directions give the bubble the same white drawable with rounded corners.
			if (message.getDirect() == KeFuMessage.Direct.RECEIVE) {
				bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
			} else {
				bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
			}
			// The consult controls are visible only when isRobot is false and isShowBtn is true.
			// Any other combination hides all three.
			if(KeFuUtils.getMessageBooleanValue(message,"isRobot") || !KeFuUtils.getMessageBooleanValue(message,"isShowBtn")) {
				if (consultButton != null) {
					consultButton.setVisibility(View.GONE);
				}
				if (consultTitle != null) {
					consultTitle.setVisibility(View.GONE);
				}
				if (titleLine != null) {
					titleLine.setVisibility(View.GONE);
				}
			}else {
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
			// Unlike the commodity row, this row shows the order-details block whenever it exists
			// in the layout.
			goodsCardLayout.setVisibility(View.VISIBLE);
			if (orderExtInfoLayout != null) {
				orderExtInfoLayout.setVisibility(View.VISIBLE);
				if (orderNumberView != null) {
					orderNumberView.setText(bean.getOrderNo());
				}
				if (orderTimeView != null) {
					try {
						// orderDatetime is read as epoch milliseconds and formatted as "yyyy-MM-dd
						// HH:mm". Long.parseLong throws NumberFormatException for null as well as
						// for text like "abc", so both cases end in an empty time label.
						orderTimeView
								.setText(DateUtils2.getFormatDateString(new Date(Long.parseLong(bean.getOrderDatetime())), "yyyy-MM-dd HH:mm"));
					} catch (NumberFormatException e) {
						orderTimeView.setText("");
						e.printStackTrace();
					}
				}
			}

			ImageLoader2.displayWithCorner(context, goodsImage, bean.getItemImgUrl(), 8f);
			goodsNameView.setText(bean.getCommodityName());
			// Fixed hint label shown beside the amount.
			priceHintView.setText("实付款");
			// The amount is hidden only when sumMoney is empty. There is no show-price flag here,
			// unlike the commodity row.
			if(TextUtils.isEmpty(bean.getSumMoney())){
				goodsPriceView.setVisibility(View.GONE);
				priceHintView.setVisibility(View.GONE);
			}else {
				goodsPriceView.setVisibility(View.VISIBLE);
				priceHintView.setVisibility(View.VISIBLE);
			}
			// Set whether visible or not. For example, sumMoney "88.5" is shown as "¥88.5".
			goodsPriceView.setText(String.format("¥%s", bean.getSumMoney()));
			// An empty status clears the label, so text left from an earlier bind is not kept.
			if (!TextUtils.isEmpty(bean.getStatus())) {
				installStatusView.setText(bean.getStatus());
			}else {
				installStatusView.setText("");
			}
			// The card tap goes to onUrlClick with orderInfoUrl. The listener is attached only
			// when that URL is non-empty.
			if (orderCardRoot != null && !TextUtils.isEmpty(bean.getOrderInfoUrl())) {
				orderCardRoot.setOnClickListener(new OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						itemClickListener.onUrlClick(bean.getOrderInfoUrl());
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
			if (consultButton != null) {
				// A consult tap forwards the order bean, hides the whole bubble, then records the
				// click with Sensors Data tracking.
				consultButton.setOnClickListener(new OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						dispatchOrderCardClick(bean);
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
	 * Skipped when the listener or the bean is null.
	 */
	private void dispatchOrderCardClick(OrderInfoBean bean) {
		if (itemClickListener != null && bean != null) {
			itemClickListener.onOrderCardClick(bean);
		}
	}

	/**
	 * CREATE: the spinner is shown and the failure icon is hidden.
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
	 * FAIL: the spinner is hidden and the failure icon is shown.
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
	 * INPROGRESS: the same display as CREATE.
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
	 * SUCCESS: both indicators are hidden.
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
