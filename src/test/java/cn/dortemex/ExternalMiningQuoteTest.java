package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.external_mining.ExternalMiningHistoryActivity;
import com.dortemex.android.business.purchase.external_mining.ExternalMiningMainActivity;
import com.dortemex.android.business.purchase.external_mining.ExternalMiningSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** The external sourcing quote (job 29), opened by route from home: history, the advised price and its record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ExternalMiningQuoteTest {

    private static final String ROUTE = "/businessExternalMining/externalMiningQuotation";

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
    public void historyAndSearchArePricedByTheCategorysMarkupAndKept() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();

        // A car without its year: the screen asks for it and sends nothing.
        CarBrandModel car = new CarBrandModel();
        car.setBrand("丰田 - 卡罗拉");
        car.setVehicle("卡罗拉");
        car.setPaiLiang("1.2T");
        car.setTID("T-20211");
        Bundle extras = new Bundle();
        extras.putSerializable("carBrandModels", car);
        ExternalMiningMainActivity incomplete = openQuote(home, extras);
        chooseCategory(incomplete, "雨刮", 0);
        Screens.type((EditText) incomplete.findViewById(R.id.et_cost), "50");
        Screens.click(incomplete.findViewById(R.id.qrb_query));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请补全车型信息"));
        ShadowDialog.getLatestDialog().dismiss();

        ExternalMiningMainActivity quote = openQuote(home, new Bundle());
        Screens.click(quote.findViewById(R.id.tv));
        ExternalMiningHistoryActivity history = openForResult(quote, ExternalMiningHistoryActivity.class);
        RecyclerView records = history.findViewById(R.id.recyclerView);
        awaitRows(records, 1);
        assertTrue(StartScreens.texts(records).contains("大众 - 朗逸 雨刮器 > 无骨雨刮 ¥102.00"));
        Screens.click(records.getChildAt(0));
        returnResult(quote, history);

        // The record fills car, category, cost 60 and freight 8, and the query runs at once: (60 + 8) × 1.50.
        awaitPrice(quote, "¥102.00");
        StartScreens.print("external quote", quote.getWindow().getDecorView());

        // 刹车盘 for the same car: (200 + 20) × 1.30.
        chooseCategory(quote, "刹车", 1);
        Screens.type((EditText) quote.findViewById(R.id.et_cost), "200");
        Screens.type((EditText) quote.findViewById(R.id.et_freight), "20");
        Screens.click(quote.findViewById(R.id.qrb_query));
        awaitPrice(quote, "¥286.00");

        Screens.click(quote.findViewById(R.id.tv));
        ExternalMiningHistoryActivity kept = openForResult(quote, ExternalMiningHistoryActivity.class);
        RecyclerView keptRecords = kept.findViewById(R.id.recyclerView);
        awaitRows(keptRecords, 3);
        assertTrue(StartScreens.texts(keptRecords).contains("刹车盘 > 前刹车盘 ¥286.00"));

        // The car whole and the cost typed first: the query opens as the category comes back. 50 × 1.50.
        car.setNian("2021");
        ExternalMiningMainActivity costFirst = openQuote(home, extras);
        Screens.type((EditText) costFirst.findViewById(R.id.et_cost), "50");
        chooseCategory(costFirst, "雨刮", 0);
        assertTrue(costFirst.findViewById(R.id.qrb_query).isEnabled());
        Screens.click(costFirst.findViewById(R.id.qrb_query));
        awaitPrice(costFirst, "¥75.00");
    }

    private static void chooseCategory(ExternalMiningMainActivity quote, String keyword, int row) throws InterruptedException {
        Screens.click(quote.findViewById(R.id.qrl_bg));
        ExternalMiningSearchActivity search = openForResult(quote, ExternalMiningSearchActivity.class);
        EditText box = search.findViewById(R.id.search_edit_for_qpl);
        Screens.type(box, keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> {
            found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            found.layout(0, 0, 1080, 1920);
            return found.getChildCount() > row;
        });
        Screens.click(found.getChildAt(row));
        returnResult(quote, search);
    }

    private static void awaitPrice(ExternalMiningMainActivity quote, String price) throws InterruptedException {
        TextView shown = quote.findViewById(R.id.tv_sale_price);
        TestBackend.awaitMain(() -> price.contentEquals(shown.getText()) && quote.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
    }

    private static ExternalMiningMainActivity openQuote(MainActivity home, Bundle extras) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, ROUTE, extras);
        Intent started = StartScreens.awaitStarted();
        assertEquals(ExternalMiningMainActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(ExternalMiningMainActivity.class, started);
    }

    private static <T extends Activity> T openForResult(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return StartScreens.open(type, intent);
    }

    private static void returnResult(Activity caller, Activity callee) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static void awaitRows(RecyclerView list, int rows) throws InterruptedException {
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
