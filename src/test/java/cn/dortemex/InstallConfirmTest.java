package cn.dortemex;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.list.view.TireOrderListActivityV2;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.order.pay.OrderPaymentActivity;
import com.dortemex.android.platform.widget.group.password.GridPasswordView;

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
 * An order the customer paid online, at the cash register: the install is confirmed with the customer's install
 * code, which the backend checks; a wrong code shows its message; once confirmed, the order is listed as done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class InstallConfirmTest {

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
    public void installCodeConfirmsThePaidOrderWhichIsThenDone() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("orderNo", "TH2024005");
        extras.putString("orderId", "2024005");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/payment", extras);
        OrderPaymentActivity register = StartScreens.open(OrderPaymentActivity.class, StartScreens.awaitStarted());
        TextView button = register.findViewById(R.id.btn_pay);
        TestBackend.awaitMain(() -> "确认安装".equals(button.getText().toString()));
        assertEquals("¥960.00", ((TextView) register.findViewById(R.id.tv_total)).getText().toString());

        enterInstallCode(register, "111111");
        TestBackend.awaitMain(() -> "安装码错误，请向客户核对".equals(ShadowToast.getTextOfLatestToast()));

        enterInstallCode(register, "246810");
        TestBackend.awaitMain(() -> StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认安装成功")
                || "该订单未派工，暂无技师企微码".equals(ShadowToast.getTextOfLatestToast()));

        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderlist", new Bundle());
        TireOrderListActivityV2 list = StartScreens.open(TireOrderListActivityV2.class, StartScreens.awaitStarted());
        ViewPager pager = list.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        BaseListFragment2 done = (BaseListFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        TestBackend.awaitMain(() -> done.adapter != null && !done.isFirstPage);
        List<String> nos = new ArrayList<>();
        for (Object o : done.adapter.getData()) {
            nos.add(((OrderInfoModel) o).getOrderNo());
        }
        assertEquals("TH2024005", nos.get(0));
    }

    private static void enterInstallCode(OrderPaymentActivity register, String code) throws InterruptedException {
        Thread.sleep(1100);
        Screens.click(register.findViewById(R.id.btn_pay));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv) != null);
        Screens.type((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gv), code);
    }
}
