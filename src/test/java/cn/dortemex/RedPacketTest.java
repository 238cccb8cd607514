package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.packet.PacketAccountActivity;
import com.dortemex.android.business.employee.packet.PacketAlipaySettingActivity;
import com.dortemex.android.business.employee.packet.PacketCashActivity;
import com.dortemex.android.business.employee.packet.PacketPipelineRecordActivity;
import com.dortemex.android.business.employee.performance.PerformanceMainActivity;
import com.dortemex.android.business.employee.performance.PerformanceOrderListActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** My wallet (job 31): red packets withdrawn to the account the user binds; a stale second withdrawal is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class RedPacketTest {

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
    public void redPacketWithdrawalToTheBoundAccount() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        PacketAccountActivity account = open(home, "/employee/packetAccount", PacketAccountActivity.class);
        TestBackend.awaitMain(() -> StartScreens.texts(account.getWindow().getDecorView()).contains("128.50"));
        // the account setting opens once the screen has heard that the account is authorised
        TestBackend.awaitMain(() -> ShadowToast.showedToast("已认证"));

        Screens.click(account.findViewById(R.id.ll_unBind));
        Intent bind = StartScreens.awaitStarted();
        PacketAlipaySettingActivity setting = StartScreens.open(PacketAlipaySettingActivity.class, bind);
        TestBackend.awaitMain(() -> true);
        // spaces are taken out of the account, and what is left is too short to save
        Screens.type((EditText) setting.findViewById(R.id.edit_account), "demo @");
        assertEquals("demo@", ((EditText) setting.findViewById(R.id.edit_account)).getText().toString());
        assertTrue(!setting.findViewById(R.id.tv).isEnabled());
        Screens.type((EditText) setting.findViewById(R.id.edit_account), "demo@example.com");
        Screens.click(setting.findViewById(R.id.tv));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("账号设置成功"));
        Screens.click(Screens.dialogButton(DialogInterface.BUTTON_POSITIVE));
        TestBackend.awaitMain(setting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        shadowOf(account).receiveResult(bind, Activity.RESULT_OK, null);
        TestBackend.awaitMain(() -> account.findViewById(R.id.ll_unBind).getVisibility() != android.view.View.VISIBLE);

        Screens.click(account.findViewById(R.id.btn_withdraw));
        PacketCashActivity cash = StartScreens.open(PacketCashActivity.class, StartScreens.awaitStarted());
        String texts = StartScreens.texts(cash.getWindow().getDecorView());
        assertTrue(texts, texts.contains("demo@example.com"));
        Screens.click(cash.findViewById(R.id.btn_cash));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("提交处理中"));
        Screens.click(Screens.dialogButton(DialogInterface.BUTTON_POSITIVE));

        PacketPipelineRecordActivity records = StartScreens.open(PacketPipelineRecordActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> StartScreens.texts(records.getWindow().getDecorView()).contains("-128.50"));

        // the same withdrawal once more, from a screen that still holds the old balance: the backend refuses it
        PacketCashActivity again = StartScreens.open(PacketCashActivity.class, cash.getIntent());
        Screens.click(again.findViewById(R.id.btn_cash));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("提现金额超出红包余额"));
    }

    private static <T extends Activity> T open(MainActivity home, String route, Class<T> type) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, route, new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return StartScreens.open(type, started);
    }
}
