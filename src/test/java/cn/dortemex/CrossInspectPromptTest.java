package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTransitActivity;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.CrossQualityCheckMainActivity;
import com.dortemex.android.business.checkcar.qualitycheck.helper.CrossInspectTaskManager;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.homepage.setting.AppSettingActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.order.beauty.BeautyOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.openpage.StartUpActivity;

/**
 * The cross-check task prompt (job 15): the demo manager hands the cross check of 7004 on to 李师傅 (改派); 李师傅
 * logs in, and the first screen he opens after home tells him of the car and its items; 立即质检 opens its cross check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CrossInspectPromptTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The prompt's manager is one per process: a prompt an earlier test left open in this JVM would keep it from
        // showing again, as a fresh start of the app would not.
        java.lang.reflect.Field showing = CrossInspectTaskManager.class.getDeclaredField("showing");
        showing.setAccessible(true);
        showing.setBoolean(CrossInspectTaskManager.getInstance(), false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theNewCrossInspectorIsToldOfTheTaskAndOpensIt() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        CrossQualityCheckMainActivity cross = StartScreens.open(CrossQualityCheckMainActivity.class, CrossQualityCheckTest.throughTransit(home));
        PreCheckTest.idle(1500);
        Screens.click(cross.findViewById(R.id.tv_reassign_tech));
        PreCheckTest.idle(300);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        PreCheckTest.idle(1000);
        View techs = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.layout(techs);
        Screens.tapRow(techs, "李师傅");
        PreCheckTest.idle(1000);

        // the manager logs out; 李师傅 logs in and opens a screen from home
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessHomePage/setting", new Bundle());
        AppSettingActivity settings = StartScreens.open(AppSettingActivity.class, StartScreens.awaitStarted());
        Screens.layout(settings.getWindow().getDecorView());
        Screens.click(settings.findViewById(R.id.btn_quit));
        TestBackend.awaitMain(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        org.robolectric.Shadows.shadowOf(StartScreens.app()).clearNextStartedActivities();
        Robolectric.buildActivity(StartUpActivity.class).setup();
        StartScreens.awaitStarted();
        StartScreens.typeLogin(StartScreens.openPasswordLogin(), "13800000002", "tech1234");
        LoginSelectStoreActivity stores = StartScreens.open(LoginSelectStoreActivity.class, StartScreens.awaitStarted());
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() > 0);
        Screens.layout(stores.getWindow().getDecorView());
        Screens.click(storeList.getChildAt(0).findViewById(R.id.bt_select_store));
        home = StartScreens.open(MainActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1000);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/serviceHistoryList", new Bundle());
        StartScreens.open(BeautyOrderActivity.class, StartScreens.awaitStarted());
        View root = ReceptionScreens.awaitDialog("立即质检");
        String texts = StartScreens.texts(root);
        assertTrue(texts, texts.contains("您有一辆车待交叉质检") && texts.contains("沪D13579 日产 轩逸")
                && texts.contains("刹车片安装位置、轮胎螺栓紧固") && texts.contains("稍后质检"));

        Screens.tap(root, "立即质检");
        Intent transit = StartScreens.awaitStarted();
        assertEquals("7004", transit.getStringExtra("recId"));
        StartScreens.open(QualityCheckTransitActivity.class, transit);
        Intent started = StartScreens.awaitStarted();
        assertEquals(CrossQualityCheckMainActivity.class.getName(), started.getComponent().getClassName());
        cross = StartScreens.open(CrossQualityCheckMainActivity.class, started);
        PreCheckTest.idle(1500);
        texts = PreCheckTest.shown(cross);
        assertTrue(texts, texts.contains("D13579") && texts.contains("质检员：李师傅"));
    }
}
