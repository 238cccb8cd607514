package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.maintenance.AddProductActivity;
import com.dortemex.android.business.adaptation.maintenance.ChangeProductActivity;
import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** An order from the car fit (job 23): the maintenance packages fitted to an arrival's car, chosen and added to a new quotation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarFitOrderTest {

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
    public void thePackagesFittedToTheCarAreChosenAndQuoted() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // The maintenance list opens as the arrival's order choice opens it: the customer, the car, the record.
        CustomerModel customer = new CustomerModel();
        customer.setUserID("7002");
        customer.setUserName("李娜");
        customer.setUserTel("13900000012");
        Bundle extras = new Bundle();
        extras.putSerializable("user", customer);
        extras.putSerializable("car", JSON.parseObject("{\"carId\":\"8002\",\"brand\":\"F - 丰田\",\"vehicle\":\"丰田 卡罗拉\",\"vehicleId\":\"V-COROLLA\","
                + "\"salesName\":\"1.2T 自动先锋版\",\"nian\":\"2021\",\"paiLiang\":\"1.2T\",\"tid\":\"T-2001\",\"carPlate\":\"沪B67890\"}", CarBrandModel.class));
        extras.putString("recId", "5001");
        extras.putInt("mileage", 18000);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/maintainList", extras);
        Intent started = StartScreens.awaitStarted();
        assertEquals(NewCarMaintenance.class.getName(), started.getComponent().getClassName());
        NewCarMaintenance fit = StartScreens.open(NewCarMaintenance.class, started);
        View root = fit.getWindow().getDecorView();

        // The recommended small service comes chosen: oil 298 + filter 45.
        awaitShown(root, "机油滤清器");
        String shown = StartScreens.texts(root);
        assertTrue(shown, shown.contains("小保养") && shown.contains("1项合计 | ¥ | 343.00"));
        // The brakes lie further down: the user scrolls the header away and the list to its end.
        fit.findViewById(R.id.view_hover).scrollTo(0, 10000);
        ((RecyclerView) fit.findViewById(R.id.maintence_recycle)).scrollBy(0, 10000);
        awaitShown(root, "制动系统(0/1) | 前刹车片");

        // Choosing the brake pads adds their 360.
        View pads = find(root, "前刹车片");
        while (!pads.hasOnClickListeners()) {
            pads = (View) pads.getParent();
        }
        Screens.click(pads);
        awaitShown(root, "2项合计 | ¥ | 703.00");

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(fit.findViewById(R.id.go_pay));
        QuotationDetailViewV3 quotation = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        View sheet = quotation.getWindow().getDecorView();
        awaitShown(sheet, "前刹车片");
        String quoted = StartScreens.texts(sheet);
        assertTrue(quoted, quoted.contains("草稿") && quoted.contains("全合成机油 5W-30 4L") && quoted.contains("机油滤清器")
                && quoted.contains("丰田-丰田 卡罗拉"));
        // The amounts lie under the three lines: the user scrolls the sheet down.
        quotation.findViewById(R.id.scrollView).scrollTo(0, 10000);
        awaitShown(sheet, "商品金额 | ¥703.00");

        queriedWithoutACustomer(home);
    }

    /** The fit queried for a car without a customer (适配查询): a package opened, antifreeze added, the pads changed, the fees. */
    private static void queriedWithoutACustomer(MainActivity home) throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("car", JSON.parseObject("{\"carId\":\"8002\",\"brand\":\"F - 丰田\",\"vehicle\":\"丰田 卡罗拉\",\"vehicleId\":\"V-COROLLA\","
                + "\"salesName\":\"1.2T 自动先锋版\",\"nian\":\"2021\",\"paiLiang\":\"1.2T\",\"tid\":\"T-2001\",\"carPlate\":\"沪B67890\"}", CarBrandModel.class));
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/maintainList", extras);
        NewCarMaintenance fit = StartScreens.open(NewCarMaintenance.class, StartScreens.awaitStarted());
        View root = fit.getWindow().getDecorView();
        awaitShown(root, "机油滤清器");
        fit.findViewById(R.id.view_hover).scrollTo(0, 10000);
        ((RecyclerView) fit.findViewById(R.id.maintence_recycle)).scrollBy(0, 10000);
        // 防冻液更换 opens collapsed: opened, it loads its antifreeze for the car
        awaitShown(root, "防冻液更换");
        View antifreeze = find(root, "防冻液更换");
        while (!antifreeze.hasOnClickListeners()) {
            antifreeze = (View) antifreeze.getParent();
        }
        Screens.click(antifreeze);
        ((RecyclerView) fit.findViewById(R.id.maintence_recycle)).scrollBy(0, 10000);
        awaitShown(root, "固特威 长效防冻液");
        // 添加 under the antifreeze (您也可以添加2L装): the packs of its kind; one more of 壳牌's
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(rowOf(root, "固特威 长效防冻液 -35℃ 2L").findViewById(R.id.go_add_ji_you));
        Intent adding = StartScreens.awaitStarted();
        AddProductActivity add = StartScreens.open(AddProductActivity.class, adding);
        View addRoot = add.getWindow().getDecorView();
        awaitShown(addRoot, "壳牌 长效防冻液 -45℃ 2L");
        String offered = StartScreens.texts(addRoot);
        assertTrue(offered, offered.contains("固特威 防冻液 -25℃ 2L | ¥ | 52.00") && offered.contains("门店 6"));
        // 筛选 opens the drawer with the brands of the antifreeze offered
        ReceptionScreens.tap(addRoot, "筛选");
        slideIn(addRoot, add.findViewById(R.id.change_drawer_content));
        awaitShown(addRoot, "品牌 | 壳牌 | 固特威 | 重置 | 确定");
        Screens.click(rowOf(addRoot, "壳牌 长效防冻液 -45℃ 2L").findViewById(R.id.ll_item));
        TestBackend.awaitMain(add::isFinishing);
        shadowOf(fit).receiveResult(adding, android.app.Activity.RESULT_OK, shadowOf(add).getResultIntent());
        awaitShown(root, "壳牌 长效防冻液 -45℃ 2L");

        // the brake pads opened, then 编辑 → 更换: the other pads of the catalogue, narrowed by brand in 筛选
        View pads = find(root, "前刹车片");
        while (!pads.hasOnClickListeners()) {
            pads = (View) pads.getParent();
        }
        Screens.click(pads);
        awaitShown(root, "商品PID BRK-PAD-F");
        RecyclerView packages = fit.findViewById(R.id.maintence_recycle);
        ReceptionScreens.tap(row(packages, "前刹车片 | 编辑"), "编辑");
        awaitShown(root, "更换");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(rowOf(root, "商品PID BRK-PAD-F"), "更换");
        Intent changing = StartScreens.awaitStarted();
        ChangeProductActivity change = StartScreens.open(ChangeProductActivity.class, changing);
        View changeRoot = change.getWindow().getDecorView();
        awaitShown(changeRoot, "菲罗多 前刹车片");
        String others = StartScreens.texts(changeRoot);
        assertTrue(others, others.contains("布雷博 陶瓷前刹车片 | ¥ | 420.00") && !others.contains("BRK-PAD-F |"));
        ReceptionScreens.tap(changeRoot, "筛选");
        slideIn(changeRoot, change.findViewById(R.id.change_drawer_content));
        awaitShown(changeRoot, "品牌 | 布雷博 | 菲罗多 | 重置 | 确定");
        ReceptionScreens.tap(change.findViewById(R.id.change_drawer_content), "菲罗多");
        ReceptionScreens.tap(change.findViewById(R.id.change_drawer_content), "确定");
        RecyclerView changeList = change.findViewById(R.id.change_product_lv);
        TestBackend.awaitMain(() -> {
            Screens.layout(changeRoot);
            return !StartScreens.texts(changeList).contains("布雷博") && StartScreens.texts(changeList).contains("菲罗多 前刹车片");
        });
        Screens.click(rowOf(changeList, "菲罗多 前刹车片").findViewById(R.id.ll_item));
        TestBackend.awaitMain(change::isFinishing);
        shadowOf(fit).receiveResult(changing, android.app.Activity.RESULT_OK, shadowOf(change).getResultIntent());
        awaitShown(root, "菲罗多 前刹车片 | ¥ | 298.00");
        awaitShown(root, "3项合计 | ¥ | 865.00");

        // 查看费用明细: each chosen package with its products and its work
        Screens.click(fit.findViewById(R.id.go_service_detail));
        View fees = ReceptionScreens.awaitDialog("费用明细");
        String detail = StartScreens.texts(fees);
        assertTrue(detail, detail.contains("小保养 | 全合成机油 5W-30 4L") && detail.contains("3项合计 | ¥ | 1045.00 | 含工时费"));
        // the user scrolls through the chosen packages: each with its products and its work
        RecyclerView chosen = fees.findViewById(R.id.profile_list);
        StringBuilder seen = new StringBuilder(detail);
        for (int step = 0; step < 12; step++) {
            chosen.scrollBy(0, 300);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            seen.append(StartScreens.texts(chosen));
        }
        assertTrue(seen.toString(), seen.indexOf("小保养工时 | ¥ | 80.00 | x1") >= 0 && seen.indexOf("菲罗多 前刹车片") >= 0
                && seen.indexOf("刹车片工时 | ¥ | 60.00") >= 0 && seen.indexOf("防冻液更换工时 | ¥ | 40.00") >= 0);
    }

    /** The drawer slides in as a phone draws it, frame by frame, until it lies inside the window. */
    private static void slideIn(View root, View drawer) throws InterruptedException {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            root.draw(canvas);
            return StartScreens.shown(drawer) && drawer.getX() + drawer.getWidth() <= root.getWidth();
        });
    }

    /** The row of the list (or of a list inside it) whose texts end with the given ones. */
    private static View row(View list, String texts) {
        if (list.getParent() instanceof RecyclerView && StartScreens.texts(list).endsWith(" | " + texts)) {
            return list;
        }
        if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View found = row(((ViewGroup) list).getChildAt(i), texts);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    private static View rowOf(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Waits until the screen, laid out as the 1080 × 1920 display shows it, shows the text. */
    private static void awaitShown(View root, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return StartScreens.texts(root).contains(text);
        });
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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
