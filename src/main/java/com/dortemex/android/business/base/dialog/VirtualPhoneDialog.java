/*
 * Shows a centred confirmation dialog before placing a call, in one of two forms chosen by the
 * isReal flag. The real-number form hides the virtual-number prompt and shows a title. The
 * virtual-number form shows a prompt and the call time limit. newInstance stores every argument in
 * a Bundle and passes it with the layout to configs. initViewData reads the bundle back, picks the
 * binder, then wires both buttons. The positive button dials through UiHelper with the Context
 * kept by newInstance, and both buttons dismiss the dialog.
 */
package com.dortemex.android.business.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 拨打虚拟电话或真实电话弹窗
 */
public class VirtualPhoneDialog extends BaseDialog {

    /**
     * All fields except context are filled from the bundle in initViewData; context comes only
     * from newInstance.
     */
    private String 	  from;                              // 来源
    private String    phoneNo;                           // 电话号码
    private String    limitTime;                         // 限时
    private boolean   hongKongOrMacau;                   // 号码是否为香港或澳门(国际长途)
    private Context   context;
    private String    titleText;                         // 标题文本
    private boolean	  isReal;                            // 是否是真实手机号

    @SensorsDataInstrumented
    private void onNegativeClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPositiveClick(View view) {
        // Numbers outside Hong Kong or Macau are dialled as given; Hong Kong or Macau numbers get
        // a "00" prefix, matching the "+" shown in both views.
        if (hongKongOrMacau) {
            UiHelper.doCall(context, "00" + phoneNo);
        } else {
            UiHelper.doCall(context, phoneNo);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void bindRealPhoneView(ViewHolder viewHolder) {
    	View virtualPhonePromptView = viewHolder.getView(R.id.ll_bbtvpd_virtual_phone_prompt);
		THTextView  phoneType = (THTextView) viewHolder.getView(R.id.tv_phone_type);
		THTextView  phone = (THTextView) viewHolder.getView(R.id.tvPhone);
		TextView title = (THTextView) viewHolder.getView(R.id.tvTitle);

		// The real-number form hides the prompt block and the phone-type label, then adds only a
		// 2dp bottom padding under the number.
		virtualPhonePromptView.setVisibility(View.GONE);
		phoneType.setVisibility(View.GONE);
		phone.setPadding(0, 0, 0, DensityUtils2.dp2px(2.0F));

		// Falls back to the fixed title when titleText fails ObjectUtil.checkNotNull; the title is
		// set only in this real-number form.
		title.setText(ObjectUtil.checkNotNull(titleText) ? titleText : "联系客户");

		if (hongKongOrMacau) {
			phone.setText("+" + FormatUtils.formatPhoneNoShow(phoneNo));
		} else {
			phone.setText(FormatUtils.formatPhoneNoShow(phoneNo));
		}
	}

    private void bindVirtualPhoneView(ViewHolder viewHolder) {
    	TextView tipHint = (TextView) viewHolder.getView(R.id.tvVirtualPhonePrompt);
		TextView hintText = (TextView) viewHolder.getView(R.id.tvTimeLimitReminder);
		TextView phone = (TextView) viewHolder.getView(R.id.tvPhone);

		// Hong Kong or Macau numbers skip the time-limit line and the phone-type label and show a
		// fixed text about international calling instead.
		if (hongKongOrMacau) {
			phone.setText("+" + FormatUtils.formatPhoneNoShow(phoneNo));
			hintText.setVisibility(View.GONE);
			tipHint.setText("·该手机号归属港澳地区。\n·如您的手机已开通国际长途业务，可成功拨打该手机号。");
			((TextView) viewHolder.getView(R.id.tv_phone_type)).setVisibility(View.GONE);
		} else {
			phone.setText(FormatUtils.formatPhoneNoShow(phoneNo));
			tipHint.setText(Html.fromHtml(getString(R.string.business_base_virtual_phone_number_prompt)));

			// A limitTime that ObjectUtil.checkNull flags becomes "0". A non-numeric one fails
			// parseLong and leaves time at 0, so both cases show 0秒.
			if (ObjectUtil.checkNull(limitTime)) {
				limitTime = "0";
			}

			long time = 0;
			try {
				time = Long.parseLong(limitTime);
			} catch (Exception e) {
			}


			// Picks a unit by size. 45 gives 45秒. 150 gives 150/60 = 2分钟, because integer division
			// drops the remaining 30 seconds. 7200 gives exactly 2小时. A negative value also lands
			// here, for example -5秒.
			if (time < 60) {
				hintText.setText(getString(R.string.business_base_call_time_limit_reminder, time + "秒"));
			} else if (time < 3600) {
				hintText.setText(getString(R.string.business_base_call_time_limit_reminder, (time / 60) + "分钟"));
			} else {
				if (time % 3600 == 0) {
					hintText.setText(getString(R.string.business_base_call_time_limit_reminder, (time / 3600) + "小时"));
				} else {
					// Non-whole hours keep one decimal, rounded down: 5400 gives 1.5小时, and 5000
					// gives 1.388… floored to 1.3小时.
					BigDecimal  num = new BigDecimal(time).divide(new BigDecimal(3600), 1, RoundingMode.FLOOR);
					hintText.setText(getString(R.string.business_base_call_time_limit_reminder, num + "小时"));
				}
			}
		}
	}

    /**
     * 初始化数据
     */
    private void initViewData(ViewHolder viewHolder) {
        // isHKOrMC and isReal are read with getBoolean, which returns false for an absent key;
        // titleText can come back null, which bindRealPhoneView checks.
        if (getOtherData() != null) {
        	from = getOtherData().getString("from", "");
        	phoneNo = getOtherData().getString("phoneNo", "");
			limitTime = getOtherData().getString("limitTime", "0");
			hongKongOrMacau = getOtherData().getBoolean("isHKOrMC");
			titleText = getOtherData().getString("titleText");
			isReal = getOtherData().getBoolean("isReal");
        }

        // isReal is true only through the three-argument newInstance; the five-argument one always
        // passes false.
        if (isReal) {
        	bindRealPhoneView(viewHolder);
		} else {
        	bindVirtualPhoneView(viewHolder);
		}


		viewHolder.getView(R.id.btNeg).setOnClickListener(this::onNegativeClick);
        viewHolder.getView(R.id.btPos).setOnClickListener(this::onPositiveClick);
    }

	/**
	 * 展示真实电话拨打提示框
	 * @param phoneNo 手机号
	 * @param title 标题
	 */
	public static VirtualPhoneDialog newInstance(Context context, String phoneNo, String title) {
		// Builds a real-number dialog with empty from and limitTime and the Hong Kong or Macau
		// flag off, so bindRealPhoneView is used.
		return newInstance(context, "", phoneNo, "", false, title, true);
	}

    @Override
    public void bindData(ViewHolder viewHolder) {
        if (viewHolder != null) {
            initViewData(viewHolder);
        }
    }

	/**
     * 创建拨打电话提示框
	 * @param from 调用接口来源
	 * @param phoneNo 手机号
	 * @param limitTime 限时
	 * @param isHKOR 是否为香港或澳门
	 */
	public static VirtualPhoneDialog newInstance(Context context, String from, String phoneNo, String limitTime, boolean isHKOR) {
		// Builds a virtual-number dialog with an empty title, bound by bindVirtualPhoneView.
		return newInstance(context, from, phoneNo, limitTime, isHKOR, "", false);
	}

    public static VirtualPhoneDialog newInstance(Context context, String from, String phoneNo, String limitTime, boolean isHKOR, String title, boolean isReal) {

        VirtualPhoneDialog dialog = new VirtualPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("phoneNo", phoneNo);
        bundle.putString("limitTime", limitTime);
        bundle.putBoolean("isHKOrMC", isHKOR);
        bundle.putString("titleText", title);
        bundle.putBoolean("isReal", isReal);
        // Width is 70% of the screen width taken from the application context, about 756 px on a
        // 1080 px wide screen, with the int cast dropping any fraction; the dialog uses the Center
        // position.
        dialog.configs(
                ViewGroup.LayoutParams.MATCH_PARENT,
                R.layout.business_base_th_virtual_phone_dialog,
                (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.7),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                BaseDialog.LayoutIndexs.Center,
                bundle);
        // Kept only here; it is the Context that doCall receives.
        dialog.context = context;
        return dialog;
    }
}
