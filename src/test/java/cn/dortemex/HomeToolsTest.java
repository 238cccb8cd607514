package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.layout;
import static cn.dortemex.HomeViews.tile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.activity.HomePageCommonToolsActivity;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** The home tab's "全部" tile opens the common tools page, where the user adds a tool to the home tools and saves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class HomeToolsTest {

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
    public void addingAToolOnTheCommonToolsPageKeepsItAmongTheHomeTools() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "全部") != null);
        Activity homeTab = home.getLocalActivityManager().getCurrentActivity();
        Screens.click(tile(find(homeTab.getWindow().getDecorView(), "全部")));

        Intent started = StartScreens.awaitStarted();
        assertEquals(HomePageCommonToolsActivity.class.getName(), started.getComponent().getClassName());
        HomePageCommonToolsActivity tools = StartScreens.open(HomePageCommonToolsActivity.class, started);
        View page = tools.getWindow().getDecorView();
        layout(page);
        StartScreens.print("common tools", page);
        RecyclerView myTools = tools.findViewById(R.id.rvMyTools);
        assertEquals(1, myTools.getAdapter().getItemCount());

        // a tool added and then discarded on cancel is offered again
        Screens.click(tools.findViewById(R.id.btn_hcta_tools_edit));
        layout(page);
        Screens.click(tile(find(tools.findViewById(R.id.rvCommonTools), "预约")).findViewById(R.id.ivAddFun));
        Screens.click(tools.findViewById(R.id.tvCancel));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("有已编辑内容，是否要保存？"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        layout(page);
        assertTrue(find(tools.findViewById(R.id.rvCommonTools), "预约") != null);

        Screens.click(tools.findViewById(R.id.btn_hcta_tools_edit));
        layout(page);
        Screens.click(tile(find(tools.findViewById(R.id.rvCommonTools), "预约")).findViewById(R.id.ivAddFun));
        Screens.click(tools.findViewById(R.id.tvFinish));

        // The page shows the tools as the backend returns them after the save.
        TestBackend.awaitMain(() -> {
            layout(page);
            return find(myTools, "预约") != null && tools.findViewById(R.id.tvFinish).getVisibility() != View.VISIBLE;
        });
        StartScreens.print("common tools saved", page);
        assertEquals(2, myTools.getAdapter().getItemCount());
        assertTrue(find(tools.findViewById(R.id.rvCommonTools), "预约") == null);
    }
}
