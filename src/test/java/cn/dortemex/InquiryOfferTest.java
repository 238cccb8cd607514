package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.inquiry.InquiryOfferDetailActivity;
import com.dortemex.android.business.purchase.inquiry.InquiryOrderDetailActivityV4;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Parts purchase inquiries (job 27), from home's 询价单: found by a part's name, the suppliers' offers, one accepted; an inquiry closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class InquiryOfferTest {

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
    public void anOfferIsChosenAndSettledAndAnInquiryIsClosed() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        InquiryPurchaseSearchActivity search = open(home, "/qpl/enquiry/search", InquiryPurchaseSearchActivity.class);
        EditText box = search.findViewById(R.id.search_edit_for_qpl);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.awaitMain(() -> toast().contains("请输入搜索内容"));

        Screens.type(box, "滤清器");
        Screens.click(search.findViewById(R.id.tv_search));
        View root = await(search, "XJ2026030400002");
        assertTrue(StartScreens.texts(root), StartScreens.texts(root).contains("已报价") && !StartScreens.texts(root).contains("XJ2026030500001"));

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(root, "XJ2026030400002");
        InquiryOfferDetailActivity offers = StartScreens.open(InquiryOfferDetailActivity.class, StartScreens.awaitStarted());
        View detail = await(offers, "城西汽配");
        assertTrue(StartScreens.texts(detail), StartScreens.texts(detail).contains("城东配件仓") && StartScreens.texts(detail).contains("报价已失效"));

        // With only the last offer's line chosen, 全选 chooses every valid offer's lines (45 + 56 + 41, freight 10 + 8);
        // a second tap clears them.
        select(detail, "城南汽配", "空气滤清器");
        await(offers, "已选1件");
        Screens.click(offers.findViewById(R.id.iv_select_all));
        await(offers, "160.00");
        assertTrue(StartScreens.texts(detail), StartScreens.texts(detail).contains("已选4件"));
        Screens.click(offers.findViewById(R.id.iv_select_all));
        await(offers, "已选0件");

        // The expired offer can't be chosen; the valid one's two lines are: 45 × 1 + 28 × 2, freight 10.
        select(detail, "城西汽配", "空气滤清器");
        TestBackend.awaitMain(() -> toast().contains("该供应商报价已失效"));
        select(detail, "城东配件仓", "空气滤清器");
        select(detail, "城东配件仓", "机油滤清器");
        await(offers, "111.00");
        assertTrue(StartScreens.texts(detail), StartScreens.texts(detail).contains("已选3件"));

        // Settling checks the offer with the backend, then hands the chosen lines to the settlement page (H5).
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(offers.findViewById(R.id.qrb_settlement));
        String url = ((H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config")).getReleaseUrl();
        assertTrue(url, url.contains("/lanhu/#/Settlement") && url.contains("6101") && url.contains("6102") && !url.contains("6201"));

        // A line of a second supplier, whose offer was ordered before (CG2026030100001): 45 + 56 + 41, freight 10 + 8;
        // the code asks twice before settling.
        select(detail, "城南汽配", "空气滤清器");
        await(offers, "160.00");
        // The screen takes no second 去结算 within two seconds.
        Thread.sleep(2100);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(offers.findViewById(R.id.qrb_settlement));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("所选商品来自2家供应商"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("CG2026030100001"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定下单");
        url = ((H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config")).getReleaseUrl();
        assertTrue(url, url.contains("6102") && url.contains("6301"));

        // An inquiry that waits for offers is closed from its detail.
        Screens.type(box, "刹车片");
        Screens.click(search.findViewById(R.id.tv_search));
        root = await(search, "XJ2026030500001");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(root, "XJ2026030500001");
        InquiryOrderDetailActivityV4 inquiry = StartScreens.open(InquiryOrderDetailActivityV4.class, StartScreens.awaitStarted());
        await(inquiry, "前刹车片");
        Screens.click(inquiry.findViewById(R.id.qrb_cancel_inquiry));
        TestBackend.awaitMain(() -> toast().contains("取消成功"));
        Screens.click(search.findViewById(R.id.tv_search));
        await(search, "已关闭");
    }

    /** Waits until the screen, laid out in the window, shows the text; returns its root. */
    private static View await(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return StartScreens.texts(root).contains(text);
        });
        return root;
    }

    /** The latest toast's text: the app's own toasts show it in a view of their own, drawn when it shows. */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            Screens.layout(toast.getView());
        }
        return toast == null ? "" : toast.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : StartScreens.texts(toast.getView());
    }

    /** Taps the choice of a supplier's offer line. */
    private static void select(View root, String supplier, String product) {
        Screens.layout(root);
        View offer = find(root, supplier);
        while (!(offer.getParent() instanceof RecyclerView)) {
            offer = (View) offer.getParent();
        }
        View line = find(offer, product);
        while (line.findViewById(R.id.iv_select) == null) {
            line = (View) line.getParent();
        }
        // scrolled into sight as a user does
        View choice = line.findViewById(R.id.iv_select);
        choice.requestRectangleOnScreen(new android.graphics.Rect(0, 0, choice.getWidth(), choice.getHeight()), true);
        Screens.layout(root);
        Screens.click(choice);
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().trim().equals(text)) {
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
}
