package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.tile;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.reservation.ReserveMainActivity;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.openpage.StartUpActivity;

/**
 * From the first start through login and store choice to home, whose home tab shows the function list's grid and
 * opens a function's route on a tap, and a second start that goes straight home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class HomeTest {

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
    public void loginAndStoreChoiceReachHomeAndTheNextStartGoesStraightHome() throws Exception {
        StartScreens.launch();
        StartScreens.agreeToNotice();
        StartScreens.awaitStarted();

        LoginActivityV2 login = StartScreens.openPasswordLogin();
        StartScreens.typeLogin(login, "13800000001", "demo1234");

        Intent storeChoice = StartScreens.awaitStarted();
        assertEquals(LoginSelectStoreActivity.class.getName(), storeChoice.getComponent().getClassName());
        LoginSelectStoreActivity stores = StartScreens.open(LoginSelectStoreActivity.class, storeChoice);
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() == 2);
        storeList.measure(0, 0);
        storeList.layout(0, 0, 1080, 1920);
        StartScreens.print("store choice", stores.getWindow().getDecorView());
        Screens.click(storeList.getChildAt(0).findViewById(R.id.bt_select_store));

        Intent home = StartScreens.awaitStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = StartScreens.open(MainActivity.class, home);
        RecyclerView tabs = main.findViewById(R.id.recycler_main);
        TestBackend.awaitMain(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 5);
        StartScreens.print("home", main.getWindow().getDecorView());

        // The function list has version 2: the home tab is the card page, its grid the functions under index_home.
        TestBackend.awaitMain(() -> main.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "预约") != null);
        Activity homeTab = main.getLocalActivityManager().getCurrentActivity();
        StartScreens.print("home tab", homeTab.getWindow().getDecorView());
        assertTrue(StartScreens.texts(homeTab.getWindow().getDecorView()).contains("到店记录"));
        Screens.click(tile(find(homeTab.getWindow().getDecorView(), "预约")));
        assertEquals(ReserveMainActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        Robolectric.buildActivity(StartUpActivity.class).setup();
        assertEquals(MainActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // 重新登录 (offered when the home's modules fail to load) ends the session for a later start too
        THServiceManager.get(IBusinessHomepageService.class).clearAll(false);
        assertFalse(MmkvStore.getBoolean(StartScreens.app(), "loggedIn", false));
    }
}
