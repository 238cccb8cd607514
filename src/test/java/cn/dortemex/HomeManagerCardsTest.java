package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.layout;
import static cn.dortemex.HomeViews.scrollTo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.homepage.activity.FunctionPageActivity;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.shop.service.ShopServiceActivity;
import com.dortemex.android.business.shop.task.TaskCenterMainActivity;
import com.dortemex.android.business.web.main.h5.CommonH5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/** The manager's home: the store's finance from its paid orders, 我的派工 with its cars, the workshop board, the 任务 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class HomeManagerCardsTest {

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
     * The manager's home shows the store's finance from its paid orders, masked until he taps the eye, and his 我的派工:
     * the cars in work, and on a tap on 排队中 the cars waiting; the workshop board counts the same cars; 每日待办 counts
     * the comments not praised, 每日营业 the day's cars by step, 经营参谋 the month's takings, 采购速览 the store's
     * purchase orders by state (待收货 opens them); his bar's 任务 opens the task center; 门店's 主推距离 opens the 经营榜
     * card's page, its 服务管理 has a red point while a service every store must offer is not open; in his second store
     * 每日营业 counts the cars received there, not the battery service's on-site records.
     */
    @Test
    public void managerSeesTheStoresFinanceItsCarsAndTasks() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "财务") != null);
        View homeTab = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        layout(home.getWindow().getDecorView());
        assertEquals("****", ((TextView) homeTab.findViewById(R.id.tvWithdrawalMoney)).getText().toString());

        Screens.click(homeTab.findViewById(R.id.tvShow));
        // 可提现: the store's paid orders that are done; 待结算: those paid, not done yet (as the records give them)
        String[] paid = paidOrders();
        TestBackend.awaitMain(() -> paid[0].contentEquals(((TextView) homeTab.findViewById(R.id.tvWithdrawalMoney)).getText()));
        assertEquals(paid[1], ((TextView) homeTab.findViewById(R.id.tvSettlement)).getText().toString());

        RecyclerView cars = homeTab.findViewById(R.id.rvDispatch);
        TestBackend.awaitMain(() -> cars.getAdapter().getItemCount() > 0);
        layout(home.getWindow().getDecorView());
        // the card is below the fold: scrolled to, as a person scrolls
        cars.requestRectangleOnScreen(new android.graphics.Rect(0, 0, cars.getWidth(), cars.getHeight()), true);
        layout(home.getWindow().getDecorView());
        String working = StartScreens.texts(cars);
        assertTrue(working, working.contains("沪A12345") && working.contains("张伟") && !working.contains("王强"));
        long coming = records("reservations", "status", "1Reserved").stream().filter(r -> r.get("shopId").getAsInt() == 9001).count();
        assertEquals("有 " + coming + " 辆预约车即将到店，去查看", ((TextView) homeTab.findViewById(R.id.tv_reserve_info_hint)).getText().toString());
        int inWork = cars.getAdapter().getItemCount();

        Screens.click(homeTab.findViewById(R.id.tvInLine));
        TestBackend.awaitMain(() -> StartScreens.texts(cars).contains("王强"));
        long waiting = records("receives", "status", "0New").stream().filter(r -> r.get("shopId").getAsInt() == 9001).count();
        assertEquals(waiting, cars.getAdapter().getItemCount());

        // 今日车间看板: its 全部 row counts, under 施工中, the cars in work that 我的派工 lists
        RecyclerView kanban = homeTab.findViewById(R.id.rvDashBoardData);
        TestBackend.awaitMain(() -> kanban.getAdapter().getItemCount() > 0);
        layout(home.getWindow().getDecorView());
        kanban.requestRectangleOnScreen(new android.graphics.Rect(0, 0, kanban.getWidth(), kanban.getHeight()), true);
        layout(home.getWindow().getDecorView());
        String rows = StartScreens.texts(kanban.getChildAt(0));
        assertTrue(rows, rows.contains("全部") && rows.contains(" | 施工中 | " + inWork + " | "));

        // 每日待办: 差评 counts the store's comments rated below four
        RecyclerView todo = homeTab.findViewById(R.id.rvDaily);
        todo.requestRectangleOnScreen(new android.graphics.Rect(0, 0, todo.getWidth(), todo.getHeight()), true);
        layout(home.getWindow().getDecorView());
        long notPraised = records("shopComments", "shopId", "9001").stream().filter(c -> c.get("Rate").getAsDouble() < 4).count();
        TestBackend.awaitMain(() -> StartScreens.texts(todo).contains("差评 | " + notPraised));

        // 每日营业: the day's cars through 接车, 施工, 交车; its task is 接车, with the cars still waiting
        RecyclerView steps = homeTab.findViewById(R.id.rvStep);
        TestBackend.awaitMain(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 3);
        scrollTo(home.getWindow().getDecorView(), steps);
        assertEquals(" | 接车 | 施工 | 交车", StartScreens.texts(steps));
        String task = StartScreens.texts(homeTab.findViewById(R.id.tbtn_hlbm_task_name));
        assertTrue(task, task.contains("快去完成「接车 " + waiting + " 辆」吧"));

        // 经营参谋: 总收益 and 轮胎收益 of the month of the newest payment
        View officer = homeTab.findViewById(R.id.tvTotal);
        TestBackend.awaitMain(() -> ((TextView) officer).getText().length() > 0);
        scrollTo(home.getWindow().getDecorView(), officer);
        String[] month = monthTakings();
        assertEquals(month[0], ((TextView) officer).getText().toString());
        assertEquals(month[1], ((TextView) homeTab.findViewById(R.id.tvTireTotal)).getText().toString());

        // 采购速览: the store's purchase orders to pay, to receive, and received but not evaluated
        RecyclerView survey = homeTab.findViewById(R.id.rvSurvey);
        TestBackend.awaitMain(() -> survey.getAdapter().getItemCount() > 0);
        scrollTo(home.getWindow().getDecorView(), survey);
        List<JsonObject> purchases = records("qplPurchases", "shopId", "9001");
        long toEvaluate = purchases.stream().filter(o -> o.get("status").getAsString().equals("inStock") && !o.has("evaluation")).count();
        assertEquals(" | 待付款 | " + count(purchases, "pendingPayment") + " | 待收货 | " + count(purchases, "toInStock")
                + " | 待评价 | " + toEvaluate, StartScreens.texts(survey));
        Screens.tapRow(survey, "待收货");
        assertEquals(PurchaseOrderListActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // his bottom bar offers 任务, which opens the store's task center
        Screens.tapRow(home.getWindow().getDecorView(), "任务");
        assertEquals(TaskCenterMainActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // 门店: its header's 主推距离 is the store's, tapped it opens the 经营榜 card's page
        Screens.tapRow(home.getWindow().getDecorView(), "门店");
        JsonObject shop = records("shopBasics", "shopId", "9001").stream().filter(b -> b.has("topRange")).findFirst().get();
        String range = "主推距离" + shop.get("topRange").getAsInt() + "公里";
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof FunctionPageActivity
                && range.contentEquals(((TextView) home.getLocalActivityManager().getCurrentActivity()
                .findViewById(R.id.tv_show_distance)).getText()));
        layout(home.getWindow().getDecorView());
        Screens.click(home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tv_show_distance));
        Intent page = StartScreens.awaitStarted();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.brand-cn.example/shop/top-range", ((H5Config) page.getSerializableExtra("H5Config")).getReleaseUrl());

        // 服务管理 shows a red point while a service every store must offer is not open here; it opens the services
        long offline = 0;
        for (JsonObject service : records("shopServices", "shopId", "9001")) {
            boolean required = !records("requiredServices", "servicePID", service.get("servicePID").getAsString()).isEmpty();
            offline += required && service.get("status").getAsInt() != 2 ? 1 : 0;
        }
        View shopTab = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        View tool = (View) find(shopTab, "服务管理").getParent();
        boolean dot = offline > 0;
        TestBackend.awaitMain(() -> (tool.findViewById(R.id.redPoint).getVisibility() == View.VISIBLE) == dot);
        scrollTo(home.getWindow().getDecorView(), tool);
        Screens.click(tool);
        assertEquals(ShopServiceActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // 每日营业 of his second store counts its cars received, not the battery service's on-site records
        Screens.tapRow(home.getWindow().getDecorView(), "首页");
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        Screens.click(home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt_change_store));
        LoginSelectStoreActivity stores = StartScreens.open(LoginSelectStoreActivity.class, StartScreens.awaitStarted());
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() == 2);
        layout(stores.getWindow().getDecorView());
        Screens.click(storeList.getChildAt(1).findViewById(R.id.bt_select_store));
        MainActivity second = StartScreens.open(MainActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> second.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && second.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tbtn_hlbm_task_name) != null);
        View secondTab = second.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        long received = records("receives", "shopId", "9002").stream().filter(r -> !r.has("onsite")
                && r.get("status").getAsString().equals("0New")).count();
        View secondTask = secondTab.findViewById(R.id.tbtn_hlbm_task_name);
        TestBackend.awaitMain(() -> {
            scrollTo(second.getWindow().getDecorView(), secondTask);
            return StartScreens.texts(secondTask).contains("「接车");
        });
        task = StartScreens.texts(secondTask);
        assertTrue(task, task.contains("快去完成「接车 " + received + " 辆」吧"));
    }

    private static long count(List<JsonObject> records, String status) {
        return records.stream().filter(r -> r.get("status").getAsString().equals(status)).count();
    }

    /** 总收益 and 轮胎收益 as the records give them: the store's paid orders of the newest payment's month, in yuan. */
    private static String[] monthTakings() throws Exception {
        List<JsonObject> paid = new ArrayList<>();
        String month = "";
        for (JsonObject order : records("orders", "shopId", "9001")) {
            if (order.has("payment") && order.get("payment").isJsonObject() && !"cancelled".equals(order.get("state").getAsString())) {
                paid.add(order);
                String at = order.getAsJsonObject("payment").get("paidAt").getAsString().substring(0, 7);
                month = at.compareTo(month) > 0 ? at : month;
            }
        }
        long[] fen = new long[2];
        for (JsonObject order : paid) {
            for (JsonElement e : order.get("payment").getAsJsonObject().get("paidAt").getAsString().startsWith(month)
                    ? order.getAsJsonArray("items") : new JsonArray()) {
                long sum = e.getAsJsonObject().get("price").getAsLong() * e.getAsJsonObject().get("num").getAsLong();
                fen[0] += sum;
                fen[1] += "Tires".equals(e.getAsJsonObject().get("category").getAsString()) ? sum : 0;
            }
        }
        return new String[]{String.format("%d.%02d", fen[0] / 100, fen[0] % 100), String.format("%d.%02d", fen[1] / 100, fen[1] % 100)};
    }

    /** 可提现 and 待结算 as the records give them: the store's paid orders, done and not done, in yuan. */
    private static String[] paidOrders() throws Exception {
        long[] fen = new long[2];
        for (JsonObject order : records("orders", "shopId", "9001")) {
            String state = order.get("state").getAsString();
            if (order.has("payment") && !"cancelled".equals(state)) {
                for (JsonElement item : order.getAsJsonArray("items")) {
                    fen["done".equals(state) ? 0 : 1] += item.getAsJsonObject().get("price").getAsLong()
                            * item.getAsJsonObject().get("num").getAsLong();
                }
            }
        }
        return new String[]{String.format("%d.%02d", fen[0] / 100, fen[0] % 100), String.format("%d.%02d", fen[1] / 100, fen[1] % 100)};
    }

    /** The seeded records of a collection (stubs/backend/data/*.json) whose field has the value; nothing has changed them yet. */
    private static List<JsonObject> records(String collection, String field, String value) throws Exception {
        List<JsonObject> records = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/backend/data"), "*.json")) {
            for (Path file : files) {
                JsonElement found = JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                        .getAsJsonObject("collections").get(collection);
                for (JsonElement e : found == null ? new JsonArray() : found.getAsJsonArray()) {
                    if (e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                        records.add(e.getAsJsonObject());
                    }
                }
            }
        }
        return records;
    }
}
