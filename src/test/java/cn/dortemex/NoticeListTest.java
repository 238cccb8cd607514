package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.layout;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.message.activity.MessageCenterActivity;
import com.dortemex.android.business.web.main.h5.CommonH5Activity;
import com.dortemex.android.business.web.main.h5.NoticeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/**
 * The home tab's notice card rolls the user's notices and opens a notice's page; its punishment board shows the store's
 * notices and opens the notice list, which counts the unread notices; a notice opened is read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class NoticeListTest {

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
    public void openingANoticeReadsIt() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // The home tab's punishment board shows the store's newest text notices; a tap opens the link it names.
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        View homeTab = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            layout(homeTab);
            return find(homeTab, "通报：门店A 未按规范施工，扣罚 200 元") != null;
        });
        StartScreens.print("home tab", homeTab);
        // The notice card rolls the user's notices, top ones first; a notice opens its page.
        TestBackend.awaitMain(() -> {
            layout(homeTab);
            return find(homeTab, "系统维护通知") != null;
        });
        String card = StartScreens.texts(homeTab);
        assertTrue(card, card.contains("年终促销活动安排 | 系统维护通知"));
        Screens.click(((View) find(homeTab, "系统维护通知").getParent()));
        Intent noticePage = StartScreens.awaitStarted();
        assertEquals(CommonH5Activity.class.getName(), noticePage.getComponent().getClassName());
        assertEquals("https://h5.example/notice/N-2", ((H5Config) noticePage.getSerializableExtra("H5Config")).getReleaseUrl());
        // Both cards roll on every 3 s while their window shows (the host marks no window shown; a device does):
        // the next notice, the store's other punishment notice, never another store's.
        homeTab.dispatchWindowVisibilityChanged(View.VISIBLE);
        awaitShown(homeTab, "新品上架");
        awaitShown(homeTab, "通报：门店B 虚假报价，暂停接单 3 天");
        assertTrue(find(homeTab, "通报：门店C 服务超时，扣罚 100 元") == null);
        awaitShown(homeTab, "通报：门店A 未按规范施工，扣罚 200 元");
        Screens.click(find(homeTab, "通报：门店A 未按规范施工，扣罚 200 元"));
        Intent started = StartScreens.awaitStarted();
        assertEquals(MessageCenterActivity.class.getName(), started.getComponent().getClassName());
        MessageCenterActivity notices = StartScreens.open(MessageCenterActivity.class, started);
        View page = notices.getWindow().getDecorView();
        TextView unread = notices.findViewById(R.id.tvCount);
        TestBackend.awaitMain(() -> {
            layout(page);
            return find(page, "系统维护通知") != null && unread.getVisibility() == View.VISIBLE;
        });
        StartScreens.print("notices", page);
        assertEquals("2", unread.getText().toString());

        View row = find(page, "系统维护通知");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        Screens.click(row);
        Intent detail = StartScreens.awaitStarted();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N-2", detail.getStringExtra("PKID"));
        StartScreens.open(NoticeDetailActivity.class, detail);

        // Searching again asks the backend, which counts one unread notice once the detail page has read it.
        TestBackend.awaitMain(() -> {
            layout(page);
            if (find(page, "系统维护通知") == null) {
                return false;
            }
            if ("1".contentEquals(unread.getText())) {
                return true;
            }
            Screens.click(notices.findViewById(R.id.nl_tv_search));
            return false;
        });
        StartScreens.print("notices after reading", page);
        String texts = StartScreens.texts(page);
        assertTrue(texts, texts.contains("系统维护通知") && texts.contains("年终促销活动安排"));
    }

    private static void awaitShown(View page, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            layout(page);
            return find(page, text) != null;
        });
    }
}
