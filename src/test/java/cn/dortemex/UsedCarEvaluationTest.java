package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.secondcar.CheckProjectItemActivity;
import com.dortemex.android.business.secondcar.CommonCheckItemActivity;
import com.dortemex.android.business.web.main.h5.SecondCarReportWebActivity;
import com.dortemex.android.business.secondcar.SpecialFunctionMainActivity;
import com.dortemex.android.business.secondcar.viewHolder.common.CommentViewHolder;
import com.dortemex.android.business.secondcar.viewHolder.common.RatingRadioViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.secondcar.model.CheckItem;
import app.secondcar.model.CheckPoint;
import cn.dortemex.merchant.R;

/**
 * Used-car evaluation: an evaluator's account logs in to the special-function workbench with its menu from the
 * backend, opens a car's evaluation by route as the check page does and sees the order's car and check groups; a
 * group saved before its points are checked shows the code's own message, a checked group is kept by the backend and
 * shows completed in the list; with every group completed the report page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class UsedCarEvaluationTest {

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
    public void evaluatorOpensACarsCheckGroups() throws Exception {
        SpecialFunctionMainActivity workbench = workbench();
        RecyclerView menu = workbench.findViewById(R.id.rv_role_list);
        layout(menu);
        StartScreens.print("workbench", workbench.getWindow().getDecorView());
        String texts = StartScreens.texts(workbench.getWindow().getDecorView());
        assertTrue(texts, texts.contains("二手车检测") && texts.contains("检测报告"));

        ActivityController<CheckProjectItemActivity> carScreen = openCar(workbench, "D20260001");
        CheckProjectItemActivity car = carScreen.get();
        RecyclerView groups = car.findViewById(R.id.rv_item);
        TestBackend.awaitMain(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        layout(groups);
        View page = car.getWindow().getDecorView();
        StartScreens.print("evaluation", page);
        texts = StartScreens.texts(page);
        assertTrue(texts, texts.contains("沪A12345") && texts.contains("发动机舱") && texts.contains("底盘悬挂"));
        assertEquals(View.INVISIBLE, groups.getChildAt(0).findViewById(R.id.img_complete).getVisibility());

        carScreen.pause();
        Screens.click(groups.getChildAt(0));
        Intent started = StartScreens.awaitStarted();
        assertEquals(CommonCheckItemActivity.class.getName(), started.getComponent().getClassName());
        CommonCheckItemActivity check = StartScreens.open(CommonCheckItemActivity.class, started);
        RecyclerView points = check.findViewById(R.id.rv_engine);
        TestBackend.awaitMain(() -> points.getAdapter() != null && points.getAdapter().getItemCount() == 2);
        layout(points);
        StartScreens.print("check group", check.getWindow().getDecorView());
        TestBackend.awaitMain(() -> check.findViewById(R.id.bt_save).isClickable());
        Screens.click(check.findViewById(R.id.bt_save));
        TestBackend.awaitMain(() -> "请先核实所有检测点已检查！".equals(ShadowToast.getTextOfLatestToast()));

        checkAndSave(check, points, "异常", "正常");
        TestBackend.awaitMain(() -> "保存数据成功！".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.awaitMain(() -> {
            layout(points);
            return StartScreens.texts(check.getWindow().getDecorView()).contains("减震器");
        });
        checkAndSave(check, points, "正常");
        TestBackend.awaitMain(check::isFinishing);

        carScreen.resume();
        TestBackend.awaitMain(() -> {
            layout(groups);
            return groups.getChildCount() == 2
                    && groups.getChildAt(0).findViewById(R.id.img_complete).getVisibility() == View.VISIBLE
                    && groups.getChildAt(1).findViewById(R.id.img_complete).getVisibility() == View.VISIBLE;
        });
        Screens.click(car.findViewById(R.id.bt_report));
        assertEquals(SecondCarReportWebActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // The saved group opened again shows the marks it was saved with.
        carScreen.pause();
        Screens.click(groups.getChildAt(0));
        CommonCheckItemActivity again = StartScreens.open(CommonCheckItemActivity.class, StartScreens.awaitStarted());
        RecyclerView marks = again.findViewById(R.id.rv_engine);
        TestBackend.awaitMain(() -> marks.getAdapter() != null && marks.getAdapter().getItemCount() == 2);
        assertTrue(Screens.shown(again, marks), Screens.shown(again, marks).contains("机油液位"));
        assertTrue(((RadioButton) marks.getChildAt(0).findViewById(R.id.rb_unnormal)).isChecked());
        assertTrue(((RadioButton) marks.getChildAt(1).findViewById(R.id.rb_normal)).isChecked());
    }

    /** A row of the check list shown again for the next item keeps the mark of the item it showed before. */
    @Test
    public void aReusedRatingRowKeepsThePreviousItemsMark() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.business_second_car_item_rate, null);
        CheckItem first = rated(2);
        CheckItem next = rated(0);
        new RatingRadioViewHolder(row).setDataAndShow(first);
        new RatingRadioViewHolder(row).setDataAndShow(next);
        assertTrue(first.getCheckValue().get(2).isChecked());
        assertTrue(next.getCheckValue().get(0).isChecked());
    }

    /** Notes typed in a notes row shown again for the next item go to that item only. */
    @Test
    public void aReusedNotesRowKeepsThePreviousItemsNotes() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.business_second_car_item_comment, null);
        CheckItem first = new CheckItem();
        first.setItemCode("E010");
        first.setNotesValue("左前门划痕");
        CheckItem next = new CheckItem();
        next.setItemCode("E010");
        new CommentViewHolder(row).setDataAndShow(first, false);
        new CommentViewHolder(row).setDataAndShow(next, false);
        ((EditText) row.findViewById(R.id.et_comment)).setText("底盘正常");
        assertEquals("左前门划痕", first.getNotesValue());
        assertEquals("底盘正常", next.getNotesValue());
    }

    /** A rated item of four grades with the given one marked. */
    private static CheckItem rated(int marked) {
        List<CheckPoint> grades = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CheckPoint grade = new CheckPoint();
            grade.setCheckPointName("ABCD".substring(i, i + 1));
            grade.setChecked(i == marked);
            grades.add(grade);
        }
        CheckItem item = new CheckItem();
        item.setCheckValue(grades);
        return item;
    }

    /** The evaluator logs in; the start opens the workbench. */
    static SpecialFunctionMainActivity workbench() throws Exception {
        StartScreens.launch();
        StartScreens.agreeToNotice();
        StartScreens.awaitStarted();
        StartScreens.typeLogin(StartScreens.openPasswordLogin(), "13800000003", "pingjia1234");
        Intent started = StartScreens.awaitStarted();
        assertEquals(SpecialFunctionMainActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(SpecialFunctionMainActivity.class, started);
    }

    /** Opens an order's car by route, as the check page does. */
    static ActivityController<CheckProjectItemActivity> openCar(SpecialFunctionMainActivity workbench, String orderId)
            throws Exception {
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        extras.putString("shopId", "9001");
        RouterHelper.goAnyActivityByRouterWithBundle(workbench, "/secondHand/carInfo", extras);
        Intent started = StartScreens.awaitStarted();
        assertEquals(CheckProjectItemActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CheckProjectItemActivity.class,
                started.setClass(StartScreens.app(), CheckProjectItemActivity.class)).setup();
    }

    /** Marks each point of the group as given (正常 / 异常) and saves it once the screen allows saving. */
    private static void checkAndSave(CommonCheckItemActivity check, RecyclerView points, String... marks) throws Exception {
        for (int i = 0; i < marks.length; i++) {
            Screens.tap(points.getChildAt(i), marks[i]);
        }
        TestBackend.awaitMain(() -> ((ColorDrawable) check.findViewById(R.id.bt_save).getBackground()).getColor()
                == check.getColor(R.color.save_blue_bg));
        Thread.sleep(1100);
        Screens.click(check.findViewById(R.id.bt_save));
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
