package cn.dortemex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckListActivity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckV2Activity;
import com.dortemex.android.business.checkcar.online2.floatview.DragViewFrameLayout;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Comprehensive inspection (job 13), a project's submit: the page's own check lists the check points still open
 * and sends nothing; once all are answered the backend keeps them and names the next project to check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ComprehensiveInspectionSubmitTest {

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
    public void openPointIsListedBeforeSubmitting() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        OnlineCheckRoutineCheckListActivity projects = ComprehensiveInspectionCheckTest.projects(home).get();
        OnlineCheckRoutineCheckV2Activity page = ComprehensiveInspectionCheckTest.check(projects, "灯光检查");
        ComprehensiveInspectionCheckTest.choose(page, "近光灯", "正常");

        // 提交 with a check point unanswered: the page lists it and stays
        Screens.click(page.findViewById(R.id.tb_submit_operate));
        PreCheckTest.idle(500);
        String texts = floatingTexts();
        assertTrue(texts, texts.contains("远光灯") && !texts.contains("近光灯"));
        assertFalse(page.isFinishing());

        // all answered, the submit is kept and the backend names the next project to check, whose page follows
        ComprehensiveInspectionCheckTest.choose(page, "远光灯", "正常");
        Screens.click(page.findViewById(R.id.tb_submit_operate));
        OnlineCheckRoutineCheckV2Activity next = StartScreens.open(OnlineCheckRoutineCheckV2Activity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        texts = PreCheckTest.shown(next);
        assertTrue(texts, texts.contains("轮胎检查") && texts.contains("胎纹深度"));
        assertTrue(page.isFinishing());
    }

    /** The texts of the views added to the window manager (the page's floating panel of open check points). */
    static String floatingTexts() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.util.List<View> views = ReflectionHelpers.getField(global, "mViews");
        StringBuilder texts = new StringBuilder();
        for (View view : views) {
            if (view instanceof DragViewFrameLayout) {
                PreCheckTest.layout(view);
                texts.append(StartScreens.texts(view));
            }
        }
        return texts.toString();
    }

}
