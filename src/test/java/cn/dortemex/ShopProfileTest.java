package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.shop.ShopDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Shop profile (job 34): the shop's data from home, a change of its notice sent for review; while under review another change is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ShopProfileTest {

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
    public void changeRequestGoesToReview() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ShopDataActivity profile = open(home);
        String texts = Screens.shown(profile);
        assertTrue(texts, texts.contains("08:30-18:30") && texts.contains("休息区") && texts.contains("021-88886666"));

        ((EditText) profile.findViewById(R.id.et_broadcast)).setText("元旦期间照常营业，欢迎到店。");
        profile.findViewById(R.id.tv).performClick();
        TestBackend.awaitMain(() -> "已提交，请等待审核通过。".equals(ShadowToast.getTextOfLatestToast()));

        ShopDataActivity again = open(home);
        texts = Screens.shown(again);
        assertTrue(texts, texts.contains("元旦期间照常营业，欢迎到店。"));
        ((EditText) again.findViewById(R.id.et_broadcast)).setText("再改一次");
        again.findViewById(R.id.tv).performClick();
        assertEquals("店铺资料正在审核中，暂时不能修改。", ShadowToast.getTextOfLatestToast());
    }

    private static ShopDataActivity open(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shop/info", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopDataActivity.class.getName(), started.getComponent().getClassName());
        ShopDataActivity profile = StartScreens.open(ShopDataActivity.class, started);
        View root = profile.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return root.findViewById(R.id.et_broadcast) != null && StartScreens.texts(root).contains("休息区");
        });
        return profile;
    }
}
