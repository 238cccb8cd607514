package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.brandintegral.ShopBrandIntegralDetailActivity;
import com.dortemex.android.business.employee.brandintegral.ShopBrandIntegralRankingActivity;
import com.dortemex.android.business.employee.exchange_gifts.EmployeeBrandInfoActivity;
import com.dortemex.android.business.employee.exchange_gifts.EmployeeExchangeGiftsExplainActivity;
import com.dortemex.android.business.employee.exchange_gifts.EmployeeSkillLevelActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.EmployeeExchangeGiftsWebActivity;
import com.dortemex.android.business.web.view.ExchangeCouponButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.YearMonth;

import cn.dortemex.merchant.R;

/**
 * Points and gifts (job 32): a brand's points and gift coupons, its skill titles, the stores' month and quarter rankings
 * and the store's points by month; a coupon exchanged (the balance goes down), then refused for too few points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ExchangeGiftTest {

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
    public void exchangeAGiftCouponForPoints() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/employee/exchangeGift", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(EmployeeExchangeGiftsExplainActivity.class.getName(), started.getComponent().getClassName());
        EmployeeExchangeGiftsExplainActivity brands = StartScreens.open(EmployeeExchangeGiftsExplainActivity.class, started);
        RecyclerView brandList = brands.findViewById(R.id.rv_brand);
        TestBackend.awaitMain(() -> brandList.getAdapter() != null && brandList.getAdapter().getItemCount() == 2);
        assertTrue(Screens.shown(brands, brandList).contains("米其林"));
        // a tap before the brands' banners are in only asks for them, as the screen does
        TestBackend.awaitMain(() -> {
            Screens.click(brandList.getChildAt(0));
            return org.robolectric.Shadows.shadowOf(StartScreens.app()).peekNextStartedActivity() != null;
        });

        EmployeeBrandInfoActivity brand = StartScreens.open(EmployeeBrandInfoActivity.class, StartScreens.awaitStarted());
        RecyclerView coupons = brand.findViewById(R.id.rv_coupons_list);
        TestBackend.awaitMain(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 2
                && StartScreens.texts(brand.getWindow().getDecorView()).contains("银牌技师"));
        String texts = Screens.shown(brand, coupons);
        assertTrue(texts, texts.contains("500") && texts.contains("50元礼品券") && texts.contains("需花费800积分"));

        // 品牌技能头衔: his skill value 260 lies between 银牌 (200) and 金牌 (500); 银牌's rights show
        Screens.click(brand.findViewById(R.id.ll_brand_title));
        EmployeeSkillLevelActivity skill = StartScreens.open(EmployeeSkillLevelActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(skill, "金牌技师");
        assertTrue(texts, texts.contains("壳牌技能值 | 260 | 技能值：260 |  / 500 离下一等级还差240分 | 100 | 铜牌技师 | 200 | 银牌技师")
                && texts.contains("头衔权益 | 安装积分上浮10%，可兑换全部礼品券"));

        // the stores' rankings of the month and of the quarter: 一店 (李师傅's 260 and its own award of 50), then 二店
        Screens.click(brand.findViewById(R.id.ll_brand_of_month));
        ShopBrandIntegralRankingActivity month = StartScreens.open(ShopBrandIntegralRankingActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(month, "示例门店（一店）");
        assertTrue(texts, texts.contains("壳牌月度积分排行榜") && texts.contains("| 排名 | 门店 | 积分 | 1 | 示例门店（一店） | 310 | 2 | 示例门店（二店） | 300"));
        Screens.click(brand.findViewById(R.id.ll_brand_of_quarter));
        ShopBrandIntegralRankingActivity quarter = StartScreens.open(ShopBrandIntegralRankingActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(quarter, "示例门店（二店）");
        assertTrue(texts, texts.contains("壳牌季度积分排行榜") && texts.contains("| 1 | 示例门店（一店） | 310 | 2 | 示例门店（二店） | 300"));

        // 品牌积分: the store's points of the month (its technician's and its own award), then none in the month before
        Screens.click(brand.findViewById(R.id.ll_brand_point));
        ShopBrandIntegralDetailActivity points = StartScreens.open(ShopBrandIntegralDetailActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(points, "安装壳牌机油奖励");
        assertTrue(texts, texts.contains("壳牌积分(" + YearMonth.now() + ")") && texts.contains("| +260") && texts.contains("门店月度达标奖励")
                && texts.contains("| +50") && !texts.contains("+300"));
        ReceptionScreens.tap(points.getWindow().getDecorView(), "月份");
        Dialog months = ShadowDialog.getLatestDialog();
        Screens.click(months.findViewById(R.id.np_month).findViewById(Resources.getSystem().getIdentifier("decrement", "id", "android")));
        Screens.tap(months.getWindow().getDecorView(), "完成");
        TestBackend.awaitMain(() -> !StartScreens.texts(points.getWindow().getDecorView()).contains("+260"));
        texts = StartScreens.texts(points.getWindow().getDecorView());
        assertTrue(texts, !texts.contains("壳牌积分(" + YearMonth.now() + ")") && !texts.contains("门店月度达标奖励"));

        Screens.click(coupons.getChildAt(0));
        EmployeeExchangeGiftsWebActivity gifts = StartScreens.open(EmployeeExchangeGiftsWebActivity.class, StartScreens.awaitStarted());
        ExchangeCouponButton couponButton = field(gifts, "couponButton", ExchangeCouponButton.class);
        // a drag that the system cancels leaves the button answering the next tap
        cancelledDrag(couponButton);
        tap(couponButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView giftList = dialog.findViewById(R.id.recycler_view);
        ReceptionScreens.awaitDialog("500 分");

        View exchange = giftList.getChildAt(0).findViewById(R.id.tv_exchange);
        Screens.click(exchange);
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("确定要兑换1张50元礼品券"));
        Screens.click(Screens.dialogButton(DialogInterface.BUTTON_POSITIVE));
        TestBackend.awaitMain(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.awaitMain(() -> StartScreens.texts(dialog.getWindow().getDecorView()).contains("200 分")
                && StartScreens.texts(dialog.getWindow().getDecorView()).contains("1 张"));

        // 200 points left: the coupon shows unavailable, and a tap on its 兑换 starts no exchange
        Screens.click(exchange);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(Screens.dialogTexts(), Screens.dialogTexts().contains("确定要兑换1张50元礼品券"));
    }

    /** A touch, as a finger gives it: the floating coupon button answers touches (onTouchEvent), not clicks. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A drag of the floating button that the system cancels instead of the finger lifting. */
    private static void cancelledDrag(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 400, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 400, 10, 0));
    }

    private static <T> T field(Object owner, String name, Class<T> type) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(owner));
    }
}
