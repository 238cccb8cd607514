package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cn.dortemex.merchant.R;

/**
 * Login by SMS code: the code the backend sent logs in, a wrong one, or the sent one under another area code, shows the
 * backend's message under the field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class SmsLoginTest {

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
    public void theSentCodeLogsInAndAWrongOneShowsTheBackendsMessage() throws Exception {
        StartScreens.launch();
        StartScreens.agreeToNotice();
        StartScreens.awaitStarted();
        // The SMS form, opened as the login choice's "other phone" entry opens it.
        LoginActivityV2 login = StartScreens.open(LoginActivityV2.class, new Intent().putExtra("userType", "1")
                .putExtra("isSmsLoginFirst", true)
                .putStringArrayListExtra("loginTypes", new ArrayList<>(Arrays.asList("AUTH_PWD", "AUTH_MOBILE"))));
        View form = null;
        for (Fragment page : login.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.tvGetSms) != null) {
                form = page.getView();
            }
        }
        Screens.tapAndType(form.findViewById(R.id.etInputAccount), "13800000001");
        Screens.click(form.findViewById(R.id.tvGetSms));
        TestBackend.awaitMain(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));

        InputEditLayout code = form.findViewById(R.id.etInputSecret);
        Screens.tapAndType(code, "0000");
        Screens.click(login.findViewById(R.id.btDoLogin));
        TextView error = form.findViewById(R.id.tvSecretInputError);
        TestBackend.awaitMain(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码不正确", error.getText().toString());
        StartScreens.print("sms login, wrong code", login.getWindow().getDecorView());

        // the sent code under +852, where the mainland account is no account, is refused as well
        View area = form.findViewById(R.id.tv_area);
        Screens.click(area);
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("中国香港"), "中国香港");
        Screens.tapAndType(code, "1234");
        assertEquals(View.GONE, error.getVisibility());
        Screens.click(login.findViewById(R.id.btDoLogin));
        TestBackend.awaitMain(() -> error.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(StartScreens.app()).getNextStartedActivity());
        Screens.click(area);
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("+86"), "中国大陆");

        Screens.tapAndType(code, "1234");
        Screens.click(login.findViewById(R.id.btDoLogin));
        assertEquals(LoginSelectStoreActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // A login offering only the SMS code has that page alone; its login button logs in with the sent code as well.
        LoginActivityV2 smsOnly = StartScreens.open(LoginActivityV2.class, new Intent().putExtra("userType", "1")
                .putStringArrayListExtra("loginTypes", new ArrayList<>(Arrays.asList("AUTH_MOBILE"))));
        View only = null;
        for (Fragment page : smsOnly.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.tvGetSms) != null) {
                only = page.getView();
            }
        }
        Screens.tapAndType(only.findViewById(R.id.etInputAccount), "13800000001");
        ShadowToast.reset();
        Screens.click(only.findViewById(R.id.tvGetSms));
        TestBackend.awaitMain(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        Screens.tapAndType(only.findViewById(R.id.etInputSecret), "1234");
        Screens.click(smsOnly.findViewById(R.id.btDoLogin));
        assertEquals(LoginSelectStoreActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());
    }
}
