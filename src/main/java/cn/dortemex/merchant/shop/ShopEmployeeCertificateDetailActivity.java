/*
 * Empty activity: its only override, userDoInUI, ignores every argument and does nothing.
 */
package cn.dortemex.merchant.shop;

import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

public class ShopEmployeeCertificateDetailActivity extends BaseActivity {
	@Override
	public void userDoInUI(int i, Object o, HttpRequest2 t, ResponseResult r) {

	}
}
