package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dortemex.android.business.pay.H5PaymentActivity;
import com.dortemex.mpos.charge.pos.mpos.SwipeActivity;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * The card swipe screen, opened as the cashier's swipe call opens it (the cashier's web page, which makes that call,
 * stops at the pay SDK's secret check, kept in force): the reader chosen before is not there. The tonglian reader's
 * SDK knows no device: the screen says so, forgets the reader and closes; the shangying reader's SDK cannot connect:
 * the screen shows it disconnected and turns its button into 返回收银台, which forgets the reader and closes; a yipos
 * reader: the screen says that reader is no longer used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CardSwipeTest {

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
    public void swipeScreenFindsNoReaderAndClosesForgettingIt() throws Exception {
        H5PaymentActivity cashier = WeChatPayCallbackTest.openCashier();
        // with no reader chosen the cashier's swipe opens nothing
        cashier.swipe("2700.00", "TH2024001", "TH2024001", "");
        assertNull(shadowOf(StartScreens.app()).getNextStartedActivity());

        // a reader chosen before (its name kept by the device settings), which the reader's SDK does not know now
        PreferenceUtil.setString(StartScreens.app(), "default_device", "M35A01");
        // a swipe call without an order number: the screen says the order is invalid and closes
        cashier.swipe("2700.00", null, null, "");
        org.robolectric.android.controller.ActivityController<SwipeActivity> invalid = Robolectric.buildActivity(
                SwipeActivity.class, StartScreens.awaitStarted()).setup();
        assertEquals("无效的订单！", ShadowToast.getTextOfLatestToast());
        assertTrue(invalid.get().isFinishing());
        invalid.pause().stop().destroy();
        cashier.swipe("2700.00", "TH2024001", "TH2024001", "");
        org.robolectric.android.controller.ActivityController<SwipeActivity> screen = Robolectric.buildActivity(
                SwipeActivity.class, StartScreens.awaitStarted()).setup();
        SwipeActivity swipe = screen.get();
        String texts = StartScreens.texts(swipe.getWindow().getDecorView());
        assertTrue(texts, texts.contains("2700.00") && texts.contains("已匹配 通联M35A01\n请及时支付!"));

        Screens.click(swipe.findViewById(R.id.ll_pay));
        assertEquals("请先选择蓝牙刷卡器", ShadowToast.getTextOfLatestToast());
        assertTrue(swipe.isFinishing());
        assertEquals("", PreferenceUtil.getString(StartScreens.app(), "default_device", ""));
        screen.pause().stop().destroy();

        // another maker's reader kept from before: its SDK cannot connect; the screen says so and offers the way back
        PreferenceUtil.setString(StartScreens.app(), "default_device", "SM35B02");
        cashier.swipe("2700.00", "TH2024001", "TH2024001", "");
        org.robolectric.android.controller.ActivityController<SwipeActivity> secondScreen = Robolectric.buildActivity(
                SwipeActivity.class, StartScreens.awaitStarted()).setup();
        SwipeActivity second = secondScreen.get();
        Screens.click(second.findViewById(R.id.ll_pay));
        android.widget.TextView state = second.findViewById(R.id.tv_device_state);
        TestBackend.awaitMain(() -> state.getText().toString().startsWith("已断开"));
        assertEquals("已断开 商赢SM35B02\n请返回收银台重试!", state.getText().toString());
        android.widget.TextView back = second.findViewById(R.id.tv_pay);
        assertEquals("返回收银台", back.getText().toString());
        Thread.sleep(2100);
        Screens.click(second.findViewById(R.id.ll_pay));
        assertTrue(second.isFinishing());
        assertEquals("", PreferenceUtil.getString(StartScreens.app(), "default_device", ""));
        secondScreen.pause().stop().destroy();

        // a yipos reader kept from before: the screen matches it, and 支付 says that reader is no longer used
        PreferenceUtil.setString(StartScreens.app(), "default_device", "YP0003");
        cashier.swipe("2700.00", "TH2024001", "TH2024001", "");
        SwipeActivity third = StartScreens.open(SwipeActivity.class, StartScreens.awaitStarted());
        assertEquals("已匹配 易posYP0003\n请及时支付!", ((android.widget.TextView) third.findViewById(R.id.tv_device_state)).getText().toString());
        Screens.click(third.findViewById(R.id.ll_pay));
        assertEquals("易Pos已停止使用，请使用其他种类Pos完成支付", ShadowToast.getTextOfLatestToast());
        assertFalse(third.isFinishing());
    }
}
