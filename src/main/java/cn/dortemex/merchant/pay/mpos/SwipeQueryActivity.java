/*
 * Shows a guide screen for querying card transaction results, whose query row only answers with a
 * toast saying the query is not supported. onCreate binds the views, builds the title bar, reads
 * the optional "swipe_query_type" extra and adds a touch listener to the query row. The title
 * bar's back button and the hardware back key both finish the screen with the transparent exit
 * animation.
 */
package cn.dortemex.merchant.pay.mpos;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.dortemex.merchant.R;
import app.ui.highlight.HighlightOnTouchListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.lib.util.android.UiHelper;

public class SwipeQueryActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_query)
	private LinearLayout queryLayout;
	/**
	 * Stays null when the intent has no extras or lacks this key.
	 */
	String queryType;// 类型，是查询什么

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipe_query_guide);
		ViewUtils.inject(this);
		initTitleBar();
		try {
			// getExtras() returns null when the intent has no extras; the exception that follows
			// is caught and queryType stays null.
			queryType = getIntent().getExtras().getString("swipe_query_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		queryLayout.setOnTouchListener(new HighlightOnTouchListener());
	}

	@Override
	public void userDoInUI(int resultType, Object exObj, HttpRequest2 requestObj, BaseActivity.ResponseResult uiOption) {

	}

	// UI基本设置-------------------------------------------------------------------------------------------------------------//
	private void initTitleBar() {
		View titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
		TitleBarHolder titleBarHelper = new TitleBarHolder(titleBarView);
		titleBarHelper.titleTextView.setText("银联交易结果查询");
		titleBarHelper.backImageView.setImageResource(R.drawable.back_white);
		titleBarHelper.backLayout.setVisibility(View.VISIBLE);
		titleBarHelper.backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				UiHelper.finishTransparent(SwipeQueryActivity.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		setTitleBarColor(titleBarHelper.titleBarLayout, R.color.head_colors);
	}

	@OnClick({ R.id.ll_query })
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_query) {
			showToast("不支持银联查询");
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event of the back key finishes the screen, and the event is still
		// passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			UiHelper.finishTransparent(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
