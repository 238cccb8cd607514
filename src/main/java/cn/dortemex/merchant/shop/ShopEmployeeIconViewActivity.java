/*
 * Shows one employee image full-screen in a zoomable PhotoView under a transparent title bar. The
 * image URL comes from the "url" extra and is loaded after view injection and title bar setup. A
 * missing extra or a loading error is only printed, which leaves the view empty. Both the title
 * bar's back area and the hardware back key call finish and then UiHelper.finishTransparent.
 */
package cn.dortemex.merchant.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.dortemex.merchant.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHelper;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

/**
 * 大头像查看页
 */
public class ShopEmployeeIconViewActivity extends BaseActivity {

	@ViewInject(R.id.iv_ico)
	private PhotoView iconView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_employee_iconview);
		// Must run before the image load, since the injection assigns iconView from the annotated
		// id.
		ViewUtils.inject(this);
		checkGuideIfNeeded();
		try {
			String url = this.getIntent().getExtras().getString("url");
			ImageLoaderUtils.INSTANCE.displayBanner(iconView, url);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置标题栏
	 */
	private void checkGuideIfNeeded() {
		View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
		TitleBarHelper titleBarHelper = new TitleBarHelper(view);
		// Clears the bar's background so the image shows through behind the back button.
		titleBarHelper.titleBarBackground.setBackgroundColor(Color.TRANSPARENT);
		titleBarHelper.backLayout.setVisibility(View.VISIBLE);
		titleBarHelper.backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				UiHelper.finishTransparent(ShopEmployeeIconViewActivity.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		setTitleBarColor(titleBarHelper.titleBarView, R.color.touming);
	}

	/**
	 * Left empty because this screen sends no requests through the base class.
	 */
	@Override
	public void userDoInUI(int whatApi, Object obj, HttpRequest2 httpRequest, BaseActivity.ResponseResult responseResult) {
	}

	/**
	 * 处理系统物理键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			UiHelper.finishTransparent(this);
		}
		return super.onKeyDown(keyCode, event);
	}

}
