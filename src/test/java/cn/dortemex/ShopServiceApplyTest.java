package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.service.ShopServiceActivity;
import com.dortemex.android.business.shop.service.ShopServiceApplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** The shop's services (job 34): a service not yet open applied for, then under review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ShopServiceApplyTest {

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
    public void applyForAServiceNotYetOpen() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ShopServiceActivity services = open(home);
        View list = Screens.await(services, "空调清洗");
        assertTrue(StartScreens.texts(list), StartScreens.texts(list).contains("美容服务") && !StartScreens.texts(list).contains("小保养"));
        Screens.click(row(list.findViewById(R.id.lv_service), "空调清洗"));
        Intent started = StartScreens.awaitStarted();
        ShopServiceApplyActivity apply = StartScreens.open(ShopServiceApplyActivity.class, started);
        Screens.await(apply, "未开通");
        Screens.click(apply.findViewById(R.id.btn_apply));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("是否确认申请空调清洗服务?"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        TestBackend.awaitMain(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // the service has moved from 未开通 to 审核中, and its screen shows it under review
        ShopServiceActivity after = open(home);
        ViewPager pager = after.findViewById(R.id.contentViewPager);
        Screens.await(after, "精致洗车");
        pager.setCurrentItem(1, false);
        View unopened = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView();
        View reviewing = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).requireView();
        TestBackend.awaitMain(() -> StartScreens.texts(Screens.shownRoot(after)).contains("空调清洗"));
        assertTrue(StartScreens.texts(reviewing).contains("空调清洗") && !StartScreens.texts(unopened).contains("空调清洗"));
        ShopServiceApplyActivity again = StartScreens.open(ShopServiceApplyActivity.class, started);
        String texts = StartScreens.texts(Screens.await(again, "审核中"));
        assertTrue(texts, texts.contains("结算价：") && texts.contains("168"));
    }

    /** The list's row that shows the text (its rows take the taps themselves). */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartScreens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + StartScreens.texts(list));
    }

    private static ShopServiceActivity open(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shop/service", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopServiceActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(ShopServiceActivity.class, started);
    }
}
