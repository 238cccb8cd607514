package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.layout;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.debug.DebugToolsActivity;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.homepage.setting.AppChangeLogActivity;
import com.dortemex.android.business.homepage.setting.AboutVersionActivity;
import com.dortemex.android.business.homepage.setting.AppSettingActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.business.message.activity.MessageCenterActivity;
import com.dortemex.android.platform.tool.checkupdate.dialog.AppUpdateInfoDialog;
import com.dortemex.android.platform.tool.checkupdate.dialog.DownApkDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.openpage.StartUpActivity;

/**
 * The home header switches to the other store; settings, opened by route, show the version records from the
 * backend, and the check for updates offers the newest one, whose package downloads to its install step; the debug tools page opens a page by its address; logging out there ends the session, so the next start goes to the login choice instead of home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class SettingsTest {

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
    public void switchStoreReadTheVersionRecordsAndLogOut() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        Screens.click(home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt_change_store));
        Intent choice = StartScreens.awaitStarted();
        assertEquals(LoginSelectStoreActivity.class.getName(), choice.getComponent().getClassName());
        LoginSelectStoreActivity stores = StartScreens.open(LoginSelectStoreActivity.class, choice);
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() == 2);
        layout(stores.getWindow().getDecorView());
        Screens.click(storeList.getChildAt(1).findViewById(R.id.bt_select_store));
        MainActivity secondStore = StartScreens.open(MainActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> secondStore.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        Activity homeTab = secondStore.getLocalActivityManager().getCurrentActivity();
        assertTrue(StartScreens.texts(homeTab.getWindow().getDecorView()).contains("示例门店（二店）"));

        RouterHelper.goAnyActivityByRouterWithBundle(secondStore, "/businessHomePage/setting", new Bundle());
        AppSettingActivity settings = StartScreens.open(AppSettingActivity.class, StartScreens.awaitStarted());
        View page = settings.getWindow().getDecorView();
        layout(page);
        StartScreens.print("settings", page);
        // 关于版本 shows the app's one version, the one the code names
        Screens.click(settings.findViewById(R.id.ll_about_version));
        AboutVersionActivity about = StartScreens.open(AboutVersionActivity.class, StartScreens.awaitStarted());
        assertEquals("V5.69.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        Screens.click(settings.findViewById(R.id.ll_version));
        AppChangeLogActivity versions = StartScreens.open(AppChangeLogActivity.class, StartScreens.awaitStarted());
        View list = versions.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            layout(list);
            return find(list, "2026-11-15") != null;
        });
        StartScreens.print("version records", list);
        String texts = StartScreens.texts(list);
        assertTrue(texts, texts.indexOf("5.69.0") < texts.indexOf("5.68.0"));

        // 检查更新 (home's own offer was closed after login): the backend offers the newest version above the app's (5.69.0).
        Screens.click(settings.findViewById(R.id.ll_version_update));
        TestBackend.awaitMain(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AppUpdateInfoDialog && d.isShowing()));
        View update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AppUpdateInfoDialog && d.isShowing()).findFirst().get()
                .getWindow().getDecorView();
        StartScreens.print("update", update);
        assertEquals("版本5.70.0", ((TextView) update.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("新增常见问题与检查更新", ((TextView) update.findViewById(R.id.tvUpdateInfo)).getText().toString());
        // 立即更新 (the phone's storage mounted and allowed) downloads the version's package to its install step, the
        // device's part: the white panel reads 100% with 立即安装, and the package goes to the installer.
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens.click(update.findViewById(R.id.btUpdate));
        Intent install = StartScreens.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        View download = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownApkDialog && d.isShowing()).findFirst().get()
                .getWindow().getDecorView();
        TestBackend.awaitMain(() -> find(download, "100%") != null && StartScreens.shown(find(download, "立即安装")));
        StartScreens.print("download", download);

        // The debug tools page opens a page by the address typed in.
        RouterHelper.goAnyActivityByRouterWithBundle(settings, "/debug/index", new Bundle());
        DebugToolsActivity debug = StartScreens.open(DebugToolsActivity.class, StartScreens.awaitStarted());
        StartScreens.print("debug tools", debug.getWindow().getDecorView());
        Screens.click(debug.findViewById(R.id.bt_h5_input));
        // the dialog is drawn before a user can type
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(((EditText) findEditText(dialog)), "tuhushop:///message/noticeList");
        Screens.tap(dialog, "确认");
        assertEquals(MessageCenterActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        Screens.click(settings.findViewById(R.id.btn_quit));
        TestBackend.awaitMain(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(StartUpActivity.class).setup();
        assertNotEquals(MainActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());
    }

    private static View findEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
