package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.tirechoose.TireListActivityV2;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** The tire list's filter drawer and sort (job 23, tire branch): the backend narrows and orders the tires of the car's size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarFitTireFilterTest {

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
    public void aChosenBrandNarrowsTheListAndThePriceOrdersIt() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        CustomerModel customer = new CustomerModel();
        customer.setUserID("7002");
        Bundle extras = new Bundle();
        extras.putString("recId", "5001");
        extras.putSerializable("car", JSON.parseObject("{\"carId\":\"8002\",\"vehicleId\":\"V-COROLLA\",\"nian\":\"2021\",\"tid\":\"T-2001\","
                + "\"tireSizeForSingle\":\"205/55 R16\"}", CarBrandModel.class));
        extras.putSerializable("user", customer);
        extras.putString("orderChannel", "{\"channelType\":\"tire\",\"displayName\":\"轮胎\"}");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/tireList", extras);
        TireListActivityV2 tires = StartScreens.open(TireListActivityV2.class, StartScreens.awaitStarted());
        View root = tires.getWindow().getDecorView();
        awaitShown(root, "普利司通 泰然者 T005 205/55R16 91W");
        settle(root);
        // 李娜 holds the black card: no card price is offered to her.
        assertTrue(!StartScreens.texts(root).contains("黑卡会员价"));

        // The drawer offers the brands of this size; 普利司通 alone leaves its one tire.
        // (The drawer slides in as it is drawn; its brand grid is laid out either way.)
        Screens.click(tires.findViewById(R.id.tv_shaixuan));
        View brands = tires.findViewById(R.id.rv_brand);
        TestBackend.awaitMain(() -> {
            layOut(root);
            return find(brands, "米其林") != null && find(brands, "普利司通") != null;
        });
        slideIn(root, brands);
        Screens.click(find(brands, "普利司通"));
        Screens.click(tires.findViewById(R.id.btn_dtlv2_confirm));
        RecyclerView list = tires.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> list.getAdapter().getItemCount() == 1);
        awaitShown(root, "泰然者 T005");
        assertTrue(!StartScreens.texts(list).contains("米其林"));
        settle(root);

        // Reset, then 价格从低到高: the 559 tire comes first, the 699 one last.
        Screens.click(tires.findViewById(R.id.tv_shaixuan));
        slideIn(root, brands);
        Screens.click(tires.findViewById(R.id.btn_dtlv2_reset));
        // The choices are cleared off the main thread; the pattern section closes when they are.
        TestBackend.awaitMain(() -> tires.findViewById(R.id.tv_pattern).getVisibility() == View.GONE);
        Screens.click(tires.findViewById(R.id.btn_dtlv2_confirm));
        TestBackend.awaitMain(() -> list.getAdapter().getItemCount() == 3);
        awaitShown(root, "米其林 浩悦4");
        settle(root);
        Screens.click(tires.findViewById(R.id.ll_sort));
        PopupWindow sort = shadowOf(StartScreens.app()).getLatestPopupWindow();
        View sortRows = sort.getContentView();
        sortRows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sortRows.layout(0, 0, 1080, 1920);
        View rising = find(sortRows, "价格从低到高");
        while (!rising.hasOnClickListeners()) {
            rising = (View) rising.getParent();
        }
        Screens.click(rising);
        awaitShown(root, "价格从低到高");
        TestBackend.awaitMain(() -> {
            layOut(root);
            return list.getChildCount() == 3 && StartScreens.texts(list.getChildAt(0)).contains("韧悦")
                    && StartScreens.texts(list.getChildAt(2)).contains("浩悦4");
        });
        assertEquals(3, list.getAdapter().getItemCount());

        // 张伟 has no black card: on his 朗逸's list (the same size) 浩悦4 offers the card's price under it, with 立即开卡.
        CustomerModel noCard = new CustomerModel();
        noCard.setUserID("7001");
        Bundle his = new Bundle();
        his.putSerializable("car", JSON.parseObject("{\"carId\":\"8001\",\"vehicleId\":\"V-LAVIDA\",\"tid\":\"T-1001\","
                + "\"tireSizeForSingle\":\"205/55 R16\"}", CarBrandModel.class));
        his.putSerializable("user", noCard);
        his.putString("orderChannel", "{\"channelType\":\"tire\",\"displayName\":\"轮胎\"}");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/tireList", his);
        View hisRoot = StartScreens.open(TireListActivityV2.class, StartScreens.awaitStarted()).getWindow().getDecorView();
        awaitShown(hisRoot, "黑卡会员价¥659.00");
        View tip = (View) find(hisRoot, "黑卡会员价¥659.00").getParent();
        assertEquals(R.id.non_bc_vip_tips_layout, tip.getId());
        assertTrue(StartScreens.shown(tip) && StartScreens.texts(tip).contains("立即开卡")
                && StartScreens.texts((View) tip.getParent()).contains("米其林 浩悦4"));
        // 立即开卡 opens the card's page (a page the backend serves)
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(tip);
        H5Config page = (H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config");
        assertTrue(page.getReleaseUrl(), page.getReleaseUrl().endsWith("/files/blackcard/open-card.html"));
    }

    /** A loaded page may ask for the next one as its end is laid out; that request is let finish before the next step. */
    private static void settle(View root) throws InterruptedException {
        long until = System.currentTimeMillis() + 1500;
        TestBackend.awaitMain(() -> {
            layOut(root);
            return System.currentTimeMillis() > until;
        });
    }

    /** The drawer slides in as a phone draws it, frame by frame, until its brands and buttons show in the window. */
    private static void slideIn(View root, View brands) throws InterruptedException {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            root.draw(canvas);
            View brand = find(brands, "普利司通");
            View reset = root.findViewById(R.id.btn_dtlv2_reset);
            return brand != null && StartScreens.shown(brand) && StartScreens.shown(reset);
        });
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static void awaitShown(View root, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            layOut(root);
            return StartScreens.texts(root).contains(text);
        });
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
