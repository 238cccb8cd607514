package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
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
 * A quotation not yet submitted shows its arrival's check findings; a line linked to one is shown under it, and once
 * submitted the finding no line solves is left for the next visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QuotationExceptionTest {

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
    public void aLineIsLinkedToACheckFindingAndTheOtherIsLeftForNextTime() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/quotation/quoteListV3", new Bundle());
        ActivityController<QuotationListViewV2> listScreen = Robolectric.buildActivity(QuotationListViewV2.class, StartScreens.awaitStarted()).setup();
        Screens.click(QuotationOrderTest.row(listScreen.get().findViewById(R.id.recyclerView), "待提交"));
        QuotationDetailViewV3 detail = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        // The online check of the arrival found the brake pads and the wiper abnormal.
        Screens.await(detail, "解决雨刮片异常");
        assertTrue(StartScreens.texts(card(detail, "解决前刹车片异常")).contains("磨损超限"));

        Screens.tap(card(detail, "前刹车片 | x1"), "关联异常");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("确认"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.layout(dialog);
        Screens.tapRow(dialog, "磨损超限，剩余2mm");
        Screens.tap(dialog, "确认");

        // Reloaded: the brake pads line is shown in the brake pads finding's card, the wiper's stands alone.
        TestBackend.awaitMain(() -> {
            Screens.layout(detail.getWindow().getDecorView());
            return StartScreens.texts(card(detail, "解决前刹车片异常")).contains("前刹车片 | x1");
        });
        StartScreens.print("linked", detail.getWindow().getDecorView());
        assertTrue(!StartScreens.texts(card(detail, "解决雨刮片异常")).contains("x1"));

        // Submitted: the finding no line solves is left for the next visit.
        Screens.tap(Screens.shownRoot(detail), "提交报价");
        TestBackend.awaitMain(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.finish();
        listScreen.pause().resume();
        RecyclerView sheets = listScreen.get().findViewById(R.id.recyclerView);
        // The newest quotation, first in the list, now waits for the customer.
        TestBackend.awaitMain(() -> {
            Screens.layout(sheets);
            return !StartScreens.texts(sheets).contains("待提交");
        });
        Screens.click(QuotationOrderTest.row(sheets, "待客户确认"));
        QuotationDetailViewV3 submitted = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        Screens.await(submitted, "本次到店遗留问题，建议下次处理(1)");
        String left = StartScreens.texts(submitted.findViewById(R.id.todo_layout));
        // its finding shows once under its summary, not again as its own explanation
        assertTrue(left, left.contains("雨刮片") && java.util.Collections.frequency(java.util.Arrays.asList(left.split(" \\| ")), "刮水不净") == 1);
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
}
