package cn.dortemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortemex.android.business.base.AppConfig;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** The backend stand-in on a free local port, with the app's gateway host setting pointed at it. */
public final class TestBackend {

    private final BackendServer server;

    private TestBackend(BackendServer server) {
        this.server = server;
    }

    public static TestBackend start() throws Exception {
        BackendServer server = BackendServer.fromFile(Paths.get("stubs/backend/data.json"));
        int port = server.start(0);
        System.setProperty(AppConfig.KEY_GATEWAY_HOST, "http://127.0.0.1:" + port);
        return new TestBackend(server);
    }

    public void stop() {
        server.stop();
        System.clearProperty(AppConfig.KEY_GATEWAY_HOST);
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; requests answer on other threads and
     * screens wait on delayed posts.
     */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
