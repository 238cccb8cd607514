/*
 * Shows a payment confirmation screen. onCreate reads deviceName, tranRefNum, orderNo and amount
 * from the intent extras, builds the title bar and binds the result views. It then writes a
 * message made from the order number and the first 12 characters of the reference number, and
 * removes the stored preference keyed by the order number. The back button and tv_check both close
 * the screen through CustomUtils.finishTransparent.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.ProgressHUD;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.model.SwipePayResult;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;

public class MposPayReInstallActivity extends BaseActivity implements View.OnClickListener{
	private View titleBar;
	private TitleBarViewController titlBarViewController;
	private LinearLayout ll_result,ll_tranRefNum,ll_shopsalesslip,ll_orderNo,ll_tradetime,ll_amount;
	private TextView tv_result, tv_orderNo,tv_tag_num,tv_tradetime, tv_amount, tv_tranRefNum,tv_shopsalesslip, tv_check,tv_query;
	SwipePayResult payResult;
	private int confirmResultCode,trytime;
	private double amount;
	private String payLogtag,ordercankaohao,orderNo, deviceName;
	private ProgressHUD loadingdialog;
	private TextView tv_result_value,tv_confirm_info,tv_screen_info;
	private ImageView iv_result_state;
	private Intent intent;


	/**
	 * Only closes this screen, the same way the title bar's back button does.
	 */
	private void checkOrRepay() {
		CustomUtils.finishTransparent(this);
	}

	/**
	 * Wraps the included title bar layout in a TitleBarViewController, sets the title text and
	 * back icon, and makes back close the screen.
	 */
	private void initTitleBar() {
		
		titleBar = findViewById(R.id.view_title_bar_ref);
		titlBarViewController=new TitleBarViewController(titleBar);
		titlBarViewController.title.setText("确认收款");
		titlBarViewController.back.setImageResource(R.drawable.back_white);
		titlBarViewController.ll_back.setVisibility(View.VISIBLE);
		titlBarViewController.ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				CustomUtils.finishTransparent(MposPayReInstallActivity.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// 设置颜色状态
		setTitleBarColor(titlBarViewController.status_bar, R.color.head_colors);
	}

	/**
	 * Looks up the result, amount, reference, order and time views. tv_query and tv_check are
	 * registered with this activity's onClick.
	 */
	@Override
	public void initView() {
		iv_result_state=(ImageView)findViewById(R.id.iv_result_state);
		tv_result=(TextView)findViewById(R.id.tv_result);
		tv_result_value=(TextView)findViewById(R.id.tv_result_value);
		ll_amount=(LinearLayout)findViewById(R.id.ll_amount);
		ll_result=(LinearLayout)findViewById(R.id.ll_result);
		ll_tranRefNum=(LinearLayout)findViewById(R.id.ll_tranRefNum);
		ll_shopsalesslip=(LinearLayout)findViewById(R.id.ll_shopsalesslip);
		ll_orderNo=(LinearLayout)findViewById(R.id.ll_orderNo);
		ll_tradetime=(LinearLayout)findViewById(R.id.ll_tradetime);
		tv_tranRefNum=(TextView)findViewById(R.id.tv_tranRefNum);
		tv_orderNo=(TextView)findViewById(R.id.tv_orderNo);
		tv_tag_num=(TextView)findViewById(R.id.tv_tag_num);//订单标签分组
		tv_tradetime=(TextView)findViewById(R.id.tv_tradetime);
		tv_shopsalesslip=(TextView)findViewById(R.id.tv_shopsalesslip);
		tv_amount=(TextView)findViewById(R.id.tv_amount);
		tv_check=(TextView)findViewById(R.id.tv_check);
		tv_confirm_info=(TextView)findViewById(R.id.tv_confirm_info);
		tv_screen_info=(TextView)findViewById(R.id.tv_screen_info);
		tv_query=(TextView)findViewById(R.id.tv_query);
		tv_query.setOnClickListener(this);
		tv_check.setVisibility(View.GONE);
				tv_check=(TextView)findViewById(R.id.tv_check);
				 tv_check.setText("请门店确认");
				 tv_check.setOnClickListener(this);
		
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Only tv_check triggers an action. Any other registered view, such as tv_query, only
		// reaches the analytics call below.
		if (v.getId() == R.id.tv_check) {
			 checkOrRepay();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_mpos_pay_reinstall_setting);
		// Every step runs in one try block. A missing extras bundle, a null tranRefNum or a
		// reference shorter than 12 characters is caught and printed, and the steps after the
		// failing one are skipped.
		try {
			deviceName=this.getIntent().getExtras().getString("deviceName");
			ordercankaohao=this.getIntent().getExtras().getString("tranRefNum");
			orderNo= this.getIntent().getExtras().getString("orderNo");
			// getDouble returns 0.0 when the extras bundle has no "amount" entry.
			amount=this.getIntent().getExtras().getDouble("amount");
			initTitleBar();
			initView();

			// Only the first 12 characters of the reference go into the message. For example,
			// "123456789012345" becomes "123456789012".
			String confirm_info=orderNo+ "收款成功,参考号为"+ordercankaohao.substring(0, 12)+",请在网页版输入交易参考号进行确认，再联系门店负责人对账。";
			tv_confirm_info.setText(confirm_info);

		    // Runs only after the message is set, so the stored entry for this order is kept if an
		    // earlier step threw.
		    PreferenceUtil.getInstance().removeKey(orderNo);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
