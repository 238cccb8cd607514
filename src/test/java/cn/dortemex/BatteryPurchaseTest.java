package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.battery.BatteryDetailActivity;
import com.dortemex.android.business.purchase.battery.BatteryManagerActivity;
import com.dortemex.android.business.purchase.battery.BatterySearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** The battery purchase tasks (job 28), opened by route from home: the list, search, a task's detail and its arrival. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class BatteryPurchaseTest {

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
    public void aFoundTaskIsTakenIntoStockOnceAndTheListShowsIt() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/battery/BatteryManagerActivity", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(BatteryManagerActivity.class.getName(), started.getComponent().getClassName());
        BatteryManagerActivity tasks = StartScreens.open(BatteryManagerActivity.class, started);

        // Fast delivery tasks the user created, then the whole store's.
        RecyclerView list = find(tasks.getWindow().getDecorView(), RecyclerView.class);
        awaitRows(list, 1);
        assertTrue(StartScreens.texts(list).contains("瓦尔塔 蓄电池 L2-400 60Ah"));
        Screens.click(tasks.findViewById(R.id.battery_m_title));
        awaitRows(list, 2);
        StartScreens.print("battery tasks", tasks.getWindow().getDecorView());

        Screens.click(find(tasks.getWindow().getDecorView(), View.class, R.id.battery_m_search));
        Intent search = StartScreens.awaitStarted();
        BatterySearchActivity finder = StartScreens.open(BatterySearchActivity.class, search);
        EditText box = finder.findViewById(R.id.search_edit);
        Screens.type(box, "骆驼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = find(finder.getWindow().getDecorView(), RecyclerView.class);
        awaitRows(found, 1);
        assertTrue(StartScreens.texts(found).contains("骆驼 蓄电池 6-QW-54 54Ah"));
        Screens.click(found.getChildAt(0).findViewById(R.id.battery_m_button_detail));

        BatteryDetailActivity detail = StartScreens.open(BatteryDetailActivity.class, StartScreens.awaitStarted());
        RecyclerView buttons = detail.findViewById(R.id.battery_detail_rv_button);
        // 接受入库, 取消任务 and, while it waits, 异常上报.
        awaitRows(buttons, 3);
        String shown = StartScreens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("BT-1002") && shown.contains("待入库") && shown.contains("￥360.00"));

        clickButton(buttons, "接受入库");
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        TestBackend.awaitMain(() -> StartScreens.texts(confirm.getWindow().getDecorView()).contains("是否确认当前商品已到店？"));
        Screens.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        TestBackend.awaitMain(() -> "入库成功".equals(ShadowToast.getTextOfLatestToast()));
        awaitRows(buttons, 1);
        shown = StartScreens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("已入库"));

        // The store's list, opened again from home, shows the task as arrived.
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/battery/BatteryManagerActivity", new Bundle());
        BatteryManagerActivity again = StartScreens.open(BatteryManagerActivity.class, StartScreens.awaitStarted());
        RecyclerView rows = find(again.getWindow().getDecorView(), RecyclerView.class);
        awaitRows(rows, 1);
        Screens.click(again.findViewById(R.id.battery_m_title));
        awaitRows(rows, 2);
        TestBackend.awaitMain(() -> StartScreens.texts(rows.getChildAt(1)).contains("已入库"));
    }

    private static void clickButton(RecyclerView buttons, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> StartScreens.texts(buttons).contains(text));
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (StartScreens.texts(buttons.getChildAt(i)).contains(text)) {
                Screens.click(buttons.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no button " + text + " in" + StartScreens.texts(buttons));
    }

    private static void awaitRows(RecyclerView list, int rows) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter() != null && list.getChildCount() == rows
                    && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows;
        });
    }

    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, View.NO_ID);
    }

    private static <T extends View> T find(View root, Class<T> type, int id) {
        if (type.isInstance(root) && (id == View.NO_ID || root.getId() == id)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
