package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.pay.setting.PayScreenListActivity;
import com.dortemex.android.business.pay.setting.PayScreenSettingActivity;
import com.dortemex.android.lib.util.FileUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.dortemex.merchant.R;

/**
 * The payment screenshots (settings → 收款截图, job 26): the list shows the screenshots of the last 90 days and removes
 * older ones; in edit mode a tapped screenshot is deleted after its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PayScreenshotsTest {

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
    public void recentScreenshotsAreListedOldOnesClearedAndOneDeleted() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        File dir = new File(FileUtils2.screenshotDir);
        dir.mkdirs();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        File today = new File(dir, day.format(new Date()) + "0930_TH2024003_Y.jpg");
        File old = new File(dir, day.format(new Date(System.currentTimeMillis() - 100L * 24 * 3600 * 1000)) + "0930_TH2024011_N.jpg");
        assertTrue(today.createNewFile() && old.createNewFile());

        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessHomePage/setting", new Bundle());
        Intent settingsIntent = StartScreens.awaitStarted();
        Activity settings = StartScreens.open(Class.forName(settingsIntent.getComponent().getClassName()).asSubclass(Activity.class), settingsIntent);
        Screens.click(settings.findViewById(R.id.ll_screen));
        PayScreenSettingActivity screenshots = StartScreens.open(PayScreenSettingActivity.class, StartScreens.awaitStarted());
        Screens.click(screenshots.findViewById(R.id.ll_screen_view));
        PayScreenListActivity list = StartScreens.open(PayScreenListActivity.class, StartScreens.awaitStarted());
        RecyclerView rows = list.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertFalse("older than 90 days: removed", old.exists());

        Screens.tap(list.getWindow().getDecorView(), "编辑");
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        Screens.click(rows.findViewHolderForAdapterPosition(0).itemView);
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要删除"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(today.exists());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
