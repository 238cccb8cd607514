package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.needback.TireOrderNeedBackInfoActivity;
import com.dortemex.android.business.order.needbackv2.OrderNeedBackDetailActivity;
import com.dortemex.android.business.order.needbackv2.OrderNeedBackMainActivity;
import com.dortemex.android.business.order.needbackv2.OrderNeedBackUploadPicActivity;
import com.dortemex.android.business.order.scan.MipcaActivityCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/**
 * Returns, from home: each tab lists the store's returns in its state; a return that may go back has a courier
 * called once, its detail shows the goods to send back, and a photo of the handed-over goods is uploaded as proof
 * (and one deleted); starting a return, its list's scan opens the scanner; an after-sale order's goods are kept (留用)
 * or not (不留用).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ReturnGoodsTest {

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
    public void returnsAreListedByStateAndACourierIsCalledOnce() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/needReturnList", new Bundle());
        OrderNeedBackMainActivity returns = StartScreens.open(OrderNeedBackMainActivity.class, StartScreens.awaitStarted());
        ViewPager pager = returns.findViewById(R.id.pager);

        // 待退回: the order number shown with its after-sale number
        assertEquals(List.of("TH2023105AS2024050101", "TH2023106AS2024043001"), orderNos(tab(pager, 0)));
        // a 待退回 row's detail: the goods the after-sale order holds, in its state
        Screens.click(row(tab(pager, 0)));
        com.dortemex.android.business.order.needback.OrderNeedBackDetailActivity waiting = StartScreens.open(
                com.dortemex.android.business.order.needback.OrderNeedBackDetailActivity.class, StartScreens.awaitStarted());
        String asn = StartScreens.texts(Screens.await(waiting, "马牌 CC6 225/45R17"));
        assertTrue(asn, asn.contains("TH2023105AS2024050101") && asn.contains("审核中") && asn.contains("留用"));
        assertEquals(List.of("TH2023102"), orderNos(tab(pager, 2)));
        assertEquals(List.of("TH2023103"), orderNos(tab(pager, 3)));
        assertEquals(List.of("TH2023104"), orderNos(tab(pager, 4)));
        assertEquals(List.of("TH2023101", "TH2023102", "TH2023103", "TH2023104"), orderNos(tab(pager, 5)));

        BaseListFragment2 mayGoBack = tab(pager, 1);
        assertEquals(List.of("TH2023101"), orderNos(mayGoBack));
        String cancelled = StartScreens.texts(row(mayGoBack));
        assertTrue(cancelled, cancelled.contains("订单取消时间") && cancelled.contains("2024-04-28 10:00:00"));
        Button call = row(mayGoBack).findViewById(R.id.btn_call_pickUp);
        assertEquals("呼叫取件", call.getText().toString());
        Screens.click(call);
        TestBackend.awaitMain(() -> "呼叫成功，请备好货等待上门取件".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.awaitMain(() -> "已呼叫取件".equals(((Button) row(mayGoBack).findViewById(R.id.btn_call_pickUp)).getText().toString()));

        Screens.click(row(mayGoBack).findViewById(R.id.rl_all));
        OrderNeedBackDetailActivity detail = StartScreens.open(OrderNeedBackDetailActivity.class, StartScreens.awaitStarted());
        RecyclerView goods = detail.findViewById(R.id.rv_order_detail);
        TestBackend.awaitMain(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1);
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 1920);
        String texts = StartScreens.texts(detail.getWindow().getDecorView());
        assertTrue(texts, texts.contains("TH2023101") && texts.contains("固特异 御乘 215/60R16"));

        // the proof: a photo of the goods handed over, uploaded with its kind
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        Screens.click(detail.findViewById(R.id.bt_aonbd_submit));
        Intent camera = StartScreens.awaitStarted();
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("photo_path", ScanCodeTest.qrPicture("TH2023101")));
        OrderNeedBackUploadPicActivity upload = StartScreens.open(OrderNeedBackUploadPicActivity.class, StartScreens.awaitStarted());
        RecyclerView kinds = upload.findViewById(R.id.rv_pic_type);
        TestBackend.awaitMain(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() == 2);
        layout(kinds);
        Screens.click(kinds.findViewHolderForAdapterPosition(0).itemView);
        Screens.click(upload.findViewById(R.id.bt_aonbup_submit));
        TestBackend.awaitMain(upload::isFinishing);

        Screens.click(row(mayGoBack).findViewById(R.id.rl_all));
        OrderNeedBackDetailActivity again = StartScreens.open(OrderNeedBackDetailActivity.class, StartScreens.awaitStarted());
        RecyclerView photos = again.findViewById(R.id.rv_order_back_photos);
        TestBackend.awaitMain(() -> {
            layout(photos);
            return photos.getChildCount() == 2 && StartScreens.texts(photos).contains("四条轮胎已装箱");
        });
        // a proof photo is deleted
        Screens.click(photos.getChildAt(0).findViewById(R.id.iv_delete));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("确认删除吗?"), "确认删除");
        TestBackend.awaitMain(() -> {
            layout(photos);
            return photos.getChildCount() == 1 && !StartScreens.texts(photos).contains("四条轮胎已装箱");
        });
        assertEquals("删除成功", PreCheckTest.toast());

        // 发起退回: the return list's scan opens the scanner, which says what it scans, where, and how to type instead
        ((AudioManager) StartScreens.app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        layout(returns.findViewById(R.id.btn_aonbmv2_back));
        Screens.click(returns.findViewById(R.id.btn_aonbmv2_back));
        TireOrderNeedBackInfoActivity form = StartScreens.open(TireOrderNeedBackInfoActivity.class, StartScreens.awaitStarted());
        ((ViewPager) form.findViewById(R.id.pager)).setCurrentItem(1, false);
        layout(form.findViewById(R.id.pager));
        Screens.click(form.findViewById(R.id.iv_scan));
        MipcaActivityCapture scan = StartScreens.open(MipcaActivityCapture.class, StartScreens.awaitStarted());
        View scanner = Screens.await(scan, "扫描单号");
        String hint = StartScreens.texts(scanner);
        assertTrue(hint, hint.contains("将二维码/条码放入框内，即可自动扫描") && hint.contains("改用文字输入"));
        Screens.tap(scanner, "改用文字输入");
        assertTrue(scan.isFinishing());

        // 待退回: the store keeps one after-sale order's goods (留用); the other's go back (不留用)
        Screens.click(row(tab(pager, 0)));
        com.dortemex.android.business.order.needback.OrderNeedBackDetailActivity keep = StartScreens.open(
                com.dortemex.android.business.order.needback.OrderNeedBackDetailActivity.class, StartScreens.awaitStarted());
        Screens.tap(Screens.await(keep, "马牌 CC6 225/45R17"), "留用");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("商品已留用"), "我知道了");
        assertTrue(keep.isFinishing());
        layout(tab(pager, 0).recyclerView);
        Screens.click(tab(pager, 0).recyclerView.findViewHolderForAdapterPosition(1).itemView);
        com.dortemex.android.business.order.needback.OrderNeedBackDetailActivity back = StartScreens.open(
                com.dortemex.android.business.order.needback.OrderNeedBackDetailActivity.class, StartScreens.awaitStarted());
        Screens.tap(Screens.await(back, "瓦尔塔 蓄电池 L2-400 60Ah"), "不留用");
        ReceptionScreens.awaitDialog("商品不留用");
    }

    static BaseListFragment2 tab(ViewPager pager, int index) throws InterruptedException {
        pager.setCurrentItem(index, false);
        BaseListFragment2 page = (BaseListFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        TestBackend.awaitMain(() -> page.recyclerView != null && !orderNos(page).isEmpty());
        return page;
    }

    private static View row(BaseListFragment2 page) {
        layout(page.recyclerView);
        return page.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The order numbers the page's rows show, laid out as a phone shows them. */
    static List<String> orderNos(BaseListFragment2 page) {
        layout(page.recyclerView);
        List<String> nos = new ArrayList<>();
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            TextView no = page.recyclerView.getChildAt(i).findViewById(R.id.tv_order_no);
            if (no != null && StartScreens.shown(no)) {
                nos.add(no.getText().toString());
            }
        }
        return nos;
    }

    static void layout(View view) {
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 1080, 1920);
    }
}
