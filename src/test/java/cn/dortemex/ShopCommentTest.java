package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.shop.ShopCommentListActivity;
import com.dortemex.android.business.shop.shop.ShopCommentReplyActivityNew;
import com.dortemex.android.platform.input.TuhuCommonInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** The shop's comments (job 34): a customer's comment answered, the answer kept by the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ShopCommentTest {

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
    public void answerACustomersComment() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ShopCommentListActivity comments = open(home);
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        Screens.await(comments, "等待时间有点长。");
        assertTrue(Screens.shown(comments, list).contains("保养很专业，师傅讲解细致。"));
        // the next page's load ends first: rebinding the tapped row would run its highlight and drop the tap's position
        TestBackend.awaitMain(() -> !Screens.shown(comments, list).contains("正在加载中..."));

        Screens.click(row(list, "等待时间有点长。").findViewById(R.id.ll_reply_btn));
        Intent answer = StartScreens.awaitStarted();
        ShopCommentReplyActivityNew reply = StartScreens.open(ShopCommentReplyActivityNew.class, answer);
        Screens.await(reply, "刘女士");
        // the answer is written on the full-screen input that the body opens
        Screens.click(reply.findViewById(R.id.tv_body));
        Intent write = StartScreens.awaitStarted();
        TuhuCommonInputActivity input = StartScreens.open(TuhuCommonInputActivity.class, write);
        Screens.type((EditText) input.findViewById(R.id.et_input), "抱歉久等，我们已增加接待人手。");
        Screens.tap(input.getWindow().getDecorView(), "完成");
        shadowOf(reply).receiveResult(write, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        Screens.tap(reply.getWindow().getDecorView(), "发送");
        TestBackend.awaitMain(reply::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        shadowOf(comments).receiveResult(answer, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        TestBackend.awaitMain(() -> Screens.shown(comments, list).contains("抱歉久等，我们已增加接待人手。"));

        ShopCommentListActivity again = open(home);
        Screens.await(again, "抱歉久等，我们已增加接待人手。");
    }

    private static ShopCommentListActivity open(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shop/commentList", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopCommentListActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(ShopCommentListActivity.class, started);
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        Screens.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartScreens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + StartScreens.texts(list));
    }
}
