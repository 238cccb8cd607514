package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;
import com.dortemex.android.business.purchase.qpl.QPLReceptionResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** A purchase waiting for goods is received in part: the rest stays to receive, more than ordered is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PartialReceiptTest {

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
    public void partOfADeliveredOrderIsReceivedAndTheRestStaysToReceive() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        InquiryPurchaseMainActivity main = open(home, "/qpl/main", InquiryPurchaseMainActivity.class);
        awaitShown(main, "待收货 | 1");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.tv_wait_receive));
        PurchaseOrderListActivity orders = StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
        Screens.click(awaitRows(orders, "城东配件仓", 1).getChildAt(0));
        PurchaseOrderDetailActivity detail = StartScreens.open(PurchaseOrderDetailActivity.class, StartScreens.awaitStarted());
        awaitShown(detail, "部分收货");
        // the delivery on its way with its driver, and the buyer's phone
        awaitShown(detail, "赵师傅");
        String shown = StartScreens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("13900000011") && shown.contains("13800000001") && shown.contains("联系客服"));
        clickText(detail.getWindow().getDecorView(), "部分收货");
        com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity choose = StartScreens.open(
                com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity.class, StartScreens.awaitStarted());
        RecyclerView lines = awaitRows(choose, "博世 前刹车盘", 2);
        StartScreens.print("part receipt", choose.getWindow().getDecorView());
        // One pad was ordered: a second one is refused.
        View pad = row(lines, "博世 前刹车片");
        Screens.click(pad.findViewById(R.id.iv_add));
        TestBackend.awaitMain(() -> "收货数量不能超过商品总数".equals(ShadowToast.getTextOfLatestToast()));
        // One of the two discs arrives.
        View disc = row(lines, "博世 前刹车盘");
        Screens.click(disc.findViewById(R.id.rb_select));
        // the checked row is drawn again: its − is the new row's
        TestBackend.awaitMain(() -> {
            layOut(choose.getWindow().getDecorView());
            return ((android.widget.CheckBox) row(lines, "博世 前刹车盘").findViewById(R.id.rb_select)).isChecked();
        });
        Screens.click(row(lines, "博世 前刹车盘").findViewById(R.id.iv_reduce));
        TestBackend.awaitMain(() -> "1".contentEquals(((android.widget.TextView) row(lines, "博世 前刹车盘").findViewById(R.id.tv_number)).getText()));
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(choose.findViewById(R.id.rbtn_confirm));
        QPLReceptionResultActivity received = StartScreens.open(QPLReceptionResultActivity.class, StartScreens.awaitStarted());
        awaitShown(received, "1");

        // The order still waits for a pad and a disc.
        orders.finish();
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.tv_wait_receive));
        PurchaseOrderListActivity still = StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
        Screens.click(awaitRows(still, "城东配件仓", 1).getChildAt(0));
        PurchaseOrderDetailActivity again = StartScreens.open(PurchaseOrderDetailActivity.class, StartScreens.awaitStarted());
        awaitShown(again, "部分收货");
        clickText(again.getWindow().getDecorView(), "部分收货");
        com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity rest = StartScreens.open(
                com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity.class, StartScreens.awaitStarted());
        String left = StartScreens.texts(awaitRows(rest, "博世 前刹车盘", 2));
        assertTrue(left, left.contains("已收货1件"));
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartScreens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in" + StartScreens.texts(list));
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

    private static <T extends Activity> T open(Activity from, String route, Class<T> type) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(from, route, new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return StartScreens.open(type, started);
    }

    /** Waits until the screen, laid out, shows the text. */
    private static void awaitShown(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            layOut(root);
            return StartScreens.texts(root).contains(text);
        });
    }

    /** Lays the screen out tall enough for every row of its lists to be bound. */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The screen's list that shows the text, once it holds the rows. */
    private static RecyclerView awaitRows(Activity screen, String text, int count) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        java.util.concurrent.atomic.AtomicReference<RecyclerView> found = new java.util.concurrent.atomic.AtomicReference<>();
        TestBackend.awaitMain(() -> {
            layOut(root);
            found.set(list(root, text));
            return found.get() != null && found.get().getChildCount() == count;
        });
        return found.get();
    }

    private static RecyclerView list(View view, String text) {
        if (view instanceof RecyclerView && view.isShown() && StartScreens.texts(view).contains(text)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view around it that takes taps. */
    private static void clickText(View view, String text) {
        View target = find(view, text);
        if (target == null) {
            throw new AssertionError("nothing shows " + text + " in" + StartScreens.texts(view));
        }
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Screens.click(target);
    }
}
