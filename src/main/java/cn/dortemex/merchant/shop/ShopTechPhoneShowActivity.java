/*
 * Shows a technician's current phone number and opens ShopTechPhoneEditVerifyActivity with request
 * code 3004, passing the shown number as "value". When that screen returns RESULT_OK, the returned
 * "value" is forwarded to this screen's own caller with RESULT_OK and this screen closes.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.business.employee.information.ShopTechPhoneEditVerifyActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

public class ShopTechPhoneShowActivity extends BaseActivity {

	@ViewInject(R.id.tv_phone)
	TextView phoneText;

	@ViewInject(R.id.btn_confirm)
	Button confirmButton;

	private String originalPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tech_phone_edit);
		// Fills the @ViewInject fields from the layout, so it must come after setContentView and
		// before any use of phoneText or confirmButton.
		ViewUtils.inject(this);
		try {
			originalPhone = this.getIntent().getStringExtra("value");
		} catch (Exception e) {
			e.printStackTrace();
		}
		phoneText.setText(originalPhone);
		checkGuideIfNeeded();

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ShopTechPhoneShowActivity.this, ShopTechPhoneEditVerifyActivity.class);
				it.putExtra("value", phoneText.getText().toString());
				startActivityForResult(it, 3004);
				openTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
		});

	}

	/**
	 * Sets up only the title bar; the holder's d member closes the screen.
	 */
	private void checkGuideIfNeeded() {
		View title = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
		MessageInboxViewHolder titleBar = new MessageInboxViewHolder(title);
		titleBar.e.setVisibility(View.VISIBLE);
		titleBar.d.setVisibility(View.VISIBLE);
		titleBar.d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
		});
		titleBar.e.setText("编辑手机号");

	}

	@Override
	public void userDoInUI(int id, Object message, HttpRequest2 request, BaseActivity.ResponseResult callback) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key closes the screen with the transparent transition before the default key
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishTransparent();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3004 matches the request code used by the confirm button; other results are ignored.
		if(resultCode == RESULT_OK && requestCode == 3004) {
			Intent mIntent = new Intent();
			// If no "value" came back, an empty intent is returned, so the caller still receives
			// RESULT_OK.
			if( data != null && data.getExtras().containsKey("value")) {
				mIntent.putExtra("value", data.getExtras().getString("value"));
			}
			setResult(RESULT_OK, mIntent);
			finishTransparent();
		}
	}
}
