package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.tile;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.dortemex.merchant.R;

/**
 * The second store's battery service: 到店记录's second tab lists its on-site records; a new one is accepted (its
 * technician chosen, none refused), the technician arrives and finishes, and the record is in its finished queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class OnsiteRecordTest {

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
    public void acceptedArrivedAndFinished() throws Exception {
        MainActivity home = loginToSecondStore();
        ArriveShopListV4Activity list = openOnsiteTab(home);
        String shown = ReceptionScreens.awaitText(list, "苏E10086");
        assertTrue(shown, shown.contains("待接单") && shown.contains("赵先生 大众 帕萨特") && !shown.contains("苏E35791"));

        // the new record's detail offers 接单: the customer set no time, so the technician is chosen after the call
        Screens.click(cardOf(list, "苏E10086").findViewById(R.id.ll_item_root));
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "接单");
        // a record with no remark loads to its end: the checks below the on-site card show
        assertTrue(shown, shown.contains("星湖街 128 号 苏州中心 B2 停车场") && shown.contains("预检") && !shown.contains("完工"));
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "接单");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("联系顾客"), "确认接单");
        View technicians = ReceptionScreens.awaitDialog("冯师傅");
        ReceptionScreens.tap(technicians, "确认派工");
        assertEquals("请至少选择一位技师", ShadowToast.getTextOfLatestToast());
        ReceptionScreens.tap(technicians, "郑师傅");
        ReceptionScreens.tap(technicians, "确认派工");

        // accepted by 郑师傅: he arrives, then finishes; the finished record offers nothing more
        shown = ReceptionScreens.awaitText(detail, "更改技师");
        assertTrue(shown, shown.contains("郑师傅") && shown.contains("出发") && shown.contains("到达"));
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "到达");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("是否确认到达?"), "确认到达");
        ReceptionScreens.awaitText(detail, "完工");
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "完工");
        shown = ReceptionScreens.awaitText(detail, "上门服务已结束");
        assertTrue(shown, !shown.contains("完工") && !shown.contains("到达"));

        list = openOnsiteTab(home);
        tabTo(list, "已完结");
        shown = ReceptionScreens.awaitText(list, "苏E10086");
        assertTrue(shown, shown.contains("现代大道 88 号 东门") && shown.contains("| 待接单 | 0 | 待出发 | 1 |"));
    }

    /** Login as the demo manager, then home's 切换门店 to the second store, the one with the battery service. */
    static MainActivity loginToSecondStore() throws InterruptedException {
        MainActivity first = StartScreens.loginToFirstStore();
        TestBackend.awaitMain(() -> first.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        Screens.click(first.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt_change_store));
        LoginSelectStoreActivity stores = StartScreens.open(LoginSelectStoreActivity.class, StartScreens.awaitStarted());
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() == 2);
        HomeViews.layout(stores.getWindow().getDecorView());
        Screens.click(storeList.getChildAt(1).findViewById(R.id.bt_select_store));
        return StartScreens.open(MainActivity.class, StartScreens.awaitStarted());
    }

    /** Home's 到店记录, then its second tab 电瓶上门装. */
    private static ArriveShopListV4Activity openOnsiteTab(MainActivity home) throws InterruptedException {
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "到店记录") != null);
        Activity homeTab = home.getLocalActivityManager().getCurrentActivity();
        Screens.click(tile(find(homeTab.getWindow().getDecorView(), "到店记录")));
        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        tabTo(list, "电瓶上门装");
        return list;
    }

    /** Taps a tab of the list; its pager slides there while the screen draws. */
    private static void tabTo(ArriveShopListV4Activity list, String tab) {
        ReceptionScreens.tap(list.getWindow().getDecorView(), tab);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            list.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The on-site card of the shown queue that shows the text. */
    private static View cardOf(ArriveShopListV4Activity list, String text) {
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), text);
        while (card.findViewById(R.id.ll_item_root) == null) {
            card = (View) card.getParent();
        }
        return card;
    }
}
