package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    @Test
    public void thePasswordIsMaskedTheSavedAccountIsOfferedTheRegionIsChosenAndTheFormsSwitch() throws Exception {
        LoginActivityV2 first = StartScreens.openPasswordLogin();
        StartScreens.typeLogin(first, "13800000001", "demo1234");
        EditText password = ((InputEditLayout) first.findViewById(R.id.etInputSecret)).getEditText();
        Screens.layout(first.getWindow().getDecorView());
        assertFalse(password.getLayout().getText().toString().contains("demo1234"));
        assertEquals(LoginSelectStoreActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // The login page again (both forms, as the login choice opens it; its window has the focus as on a device):
        // the account field's drop-down offers the account that logged in.
        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class, new Intent().putExtra("userType", "1"))
                .setup().windowFocusChanged(true).get();
        View form = null;
        for (Fragment page : login.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.tvForgetPass) != null) {
                form = page.getView();
            }
        }
        InputEditLayout account = form.findViewById(R.id.etInputAccount);
        Screens.tapAndType(account, "13900000000");
        Screens.tap(Screens.shownRoot(login), "▼");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View offered = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        Screens.layout(offered);
        Screens.tapRow(offered, "13800000001");
        assertEquals("13800000001", account.getText());

        // The area code before the account opens 请选择地区 (its title with the ✕ at the row's end): 中国香港's row puts
        // +852 there, where the mainland account is no account; 中国大陆's +86 back.
        View area = form.findViewById(R.id.tv_area);
        Screens.click(area);
        View sheet = ReceptionScreens.awaitDialog("中国香港");
        assertTitleRow(ReceptionScreens.viewWithText(sheet, "请选择地区"), ReceptionScreens.viewWithText(sheet, "✕"));
        ReceptionScreens.tap(sheet, "中国香港");
        Screens.layout(area.getRootView());
        assertEquals(" | +852", StartScreens.texts(area));
        Screens.tapAndType((InputEditLayout) form.findViewById(R.id.etInputSecret), "demo1234");
        Screens.click(login.findViewById(R.id.btDoLogin));
        TextView refused = form.findViewById(R.id.tvSecretInputError);
        TestBackend.awaitMain(() -> refused.getVisibility() == View.VISIBLE);
        assertEquals("账号或密码不正确", refused.getText().toString());
        assertNull(shadowOf(StartScreens.app()).getNextStartedActivity());
        Screens.click(area);
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("+86"), "中国大陆");
        Screens.layout(area.getRootView());
        assertEquals(" | +86", StartScreens.texts(area));

        // 验证码登录 switches to the SMS form.
        Screens.tap(Screens.shownRoot(login), "验证码登录");
        assertEquals(1, ((ViewPager) login.findViewById(R.id.viewLogin)).getCurrentItem());
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.tvLoginType)).getText().toString());
    }

    /** A bottom sheet's title row: the title and the ✕ side by side on one line, the ✕ at the sheet's end. */
    private static void assertTitleRow(View title, View close) {
        int[] at = new int[2];
        int[] closeAt = new int[2];
        title.getLocationOnScreen(at);
        close.getLocationOnScreen(closeAt);
        assertTrue(Math.abs((at[1] + title.getHeight() / 2) - (closeAt[1] + close.getHeight() / 2)) <= 1);
        assertTrue(closeAt[0] >= at[0] + title.getWidth());
        assertTrue(closeAt[0] + close.getWidth() > close.getRootView().getWidth() * 9 / 10);
    }
}
