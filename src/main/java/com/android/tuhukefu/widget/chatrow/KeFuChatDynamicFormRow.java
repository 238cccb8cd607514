/*
 * Renders a chat message as a card built from the JSON stored in the message's "dynamicForm"
 * attribute: a title, an optional image-and-text region, extra info and a row of buttons.
 * onSetUpView parses the form and fills the views that findSubViews looked up, so findSubViews
 * must run first. Each button can send a fixed message, POST to an API or open a URL through
 * itemClickListener. A successful POST replaces the "dynamicForm" attribute and calls
 * notifyMessageList, so the row can be set up again from the new form. updateStatus maps the send
 * status onto the inherited progressBar and statusIcon.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.bean.ActiveRegion;
import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.bean.DynamicForm;
import com.android.tuhukefu.bean.FormBtn;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.SplitLine;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.StyleUtils;
import com.hyphenate.util.DensityUtil;
import com.dortemex.kefu.R;

import java.util.List;

public class KeFuChatDynamicFormRow extends KeFuChatRow {
	private TextView titleView;
	private View titleLine;
	private RelativeLayout activeRegionLayout;
	private ImageView itemImage;
	private TextView itemDesc;
	private TextView secondaryInfo;
	private TextView majorInfo;
	private View activeRegionLine;
	private TextView otherInfo;
	private LinearLayout buttonContainer;

	public KeFuChatDynamicFormRow(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void inflateLayout() {
		// Received and sent messages use different layouts, and both must contain every id that
		// findSubViews looks up.
		inflater.inflate(message.getDirect() == KeFuMessage.Direct.RECEIVE ? R.layout.kefu_row_received_dynamic_form : R.layout.kefu_row_sent_dynamic_form, this);
	}

	@Override
	protected void findSubViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleLine = findViewById(R.id.line_title);
		activeRegionLayout = (RelativeLayout) findViewById(R.id.rl_active_region);
		itemImage = (ImageView) findViewById(R.id.iv_item_img);
		itemDesc = (TextView) findViewById(R.id.tv_item_desc);
		secondaryInfo = (TextView) findViewById(R.id.tv_secondary_info);
		majorInfo = (TextView) findViewById(R.id.tv_major_info);
		activeRegionLine = findViewById(R.id.line_active_region);
		otherInfo = (TextView) findViewById(R.id.tv_other_info);
		buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_list);
	}

	@Override
	protected void updateStatus(KeFuMessage message) {
		// Only the four listed statuses change the indicators; any other status leaves them as
		// they were.
		switch (message.getStatus()) {
			case CREATE:
				showCreate();
				break;
			case SUCCESS:
				showSuccess();
				break;
			case FAIL:
				showFail();
				break;
			case INPROGRESS:
				showInProgress();
				break;
			default:
				break;

		}

	}

	@Override
	protected void onSetUpView() {
		String dynamicForm = KeFuUtils.getMessageStringValue(message, "dynamicForm");
		// If the attribute is missing or fails to parse, this falls back to a form whose only
		// content is the plain message text as its title.
		DynamicForm form = JsonUtils.deserialize(dynamicForm, DynamicForm.class);
		if (form == null) {
			form = new DynamicForm();
			form.setTitle(message.getContent());
		}
		ActiveRegion activeRegion = form.getActiveRegion();
		SplitLine splitLine = form.getSplitLine();
		// With no split-line settings, both the title line and the active-region line are shown.
		if (splitLine == null) {
			splitLine = new SplitLine(true, true);
		}
		titleView.setText(form.getTitle());
		// An empty title colour falls back to grey #999999.
		titleView.setTextColor(StyleUtils.parseColor(TextUtils.isEmpty(form.getTitleFontColor()) ? "#999999" : form.getTitleFontColor()));
		titleLine.setVisibility(splitLine.isTitleSplitLine() ? VISIBLE : GONE);
		if (activeRegion == null) {
			activeRegionLayout.setVisibility(GONE);
		} else {
			activeRegionLayout.setVisibility(VISIBLE);
			// The image is hidden when there is no URL; otherwise it is loaded with a corner
			// radius of 4.
			if (TextUtils.isEmpty(activeRegion.getItemImgUrl())) {
				itemImage.setVisibility(GONE);
			} else {
				itemImage.setVisibility(VISIBLE);
				ImageLoader2.displayWithCorner(context, itemImage, activeRegion.getItemImgUrl(), 4);
			}
			itemDesc.setText(activeRegion.getItemDesc());
			itemDesc.setVisibility(TextUtils.isEmpty(activeRegion.getItemDesc()) ? GONE : VISIBLE);
			secondaryInfo.setText(activeRegion.getSecondaryInfo());
			secondaryInfo.setVisibility(TextUtils.isEmpty(activeRegion.getSecondaryInfo()) ? GONE : VISIBLE);
			if (!TextUtils.isEmpty(activeRegion.getMajorInfo())) {
				String majorInfo = activeRegion.getMajorInfo();
				// The text between the first "<lc>" and the first "</lc>" is enlarged. For "Total
				// <lc>99</lc> yuan", start is 6 and end is 12. After both tags are removed, info
				// is "Total 99 yuan" and end becomes 8, so the span covers "99".
				int start = majorInfo.indexOf("<lc>");
				int end = majorInfo.indexOf("</lc>");
				if (start != -1 && end != -1) {
					String info = majorInfo.replace("<lc>", "").replace("</lc>", "");
					// Subtracting 4 removes the length of the opening "<lc>" tag that came before
					// "</lc>", which gives the closing position in the stripped text.
					end = end - 4;
					// When the computed positions fall outside the stripped text, the raw string
					// is shown, tags included.
					if (start >= info.length() || end < 0 || end > info.length()) {
						this.majorInfo.setText(activeRegion.getMajorInfo());
					} else {
						Spannable spannable = new SpannableString(info);
						// The enlarged part is set to an absolute size of 20, measured in dip
						// because the second argument is true.
						spannable.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						this.majorInfo.setText(spannable);
					}
				} else {
					this.majorInfo.setText(activeRegion.getMajorInfo());
				}
			} else {
				this.majorInfo.setText("");
			}
			// Visibility follows the raw majorInfo, so an empty value hides the view even though
			// its text was cleared.
			this.majorInfo.setVisibility(TextUtils.isEmpty(activeRegion.getMajorInfo()) ? GONE : VISIBLE);
		}
		activeRegionLine.setVisibility(splitLine.isActiveRegionSplitLine() ? VISIBLE : GONE);
		otherInfo.setText(form.getOtherInfo());
		otherInfo.setVisibility(TextUtils.isEmpty(form.getOtherInfo()) ? GONE : VISIBLE);

		List<FormBtn> btnList = form.getBtnList();
		if (btnList == null || btnList.isEmpty()) {
			buttonContainer.setVisibility(GONE);
		} else {
			buttonContainer.setVisibility(VISIBLE);
			// Buttons from an earlier setup of this row are removed, so they don't pile up when
			// the view is bound again.
			buttonContainer.removeAllViews();
			// Any value other than "left", including null, aligns the buttons to the right.
			buttonContainer.setGravity(TextUtils.equals(form.getBtnFloat(), "left") ? Gravity.CENTER_VERTICAL | Gravity.LEFT : Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			GradientDrawable defaultDrawable;

			for (int i = 0; i < btnList.size(); i++) {
				final FormBtn btn = btnList.get(i);
				TextView button = new TextView(context);
				String textColor = null;

				//styleB：小按钮
				if (TextUtils.equals(form.getBtnStyle(), "styleB")) {
					// The shape from the style resource is the base; the colour branch below may
					// pass it through StyleUtils.getDrawable to change its colours.
					defaultDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.kefu_shape_white_solid_radius_2_padding_3);
					button.setTextSize(13);
				} else {
					defaultDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.kefu_shape_white_solid_radius_5_padding_5);
					button.setMinWidth(DensityUtil.dip2px(context, 80));
					button.setTextSize(14);
				}
				//文字靠中间
				button.setGravity(Gravity.CENTER);
				button.setSingleLine(true);
				button.setText(btn.getBtnDisplayName());
				// Only buttons after the first get a 10dp left margin, which spaces them apart
				// without indenting the first one.
				if (i != 0) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
					button.setLayoutParams(layoutParams);
				}
				//未指定预设样式时使用自定义颜色
				if (TextUtils.isEmpty(btn.getBtnStyle())) {
					defaultDrawable = StyleUtils.getDrawable(defaultDrawable, btn.getBtnBorderColor(), btn.getBtnBackgroundColor());
					textColor = btn.getBtnFontColor();
				} else {
					//预设样式
					switch (btn.getBtnStyle()) {
						// btn-disable is grey filled with white text, btn-low is white with a red
						// border and red text, and btn-high is red filled with white text.
						case "btn-disable":
							defaultDrawable = StyleUtils.getDrawable(defaultDrawable, "#BFBFBF", "#BFBFBF");
							textColor = "#FFFFFF";
							break;
						case "btn-low":
							defaultDrawable = StyleUtils.getDrawable(defaultDrawable, "#DF3348", "#FFFFFF");
							textColor = "#DF3348";
							break;
						case "btn-high":
							defaultDrawable = StyleUtils.getDrawable(defaultDrawable, "#DF3348", "#DF3348");
							textColor = "#FFFFFF";
							break;
						default:
							break;
					}

				}
				//文字颜色
				button.setTextColor(StyleUtils.parseColor(textColor));
				//按钮背景和边框
				if (defaultDrawable != null) {
					button.setBackground(defaultDrawable);
				}
				//按钮点击事件
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						//按钮不可用，不做点击
						if (TextUtils.equals(btn.getAvailableStatus(), "disable")) {
							return;
						}
						//先发送固定的值，再请求接口或者跳链接
						if (!TextUtils.isEmpty(btn.getClickedSentMsg())) {
							itemClickListener.onFromClick(btn.getClickedSentMsg());
						}
						if (!TextUtils.isEmpty(btn.getReqType())) {
							switch (btn.getReqType()) {
								case "callapi":
									requestApi(btn);
									break;
								case "openurl":
									openUrl(btn);
									break;
								default:
							}

						}
					}
				});
				// Adding at index i keeps the buttons in list order, because the container was
				// emptied first.
				buttonContainer.addView(button, i);

			}
		}
		// The status indicators are updated only for messages where isHuanXin is false.
		if (!message.isHuanXin()) {
			updateStatus(message);
		}
	}

	/**
	 * 请求接口
	 */
	private void requestApi(FormBtn btn) {
		// Nothing happens unless both a method and a URL are set. Only "POST" with a non-empty
		// parameter string sends a request, tagged with this message's id.
		if (TextUtils.isEmpty(btn.getReqMethod()) || TextUtils.isEmpty(btn.getClickingReqUrl())) {
			return;
		}
		switch (btn.getReqMethod()) {
			case "POST":
				if (TextUtils.isEmpty(btn.getClickingReqParam())) {
					return;
				}
				KeFuClient.getInstance().postDynamicForm(btn.getClickingReqUrl(), btn.getClickingReqParam(), message.getMsgId(), reqCallback);
				break;
			default:

		}
	}

	/**
	 * A successful response with a non-empty result becomes the message's new form. On any other
	 * response, the server's error text, if present, is shown as a toast. onFailure does nothing,
	 * so the card stays unchanged.
	 */
	private ApiCallback<ApiResponseBean<String>> reqCallback = new ApiCallback<ApiResponseBean<String>>() {
		@Override
		public void onSuccess(ApiResponseBean<String> responseBean) {
			if (responseBean != null && responseBean.isSuccess() && !TextUtils.isEmpty(responseBean.getResult())) {
				message.setAttribute("dynamicForm", responseBean.getResult());
				itemClickListener.notifyMessageList();
			} else {
				if (responseBean != null && responseBean.getError() != null && !TextUtils.isEmpty(responseBean.getError().getMessage())) {
					KeFuUtils.showShortToast(activity, responseBean.getError().getMessage());
				}
			}
		}

		@Override
		public void onFailure(Exception e) {

		}
	};

	/**
	 * 跳链接
	 */
	private void openUrl(FormBtn btn) {
		// The request URL is used as the link to open.
		if (itemClickListener != null) {
			itemClickListener.onUrlClick(btn.getClickingReqUrl());
		}
	}


	/**
	 * CREATE and INPROGRESS look the same: a spinner and no status icon. Either view may be absent
	 * from the layout, hence the null checks.
	 */
	private void showCreate() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * A failed message shows only the status icon.
	 */
	private void showFail() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.VISIBLE);
		}

	}

	private void showInProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * A sent message hides both the spinner and the status icon.
	 */
	private void showSuccess() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}

	}
}
