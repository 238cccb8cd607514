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

/** The home tab's manage-ability card shows the three best scores of the store's franchisees and opens all of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class ManageAbilityTest {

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
    public void manageAbilityCardShowsTheBestThreeAndOpensAllScores() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "查看更多") != null);
        View homeTab = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        layout(home.getWindow().getDecorView());
        RecyclerView scores = homeTab.findViewById(R.id.rl_bhma_list);
        assertEquals(3, scores.getAdapter().getItemCount());
        String card = StartScreens.texts(scores);
        assertTrue(card, card.contains("华东加盟商") && card.contains("华北加盟商") && !card.contains("西南加盟商"));

        Screens.click(homeTab.findViewById(R.id.view_bhma_more));
        Intent started = StartScreens.awaitStarted();
        HomePageManageAbilityActivity all = StartScreens.open(HomePageManageAbilityActivity.class, started);
        layout(all.getWindow().getDecorView());
        StartScreens.print("manage ability", all.getWindow().getDecorView());
        String texts = StartScreens.texts(all.getWindow().getDecorView());
        assertTrue(texts, texts.contains("西南加盟商") && texts.contains("限制时间: 2027-03-31"));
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

    /** The technician's home shows the open arrival he works on (its car, its customer, its checks), and 继续施工 opens it. */
    @Test
    public void technicianSeesHisWorkAndContinuesIt() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore("13800000002", "tech1234");
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "沪A12345") != null);
        View homeTab = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        layout(home.getWindow().getDecorView());
        String card = StartScreens.texts(homeTab.findViewById(R.id.ll_bhctd_my_working_v2));
        assertTrue(card, card.contains("张伟") && card.contains("施工中") && card.contains("质检"));
        assertTrue(find(homeTab, "财务") == null);

        Screens.click(homeTab.findViewById(R.id.btn_bhctd_button));
        Intent started = StartScreens.awaitStarted();
        assertEquals("7001", started.getStringExtra("recId"));
    }
}
