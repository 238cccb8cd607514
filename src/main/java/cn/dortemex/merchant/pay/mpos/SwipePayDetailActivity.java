/*
 * Shows the details of one card-swipe payment record, a SwipePayResult passed in the intent under
 * "swipepay". onCreate sets the layout, binds the annotated views, builds the title bar and then
 * fills the text views from the record. The sales slip row is shown only for the pay types
 * "allinpay" and "sypay", and its link opens TireOrderShopSalesSlipActivity with the record's slip
 * value.
 */
package cn.dortemex.merchant.pay.mpos;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.tire.TireOrderShopSalesSlipActivity;
import cn.dortemex.merchant.pay.mpos.model.SwipePayResult;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.client.request;
import com.dortemex.android.midlib.lanhu.util.ActivityAnimationUtil;

/**
 * 详细信息
 */
public class SwipePayDetailActivity extends BaseActivity {// 标题
	/**
	 * Assigned in initTitleBar, which onCreate calls before any record data is read.
	 */
	TitleBarHolder titleBarHelper;
	/**
	 * ViewUtils.inject fills these annotated fields, so none of them may be read before onCreate
	 * has called it.
	 */
	@ViewInject(R.id.txt_swipepay_result)
	TextView resultText;
	@ViewInject(R.id.txt_swipepay_cankaohao)
	TextView referenceNoText;
	@ViewInject(R.id.txt_swipepay_cardno)
	TextView cardNoText;
	@ViewInject(R.id.txt_swipepay_money)
	TextView moneyText;
	@ViewInject(R.id.txt_swipepay_type)
	TextView typeText;
	@ViewInject(R.id.txt_swipepay_time)
	TextView timeText;
	@ViewInject(R.id.txt_swipepay_watch)
	TextView watchText;
	@ViewInject(R.id.ll_qgd)
	LinearLayout qgdLayout;
	/**
	 * Kept as a field because the slip link's click listener reads it long after onCreate returns.
	 */
	SwipePayResult payResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipepaydetail);
		// Injection looks the views up in the layout set on the line before, so setContentView
		// must come first.
		ViewUtils.inject(this);
		initTitleBar();
		if (getIntent() != null) {
			payResult = (SwipePayResult) getIntent().getSerializableExtra("swipepay");
			// The success text is set only when the slip string is non-empty; otherwise the
			// layout's own text stays.
			if (payResult.getQiangoudan() != null && payResult.getQiangoudan().length() > 0) {
				resultText.setText("收款成功");
			}
			referenceNoText.setText(payResult.getCankaohao());
			// The card number view is hidden whatever the record holds.
			cardNoText.setVisibility(LinearLayout.GONE);
			moneyText.setText(payResult.getMoney());
			typeText.setText("刷卡消费");

			// The constants come first, so a null pay type goes to the else branch and hides the
			// slip row.
			if ("allinpay".equals(payResult.getPaytype()) || "sypay".equals(payResult.getPaytype())) {
				qgdLayout.setVisibility(LinearLayout.VISIBLE);
				watchText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SwipePayDetailActivity.this, TireOrderShopSalesSlipActivity.class);
						intent.putExtra("shopsalesslip", payResult.getQiangoudan());
						startActivity(intent);
						ActivityAnimationUtil.alphaOpenTransparent(SwipePayDetailActivity.this);
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				watchText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			} else {
				qgdLayout.setVisibility(LinearLayout.GONE);
			}
		}
	}

	@Override
	public void userDoInUI(int resultType, Object exObj, request requestObj, BaseActivity.UiOption uiOption) {

	}

	private void initTitleBar() {
		View titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
		titleBarHelper = new TitleBarHolder(titleBarView);
		titleBarHelper.titleTextView.setText("刷卡记录详情");
		titleBarHelper.backLayout.setVisibility(View.VISIBLE);
		titleBarHelper.backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				ActivityAnimationUtil.finishTransparent(SwipePayDetailActivity.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Runs last, after the back button and title are in place.
		setTitleBarColor(titleBarHelper.titleBarLayout, R.color.head_colors);
	}
}
