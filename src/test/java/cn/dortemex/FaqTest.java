package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.homepage.setting.AppChangeLogActivity;
import com.dortemex.android.business.homepage.setting.AppSettingActivity;
import com.dortemex.android.lib.faq.activity.FAQActivity;
import com.dortemex.android.lib.faq.activity.FAQDetailActivity;
import com.dortemex.android.platform.tool.checkupdate.dialog.AppUpdateInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * Settings' common questions, under 更多 (the demo manager's function switch shows it), also after the version records
 * and the update check were opened: the questions the backend lists for the settings page, by type; a question opens with
 * its answer and the other questions of its type; a like is kept by the backend; a search finds a question by its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class FaqTest {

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
    public void questionsOfTheSettingsPageOpenTakeALikeAndAreSearched() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessHomePage/setting", new Bundle());
        AppSettingActivity settings = StartScreens.open(AppSettingActivity.class, StartScreens.awaitStarted());
        // The version records, opened and left with back, and the update check, closed.
        ReceptionScreens.tap(Screens.shownRoot(settings), "版本记录");
        ActivityController<AppChangeLogActivity> versions =
                Robolectric.buildActivity(AppChangeLogActivity.class, StartScreens.awaitStarted()).setup();
        versions.get().onBackPressed();
        versions.pause().stop().destroy();
        ReceptionScreens.tap(Screens.shownRoot(settings), "检查更新");
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateInfoDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        // 更多 shows for the demo manager: the common questions are under it.
        ReceptionScreens.tap(Screens.shownRoot(settings), "更多");
        ReceptionScreens.tap(Screens.shownRoot(settings), "常见问题");
        FAQActivity faq = StartScreens.open(FAQActivity.class, StartScreens.awaitStarted());
        TextView first = faq.findViewById(R.id.THTextView_faq_1);
        TestBackend.awaitMain(() -> StartScreens.texts(faq.getWindow().getDecorView()).contains("2.如何切换门店"));
        String page = StartScreens.texts(faq.getWindow().getDecorView());
        StartScreens.print("common questions", faq.getWindow().getDecorView());
        assertEquals("1.忘记密码怎么办", first.getText().toString());
        assertTrue(page, page.contains("账号登录 | 消息通知 | 1.忘记密码怎么办 | 2.如何切换门店"));
        assertFalse(page, page.contains("账号被锁定"));

        Screens.click(first);
        FAQDetailActivity detail = StartScreens.open(FAQDetailActivity.class, StartScreens.awaitStarted());
        View shown = detail.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(shown).contains("账号被锁定怎么办"));
        StartScreens.print("question", shown);
        assertTrue(StartScreens.texts(shown).contains("用手机验证码重设密码"));
        TextView likes = detail.findViewById(R.id.THTextView_like_num);
        assertEquals("3", likes.getText().toString());
        Screens.click(detail.findViewById(R.id.RelativeLayout_like));
        TestBackend.awaitMain(() -> "4".equals(likes.getText().toString()));

        // A search for text of a question: the list holds it alone, with the like the backend kept.
        EditText search = editText(faq.findViewById(R.id.THSearchView_faq));
        Screens.type(search, "密码");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.awaitMain(() -> faq.findViewById(R.id.THTextView_faq_2).getVisibility() == View.GONE);
        assertEquals("1.忘记密码怎么办", first.getText().toString());
        Screens.click(first);
        FAQDetailActivity again = StartScreens.open(FAQDetailActivity.class, StartScreens.awaitStarted());
        assertEquals("4", ((TextView) again.findViewById(R.id.THTextView_like_num)).getText().toString());

        // A search that finds nothing leaves the last tags and questions shown; a tap on a tag keeps them.
        int toasts = ShadowToast.shownToastCount();
        Screens.type(search, "发票");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.awaitMain(() -> ShadowToast.shownToastCount() > toasts);
        ReceptionScreens.tap(faq.findViewById(R.id.THTagBar_faq), "账号登录");
        assertEquals("1.忘记密码怎么办", first.getText().toString());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
