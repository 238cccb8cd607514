package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.adaptation.tirechoose.TireListActivityV2;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;
import com.dortemex.android.business.selectcar.activity.SelectTireSizeActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** An order from the car fit, its tire branch (job 23): the tires of the car's size, chosen, counted and added to a new quotation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class CarFitTireTest {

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
    public void theTiresOfTheCarsSizeAreChosenCountedAndQuoted() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // 李娜's arrival: 新建订单 → 轮胎 opens the tire list of the size her car's record holds.
        Bundle extras = new Bundle();
        extras.putString("recId", "5001");
        ArriveShopInfoActivity detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "新建订单");
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "新建订单");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("轮胎"), "轮胎");
        TireListActivityV2 tires = ReceptionScreens.openStarted(TireListActivityV2.class);
        View root = tires.getWindow().getDecorView();

        // The tires of the car's size, the store's price each; another size is not listed.
        awaitShown(root, "普利司通 泰然者 T005 205/55R16 91W");
        String shown = StartScreens.texts(root);
        assertTrue(shown, shown.contains("米其林 浩悦4 205/55R16 91V") && shown.contains("米其林 韧悦 XM2+ 205/55R16 91V")
                && !shown.contains("马牌") && shown.contains("205/55 R16"));

        // 切换规格, then back without choosing another size: the list stays open
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(root, "切换规格");
        shadowOf(tires).receiveResult(StartScreens.awaitStarted(), android.app.Activity.RESULT_CANCELED, null);
        assertFalse(tires.isFinishing());

        // Four of the first tire: 699 × 4; a fifth is refused, one less asks the price again: 699 × 3.
        RecyclerView list = tires.findViewById(R.id.recyclerView);
        Screens.click(list.getChildAt(0));
        awaitShown(root, "2796.00");
        assertTrue(StartScreens.texts(root), StartScreens.texts(root).contains("1项合计") && StartScreens.texts(root).contains("加入报价单"));
        Screens.click(list.getChildAt(0).findViewById(R.id.iv_add));
        assertEquals("商品不能再增加了哦", ShadowToast.getTextOfLatestToast());
        Screens.click(list.getChildAt(0).findViewById(R.id.iv_reduce));
        awaitShown(root, "2097.00");

        // 费用明细: the chosen tires and their sum
        Screens.click(tires.findViewById(R.id.profile_list));
        View fees = ReceptionScreens.awaitDialog("费用明细");
        String feeTexts = StartScreens.texts(fees);
        assertTrue(feeTexts, feeTexts.contains("米其林 浩悦4 205/55R16 91V") && feeTexts.contains("x3") && feeTexts.contains("2097.00"));
        Screens.click(fees.findViewById(R.id.iv_close));

        // the store holds no 泰然者 T005: 调拨 lists the stores near that do, and asks one for two
        View bridgestone = list.getChildAt(2);
        assertTrue(StartScreens.texts(bridgestone), StartScreens.texts(bridgestone).contains("泰然者 T005"));
        Screens.click(bridgestone.findViewById(R.id.tv_allot));
        View nearby = ReceptionScreens.awaitDialog("选择调拨门店及数量");
        String shops = StartScreens.texts(nearby);
        assertTrue(shops, shops.contains("示例门店（二店） | 83.8km | 苏州市工业园区星湖街 8 号 | 库存 6"));
        ReceptionScreens.tap(nearby, "申请");
        assertEquals("请选择申请调拨门店", ShadowToast.getTextOfLatestToast());
        Screens.tapRow(nearby, "示例门店（二店）");
        Screens.click(nearby.findViewById(R.id.iv_nearby_reduce));
        Screens.click(nearby.findViewById(R.id.iv_nearby_reduce));
        TestBackend.awaitMain(() -> "2".contentEquals(((android.widget.EditText) nearby.findViewById(R.id.et_nearby_number)).getText()));
        ReceptionScreens.tap(nearby, "申请");
        TestBackend.awaitMain(() -> "若要查看调拨单请前往PC端-【库存】-【调拨】-【调拨单列表】。".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(tires.findViewById(R.id.qrb_next));
        QuotationDetailViewV3 quotation = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        View sheet = quotation.getWindow().getDecorView();
        awaitShown(sheet, "米其林 浩悦4 205/55R16 91V");
        String quoted = StartScreens.texts(sheet);
        assertTrue(quoted, quoted.contains("草稿") && quoted.contains("商品金额 | ¥2097.00"));

        theSizeIsChosenFromTheModelsSizes(home);
    }

    /** The second store's arrival whose car came without a chosen tire size. */
    private static void theSizeIsChosenFromTheModelsSizes(MainActivity first) throws Exception {
        TestBackend.awaitMain(() -> first.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(first.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt_change_store));
        LoginSelectStoreActivity stores = StartScreens.open(LoginSelectStoreActivity.class, StartScreens.awaitStarted());
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() == 2);
        HomeViews.layout(stores.getWindow().getDecorView());
        Screens.click(storeList.getChildAt(1).findViewById(R.id.bt_select_store));
        MainActivity home = StartScreens.open(MainActivity.class, StartScreens.awaitStarted());
        // 何先生's 朗逸 came without a chosen tire size: 轮胎 offers the sizes its model takes, then lists the one chosen.
        Bundle extras = new Bundle();
        extras.putString("recId", "5004");
        ArriveShopInfoActivity detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "新建订单");
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "新建订单");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("轮胎"), "轮胎");
        Intent picking = StartScreens.awaitStarted();
        SelectTireSizeActivity sizes = StartScreens.open(SelectTireSizeActivity.class, picking);
        String shown = ReceptionScreens.awaitText(sizes, "205/50 R17");
        assertTrue(shown, shown.contains("205/55 R16") && shown.contains("原配"));
        ReceptionScreens.tap(sizes.getWindow().getDecorView(), "205/55 R16");
        TestBackend.awaitMain(sizes::isFinishing);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        shadowOf(detail).receiveResult(picking, android.app.Activity.RESULT_OK, shadowOf(sizes).getResultIntent());
        TireListActivityV2 tires = ReceptionScreens.openStarted(TireListActivityV2.class);
        View root = tires.getWindow().getDecorView();
        awaitShown(root, "米其林 浩悦4 205/55R16 91V");
        assertTrue(StartScreens.texts(root), StartScreens.texts(root).contains("205/55 R16") && !StartScreens.texts(root).contains("马牌"));
    }

    private static void awaitShown(View root, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return StartScreens.texts(root).contains(text);
        });
    }
}
