package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.inquiry.InquiryOfferDetailActivity;
import com.dortemex.android.business.purchase.inquiry.QuotationInquiryListActivity;
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * A saved quotation takes a supplier's offer on the inquiry for its car (从询价导入); nothing is added before a line is
 * chosen; the imported line links to a check finding at once (关联异常), alone under that finding's card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QuotationInquiryImportTest {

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
    public void anOfferOfTheCarsInquiryIsImportedIntoTheQuotation() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/quotation/quoteListV3", new Bundle());
        ActivityController<QuotationListViewV2> listScreen = Robolectric.buildActivity(QuotationListViewV2.class, StartScreens.awaitStarted()).setup();
        // Opened from home, the list's header has no car: no mileage of none (行驶里程：null公里).
        String header = StartScreens.texts(Screens.shownRoot(listScreen.get()));
        assertTrue(header, !header.contains("null"));
        Screens.click(QuotationOrderTest.row(listScreen.get().findViewById(R.id.recyclerView), "待提交"));
        QuotationDetailViewV3 detail = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        // 李娜's 卡罗拉 has an inquiry a supplier has offered on.
        Screens.await(detail, "从询价导入");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tap(Screens.shownRoot(detail), "从询价导入");
        QuotationInquiryListActivity inquiries = StartScreens.open(QuotationInquiryListActivity.class, StartScreens.awaitStarted());
        View list = Screens.await(inquiries, "XJ2026121600003");
        assertTrue(StartScreens.texts(list), !StartScreens.texts(list).contains("XJ2026030400002"));
        Screens.tapRow(list, "XJ2026121600003");
        InquiryOfferDetailActivity offers = StartScreens.open(InquiryOfferDetailActivity.class, StartScreens.awaitStarted());
        View offer = Screens.await(offers, "博世 无骨雨刮片 对装");

        // Refused until a line is chosen.
        Screens.tap(offer, "加入客户报价单");
        TestBackend.awaitMain(() -> toast().contains("请选择报价商品"));
        Screens.click(choice(offers.findViewById(R.id.recyclerView), "博世 无骨雨刮片 对装"));
        Screens.await(offers, "已选1件");
        Screens.tap(offer, "加入客户报价单");

        // Back on the quotation: the line at the offered price; the offer is on it, so 保存 again.
        Screens.await(detail, "博世 无骨雨刮片 对装 | x1 | 68 | .00");
        assertTrue(offers.isFinishing() && inquiries.isFinishing());
        String shown = StartScreens.texts(Screens.await(detail, "保存"));
        assertTrue(shown, !shown.contains("从询价导入"));
        // A phone ends the screens that finished (the host keeps them until told); dialogs go to the screen on top.
        for (android.app.Activity done : new android.app.Activity[]{offers, inquiries}) {
            android.app.Instrumentation phone = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            phone.callActivityOnPause(done);
            phone.callActivityOnStop(done);
            phone.callActivityOnDestroy(done);
        }

        // Right away, the imported line links to the check's wiper finding, and only it stands under that card.
        Screens.tap(line(detail, "博世 无骨雨刮片 对装"), "关联异常");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("确认"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.layout(dialog);
        Screens.tapRow(dialog, "刮水不净");
        Screens.tap(dialog, "确认");
        TestBackend.awaitMain(() -> StartScreens.texts(card(detail, "解决雨刮片异常")).contains("博世 无骨雨刮片 对装"));
        String wiper = StartScreens.texts(card(detail, "解决雨刮片异常"));
        assertTrue(wiper, !wiper.contains("前刹车片"));
    }

    /** The card of the exception list that shows the text. */
    private static View card(QuotationDetailViewV3 detail, String text) {
        RecyclerView cards = detail.findViewById(R.id.rv_exception);
        Screens.layout(detail.getWindow().getDecorView());
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (StartScreens.texts(cards.getChildAt(i)).contains(text)) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card shows " + text + ": " + StartScreens.texts(cards));
    }

    /** The quotation's line (a row of a card's nested list) that shows the name. */
    private static View line(QuotationDetailViewV3 detail, String name) {
        Screens.layout(detail.getWindow().getDecorView());
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(detail.findViewById(R.id.rv_exception));
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view.getId() == R.id.rv_second) {
                RecyclerView lines = (RecyclerView) view;
                for (int i = 0; i < lines.getChildCount(); i++) {
                    if (StartScreens.texts(lines.getChildAt(i)).contains(name)) {
                        return lines.getChildAt(i);
                    }
                }
            } else if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no line shows " + name + ": " + StartScreens.texts(detail.findViewById(R.id.rv_exception)));
    }

    /** The choice box of the offer line that shows the name. */
    private static View choice(RecyclerView offers, String name) {
        Screens.layout(offers);
        for (int i = 0; i < offers.getChildCount(); i++) {
            RecyclerView lines = offers.getChildAt(i).findViewById(R.id.rv_product);
            for (int j = 0; j < lines.getChildCount(); j++) {
                if (StartScreens.texts(lines.getChildAt(j)).contains(name)) {
                    return lines.getChildAt(j).findViewById(R.id.iv_select);
                }
            }
        }
        throw new AssertionError("no line " + name + ": " + StartScreens.texts(offers));
    }

    /** The latest toast's text (the app's toasts hold it in a view of their own). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            Screens.layout(toast.getView());
        }
        return toast == null ? "" : toast.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : StartScreens.texts(toast.getView());
    }
}
