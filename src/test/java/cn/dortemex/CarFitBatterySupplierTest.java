package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.battery.BatteryDetailActivity;
import com.dortemex.android.business.purchase.battery.BatteryManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/**
 * Car fit (job 23): a battery its supplier sends shows the supplier, and 立即采购 creates the battery purchase, whose
 * detail (job 28) shows the buyer's phone, the store's address and the expected arrival.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarFitBatterySupplierTest {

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
    public void aSuppliersBatteryIsBoughtFromTheFit() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        CustomerModel customer = new CustomerModel();
        customer.setUserID("7002");
        customer.setUserName("李娜");
        customer.setUserTel("13900000012");
        Bundle extras = new Bundle();
        extras.putSerializable("user", customer);
        extras.putSerializable("car", JSON.parseObject("{\"carId\":\"8002\",\"brand\":\"F - 丰田\",\"vehicle\":\"丰田 卡罗拉\",\"vehicleId\":\"V-COROLLA\","
                + "\"salesName\":\"1.2T 自动先锋版\",\"nian\":\"2021\",\"paiLiang\":\"1.2T\",\"tid\":\"T-2001\",\"carPlate\":\"沪B67890\"}", CarBrandModel.class));
        extras.putString("recId", "5001");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/maintainList", extras);
        NewCarMaintenance fit = StartScreens.open(NewCarMaintenance.class, StartScreens.awaitStarted());
        Screens.await(fit, "小保养");
        // the battery lies at the list's end: the user scrolls there and opens it
        fit.findViewById(R.id.view_hover).scrollTo(0, 10000);
        ((RecyclerView) fit.findViewById(R.id.maintence_recycle)).scrollBy(0, 10000);
        tapText(Screens.await(fit, "蓄电池"), "蓄电池");
        // chosen, its product shows below: the user scrolls down to it
        Screens.await(fit, "电气系统(1/1)");
        ((RecyclerView) fit.findViewById(R.id.maintence_recycle)).scrollBy(0, 10000);
        View root = Screens.await(fit, "城东蓄电池仓供货，快送到店");
        String shown = StartScreens.texts(root);
        assertTrue(shown, shown.contains("供应商电话：021-55550101"));
        tapText(root, "立即采购");
        // the store still waits for one purchase of this battery (two of it): it is asked before another is bought
        View asked = ReceptionScreens.awaitDialog("您有1条未完成的蓄电池快送采购");
        // a panel: its lines, then 取消 beside 确认
        assertTrue(StartScreens.texts(asked), StartScreens.texts(asked).endsWith("| 是否继续采购该蓄电池？ | 取消 | 确认")
                && asked.getHeight() < asked.getRootView().getResources().getDisplayMetrics().heightPixels / 2);
        ReceptionScreens.tap(asked, "确认");
        View done = ReceptionScreens.awaitDialog("创建成功");
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("PU\\d+").matcher(StartScreens.texts(done));
        assertTrue(StartScreens.texts(done), number.find());

        // 查看采购任务 opens the store's battery tasks; the new task's detail shows whom and where it goes, and when
        ReceptionScreens.tap(done, "查看采购任务");
        BatteryManagerActivity tasks = StartScreens.open(BatteryManagerActivity.class, StartScreens.awaitStarted());
        Screens.await(tasks, "采购单号：" + number.group());
        RecyclerView list = BatteryPurchaseTest.find(tasks.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartScreens.texts(list.getChildAt(i)).contains(number.group())) {
                Screens.click(list.getChildAt(i).findViewById(R.id.battery_m_button_detail));
            }
        }
        BatteryDetailActivity detail = StartScreens.open(BatteryDetailActivity.class, StartScreens.awaitStarted());
        String task = StartScreens.texts(Screens.await(detail, "采购单号：" + number.group()));
        assertTrue(task, task.contains("收货人 | 演示店长 13800000001 | 收货地址 | 示例路 1 号"));
        // it arrives after the supplier's usual time, the middle of its tasks' (4:30, 4:00 and 5:55 after the order)
        java.util.regex.Matcher ordered = java.util.regex.Pattern.compile("下单时间 \\| ([-0-9: ]{16})").matcher(task);
        assertTrue(task, ordered.find());
        java.text.SimpleDateFormat minutes = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        String arrival = minutes.format(new java.util.Date(minutes.parse(ordered.group(1)).getTime() + 270 * 60_000L));
        assertTrue(task, task.contains("预计到货时间 | " + arrival));
    }

    /** Taps the text as a user does: the nearest view around it that takes taps. */
    private static void tapText(View root, String text) {
        Screens.layout(root);
        View target = find(root, text);
        if (target == null) {
            throw new AssertionError("nothing shows " + text + " in " + StartScreens.texts(root));
        }
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        Screens.click(target);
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
