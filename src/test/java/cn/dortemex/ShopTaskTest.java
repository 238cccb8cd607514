package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.shopguide.ShopGuideDetailActivity;
import com.dortemex.android.business.shop.shopguide.ShopGuideListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/** Shop inspection tasks (job 36): an open task's items filled in and submitted; a missing item is refused with the backend's message; the task moves to review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ShopTaskTest {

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
    public void submitAnOpenTask() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ShopGuideListActivity tasks = openList(home);
        View root = tasks.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return StartScreens.texts(root).contains("门店基础信息");
        });
        assertTrue(StartScreens.texts(root).contains("货架陈列"));
        // each row's state reads as a person reads it
        assertEquals("未完成 未完成 未完成 未完成 ", statuses(root));
        Screens.tapRow(root, "门店基础信息");

        Intent started = StartScreens.awaitStarted();
        ShopGuideDetailActivity detail = StartScreens.open(ShopGuideDetailActivity.class, started);
        View page = detail.getWindow().getDecorView();
        List<EditText> inputs = new ArrayList<>();
        TestBackend.awaitMain(() -> {
            Screens.layout(page);
            inputs.clear();
            collect(page, inputs);
            return inputs.size() == 2;
        });
        assertTrue(StartScreens.texts(page), StartScreens.texts(page).contains("工位数量"));
        Screens.type(inputs.get(0), "5");
        submit(detail);
        TestBackend.awaitMain(() -> "请填写营业时间".equals(ShadowToast.getTextOfLatestToast()));

        Screens.type(inputs.get(1), "10");
        submit(detail);
        TestBackend.awaitMain(detail::isFinishing);

        ShopGuideListActivity after = openList(home);
        ViewPager pager = after.findViewById(R.id.sg_list_pager);
        pager.setCurrentItem(1, false);
        View afterRoot = after.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(afterRoot);
            return StartScreens.texts(afterRoot).contains("门店基础信息");
        });
        assertEquals("审核中 ", statuses(afterRoot));

        // the task in review taken back (撤回): it is open again, with what was filled in
        Screens.tapRow(afterRoot, "门店基础信息");
        ShopGuideDetailActivity reviewing = StartScreens.open(ShopGuideDetailActivity.class, StartScreens.awaitStarted());
        Screens.tap(Screens.await(reviewing, "撤回"), "撤回");
        TestBackend.awaitMain(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()) && reviewing.isFinishing());
        ShopGuideListActivity reopened = openList(home);
        View reopenedRoot = reopened.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(reopenedRoot);
            return StartScreens.texts(reopenedRoot).contains("门店基础信息");
        });
        assertEquals("未完成 未完成 未完成 未完成 ", statuses(reopenedRoot));
    }

    private static void submit(ShopGuideDetailActivity detail) throws InterruptedException {
        Screens.tap(detail.getWindow().getDecorView(), "提交");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("是否需要提交"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交");
    }

    private static String statuses(View view) {
        if (view.getId() == R.id.status_view && StartScreens.shown(view)) {
            return ((android.widget.TextView) view).getText() + " ";
        }
        StringBuilder found = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.append(statuses(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found.toString();
    }

    private static void collect(View view, List<EditText> inputs) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            inputs.add((EditText) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), inputs);
            }
        }
    }

    private static ShopGuideListActivity openList(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shopApproval/taskList", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopGuideListActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(ShopGuideListActivity.class, started);
    }
}
