package cn.dortemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.openpage.StartUpActivity;

/** Drives the start screens as a user does, and prints what each shows (the README's start command). */
final class StartScreens {

    private StartScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher on a device that has its Android id, as every device does. */
    static StartUpActivity launch() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c0a1b2d4e6f70");
        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        print("start", start.getWindow().getDecorView());
        return start;
    }

    static void agreeToNotice() {
        print("consent", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btAgree));
    }

    /** Waits until the app starts another screen and returns its intent. */
    static Intent awaitStarted() throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        TestBackend.awaitMain(() -> {
            started.set(shadowOf(app()).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The host runs the start's steps one by one and the main looper between them; a phone runs them in one
        // message, so the screen's requests are answered only once it shows.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent.setClass(app(), type));
        TestBackend.holdAnswers();
        try {
            screen.setup();
        } finally {
            TestBackend.releaseAnswers();
        }
        return screen.get();
    }

    /** The password page, opened as the login choice's account button opens it. */
    static LoginActivityV2 openPasswordLogin() {
        ArrayList<String> loginTypes = new ArrayList<>();
        loginTypes.add("AUTH_PWD");
        return open(LoginActivityV2.class, new Intent().putExtra("userType", "1").putStringArrayListExtra("loginTypes", loginTypes));
    }

    static void typeLogin(Activity login, String account, String password) {
        Screens.tapAndType((InputEditLayout) login.findViewById(R.id.etInputAccount), account);
        Screens.tapAndType((InputEditLayout) login.findViewById(R.id.etInputSecret), password);
        Screens.click(login.findViewById(R.id.btDoLogin));
    }

    /** From the first start through login as the demo manager and the choice of the first store, to home. */
    static MainActivity loginToFirstStore() throws InterruptedException {
        return loginToFirstStore("13800000001", "demo1234");
    }

    /** The same for another user of the backend's data. */
    static MainActivity loginToFirstStore(String account, String password) throws InterruptedException {
        launch();
        agreeToNotice();
        awaitStarted();
        typeLogin(openPasswordLogin(), account, password);
        LoginSelectStoreActivity stores = open(LoginSelectStoreActivity.class, awaitStarted());
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() > 0);
        storeList.measure(0, 0);
        storeList.layout(0, 0, 1080, 1920);
        Screens.click(storeList.getChildAt(0).findViewById(R.id.bt_select_store));
        MainActivity home = open(MainActivity.class, awaitStarted());
        closeUpdateOffer();
        return home;
    }

    /** Home offers the backend's newer app version once it has loaded; the user closes the offer. */
    static void closeUpdateOffer() throws InterruptedException {
        TestBackend.awaitMain(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof com.dortemex.android.platform.tool.checkupdate.dialog.AppUpdateInfoDialog && d.isShowing()));
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.dortemex.android.platform.tool.checkupdate.dialog.AppUpdateInfoDialog && dialog.isShowing()) {
                Screens.click(dialog.findViewById(R.id.ivClose));
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows, as print gives them. */
    static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        return texts.toString();
    }

    static void print(String screen, View root) {
        System.out.println("[" + screen + "]" + texts(root));
    }

    /**
     * Whether a user sees the view: it and its parents are visible, and after layout it has a size and some of it lies
     * inside the window, not clipped away by its parents.
     */
    static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && shown(view)) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
