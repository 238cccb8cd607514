package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.needback.TireOrderNeedBackInfoActivity;
import com.dortemex.android.business.order.needbackv2.OrderNeedBackMainActivity;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.tool.comparator.GroupMemberModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import cn.dortemex.merchant.R;

/**
 * 发起退回 (job 22): on 返件列表 the driver's return and task numbers find the returns he takes back, whose photos are
 * kept as proof before they are handed over; on 快递信息 a courier's waybill, once checked, takes the returns that may
 * go back, which are then sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ReturnSendBackTest {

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
    public void returnsGoBackWithTheDriverOrByCourier() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // routed with the kind 待退货 (waitReturn), the list opens on that kind's tab
        Bundle waiting = new Bundle();
        waiting.putString("params", "{\"typeCode\":\"waitReturn\"}");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/needReturnList", waiting);
        OrderNeedBackMainActivity waitingReturns = StartScreens.open(OrderNeedBackMainActivity.class, StartScreens.awaitStarted());
        assertEquals(3, ((ViewPager) waitingReturns.findViewById(R.id.pager)).getCurrentItem());
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/needReturnList", new Bundle());
        OrderNeedBackMainActivity returns = StartScreens.open(OrderNeedBackMainActivity.class, StartScreens.awaitStarted());
        ViewPager tabs = returns.findViewById(R.id.pager);
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);

        // 返件列表: the driver's numbers find the return he takes back
        Intent started = startReturn(returns);
        TireOrderNeedBackInfoActivity form = StartScreens.open(TireOrderNeedBackInfoActivity.class, started);
        Screens.tap(Screens.shownRoot(form), "返件列表");
        PreCheckTest.idle(form, 500);
        View driver = page(form, 1);
        Screens.type((EditText) driver.findViewById(R.id.et_fast_code), "RT2024042501");
        Screens.type((EditText) driver.findViewById(R.id.et_tuhu_no), "5501");
        Screens.click(driver.findViewById(R.id.bt_bind));
        RecyclerView taken = driver.findViewById(R.id.rv_back_order_list);
        TestBackend.awaitMain(() -> {
            ReturnGoodsTest.layout(taken);
            return StartScreens.texts(taken).contains("TH2023103");
        });
        assertTrue(StartScreens.texts(taken), StartScreens.texts(taken).contains("瓦尔塔 蓄电池 70Ah"));

        // chosen, it shows its photos: the return slip's, taken by mistake, is deleted; a photo of the goods is added
        Screens.click(taken.getChildAt(0));
        TestBackend.awaitMain(() -> {
            ReturnGoodsTest.layout(taken);
            return shownCount(taken.getChildAt(0).findViewById(R.id.rv_fast_img)) == 1;
        });
        RecyclerView slips = taken.getChildAt(0).findViewById(R.id.rv_fast_img);
        Screens.click(slips.getChildAt(0).findViewById(R.id.delete));
        TestBackend.awaitMain(() -> {
            ReturnGoodsTest.layout(taken);
            return shownCount(taken.getChildAt(0).findViewById(R.id.rv_fast_img)) == 0;
        });
        Screens.click(taken.getChildAt(0).findViewById(R.id.add_img));
        Screens.tap(ReceptionScreens.awaitDialog("从相册选择"), "从相册选择");
        Intent album = StartScreens.awaitStarted();
        shadowOf(form).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(ScanCodeTest.qrPicture("TH2023103")))));
        TestBackend.awaitMain(() -> {
            ReturnGoodsTest.layout(taken);
            return shownCount(taken.getChildAt(0).findViewById(R.id.rv_photo)) == 1;
        });

        // 确定: the return is handed to the driver and listed as taken back (已取回)
        Screens.click(driver.findViewById(R.id.btn_confirm));
        TestBackend.awaitMain(form::isFinishing);
        assertEquals("操作成功", PreCheckTest.toast());
        shadowOf(returns).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        BaseListFragment2 takenBack = ReturnGoodsTest.tab(tabs, 4);
        TestBackend.awaitMain(() -> ReturnGoodsTest.orderNos(takenBack).contains("TH2023103"));

        // 快递信息: a courier, and its waybill; one already used for another return is refused
        started = startReturn(returns);
        form = StartScreens.open(TireOrderNeedBackInfoActivity.class, started);
        View courier = page(form, 0);
        // two couriers typed in before, one's name the ending of the other's: the shorter one is deleted, the other kept
        MmkvStore.setString(form, "fast_list", "安能物流,能物流,");
        Screens.click(courier.findViewById(R.id.tv_select_fast));
        PreCheckTest.idle(300);
        View companies = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        ListView typedIn = companies.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < typedIn.getCount(); i++) {
            if ("能物流".equals(((GroupMemberModel) typedIn.getItemAtPosition(i)).getName())) {
                typedIn.getOnItemLongClickListener().onItemLongClick(typedIn, null, i, typedIn.getItemIdAtPosition(i));
            }
        }
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("确认删除该快递公司吗？"), "确定");
        assertEquals("安能物流,", MmkvStore.getString(form, "fast_list", ""));
        Screens.layout(companies);
        Screens.tapRow(companies, "顺丰速运");
        Screens.click(courier.findViewById(R.id.tv_add_fast));
        ListView waybills = courier.findViewById(R.id.lv_fast);
        ReturnGoodsTest.layout(waybills);
        View waybill = waybills.getChildAt(0);
        assertTrue(StartScreens.texts(waybill), StartScreens.texts(waybill).contains("顺丰速运"));
        Screens.type((EditText) waybill.findViewById(R.id.et_fast_code), "SF1300000001");
        Screens.type((EditText) waybill.findViewById(R.id.et_fast_cost), "18");
        Screens.click(waybill.findViewById(R.id.tv_bind));
        TestBackend.awaitMain(() -> "快递单号SF1300000001已用于其他退回，请核对".equals(PreCheckTest.toast()));
        Screens.type((EditText) waybill.findViewById(R.id.et_fast_code), "SF1300000123");
        Screens.click(waybill.findViewById(R.id.tv_bind));

        // the returns that may go back: the one chosen shows its photo, and is bound to the waybill
        View picker = ReceptionScreens.awaitDialog("TH2023101");
        RecyclerView candidates = picker.findViewById(R.id.checkedListView);
        Screens.layout(picker);
        Screens.click(candidates.getChildAt(0));
        TestBackend.awaitMain(() -> {
            Screens.layout(picker);
            return shownCount(candidates.getChildAt(0).findViewById(R.id.rv_photo)) == 1;
        });
        Screens.click(picker.findViewById(R.id.bt_ok));
        TestBackend.awaitMain(() -> {
            ReturnGoodsTest.layout(waybills);
            return StartScreens.texts(waybills).contains("TH2023101");
        });

        // 确定: the return is sent back by the courier and listed as sent (已退回)
        ReturnGoodsTest.layout(courier);
        Screens.click(courier.findViewById(R.id.btn_confirm));
        TestBackend.awaitMain(form::isFinishing);
        assertEquals("操作成功", PreCheckTest.toast());
        shadowOf(returns).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        BaseListFragment2 sent = ReturnGoodsTest.tab(tabs, 2);
        TestBackend.awaitMain(() -> ReturnGoodsTest.orderNos(sent).equals(List.of("TH2023101", "TH2023102")));
    }

    private static Intent startReturn(OrderNeedBackMainActivity returns) throws InterruptedException {
        ReturnGoodsTest.layout(returns.findViewById(R.id.btn_aonbmv2_back));
        Screens.click(returns.findViewById(R.id.btn_aonbmv2_back));
        return StartScreens.awaitStarted();
    }

    /** The view of the form's tab. */
    private static View page(TireOrderNeedBackInfoActivity form, int index) {
        ViewPager pager = form.findViewById(R.id.pager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        ReturnGoodsTest.layout(page);
        return page;
    }

    /** How many pictures a photo strip shows. */
    private static int shownCount(RecyclerView strip) {
        return strip == null || !StartScreens.shown(strip) ? 0 : strip.getChildCount();
    }
}
