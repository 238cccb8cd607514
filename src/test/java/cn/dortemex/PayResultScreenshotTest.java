package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.pay.PrePayResultActivity;
import com.dortemex.android.business.pay.setting.PayScreenListActivity;
import com.dortemex.android.business.pay.setting.PayScreenSettingActivity;
import com.dortemex.android.lib.util.FileUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import cn.dortemex.merchant.R;

/**
 * The payment result's screenshot: a pre-payment result the backend recorded is kept as a screenshot, which 收款截图
 * lists; with the setting's switch turned off, the next result keeps none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PayResultScreenshotTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void paidResultIsKeptAsScreenshotUntilTheSwitchIsOff() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        openPrePayResult(home);
        TestBackend.awaitMain(() -> "截图成功".equals(ShadowToast.getTextOfLatestToast()));
        String[] shots = new File(FileUtils2.screenshotDir).list();
        assertEquals(1, shots.length);
        assertTrue(shots[0], shots[0].endsWith("501_Y.jpg"));

        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessHomePage/setting", new Bundle());
        Intent settingsIntent = StartScreens.awaitStarted();
        Activity settings = StartScreens.open(Class.forName(settingsIntent.getComponent().getClassName()).asSubclass(Activity.class), settingsIntent);
        Screens.click(settings.findViewById(R.id.ll_screen));
        PayScreenSettingActivity setting = StartScreens.open(PayScreenSettingActivity.class, StartScreens.awaitStarted());
        Screens.click(setting.findViewById(R.id.ll_screen_view));
        PayScreenListActivity list = StartScreens.open(PayScreenListActivity.class, StartScreens.awaitStarted());
        RecyclerView rows = list.findViewById(R.id.listView);
        TestBackend.awaitMain(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);

        // the switch off: the next result keeps no screenshot
        View autoShot = setting.findViewById(R.id.mCheckSwithcButton);
        long now = SystemClock.uptimeMillis();
        autoShot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        autoShot.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(((android.widget.CompoundButton) autoShot).isChecked());
        ShadowToast.reset();
        openPrePayResult(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(FileUtils2.screenshotDir).list().length);

        // the cashier reports a payment the backend has not recorded: once the queries run out, the result shows failure
        Bundle unrecorded = new Bundle();
        unrecorded.putString("recId", "502");
        unrecorded.putBoolean("h5PaySuccess", true);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/prepay/result", unrecorded);
        PrePayResultActivity unpaid = StartScreens.open(PrePayResultActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> StartScreens.texts(unpaid.getWindow().getDecorView()).contains("未查询到预付款支付记录"));
        ImageView state = unpaid.findViewById(R.id.iv_result_state);
        assertEquals(R.drawable.business_base_icon_pay_result_fail, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /** The pre-payment result of arrival record 501, as the cashier reports a pre-payment made. */
    private static PrePayResultActivity openPrePayResult(MainActivity home) throws Exception {
        Bundle prePay = new Bundle();
        prePay.putString("recId", "501");
        prePay.putBoolean("h5PaySuccess", true);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/prepay/result", prePay);
        PrePayResultActivity result = StartScreens.open(PrePayResultActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> StartScreens.texts(result.getWindow().getDecorView()).contains("支付成功"));
        return result;
    }
}
