package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/**
 * Dispatching technicians to an order, by route from home as the order's page opens it: the store's technicians
 * are listed, one on leave cannot be chosen, confirming with none chosen is refused, the chosen ones are kept on
 * the order and come back checked; an order that is done cannot be dispatched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class DispatchTechniciansTest {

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
    public void chosenTechniciansAreKeptOnTheOrder() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TireOrderEmployeeDispatchActivity dispatch = openDispatch(home, "TH2024001");
        RecyclerView list = dispatch.findViewById(R.id.rv_employee_list);
        assertEquals(List.of("刘师傅", "孙师傅", "吴师傅", "李师傅"), names(list, false));

        // 完成 is a button's height
        View finish = dispatch.findViewById(R.id.btn_finish);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Math.round(48 * finish.getResources().getDisplayMetrics().density), finish.getHeight());
        Screens.click(finish);
        assertEquals("请至少选择一位技师", ShadowToast.getTextOfLatestToast());

        tap(list, 2);
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(StartScreens.texts(leave.getWindow().getDecorView()).contains("吴师傅今日休假，不能派工"));
        ReceptionScreens.tap(leave.getWindow().getDecorView(), "我知道了");
        assertTrue(!leave.isShowing());

        tap(list, 1);
        tap(list, 0);
        Screens.click(dispatch.findViewById(R.id.btn_finish));
        TestBackend.awaitMain(() -> "派工成功".equals(ShadowToast.getTextOfLatestToast()));

        TireOrderEmployeeDispatchActivity again = openDispatch(home, "TH2024001");
        assertEquals(List.of("刘师傅", "孙师傅"), names(again.findViewById(R.id.rv_employee_list), true));

        TireOrderEmployeeDispatchActivity done = openDispatch(home, "TH2024003");
        tap(done.findViewById(R.id.rv_employee_list), 0);
        Screens.click(done.findViewById(R.id.btn_finish));
        TestBackend.awaitMain(() -> "订单已完成，不能派工".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static TireOrderEmployeeDispatchActivity openDispatch(MainActivity home, String orderNo) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("dispatchType", 0);
        extras.putString("orderNos", orderNo);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessOrder/employeeDispatch", extras);
        TireOrderEmployeeDispatchActivity dispatch = StartScreens.open(TireOrderEmployeeDispatchActivity.class, StartScreens.awaitStarted());
        RecyclerView list = dispatch.findViewById(R.id.rv_employee_list);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return dispatch;
    }

    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Screens.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The technicians listed, or only those checked. */
    private static List<String> names(RecyclerView list, boolean checkedOnly) {
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            DispatchEmploee employee = (DispatchEmploee) o;
            if (!checkedOnly || employee.isChecked()) {
                names.add(employee.getEmployeeName());
            }
        }
        return names;
    }
}
