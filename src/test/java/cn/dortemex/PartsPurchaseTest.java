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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Parts purchase (job 27), opened by route from home: the purchase orders and the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PartsPurchaseTest {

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
    public void aDeliveredOrderIsReceivedAndTheCartIsEdited() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        InquiryPurchaseMainActivity main = open(home, "/qpl/main", InquiryPurchaseMainActivity.class);
        // One order of the store waits for its goods.
        awaitShown(main, "待收货 | 1");

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.tv_wait_receive));
        PurchaseOrderListActivity orders = StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
        RecyclerView rows = awaitRows(orders, "城东配件仓", 1);
        String shown = StartScreens.texts(rows);
        // 280 × 1 + 320 × 2 + freight 10
        assertTrue(shown, shown.contains("城东配件仓") && shown.contains("待收货") && shown.contains("930.00"));
        // The amount's freight: its rule as the order was charged (its supplier's delivery, nothing taken off).
        Screens.click(rows.getChildAt(0).findViewById(R.id.ll_count));
        String freight = awaitDialog("运费规则");
        assertTrue(freight, freight.contains("城东配件仓配送到店，运费10.00元 | 原运费 | ¥10.00 | 运费优惠 | ¥0.00 | 实付运费 | ¥10.00 | 本单无运费减免"));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.quotation_close));
        Screens.click(rows.getChildAt(0));
        PurchaseOrderDetailActivity detail = StartScreens.open(PurchaseOrderDetailActivity.class, StartScreens.awaitStarted());
        awaitShown(detail, "整单收货");
        // its products as their rows show them: name, price, count
        String products = StartScreens.texts(detail.findViewById(R.id.rv_products));
        assertTrue(products, products.contains("博世 前刹车片 | ¥280.00 | x 1") && products.contains("博世 前刹车盘 | ¥320.00 | x 2"));
        clickText(detail.getWindow().getDecorView(), "整单收货");
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认收货"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认收货");
        QPLReceptionResultActivity received = StartScreens.open(QPLReceptionResultActivity.class, StartScreens.awaitStarted());
        awaitShown(received, "3");

        // The finished orders hold it now, beside the one finished before.
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.tv_finished));
        PurchaseOrderListActivity finished = StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
        String done = StartScreens.texts(awaitRows(finished, "已完成", 2));
        assertTrue(done, done.contains("城东配件仓"));

        // The cart: products grouped by the car they are for.
        finished.finish();
        // the screen the user comes back to is drawn before they tap it
        Screens.layout(main.getWindow().getDecorView());
        clickText(main.getWindow().getDecorView(), "购物车");
        awaitShown(main, "无骨雨刮 18寸");
        View root = main.getWindow().getDecorView();
        assertTrue(StartScreens.texts(root), StartScreens.texts(root).contains("大众 朗逸") && StartScreens.texts(root).contains("丰田 卡罗拉"));

        Screens.click(main.findViewById(R.id.tv_operate));
        // the rows are drawn again with their count buttons
        TestBackend.awaitMain(() -> {
            layOut(root);
            return ((android.widget.ImageView) productRow(root, "无骨雨刮 18寸").findViewById(R.id.item_child_child_jia_bt)).getDrawable() != null;
        });
        // The wipers' small warehouse holds 3: one more is taken, a tap past the stock changes nothing.
        Screens.click(productRow(root, "无骨雨刮 18寸").findViewById(R.id.item_child_child_jia_bt));
        awaitCount(root, "无骨雨刮 18寸", "3");
        Screens.click(productRow(root, "无骨雨刮 18寸").findViewById(R.id.item_child_child_jia_bt));
        awaitCount(root, "无骨雨刮 18寸", "3");
        Screens.click(productRow(root, "机油滤清器").findViewById(R.id.iv_selected));
        Screens.click(main.findViewById(R.id.btn_delete));
        TestBackend.awaitMain(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        // Leaving edit mode loads the cart again: the backend kept the new quantity and the removal.
        Screens.click(main.findViewById(R.id.tv_operate));
        awaitShown(main, "x3");
        String cart = StartScreens.texts(root);
        assertTrue(cart, cart.contains("全合成机油 5W-30 4L") && !cart.contains("机油滤清器"));
    }

    /** Waits for the latest dialog to show the text; its texts. */
    private static String awaitDialog(String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            if (ShadowDialog.getLatestDialog() != null) {
                Screens.layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
            return Screens.dialogTexts().contains(text);
        });
        return Screens.dialogTexts();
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

    private static void awaitCount(View root, String product, String count) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            layOut(root);
            return count.contentEquals(((android.widget.TextView) productRow(root, product).findViewById(R.id.item_child_child_count_txt)).getText());
        });
    }

    /** The product row of the cart that shows the name. */
    private static View productRow(View root, String name) {
        View row = find(root, name);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no cart row shows " + name);
        }
        return row;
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
