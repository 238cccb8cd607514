package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.business.login.login.LoginSelecetUserTypeActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.openpage.StartUpActivity;

/** The start as a new user meets it: launcher, consent, login with the stand-in's users, store choice, home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class StartFlowTest {

    private TestBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Waits until the app starts another screen and returns its intent. */
    private Intent awaitStarted() throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        TestBackend.awaitMain(() -> {
            started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private LoginActivityV2 openPasswordLogin() {
        ArrayList<String> loginTypes = new ArrayList<>();
        loginTypes.add("AUTH_PWD");
        Intent intent = new Intent().putExtra("userType", "1").putStringArrayListExtra("loginTypes", loginTypes);
        return open(LoginActivityV2.class, intent);
    }

    private void typeLogin(Activity login, String account, String password) {
        ((InputEditLayout) login.findViewById(R.id.etInputAccount)).setText(account);
        ((InputEditLayout) login.findViewById(R.id.etInputSecret)).setText(password);
        login.findViewById(R.id.btDoLogin).performClick();
    }

    @Test
    public void launchAsksConsentThenOpensTheLoginChoice() throws Exception {
        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowDialog.getLatestDialog().findViewById(R.id.btAgree).performClick();

        Intent next = awaitStarted();
        assertEquals(LoginSelecetUserTypeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(start);
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnLogin() throws Exception {
        LoginActivityV2 login = openPasswordLogin();

        typeLogin(login, "demo", "wrong-password");

        TextView error = login.findViewById(R.id.tvSecretInputError);
        TestBackend.awaitMain(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("您输入的密码不正确", error.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginAndStoreChoiceReachHomeAndTheNextStartGoesStraightHome() throws Exception {
        LoginActivityV2 login = openPasswordLogin();
        typeLogin(login, "demo", "demo1234");

        Intent storeChoice = awaitStarted();
        assertEquals(LoginSelectStoreActivity.class.getName(), storeChoice.getComponent().getClassName());
        LoginSelectStoreActivity stores = open(LoginSelectStoreActivity.class, storeChoice);
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() == 2);
        storeList.measure(0, 0);
        storeList.layout(0, 0, 1080, 1920);
        storeList.getChildAt(0).findViewById(R.id.bt_select_store).performClick();

        Intent home = awaitStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, home);
        RecyclerView tabs = main.findViewById(R.id.recycler_main);
        TestBackend.awaitMain(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 4);

        Robolectric.buildActivity(StartUpActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
