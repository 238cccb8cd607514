package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dortemex.android.business.login.login.LoginSelecetUserTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.dortemex.merchant.openpage.StartUpActivity;

/**
 * A first start: the launcher asks for consent, loads the app config and hands on to the login choice; a launcher tap
 * while the app runs in another task opens nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class LaunchTest {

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
    public void launchAsksConsentThenOpensTheLoginChoice() throws Exception {
        StartScreens.launch();
        assertNull(shadowOf(StartScreens.app()).getNextStartedActivity());
        // a device whose secure settings give no Android id (some emulators, restricted devices) starts all the same
        Settings.Secure.putString(StartScreens.app().getContentResolver(), Settings.Secure.ANDROID_ID, null);

        StartScreens.agreeToNotice();

        Intent next = StartScreens.awaitStarted();
        assertEquals(LoginSelecetUserTypeActivity.class.getName(), next.getComponent().getClassName());
        StartScreens.print("login choice", StartScreens.open(LoginSelecetUserTypeActivity.class, next).getWindow().getDecorView());

        // The launcher tapped again while the app runs in another task: that start screen is not its task's root; it
        // closes and opens no second login choice.
        ActivityController<StartUpActivity> extra = Robolectric.buildActivity(StartUpActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        shadowOf(extra.get()).setIsTaskRoot(false);
        assertTrue(extra.setup().get().isFinishing());
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            assertNull(shadowOf(StartScreens.app()).getNextStartedActivity());
        }
    }
}
