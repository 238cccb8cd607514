package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.layout;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.activity.HomePageManageAbilityActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.task.TaskCenterMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** The manager's home: the store's finance from its paid orders, 我的派工 with its cars, the 任务 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class HomeManagerCardsTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The manager's home shows the store's finance from its paid orders, masked until he taps the eye, and his 我的派工:
     * the cars in work, and on a tap on 排队中 the cars waiting; his bar's 任务 opens the task center.
     */
    @Test
    public void managerSeesTheStoresFinanceItsCarsAndTasks() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "财务") != null);
        View homeTab = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        layout(home.getWindow().getDecorView());
        assertEquals("****", ((TextView) homeTab.findViewById(R.id.tvWithdrawalMoney)).getText().toString());

        Screens.click(homeTab.findViewById(R.id.tvShow));
        // done and paid: 520 + 4 x 650 + 420 + 520 + 380 + 4 x 450; paid, not done: 2 x 450 + 2 x 30 + 48 + 2 x 15
        TestBackend.awaitMain(() -> "6240.00".contentEquals(((TextView) homeTab.findViewById(R.id.tvWithdrawalMoney)).getText()));
        assertEquals("1038.00", ((TextView) homeTab.findViewById(R.id.tvSettlement)).getText().toString());
        assertEquals("1480.00", ((TextView) homeTab.findViewById(R.id.tvIncome)).getText().toString());

        RecyclerView cars = homeTab.findViewById(R.id.rvDispatch);
        TestBackend.awaitMain(() -> cars.getAdapter().getItemCount() > 0);
        layout(home.getWindow().getDecorView());
        // the card is below the fold: scrolled to, as a person scrolls
        cars.requestRectangleOnScreen(new android.graphics.Rect(0, 0, cars.getWidth(), cars.getHeight()), true);
        layout(home.getWindow().getDecorView());
        String working = StartScreens.texts(cars);
        assertTrue(working, working.contains("沪A12345") && working.contains("张伟") && !working.contains("王强"));
        assertEquals("有 2 辆预约车即将到店，去查看", ((TextView) homeTab.findViewById(R.id.tv_reserve_info_hint)).getText().toString());

        Screens.click(homeTab.findViewById(R.id.tvInLine));
        TestBackend.awaitMain(() -> StartScreens.texts(cars).contains("王强"));
        assertEquals(1, cars.getAdapter().getItemCount());

        // his bottom bar offers 任务, which opens the store's task center
        Screens.tapRow(home.getWindow().getDecorView(), "任务");
        assertEquals(TaskCenterMainActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());
    }

}
