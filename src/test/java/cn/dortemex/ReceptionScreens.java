package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Opens the reception part's screens as the app starts them and lays them out on a phone-sized window. */
final class ReceptionScreens {

    private ReceptionScreens() {
    }

    /** Opens a route from the given screen through the app's router, as a tap on its entry does. */
    static <T extends Activity> T openRoute(Activity from, String route, Bundle extras, Class<T> type) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(from, route, extras);
        return openStarted(type);
    }

    /** The screen the app started next, which must be of the given type, opened and laid out. */
    static <T extends Activity> T openStarted(Class<T> type) throws InterruptedException {
        Intent started = StartScreens.awaitStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = StartScreens.open(type, started);
        settle(screen);
        return screen;
    }

    /** Lays the screen out at 1080x1920 and lets its requests and posts run. */
    static void settle(Activity screen) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (int k = 0; k < 5; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
        }
    }

    /** Waits until the screen shows the text, laying it out again while it loads. */
    static String awaitText(Activity screen, String text) throws InterruptedException {
        StringBuilder shown = new StringBuilder();
        try {
            TestBackend.awaitMain(() -> {
                View root = screen.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                shown.setLength(0);
                shown.append(StartScreens.texts(root));
                return shown.indexOf(text) >= 0;
            });
        } catch (AssertionError e) {
            throw new AssertionError(screen.getClass().getSimpleName() + " does not show " + text + ":" + shown, e);
        }
        StartScreens.print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        return shown.toString();
    }

    /** Waits until a shown dialog holds the text; returns the dialog's window view. */
    static View awaitDialog(String text) throws InterruptedException {
        View[] found = new View[1];
        TestBackend.awaitMain(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && StartScreens.texts(dialog.getWindow().getDecorView()).contains(text)) {
                    found[0] = dialog.getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        });
        StartScreens.print("dialog", found[0]);
        return found[0];
    }

    /** Taps the shown text as a finger does: the nearest view under it that takes taps. */
    static void tap(View root, String text) {
        // what was just opened is drawn before a user can tap it
        shadowOf(Looper.getMainLooper()).idle();
        View view = viewWithText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + ": " + StartScreens.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Screens.click(view);
    }

    /** The first shown view under root whose text is the given text. */
    static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && StartScreens.shown(root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
