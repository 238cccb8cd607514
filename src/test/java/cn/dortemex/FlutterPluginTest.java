package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;
import com.dortemex.flutter.thf_network_plugin.ThfNetworkPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's Flutter plugins answer the calls a Flutter page sends them (no engine runs here, so the calls are handed
 * to the plugins as the channel would): the network plugin asks the backend for the session's store whatever store
 * the page names, the common plugin answers from the session and refuses a method it does not offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class FlutterPluginTest {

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
    public void pluginsAnswerFromTheBackendAndTheSession() throws Exception {
        StartScreens.loginToFirstStore();

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("baseUrl", AppConfig.getShopGateWayHost());
        arguments.put("path", "/shop-shopinfo/lanhu-app/shop/get-shop-basic");
        arguments.put("method", "get");
        // The page names another store; the plugin sends the session's store instead.
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", "9002");
        arguments.put("params", params);
        Answer network = call(new ThfNetworkPlugin(), "network", arguments);
        TestBackend.awaitMain(() -> network.value.get() != null);
        String answer = String.valueOf(network.value.get());
        assertTrue(answer, answer.contains("张江路 100 号") && !answer.contains("星湖街 8 号"));

        assertEquals("9001", call(new ThfCommonPlugin(), "MDSHOPID", null).value.get());
        assertEquals("-1", call(new ThfCommonPlugin(), "openDoor", null).error.get());
    }

    private static Answer call(Object plugin, String method, Object arguments) {
        Answer answer = new Answer();
        ((MethodChannel.MethodCallHandler) plugin).onMethodCall(new MethodCall(method, arguments), answer);
        return answer;
    }

    /** What the plugin answers the Flutter page. */
    private static final class Answer implements MethodChannel.Result {
        final AtomicReference<Object> value = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();

        @Override
        public void success(Object result) {
            value.set(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            error.set(errorCode);
        }

        @Override
        public void notImplemented() {
            error.set("notImplemented");
        }
    }
}
