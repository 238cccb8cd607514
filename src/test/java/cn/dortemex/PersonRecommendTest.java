package cn.dortemex;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.homepage.setting.AppSettingActivity;
import com.dortemex.android.lib.uikit.switchview.THSwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings' 个性化推荐 (switch function_person_recommend, every store): the row's switch shows the user's kept setting
 * (the manager's: off), a tap turns it on and keeps it, and settings opened again show it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PersonRecommendTest {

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
    public void theRecommendSwitchKeepsTheUsersChoice() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        AppSettingActivity settings = openSettings(home);
        THSwitchView recommend = switchOfRow(settings, "个性化推荐");
        // the kept setting has come (off), then the person taps the switch on the row that reads 个性化推荐
        PreCheckTest.idle(1000);
        assertFalse(recommend.isChecked());
        Screens.click(recommend);
        TestBackend.awaitMain(() -> "已开启个性化推荐".equals(ShadowToast.getTextOfLatestToast()));
        settings.finish();

        THSwitchView again = switchOfRow(openSettings(home), "个性化推荐");
        TestBackend.awaitMain(again::isChecked);
    }

    private static AppSettingActivity openSettings(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessHomePage/setting", new Bundle());
        return StartScreens.open(AppSettingActivity.class, StartScreens.awaitStarted());
    }

    /** The switch on the row whose label reads the text, once the row shows. */
    private static THSwitchView switchOfRow(AppSettingActivity settings, String text) throws InterruptedException {
        ViewGroup row = (ViewGroup) HomeViews.find(Screens.await(settings, text), text).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof THSwitchView) {
                return (THSwitchView) row.getChildAt(i);
            }
        }
        throw new AssertionError("no switch on the row of " + text);
    }
}
