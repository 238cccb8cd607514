package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.qpl.EvaluationResultActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;
import com.dortemex.android.business.purchase.qpl.QPLEvaluationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Parts purchase (job 27): a finished purchase order evaluated from the purchase order list, then its evaluation viewed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchaseEvaluationTest {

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
    public void aFinishedOrderIsEvaluatedOnceEveryQuestionIsAnswered() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/main", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(InquiryPurchaseMainActivity.class.getName(), started.getComponent().getClassName());
        InquiryPurchaseMainActivity main = StartScreens.open(InquiryPurchaseMainActivity.class, started);

        PurchaseOrderListActivity finished = finishedOrders(main);
        View root = Screens.await(finished, "城北汽配");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        tapText(root, "评价");
        QPLEvaluationActivity evaluation = StartScreens.open(QPLEvaluationActivity.class, StartScreens.awaitStarted());
        View form = Screens.await(evaluation, "配送服务");

        // A question left unanswered: the code names it.
        Screens.click(evaluation.findViewById(R.id.qrb_submit));
        TestBackend.awaitMain(() -> "请对商品质量进行评价".equals(ShadowToast.getTextOfLatestToast()));

        tapText(form, "不满意");
        tapText(Screens.await(evaluation, "有破损"), "有破损");
        tapText(form, "准时送达");
        Screens.layout(form);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(evaluation.findViewById(R.id.qrb_submit));
        EvaluationResultActivity done = StartScreens.open(EvaluationResultActivity.class, StartScreens.awaitStarted());
        Screens.await(done, "评价成功");

        // The list, opened again, offers the evaluation the backend kept.
        finished.finish();
        root = Screens.await(finishedOrders(main), "查看评价");
        tapText(root, "查看评价");
        TestBackend.awaitMain(() -> {
            if (ShadowDialog.getLatestDialog() != null) {
                Screens.layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
            return Screens.dialogTexts().contains("不满意，有破损");
        });
        assertTrue(Screens.dialogTexts(), Screens.dialogTexts().contains("准时送达"));
    }

    private static PurchaseOrderListActivity finishedOrders(InquiryPurchaseMainActivity main) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.tv_finished));
        return StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
    }

    /** Taps the text as a user does: the nearest view around it that takes taps. */
    private static void tapText(View root, String text) {
        Screens.layout(root);
        View target = find(root, text);
        if (target == null) {
            throw new AssertionError("nothing shows " + text + " in " + StartScreens.texts(root));
        }
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Screens.click(target);
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
