package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.OnlineCheckManualAddActivityV2;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckListActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Comprehensive inspection (job 13), 新增检查项 on the projects list: the inspection's items by kind, a must-check
 * one cannot be dropped, a recommended one chosen there is kept by the backend and becomes a project to check; a
 * user-defined item made from its form becomes a project too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ComprehensiveInspectionAddItemTest {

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
    public void itemAddedFromTheListIsAProject() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ActivityController<OnlineCheckRoutineCheckListActivity> controller = ComprehensiveInspectionCheckTest.projects(home);
        OnlineCheckRoutineCheckListActivity projects = controller.get();
        assertTrue(!PreCheckTest.shown(projects).contains("空调滤芯检查"));

        PreCheckTest.clickText(projects.getWindow().getDecorView(), "新增检查项");
        PreCheckTest.idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.findViewById(R.id.rv_sort_right);
        PreCheckTest.layout(items);
        String texts = StartScreens.texts(items);
        assertTrue(texts, texts.contains("必检项目") && texts.contains("灯光检查") && texts.contains("推荐项目")
                && texts.contains("空调滤芯检查"));

        // a must-check item stays
        ConstructionOrderTest.clickRow(items, "灯光检查");
        assertEquals("必检项不可取消", PreCheckTest.toast());

        // the recommended item chosen is kept; 确定 closes the dialog and the list names it as a project
        ConstructionOrderTest.clickRow(items, "空调滤芯检查");
        PreCheckTest.idle(1000);
        Screens.click(dialog.findViewById(R.id.btn_bclsci_confirm));
        PreCheckTest.idle(2000);
        texts = PreCheckTest.shown(projects);
        assertTrue(texts, texts.contains("空调滤芯检查") && texts.contains("灯光检查"));

        // a user-defined item: 添加检查项 opens its form, an abnormal result word asks for a suggestion too; the item
        // the backend makes is a project of the list, already checked with its abnormal result
        PreCheckTest.clickText(projects.getWindow().getDecorView(), "新增检查项");
        PreCheckTest.idle(1500);
        dialog = ShadowDialog.getLatestDialog();
        ConstructionOrderTest.clickRow(dialog.findViewById(R.id.rv_sort_right), "添加检查项");
        OnlineCheckManualAddActivityV2 form = StartScreens.open(OnlineCheckManualAddActivityV2.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1500);
        Screens.type((EditText) form.findViewById(R.id.et_check_project_title), "雨刮片");
        Screens.type((EditText) form.findViewById(R.id.et_check_project_result), "刮水不净");
        ConstructionOrderTest.clickRow(form.findViewById(R.id.rv_result_words), "建议维修");
        assertFalse(form.findViewById(R.id.btn_aaocmn_confirm).isClickable());
        Screens.type((EditText) form.findViewById(R.id.et_check_project_suggestion), "更换雨刮片");
        assertTrue(form.findViewById(R.id.btn_aaocmn_confirm).isClickable());
        Screens.click(form.findViewById(R.id.btn_aaocmn_confirm));
        PreCheckTest.idle(1500);
        assertEquals("提交成功", PreCheckTest.toast());
        Screens.click(dialog.findViewById(R.id.btn_bclsci_confirm));
        PreCheckTest.idle(2000);
        texts = PreCheckTest.shown(projects);
        assertTrue(texts, texts.contains("雨刮片") && texts.contains("1项异常"));

        // the check list names the user-defined item among the other items; tapping it opens its form to edit
        PreCheckTest.clickText(projects.getWindow().getDecorView(), "上检清单");
        com.dortemex.android.business.checkcar.online2.OnlineCheckMainActivityV2 list = StartScreens.open(
                com.dortemex.android.business.checkcar.online2.OnlineCheckMainActivityV2.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        ConstructionOrderTest.clickRow(list.findViewById(R.id.rv_other_check_item), "雨刮片");
        OnlineCheckManualAddActivityV2 edit = StartScreens.open(OnlineCheckManualAddActivityV2.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1500);
        assertTrue(PreCheckTest.shown(edit).contains("更换雨刮片"));
        Screens.type((EditText) edit.findViewById(R.id.et_check_project_result), "刮水不净有异响");
        Screens.click(edit.findViewById(R.id.btn_aaocmn_confirm));
        PreCheckTest.idle(1500);
        assertEquals("编辑成功", PreCheckTest.toast());
    }
}
