package cn.dortemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.http.ThHttp;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;
import backendstub.im.TigerTalkServer;
import okhttp3.Interceptor;
import okio.Buffer;

/**
 * The backend stand-in on a free local port, with the app's gateway host setting pointed at it, and the chat
 * library's IM stand-in with the chat settings pointed at it.
 */
public final class TestBackend {

    private static final String IM_SERVER = "TIGERTALK_SERVER_RELEASE";
    private static final String IM_SOCKET = "TIGERTALK_SOCKET_HOST";

    private static volatile TestBackend current;

    private final BackendServer server;
    private final TigerTalkServer im;

    private TestBackend(BackendServer server, TigerTalkServer im) {
        this.server = server;
        this.im = im;
    }

    public static TestBackend start() throws Exception {
        BackendServer server = BackendServer.fromFile(Paths.get("stubs/backend/data.json"));
        int port = server.start(0);
        System.setProperty(AppConfig.KEY_GATEWAY_HOST, "http://127.0.0.1:" + port);
        TigerTalkServer im = new TigerTalkServer(JsonParser.parseString(
                Files.readString(Paths.get("stubs/backend/data/live.json"))).getAsJsonObject());
        im.start();
        System.setProperty(IM_SERVER, im.httpAddress());
        System.setProperty(IM_SOCKET, im.socketAddress());
        current = new TestBackend(server, im);
        return current;
    }

    /** Holds the stand-in's answers while the host opens a screen (StartScreens.open), as a phone's start does. */
    static void holdAnswers() {
        if (current != null) {
            current.server.holdAnswers();
        }
    }

    static void releaseAnswers() {
        if (current != null) {
            current.server.releaseAnswers();
        }
    }

    /** Stops both; fails the test during which the stand-in was asked a path it does not serve. */
    public void stop() {
        current = null;
        server.stop();
        System.clearProperty(AppConfig.KEY_GATEWAY_HOST);
        try {
            im.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.clearProperty(IM_SERVER);
        System.clearProperty(IM_SOCKET);
        if (!server.unserved().isEmpty()) {
            throw new AssertionError("the backend stand-in was asked paths it does not serve: " + server.unserved());
        }
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; requests answer on other threads and
     * screens wait on delayed posts.
     */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A test's step, which may wait on the main looper. */
    public interface Step {
        void run() throws Exception;
    }

    /** The bodies of the requests that the app sends to a path (its end) while the step runs. */
    public static List<String> bodiesSentTo(String path, Step step) throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        Interceptor recording = chain -> {
            if (chain.request().url().encodedPath().endsWith(path)) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                bodies.add(body.readUtf8());
            }
            return chain.proceed(chain.request());
        };
        ThHttp.getOkHttpClientBuilder().addInterceptor(recording);
        try {
            step.run();
        } finally {
            ThHttp.getOkHttpClientBuilder().interceptors().remove(recording);
        }
        return bodies;
    }
}
