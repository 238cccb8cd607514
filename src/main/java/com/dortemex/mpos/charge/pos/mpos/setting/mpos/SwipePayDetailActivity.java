/*
 * Displays the details of one card-swipe payment record, which arrives as a SwipePayResult in the
 * intent extra "swipepay". onCreate sets the layout, binds the views in initView and builds the
 * title bar, then copies the record's fields into the text views. The receipt row ll_qgd is shown
 * only for the pay types "allinpay" and "sypay".
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.model.SwipePayResult;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;

public class SwipePayDetailActivity extends BaseActivity {

	/**
	 * These are bound only in initView, so they stay null until onCreate has called it, and
	 * onCreate fills them after that.
	 */
	TextView txt_swipepay_watch,txt_swipepay_money,txt_swipepay_time,txt_swipepay_cardno;
	TextView txt_swipepay_cankaohao,txt_swipepay_type,txt_swipepay_result;
	LinearLayout ll_qgd;
	/**
	 * Read from the intent in onCreate. It is used there only to fill the views and is not kept in
	 * sync afterwards.
	 */
	SwipePayResult swipePayResult;
	TitleBarViewController titleBarViewController;

	@Override
	protected void initView() {
		super.initView();
		txt_swipepay_cankaohao = (TextView) findViewById(R.id.txt_swipepay_cankaohao);
		txt_swipepay_cardno = (TextView) findViewById(R.id.txt_swipepay_cardno);
		txt_swipepay_money = (TextView) findViewById(R.id.txt_swipepay_money);
		txt_swipepay_time = (TextView) findViewById(R.id.txt_swipepay_time);
		txt_swipepay_type = (TextView) findViewById(R.id.txt_swipepay_type);
		txt_swipepay_result = (TextView) findViewById(R.id.txt_swipepay_result);
		txt_swipepay_watch = (TextView) findViewById(R.id.txt_swipepay_watch);
		ll_qgd = (LinearLayout) findViewById(R.id.ll_qgd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_swipepaydetail_setting);
		ViewUtils.inject(this);
		initView();
		initTitleBar();

		// The result text changes to "收款成功" only when getQiangoudan() is non-empty. Otherwise the
		// layout's own text stays.
		if (getIntent() != null){
			swipePayResult = (SwipePayResult) getIntent().getSerializableExtra("swipepay");
			if (swipePayResult.getQiangoudan() != null && swipePayResult.getQiangoudan().length() >0){
				txt_swipepay_result.setText("收款成功");
			}
			txt_swipepay_cankaohao.setText(swipePayResult.getCankaohao());
			// The card number row is hidden for every record, whatever the data holds.
			txt_swipepay_cardno.setVisibility(View.GONE);
			txt_swipepay_money.setText(swipePayResult.getMoney());
			txt_swipepay_type.setText("刷卡消费");
			// The constants are compared first, so a null pay type does not throw. It falls to the
			// else branch, which hides the receipt row.
			if ("allinpay".equals(swipePayResult.getPaytype()) || "sypay".equals(swipePayResult.getPaytype())){
				ll_qgd.setVisibility(View.VISIBLE);
				txt_swipepay_watch.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View view) {
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
					}
				});
				// Paint.setFlags replaces the whole flag set instead of adding to it, so the link
				// text ends up with only the underline flag.
				txt_swipepay_watch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}else{
				ll_qgd.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Wraps the included title bar view in a TitleBarViewController, sets the title and shows the
	 * back button. The back button closes the screen and then calls CustomUtils.finishTransparent
	 * on it. The status bar takes the head_colors colour.
	 */
	private void initTitleBar() {
		View view = findViewById(R.id.view_title_bar_ref);
		titleBarViewController = new TitleBarViewController(view);
		titleBarViewController.title.setText("刷卡记录详情");
		titleBarViewController.ll_back.setVisibility(View.VISIBLE);
		titleBarViewController.ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				finish();
				
				CustomUtils.finishTransparent(SwipePayDetailActivity.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		setTitleBarColor(titleBarViewController.status_bar, R.color.head_colors);
	}

}
