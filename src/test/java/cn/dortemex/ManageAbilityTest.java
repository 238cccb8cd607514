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

}
