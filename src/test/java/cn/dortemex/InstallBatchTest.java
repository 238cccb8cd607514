package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.detail.TireOrderInstallBatchActivity;
import com.dortemex.android.business.order.detail.model.OrderInstallItem;
import com.dortemex.android.business.order.list.view.TireOrderListActivityV2;
import com.dortemex.android.business.order.model.OrderInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/**
 * Starting the install of a customer's orders, by route from home as the welcome opens it: the customer's orders
 * waiting to be installed are listed and one is chosen; without technicians the screen asks
 * first; once started, the order list shows the order being installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class InstallBatchTest {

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
    public void startedInstallShowsInTheOrderList() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "501");
        extras.putString("orderNo", "TH2024001");
        extras.putString("userId", "u-101");
        extras.putString("username", "张先生");
        extras.putString("phone", "13900000101");
        extras.putString("carNo", "沪A12345");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/installBatch", extras);
        TireOrderInstallBatchActivity install = StartScreens.open(TireOrderInstallBatchActivity.class, StartScreens.awaitStarted());
        RecyclerView list = install.findViewById(R.id.rv_install_order);
        TestBackend.awaitMain(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(StartScreens.texts(list).contains("该用户名下，共找到2笔待安装订单"));
        // the order the screen was opened from comes chosen once the list is in
        assertEquals("全选(1)", ((android.widget.TextView) install.findViewById(R.id.cb_all_select)).getText().toString());
        List<String> chosen = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (((OrderInstallItem) o).isSelect()) {
                chosen.add(((OrderInstallItem) o).getOrderNo());
            }
        }
        assertEquals(List.of("TH2024001"), chosen);

        Screens.click(install.findViewById(R.id.tv_batch_install));
        // a loading dialog may still show while the list loads: wait for the question
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还有订单未派工，是否继续开始安装"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(dialog, "继续开始安装");
        TestBackend.awaitMain(install::isFinishing);

        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderlist", new Bundle());
        TireOrderListActivityV2 orders = StartScreens.open(TireOrderListActivityV2.class, StartScreens.awaitStarted());
        ViewPager pager = orders.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        BaseListFragment2 toInstall = (BaseListFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        TestBackend.awaitMain(() -> toInstall.adapter != null && !toInstall.isFirstPage);
        OrderInfoModel first = (OrderInfoModel) toInstall.adapter.getData().get(0);
        assertEquals("TH2024001", first.getOrderNo());
        assertEquals("施工中", first.getShowStatusValue());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            Screens.click(view);
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
