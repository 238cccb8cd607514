package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.login.login.LoginActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** The password page against the backend stand-in's users. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class LoginTest {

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
    public void aWrongPasswordShowsTheErrorAndStaysOnLogin() throws Exception {
        LoginActivityV2 login = StartScreens.openPasswordLogin();

        StartScreens.typeLogin(login, "13800000001", "wrong-password");

        TextView error = login.findViewById(R.id.tvSecretInputError);
        TestBackend.awaitMain(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("您输入的密码不正确", error.getText().toString());
        StartScreens.print("login, wrong password", login.getWindow().getDecorView());
        assertNull(shadowOf(StartScreens.app()).getNextStartedActivity());
    }
}
