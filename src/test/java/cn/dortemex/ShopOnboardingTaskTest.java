package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.shopguide.JobCertificationActivity;
import com.dortemex.android.business.shop.shopguide.ShopGuideCompletionDetailActivity;
import com.dortemex.android.business.shop.shopguide.ShopGuideListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Shop onboarding tasks (job 36): 员工上岗认证 marked done from the store's certified staff, 完工验收 submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ShopOnboardingTaskTest {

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
     * The onboarding tasks the store's records offer: 员工上岗认证 counts each post's staff and those certified, and
     * is marked done; 完工验收 is submitted for review. Each moves to its tab.
     */
    @Test
    public void certifyTheStaffAndSubmitTheCompletion() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // opened by its route with the task's code, the certification page offers its submit too
        Bundle code = new Bundle();
        code.putString("code", "PreJobCertification");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shopApproval/technicians", code);
        JobCertificationActivity routed = StartScreens.open(JobCertificationActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> {
            Screens.layout(routed.getWindow().getDecorView());
            return StartScreens.texts(routed.getWindow().getDecorView()).contains("技师");
        });
        Screens.tap(routed.getWindow().getDecorView(), "提交");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("您确定该任务已完成"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        routed.finish();

        ShopGuideListActivity tasks = openList(home);
        View root = tasks.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return StartScreens.texts(root).contains("员工上岗认证");
        });
        Screens.tapRow(root, "员工上岗认证");
        JobCertificationActivity certification = StartScreens.open(JobCertificationActivity.class, StartScreens.awaitStarted());
        View page = certification.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(page);
            return StartScreens.texts(page).contains("技师");
        });
        // 店长 and 技师: one on the post, one certified, one needed
        String posts = StartScreens.texts(certification.findViewById(R.id.jc_rv));
        assertTrue(posts, posts.contains("店长") && posts.contains("在岗人数") && posts.contains("需认证"));
        Screens.tap(page, "提交");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("您确定该任务已完成"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestBackend.awaitMain(() -> "提交完成".equals(ShadowToast.getTextOfLatestToast()));
        certification.finish();

        Screens.layout(root);
        Screens.tapRow(root, "完工验收");
        ShopGuideCompletionDetailActivity completion = StartScreens.open(ShopGuideCompletionDetailActivity.class, StartScreens.awaitStarted());
        View form = completion.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(form);
            return StartScreens.texts(form).contains("待提交");
        });
        Screens.tap(form, "提交");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("您确定该任务已完成"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestBackend.awaitMain(completion::isFinishing);

        ShopGuideListActivity after = openList(home);
        ViewPager pager = after.findViewById(R.id.sg_list_pager);
        View afterRoot = after.getWindow().getDecorView();
        pager.setCurrentItem(1, false);
        TestBackend.awaitMain(() -> {
            Screens.layout(afterRoot);
            return StartScreens.texts(afterRoot).contains("完工验收");
        });
        pager.setCurrentItem(2, false);
        TestBackend.awaitMain(() -> {
            Screens.layout(afterRoot);
            return StartScreens.texts(afterRoot).contains("员工上岗认证");
        });
    }

    private static ShopGuideListActivity openList(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shopApproval/taskList", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopGuideListActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(ShopGuideListActivity.class, started);
    }
}
