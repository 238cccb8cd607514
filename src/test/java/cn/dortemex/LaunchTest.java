package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dortemex.android.business.login.login.LoginSelecetUserTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A first start: the launcher asks for consent, loads the app config and hands on to the login choice. */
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

        StartScreens.agreeToNotice();

        Intent next = StartScreens.awaitStarted();
        assertEquals(LoginSelecetUserTypeActivity.class.getName(), next.getComponent().getClassName());
        StartScreens.print("login choice", StartScreens.open(LoginSelecetUserTypeActivity.class, next).getWindow().getDecorView());
    }
}
