package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpAnswerActivity;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpMainV2Activity;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpPostDetailActivity;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpReplyActivity;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpUserSelGoodAtBrandActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * Technician Q&A (job 33): the owners' questions, one answered; a too short answer shows the screen's message. The
 * personal center: his answers and best answers, the brands he is good at chosen and saved, a vote for an answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarHelpTest {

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
    public void answerAQuestionThenMyAnswersBrandsAndAVote() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/employee/driverSeekHelp", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(CarHelpMainV2Activity.class.getName(), started.getComponent().getClassName());
        CarHelpMainV2Activity main = StartScreens.open(CarHelpMainV2Activity.class, started);
        Screens.layout(main.getWindow().getDecorView());
        RecyclerView topics = main.mainFragment.requireView().findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> Screens.shown(main, topics).contains("刹车时方向盘抖动"));
        String texts = Screens.shown(main, topics);
        assertTrue(texts, texts.contains("刹车时方向盘抖动") && texts.contains("2个回答") && texts.contains("待回答 2 条"));

        Screens.click(topics.getChildAt(1));
        CarHelpPostDetailActivity detail = StartScreens.open(CarHelpPostDetailActivity.class, StartScreens.awaitStarted());
        // the post and its replies load by two requests that may answer in either order; the reply button needs the post
        TestBackend.awaitMain(() -> {
            String shown = StartScreens.texts(detail.getWindow().getDecorView());
            return shown.contains("刹车时方向盘抖动") && shown.contains("0个回答");
        });
        // the question's picture shows under it, a square of the grid (the row is its picture)
        RecyclerView pictures = detail.findViewById(R.id.rv_recycler_view);
        TestBackend.awaitMain(() -> {
            Screens.layout(detail.getWindow().getDecorView());
            return pictures.getChildCount() == 1 && StartScreens.shown(pictures.getChildAt(0));
        });
        View picture = pictures.getChildAt(0);
        assertTrue(picture.getId() == R.id.iv_pic_item && picture.getWidth() == picture.getHeight());
        // the picture is the stored one, served at the app's host (a plain disc of 240 px)
        TestBackend.awaitMain(() -> ((android.widget.ImageView) picture).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) picture).getDrawable()).getBitmap().getWidth() == 240);

        Screens.click(detail.findViewById(R.id.bt_reply_myself));
        Intent answer = StartScreens.awaitStarted();
        CarHelpReplyActivity reply = StartScreens.open(CarHelpReplyActivity.class, answer);
        assertTrue(StartScreens.texts(reply.getWindow().getDecorView()).contains("刹车时方向盘抖动"));
        Screens.type((EditText) reply.findViewById(R.id.et_reply), "检查");
        Screens.click(reply.findViewById(R.id.tv_submit));
        assertEquals("回答内容不能少于5个字", ShadowToast.getTextOfLatestToast());

        // the answer carries where it was written: the user lets the app read the location
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Screens.type((EditText) reply.findViewById(R.id.et_reply), "前刹车盘变形，建议光盘或更换刹车盘");
        Screens.click(reply.findViewById(R.id.tv_submit));
        TestBackend.awaitMain(reply::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(answer, Activity.RESULT_OK, null);
        RecyclerView replies = detail.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> StartScreens.texts(detail.getWindow().getDecorView()).contains("1个回答"));
        texts = Screens.shown(detail, replies);
        assertTrue(texts, texts.contains("前刹车盘变形，建议光盘或更换刹车盘") && texts.contains("演示店长"));
        detail.finish();

        // 个人中心: his answers (the seeded best one and this one) and best answers as the replies count them, his brand
        Screens.click(main.findViewById(R.id.radio_car_owner_center));
        // the page slides in as the frames are drawn; the host draws none, so their scroll steps are run here
        androidx.viewpager.widget.ViewPager pages = main.findViewById(R.id.viewPager);
        TestBackend.awaitMain(() -> {
            pages.computeScroll();
            return pages.getScrollX() == 2 * pages.getWidth();
        });
        View center = main.personalCenterFragment.requireView();
        TestBackend.awaitMain(() -> {
            Screens.layout(main.getWindow().getDecorView());
            return StartScreens.texts(center).contains("演示店长");
        });
        assertTrue(StartScreens.texts(center), StartScreens.texts(center).contains("| 2 | 我的回答 | 1 | 最佳回答 | 擅长品牌 | 大众"));

        Screens.click(center.findViewById(R.id.ll_my_answer));
        CarHelpAnswerActivity mine = StartScreens.open(CarHelpAnswerActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(mine, "冷车启动时发动机异响怎么办？");
        assertTrue(texts, texts.contains("我的回答 | 来自 底盘") && texts.contains("前刹车盘变形，建议光盘或更换刹车盘")
                && texts.contains("来自 发动机") && texts.contains("换用低粘度机油后一般可消除"));
        Screens.click(center.findViewById(R.id.ll_best_answers));
        CarHelpAnswerActivity best = StartScreens.open(CarHelpAnswerActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(best, "冷车启动时发动机异响怎么办？");
        assertTrue(texts, texts.contains("最佳回答") && !texts.contains("前刹车盘变形"));

        // 擅长品牌: the brands by letter, 大众 chosen; 丰田 added and saved
        Screens.click(center.findViewById(R.id.ll_add_good_at_brand));
        Intent choose = StartScreens.awaitStarted();
        CarHelpUserSelGoodAtBrandActivity brands = StartScreens.open(CarHelpUserSelGoodAtBrandActivity.class, choose);
        texts = ReceptionScreens.awaitText(brands, "丰田");
        assertTrue(texts, texts.contains("奥迪") && texts.contains("本田") && texts.contains("已选择的品牌 | 大众"));
        Screens.tapRow(brands.getWindow().getDecorView(), "丰田");
        ReceptionScreens.tap(brands.getWindow().getDecorView(), "保存");
        TestBackend.awaitMain(brands::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        TestBackend.awaitMain(() -> StartScreens.texts(center).contains("大众、丰田"));

        // a vote for 李师傅's answer counts once
        Screens.tapRow(mine.getWindow().getDecorView(), "冷车启动时发动机异响怎么办？");
        CarHelpPostDetailActivity question = StartScreens.open(CarHelpPostDetailActivity.class, StartScreens.awaitStarted());
        RecyclerView answers = question.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> Screens.shown(question, answers).contains("多半是液压挺柱缺油"));
        View his = answers.getChildAt(1);
        assertTrue(StartScreens.texts(his), StartScreens.texts(his).contains("李师傅") && StartScreens.texts(his).contains("| 2 |"));
        Screens.click(his.findViewById(R.id.ll_vote_container));
        TestBackend.awaitMain(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.awaitMain(() -> StartScreens.texts(answers.getChildAt(1)).contains("| 3 |"));
        Screens.click(answers.getChildAt(1).findViewById(R.id.ll_vote_container));
        assertEquals("您已赞啦~", ShadowToast.getTextOfLatestToast());
    }
}
