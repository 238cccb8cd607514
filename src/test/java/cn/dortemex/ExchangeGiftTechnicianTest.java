package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.brandintegral.ShopBrandIntegralDetailActivity;
import com.dortemex.android.business.employee.exchange_gifts.EmployeeBrandInfoActivity;
import com.dortemex.android.business.employee.exchange_gifts.EmployeeExchangeGiftsExplainActivity;
import com.dortemex.android.business.employee.exchange_gifts.EmployeeSkillLevelActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/**
 * Points and gifts (job 32) as the technician 李师傅 sees them: he is technician 7002 at login as in the store's records,
 * so 积分兑换 shows his own skill value and 品牌积分 his own points of the month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ExchangeGiftTechnicianTest {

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
    public void aTechnicianSeesHisSkillAndPoints() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore("13800000002", "tech1234");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/employee/exchangeGift", new Bundle());
        RecyclerView brandList = StartScreens.open(EmployeeExchangeGiftsExplainActivity.class, StartScreens.awaitStarted())
                .findViewById(R.id.rv_brand);
        TestBackend.awaitMain(() -> brandList.getAdapter() != null && brandList.getAdapter().getItemCount() == 2);
        TestBackend.awaitMain(() -> {
            Screens.click(brandList.getChildAt(0));
            return org.robolectric.Shadows.shadowOf(StartScreens.app()).peekNextStartedActivity() != null;
        });
        EmployeeBrandInfoActivity brand = StartScreens.open(EmployeeBrandInfoActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> StartScreens.texts(brand.getWindow().getDecorView()).contains("银牌技师"));

        Screens.click(brand.findViewById(R.id.ll_brand_title));
        Intent toSkill = StartScreens.awaitStarted();
        EmployeeSkillLevelActivity skill = StartScreens.open(EmployeeSkillLevelActivity.class, toSkill);
        String texts = ReceptionScreens.awaitText(skill, "金牌技师");
        assertTrue(texts, texts.contains("壳牌技能值 | 260") && texts.contains("头衔权益 | 安装积分上浮10%，可兑换全部礼品券"));
        // 260 is past 银牌技师's 200, so the bar stands past that tier's mark (66 of 100 for three tiers)
        int progress = ((android.widget.ProgressBar) skill.findViewById(R.id.progressBar)).getProgress();
        assertTrue("progress " + progress, progress > 66 && progress < 99);
        // a skill value of exactly 金牌技师's 500 is the top tier: full bar, nothing left to earn
        EmployeeSkillLevelActivity top = StartScreens.open(EmployeeSkillLevelActivity.class,
                new Intent(toSkill).putExtra("skillPoint", "500"));
        texts = ReceptionScreens.awaitText(top, "金牌技师");
        assertTrue(texts, texts.contains("技能值：500 |  / 500 离下一等级还差0分"));
        Screens.click(brand.findViewById(R.id.ll_brand_point));
        ShopBrandIntegralDetailActivity points = StartScreens.open(ShopBrandIntegralDetailActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(points, "安装壳牌机油奖励");
        assertTrue(texts, texts.contains("| +260") && !texts.contains("门店月度达标奖励"));
    }
}
