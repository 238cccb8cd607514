package com.dortemex.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.platform.network.NetWorkContants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backendstub.BackendServer;
import cn.dortemex.AppStartTest;
import cn.dortemex.TestBackend;
import cn.dortemex.merchant.appconfig.model.AppGlobalConfigModel;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Requests through the platform's request helper, answered by the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PlatformRequestTest {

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
    public void responseDataIsParsedIntoTheModel() throws Exception {
        AtomicReference<AppGlobalConfigModel> result = new AtomicReference<>();
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + "/shop/app/config")
                .response(new THHttpPlatFormResponse<AppGlobalConfigModel>() {
                    @Override
                    public void success(AppGlobalConfigModel data) {
                        result.set(data);
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        throw new AssertionError(code + " " + message);
                    }
                }).build().get();
        TestBackend.awaitMain(() -> result.get() != null);
        assertEquals("400-000-0000", result.get().getHotlineCounseling());
        assertEquals("1,2", result.get().getExtension());
    }

    /** Sent because the path is on the white list; the backend refuses it without a session. */
    @Test
    public void aRefusedAnswerReachesFailedWithItsCode() throws Exception {
        NetWorkContants.tokenWhiteSet.add("/shop/app/banners");
        AtomicInteger code = new AtomicInteger();
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + "/shop/app/banners")
                .response(new THHttpPlatFormResponse<AppGlobalConfigModel>() {
                    @Override
                    public void success(AppGlobalConfigModel data) {
                        throw new AssertionError("answered " + data);
                    }

                    @Override
                    public void failed(int failedCode, String message, String data) {
                        code.set(failedCode);
                    }
                }).build().get();
        TestBackend.awaitMain(() -> code.get() != 0);
        assertEquals(BackendServer.CODE_NOT_LOGGED_IN, code.get());
    }

    /** A gateway's page in place of the JSON envelope still ends the request, in failed(). */
    @Test
    public void anAnswerThatIsNoJsonReachesFailed() throws Exception {
        Interceptor gatewayPage = chain -> new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("text/html"), "<html>502 Bad Gateway</html>")).build();
        ThHttp.getOkHttpClientBuilder().addInterceptor(gatewayPage);
        AtomicInteger code = new AtomicInteger();
        try {
            THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + "/shop/app/config")
                    .response(new THHttpPlatFormResponse<AppGlobalConfigModel>() {
                        @Override
                        public void success(AppGlobalConfigModel data) {
                            throw new AssertionError("answered " + data);
                        }

                        @Override
                        public void failed(int failedCode, String message, String data) {
                            code.set(failedCode);
                        }
                    }).build().get();
            TestBackend.awaitMain(() -> code.get() != 0);
        } finally {
            ThHttp.getOkHttpClientBuilder().interceptors().remove(gatewayPage);
        }
        assertEquals(-1, code.get());
    }

    @Test
    public void loggedOutRequestsOutsideTheWhiteListAreNotSent() {
        AtomicInteger code = new AtomicInteger();
        AtomicReference<Object> answered = new AtomicReference<>();
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + "/shop/home/task-count")
                .response(new THHttpPlatFormResponse<Object>() {
                    @Override
                    public void success(Object data) {
                        answered.set(data);
                    }

                    @Override
                    public void failed(int failedCode, String message, String data) {
                        code.set(failedCode);
                    }
                }).build().get();
        assertEquals(10020, code.get());
        assertNull(answered.get());
    }
}
