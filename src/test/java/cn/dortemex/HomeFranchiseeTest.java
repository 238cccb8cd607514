package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.layout;
import static cn.dortemex.HomeViews.scrollTo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.dortemex.android.business.homepage.activity.FunctionPageActivity;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.web.main.h5.BaseH5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import cn.dortemex.merchant.R;

/** The franchisee's home: the 公司 tab with his tools and his stores' takings, and the 加盟门店 web tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class HomeFranchiseeTest {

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
     * The franchisee's store in preparation shows the new-store banner and its workshop board; his bar holds 公司: it
     * shows his 常用工具 and 总收益 (masked until he taps the eye), the paid orders of both his stores, 本月利润, and 运营看板 with
     * each store's open tasks; 加盟门店 opens its web page.
     */
    @Test
    public void franchiseeSeesHisCompanyAndItsStores() throws Exception {
        MainActivity first = StartScreens.loginToFirstStore("13800000004", "fran1234");
        // his second store is still being prepared (筹备中): chosen, its home shows the new-store banner, its opening tasks
        TestBackend.awaitMain(() -> first.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        Screens.click(first.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt_change_store));
        LoginSelectStoreActivity stores = StartScreens.open(LoginSelectStoreActivity.class, StartScreens.awaitStarted());
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() == 2);
        layout(stores.getWindow().getDecorView());
        Screens.click(storeList.getChildAt(1).findViewById(R.id.bt_select_store));
        MainActivity home = StartScreens.open(MainActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        View banner = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ivp_hlnst_task);
        TestBackend.awaitMain(() -> {
            layout(home.getWindow().getDecorView());
            return StartScreens.texts(banner).contains("开业任务");
        });
        long open = openTasks("9002");
        String shown = StartScreens.texts(banner);
        assertTrue(shown, shown.contains(open == 0 ? "开业任务已全部完成" : "还有 " + open + " 项开业任务待完成"));
        // the store's workshop board: its 全部 row counts the cars waiting
        RecyclerView board = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.rvDashBoardData);
        TestBackend.awaitMain(() -> board.getAdapter().getItemCount() > 0);
        scrollTo(home.getWindow().getDecorView(), board);
        String rows = StartScreens.texts(board.getChildAt(0));
        assertTrue(rows, rows.startsWith(" | 全部 | " + waitingCars("9002") + " | 辆 | 排队中"));
        Screens.tapRow(home.getWindow().getDecorView(), "公司");
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof FunctionPageActivity
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "常用工具") != null);
        View company = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        layout(home.getWindow().getDecorView());
        String tools = StartScreens.texts(company);
        assertTrue(tools, tools.contains("员工管理") && tools.contains("任务中心") && tools.contains("订单列表"));
        // 总收益, masked until its eye is tapped: his stores' paid orders, under its label
        View earnings = find(company, "总收益");
        while (earnings.findViewById(R.id.tvProfit) == null) {
            earnings = (View) earnings.getParent();
        }
        TextView takings = earnings.findViewById(R.id.tvProfit);
        assertEquals("****", takings.getText().toString());
        Screens.click(earnings.findViewById(R.id.tvShow));
        String paid = paidTakings();
        TestBackend.awaitMain(() -> paid.contentEquals(takings.getText()));
        String figures = StartScreens.texts(earnings);
        assertTrue(figures, figures.contains(" | " + paid + " | 总收益(元) | ") && figures.contains(" | 客户数 | ") && figures.endsWith(" | 客单价(元)"));
        // 本月利润, masked until its eye is tapped: the month's takings, and the purchases his stores paid that month
        View card = find(company, "本月利润");
        while (card.findViewById(R.id.tvIncome) == null) {
            card = (View) card.getParent();
        }
        TextView income = card.findViewById(R.id.tvIncome);
        scrollTo(home.getWindow().getDecorView(), card);
        assertEquals("****", income.getText().toString());
        Screens.click(card.findViewById(R.id.tvShow));
        String[] profit = monthProfit();
        TestBackend.awaitMain(() -> profit[0].contentEquals(income.getText()));
        assertEquals(profit[1], ((TextView) card.findViewById(R.id.tvExpenditure)).getText().toString());

        // 运营看板: under its heads 营运异常 and 标准不达标, each of his stores with its tasks still to do
        View kanban = find(company, "运营看板");
        while (kanban.findViewById(R.id.recycler_view) == null) {
            kanban = (View) kanban.getParent();
        }
        RecyclerView shops = kanban.findViewById(R.id.recycler_view);
        TestBackend.awaitMain(() -> shops.getAdapter().getItemCount() == 2);
        scrollTo(home.getWindow().getDecorView(), kanban);
        String operating = StartScreens.texts(kanban);
        assertTrue(operating, operating.startsWith(" | 运营看板 | 门店 | 营运异常 ⓘ | 标准不达标 ⓘ | ")
                && operating.contains(" | 示例门店（二店） | " + (open == 0 ? "✓" : String.valueOf(open)) + " | "));

        layout(home.getWindow().getDecorView());
        Screens.tapRow(home.getWindow().getDecorView(), "加盟门店");
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof BaseH5Activity);
        BaseH5Activity page = (BaseH5Activity) home.getLocalActivityManager().getCurrentActivity();
        assertEquals("https://h5.brand-cn.example/franchisee/shops", shadowOf(WebPageTest.web(page)).getLastLoadedUrl());
    }

    /** The store's cars waiting (welcome.json's arrivals not yet received). */
    private static long waitingCars(String shopId) throws Exception {
        long waiting = 0;
        for (JsonElement e : JsonParser.parseString(Files.readString(Paths.get("stubs/backend/data/welcome.json")))
                .getAsJsonObject().getAsJsonObject("collections").getAsJsonArray("receives")) {
            waiting += e.getAsJsonObject().get("shopId").getAsString().equals(shopId)
                    && e.getAsJsonObject().get("status").getAsString().equals("0New") ? 1 : 0;
        }
        return waiting;
    }

    /** The store's tasks in the task centre still to do (shop.json). */
    private static long openTasks(String shopId) throws Exception {
        long open = 0;
        for (JsonElement e : JsonParser.parseString(Files.readString(Paths.get("stubs/backend/data/shop.json")))
                .getAsJsonObject().getAsJsonObject("collections").getAsJsonArray("shopTasks")) {
            JsonObject task = e.getAsJsonObject();
            open += task.get("shopId").getAsString().equals(shopId)
                    && task.getAsJsonObject("taskStatus").get("code").getAsString().equals("CREATED") ? 1 : 0;
        }
        return open;
    }

    /**
     * 本月利润 as the records give it, for the month of his stores' newest payment: its paid orders, and the purchases
     * placed that month not waiting for payment (parts, freight less discount), in yuan.
     */
    private static String[] monthProfit() throws Exception {
        java.util.List<JsonObject> paid = new java.util.ArrayList<>();
        String month = "";
        for (JsonElement e : collection("order.json", "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (ours(order) && order.has("payment") && order.get("payment").isJsonObject() && !"cancelled".equals(order.get("state").getAsString())) {
                paid.add(order);
                String at = order.getAsJsonObject("payment").get("paidAt").getAsString().substring(0, 7);
                month = at.compareTo(month) > 0 ? at : month;
            }
        }
        long[] fen = new long[2];
        for (JsonObject order : paid) {
            for (JsonElement item : order.getAsJsonObject("payment").get("paidAt").getAsString().startsWith(month) ? order.getAsJsonArray("items") : new JsonArray()) {
                fen[0] += item.getAsJsonObject().get("price").getAsLong() * item.getAsJsonObject().get("num").getAsLong();
            }
        }
        for (JsonElement e : collection("purchase.json", "qplPurchases")) {
            JsonObject purchase = e.getAsJsonObject();
            if (ours(purchase) && purchase.get("purDate").getAsString().startsWith(month) && !"pendingPayment".equals(purchase.get("status").getAsString())) {
                for (JsonElement item : purchase.getAsJsonArray("items")) {
                    fen[1] += Math.round(item.getAsJsonObject().get("price").getAsDouble() * 100) * item.getAsJsonObject().get("num").getAsLong();
                }
                fen[1] += Math.round((purchase.get("freight").getAsDouble() - purchase.get("discount").getAsDouble()) * 100);
            }
        }
        return new String[]{String.format("%d.%02d", fen[0] / 100, fen[0] % 100), String.format("%d.%02d", fen[1] / 100, fen[1] % 100)};
    }

    private static JsonArray collection(String file, String name) throws Exception {
        return JsonParser.parseString(Files.readString(Paths.get("stubs/backend/data", file))).getAsJsonObject()
                .getAsJsonObject("collections").getAsJsonArray(name);
    }

    private static boolean ours(JsonObject record) {
        return record.get("shopId").getAsString().equals("9001") || record.get("shopId").getAsString().equals("9002");
    }

    /** 总收益 as the records give it: the paid orders of his stores 9001 and 9002 not cancelled, in yuan. */
    private static String paidTakings() throws Exception {
        long fen = 0;
        for (JsonElement e : JsonParser.parseString(Files.readString(Paths.get("stubs/backend/data/order.json")))
                .getAsJsonObject().getAsJsonObject("collections").getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            String shop = order.get("shopId").getAsString();
            if ((shop.equals("9001") || shop.equals("9002")) && order.has("payment") && order.get("payment").isJsonObject()
                    && !"cancelled".equals(order.get("state").getAsString())) {
                for (JsonElement item : order.getAsJsonArray("items")) {
                    fen += item.getAsJsonObject().get("price").getAsLong() * item.getAsJsonObject().get("num").getAsLong();
                }
            }
        }
        return String.format("%d.%02d", fen / 100, fen % 100);
    }
}
