package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.message.activity.ExternalMsgActivity;
import com.dortemex.android.business.message.activity.GeTuiPushMessageTransitActivity;
import com.dortemex.android.business.message.activity.MessageCenterActivity;
import com.dortemex.android.business.message.activity.PushMessageHandleActivity;
import com.dortemex.android.business.message.activity.PushMessageTransitActivity;
import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.push.getui.GeTuiIntentService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import backendstub.BackendServer;
import cn.dortemex.merchant.message.MessageCenterManagerActivity;

/**
 * After log-in the push SDK hands the app's push service the device's id, which the app reports: the backend keeps
 * it with the user.
 * A push click hands the transit screen the intent the notification carries (the push service is a stand-in that
 * delivers nothing, so the test hands it in as the push SDK would); the transit screen opens the page its payload
 * names. A deep link does the same through ExternalMsgActivity, and a link for another store goes to the store
 * choice first; a link that names no page opens home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PushTest {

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
    public void theBackendKeepsTheTokenAndPushClicksAndLinksOpenThePagesTheyName() throws Exception {
        StartScreens.loginToFirstStore();

        // The SDK starts the app's push service with its id; this host starts no service itself, so the test does.
        Intent started;
        do {
            started = shadowOf(StartScreens.app()).getNextStartedService();
        } while (started != null && !GeTuiIntentService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(GeTuiIntentService.class, started).create().startCommand(0, 1);

        String token = PushCache.getToken(StartScreens.app());
        assertFalse(token.isEmpty());
        Field server = TestBackend.class.getDeclaredField("server");
        server.setAccessible(true);
        BackendServer records = (BackendServer) server.get(backend);
        TestBackend.awaitMain(() -> kept(records, token) != null);
        assertEquals(1001, kept(records, token).get("userId").getAsInt());

        // A notification whose click carries a shop route.
        start(new Intent().setClass(StartScreens.app(), GeTuiPushMessageTransitActivity.class)
                .putExtra("customUrl", "tuhushop://cn.dortemex.shop/message/center"));
        assertEquals(MessageCenterManagerActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // A notification whose payload names an inbox and the page: handled by /message/pushHandle.
        start(new Intent().setClass(StartScreens.app(), PushMessageTransitActivity.class).putExtra("customUrl",
                "https://m.example/push?params={\"url\":\"tuhushop:///message/noticeList\",\"inboxCode\":\"system\"}"));
        Intent handle = StartScreens.awaitStarted();
        assertEquals(PushMessageHandleActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals("system", handle.getStringExtra("type"));
        StartScreens.open(PushMessageHandleActivity.class, handle);
        assertEquals(MessageCenterActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // A link for the current store opens its page; one for another store asks to switch store first.
        String page = Uri.encode("tuhushop://cn.dortemex.shop/message/noticeList");
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("tuhushop://cn.dortemex.shop/app/external?queryId=9001&pageRouter=" + page))
                .setClass(StartScreens.app(), ExternalMsgActivity.class));
        assertEquals(MessageCenterActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("tuhushop://cn.dortemex.shop/app/external?queryId=9002&pageRouter=" + page))
                .setClass(StartScreens.app(), ExternalMsgActivity.class));
        Intent switchStore = StartScreens.awaitStarted();
        assertEquals(LoginSelectStoreActivity.class.getName(), switchStore.getComponent().getClassName());
        assertEquals("9002", switchStore.getStringExtra("shopId"));
        assertTrue(switchStore.getBooleanExtra("isChangeShop", false));

        // A link whose page is outside the app's own hosts opens home, not that page.
        String outside = Uri.encode("https://pages.elsewhere.example/notice");
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("tuhushop://cn.dortemex.shop/app/external?queryId=9001&pageRouter=" + outside))
                .setClass(StartScreens.app(), ExternalMsgActivity.class));
        assertEquals(MainActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // A link for the current store that names no page opens home.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("tuhushop://cn.dortemex.shop/app/external?queryId=9001"))
                .setClass(StartScreens.app(), ExternalMsgActivity.class));
        assertEquals(MainActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());
    }

    /** The backend's record of the push token, null while it has none. */
    private static JsonObject kept(BackendServer server, String token) {
        for (JsonObject record : server.records("pushTokens")) {
            if (token.equals(record.get("userToken").getAsString())) {
                return record;
            }
        }
        return null;
    }

    private static void start(Intent intent) throws ClassNotFoundException {
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }
}
