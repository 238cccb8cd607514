package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.tile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dortemex.android.business.checkcar.precheck5.PreCheckMainActivityV5;
import com.dortemex.android.business.checkcar.precheck5.PreCheckTransitActivity;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** The second store checks a car before it takes it in: its waiting card offers 预检, which opens that arrival's pre-check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class ArrivalPreCheckButtonTest {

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
    public void waitingCardOpensItsPreCheck() throws Exception {
        MainActivity home = OnsiteRecordTest.loginToSecondStore();
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "到店记录") != null);
        Activity homeTab = home.getLocalActivityManager().getCurrentActivity();
        Screens.click(tile(find(homeTab.getWindow().getDecorView(), "到店记录")));
        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        String shown = ReceptionScreens.awaitText(list, "苏E58066");
        assertTrue(shown, shown.contains("钱女士") && shown.contains("| 排队中 | 1 |"));

        // the waiting card's button is 预检, not 接车施工, while its pre-check is not submitted
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), "苏E58066");
        while (card.findViewById(R.id.btn_bwasliv3_to_working) == null) {
            card = (View) card.getParent();
        }
        String buttons = StartScreens.texts(card);
        assertTrue(buttons, buttons.contains("预检") && !buttons.contains("接车施工"));
        ReceptionScreens.tap(card, "预检");

        // the pre-check opens for that arrival: its transit screen, then the pre-check of its car
        Intent started = StartScreens.awaitStarted();
        assertEquals(PreCheckTransitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5003", started.getStringExtra("receiveId"));
        StartScreens.open(PreCheckTransitActivity.class, started);
        PreCheckMainActivityV5 main = ReceptionScreens.openStarted(PreCheckMainActivityV5.class);
        shown = ReceptionScreens.awaitText(main, "苏E58066");
        assertTrue(shown, shown.contains("开始预检"));
    }
}
