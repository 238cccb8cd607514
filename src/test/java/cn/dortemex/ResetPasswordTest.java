package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.login.password.LoginFindPasswordActivity;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * Reset password from the login page's 忘记密码: a code other than the one sent is refused with the backend's message;
 * the sent code sets the new password, which then logs in while the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ResetPasswordTest {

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
    public void theSentCodeSetsTheNewPasswordForTheNextLogin() throws Exception {
        StartScreens.launch();
        StartScreens.agreeToNotice();
        StartScreens.awaitStarted();
        LoginActivityV2 login = StartScreens.openPasswordLogin();
        Screens.tapAndType(login.findViewById(R.id.etInputAccount), "13800000001");
        Screens.click(login.findViewById(R.id.tvForgetPass));
        Intent started = StartScreens.awaitStarted();
        assertEquals(LoginFindPasswordActivity.class.getName(), started.getComponent().getClassName());
        LoginFindPasswordActivity reset = StartScreens.open(LoginFindPasswordActivity.class, started);
        assertEquals("138 0000 0001", ((InputEditLayout) reset.findViewById(R.id.inputPhone)).getText());

        TextView getSms = reset.findViewById(R.id.tvGetSms);
        Screens.click(getSms);
        TestBackend.awaitMain(() -> getSms.getText().toString().endsWith("s"));
        Screens.tapAndType(reset.findViewById(R.id.inputPwd), "fresh5678");
        Screens.tapAndType(reset.findViewById(R.id.inputPwd2), "fresh5678");
        InputEditLayout code = reset.findViewById(R.id.inputSecret);
        Screens.tapAndType(code, "0000");
        Screens.click(reset.findViewById(R.id.btSave));
        TestBackend.awaitMain(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        Screens.tapAndType(code, "1234");
        Screens.click(reset.findViewById(R.id.btSave));
        View done = reset.findViewById(R.id.viewResetSuccess);
        TestBackend.awaitMain(() -> done.getVisibility() == View.VISIBLE);
        StartScreens.print("reset password, done", reset.getWindow().getDecorView());
        Screens.click(done.findViewById(R.id.btBackLogin));
        shadowOf(login).receiveResult(started, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

        StartScreens.typeLogin(login, "13800000001", "demo1234");
        TextView error = login.findViewById(R.id.tvSecretInputError);
        TestBackend.awaitMain(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("您输入的密码不正确", error.getText().toString());
        StartScreens.typeLogin(login, "13800000001", "fresh5678");
        assertEquals(LoginSelectStoreActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());
    }
}
