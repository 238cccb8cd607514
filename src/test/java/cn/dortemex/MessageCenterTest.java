package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.layout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.message.MessageCenterManagerActivity;
import cn.dortemex.merchant.message.MessageInboxMessageListActivity;

/** The message centre, opened by route from home: an inbox's unread messages, once opened, are read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class MessageCenterTest {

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
    public void openingAnInboxReadsItsMessages() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/message/center", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(MessageCenterManagerActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MessageCenterManagerActivity> centre =
                Robolectric.buildActivity(MessageCenterManagerActivity.class, started).setup();
        View page = centre.get().getWindow().getDecorView();
        RecyclerView tops = centre.get().findViewById(R.id.top_recyclerView);
        TestBackend.awaitMain(() -> {
            layout(page);
            return find(tops, "订单消息") != null;
        });
        StartScreens.print("message centre", page);
        // The order inbox (pinned) counts the store's two unread order messages.
        TextView unread = tops.getChildAt(0).findViewById(R.id.tv_unread_num);
        assertEquals("2", unread.getText().toString());

        Screens.click(tops.getChildAt(0));
        Intent inbox = StartScreens.awaitStarted();
        assertEquals(MessageInboxMessageListActivity.class.getName(), inbox.getComponent().getClassName());
        MessageInboxMessageListActivity messages = StartScreens.open(MessageInboxMessageListActivity.class, inbox);
        View list = messages.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            layout(list);
            return find(list, "订单已支付") != null;
        });
        StartScreens.print("order inbox", list);
        // The inbox's title bar keeps its back and title above the messages.
        TextView inboxTitle = messages.findViewById(R.id.title);
        assertTrue(inboxTitle.getText() + " " + inboxTitle.getHeight(),
                inboxTitle.getText().length() > 0 && StartScreens.shown(inboxTitle));
        String texts = StartScreens.texts(list);
        assertTrue(texts, texts.contains("订单 TH2026001 待确认") && texts.contains("TH2026001") && texts.contains("沪A12345"));

        // Back in the centre, the inbox has no unread message left.
        centre.pause().resume();
        TestBackend.awaitMain(() -> {
            layout(page);
            return find(tops, "订单消息") != null
                    && tops.getChildAt(0).findViewById(R.id.tv_unread_num).getVisibility() != View.VISIBLE;
        });
        assertEquals(View.GONE, tops.getChildAt(0).findViewById(R.id.tv_unread_num).getVisibility());
    }
}
