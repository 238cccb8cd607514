package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tuhukefu.ui.TuHuKeFuActivity;
import com.android.tuhukefu.ui.TuHuKeFuLoginActivity;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;

import backendstub.im.TigerTalkServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import cn.dortemex.merchant.R;

/**
 * Customer-service chat from a parts page: its service button asks the backend for the store's IM number, the
 * chat SDK gets the IM channel and the agent of that skill group from the backend, logs in to the IM service and
 * opens the chat, whose history is the messages the IM service keeps; a sent text is listed and kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CustomerServiceChatTest {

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
    public void partsPageServiceButtonOpensTheChatAndASentMessageIsListed() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/purchase/list", new Bundle());
        PurchaseOrderListActivity parts = StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
        Screens.click(parts.findViewById(R.id.iv_more));
        View drawer = parts.findViewById(R.id.ll_qpl_kefu);
        View root = parts.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        TestBackend.awaitMain(() -> {
            root.draw(frame); // the drawer slides down frame by frame as the screen is drawn
            Screens.layout(root);
            return StartScreens.shown(drawer);
        });
        // A tap on the dimmed list below the open drawer closes it; the start-time filter under it is not tapped.
        TestBackend.awaitMain(() -> { root.draw(frame); return parts.findViewById(R.id.ll_shortcut).getTop() == 0; });
        shadowOf(Looper.getMainLooper()).idle(); // the slide's end is posted
        int[] at = new int[2], filter = new int[2];
        parts.mDrawer.getLocationInWindow(at);
        parts.ll_start_time.getLocationInWindow(filter);
        float x = filter[0] - at[0] + parts.ll_start_time.getWidth() / 2f, y = filter[1] - at[1] + parts.ll_start_time.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parts.mDrawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parts.mDrawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestBackend.awaitMain(() -> { root.draw(frame); Screens.layout(root); return !parts.mDrawer.isDrawerOpen(); });
        assertTrue(parts.<TextView>findViewById(R.id.tv_start_time).getCurrentTextColor() != 0xFF1B88EE);
        Screens.click(parts.findViewById(R.id.iv_more));
        TestBackend.awaitMain(() -> { root.draw(frame); Screens.layout(root); return StartScreens.shown(drawer); });
        Screens.click(drawer);

        Intent login = StartScreens.awaitStarted();
        assertEquals(TuHuKeFuLoginActivity.class.getName(), login.getComponent().getClassName());
        StartScreens.open(TuHuKeFuLoginActivity.class, login);
        TuHuKeFuActivity chat = StartScreens.open(TuHuKeFuActivity.class, StartScreens.awaitStarted());
        View page = chat.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(page).contains("您好，汽配龙客服为您服务"));
        StartScreens.print("chat", page);

        Screens.type(chat.<EditText>findViewById(R.id.et_chat_input), "机油滤清器有货吗");
        Screens.click(chat.findViewById(R.id.tv_chat_send));
        TestBackend.awaitMain(() -> StartScreens.texts(page).contains("机油滤清器有货吗"));
        StartScreens.print("chat", page);
        TestBackend.awaitMain(() -> TigerTalkServer.running().history("shop-1001", "kefu-qpl-9001", null, 10)
                .toString().contains("机油滤清器有货吗"));
        // The IM socket signs in with its token: the password stays out of the socket's address.
        assertTrue(ShadowLog.getLogsForTag("TigerTalk").stream().anyMatch(log -> log.msg.startsWith("socket：")
                && log.msg.contains("accessToken=") && !log.msg.contains("password=")));

        // The agent's text with a link in its rich text shows the words after the link too.
        JsonObject reply = new JsonObject();
        reply.addProperty("from", "kefu-qpl-9001");
        reply.addProperty("target", "shop-1001");
        reply.addProperty("targetType", "users");
        reply.addProperty("msg", "{\"type\": \"txt\", \"msg\": \"请点击查看订单了解物流，或联系门店\"}");
        reply.addProperty("ext", "{\"richText\": \"请点击[查看订单](https://m.example.com/order)了解物流，或联系门店\"}");
        TigerTalkServer.running().deliver(reply);
        TestBackend.awaitMain(() -> StartScreens.texts(page).contains("请点击查看订单"));
        StartScreens.print("chat", page);
        assertTrue(StartScreens.texts(page).contains("请点击查看订单了解物流，或联系门店"));
    }
}
