package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.activity.FunctionPageActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.monitor.activity.VideoMonitorActivity;
import com.dortemex.android.business.shop.shop.ShopDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * Shop profile (job 34): the shop tab shows the store's status and its monitor icon opens the cameras (job 38); the shop's data from home, a change of its notice sent
 * for review; while under review another change is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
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
        // the shop tab asks for the store's status: its header, at the top of the page, shows the tag
        Screens.tapRow(Screens.shownRoot(home), "门店");
        TestBackend.awaitMain(() -> {
            if (!(home.getLocalActivityManager().getCurrentActivity() instanceof FunctionPageActivity)) {
                return false;
            }
            TextView tag = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tvShopStatusNormal)
                    .findViewById(R.id.tv_utltv_tag_text);
            Screens.layout(home.getWindow().getDecorView());
            return "营业中".contentEquals(tag.getText()) && StartScreens.shown(tag);
        });
        // the store's monitor switch is on: the header's monitor icon opens its cameras (job 38)
        View monitor = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.iv_monitor);
        TestBackend.awaitMain(() -> monitor.getVisibility() == View.VISIBLE);
        Screens.click(monitor);
        Intent cameras = StartScreens.awaitStarted();
        assertEquals(VideoMonitorActivity.class.getName(), cameras.getComponent().getClassName());
        assertEquals("9001", cameras.getStringExtra("shopId"));

        ShopDataActivity profile = open(home);
        Screens.tap(profile.getWindow().getDecorView(), "基础信息");
        String texts = StartScreens.texts(shownPage(profile, "021-88886666"));
        assertTrue(texts, texts.contains("08:30-18:30"));
        Screens.tap(profile.getWindow().getDecorView(), "门店环境");
        shownPage(profile, "休息区");
        Screens.tap(profile.getWindow().getDecorView(), "门店播报");
        shownPage(profile, "本店周末正常营业，欢迎预约保养。");

        Screens.type((EditText) profile.findViewById(R.id.et_broadcast), "元旦期间照常营业，欢迎到店。");
        // the back key after an edit asks before leaving; 取消 keeps the page and its edit
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("还未保存，真的要退出吗？"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertFalse(profile.isFinishing());
        Screens.click(profile.findViewById(R.id.tv));
        TestBackend.awaitMain(() -> "已提交，请等待审核通过。".equals(ShadowToast.getTextOfLatestToast()));

        ShopDataActivity again = open(home);
        texts = Screens.shown(again);
        assertTrue(texts, texts.contains("元旦期间照常营业，欢迎到店。"));
        Screens.type((EditText) again.findViewById(R.id.et_broadcast), "再改一次");
        Screens.click(again.findViewById(R.id.tv));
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
            return root.findViewById(R.id.et_broadcast) != null && StartScreens.texts(root).contains("门店播报");
        });
        return profile;
    }

    /** The screen once its pager has turned to the page that shows the text, drawing frames as a device does. */
    private static View shownPage(ShopDataActivity profile, String text) throws InterruptedException {
        View root = profile.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            root.draw(frame);
            return StartScreens.texts(root).contains(text);
        });
        return root;
    }
}
