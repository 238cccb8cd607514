package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.certification.CertificationActivity;
import com.dortemex.android.business.certification.model.CertificationResult;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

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
 * Identity certification of a technician the backend still asks to verify: home prompts for it, its start button
 * opens the certification screen with the technician's privacy record, the user agrees to the face check; the
 * backend opens a verification order from its record and the face-check stand-in fails, so the app shows the
 * service's reason and stays on the screen; a retry goes back to the backend under the same verification. A name and ID number that differ from the record are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class CertificationTest {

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
    public void technicianStartsFromTheHomePromptAndTheFaceCheckFails() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore("13800000002", "tech1234");
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_certification) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        StartScreens.print("prompt", prompt.getWindow().getDecorView());
        assertTrue(StartScreens.texts(prompt.getWindow().getDecorView()).contains("完成实名认证，获取接单资格"));

        // A name and ID number other than the record's are refused.
        CertificationResult.PrivacyInfoBean mistyped = new CertificationResult.PrivacyInfoBean();
        mistyped.setName("李师傅");
        mistyped.setMobile("13800000002");
        mistyped.setIdNumber("110101199003079999");
        Bundle extras = new Bundle();
        extras.putSerializable("data", mistyped);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/certification/activity", extras);
        ActivityController<CertificationActivity> refused = awaitCertification("110101199003079999");
        agreeToFaceCheck(refused.get());
        TestBackend.awaitMain(() -> "姓名与身份证号和登记信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        refused.pause().stop().destroy();

        Screens.click(prompt.findViewById(R.id.tv_start_certification));
        CertificationActivity screen = awaitCertification("110101199003071234").get();
        // the record's ID card picture, stored with the backend, is drawn where it goes
        android.widget.ImageView card = screen.findViewById(R.id.imv_id_card);
        TestBackend.awaitMain(() -> card.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) card.getDrawable()).getBitmap().getWidth() == 280);
        agreeToFaceCheck(screen);
        TestBackend.awaitMain(() -> "人脸识别服务不可用，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // A retry goes back to the backend under the same verification, which it reopens; its result is taken
        // under that verification again (a mismatch would be refused: "认证单不存在").
        int shown = ShadowToast.shownToastCount();
        agreeToFaceCheck(screen);
        TestBackend.awaitMain(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("人脸识别服务不可用，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    private static ActivityController<CertificationActivity> awaitCertification(String idNumber) throws Exception {
        Intent started = StartScreens.awaitStarted();
        assertEquals(CertificationActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CertificationActivity> opened = Robolectric.buildActivity(CertificationActivity.class,
                started.setClass(StartScreens.app(), CertificationActivity.class)).setup();
        CertificationActivity screen = opened.get();
        View page = screen.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(page).contains("李师傅"));
        StartScreens.print("certification", page);
        assertTrue(StartScreens.texts(page).contains(idNumber));
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());
        return opened;
    }

    private static void agreeToFaceCheck(CertificationActivity screen) throws Exception {
        CheckBox agreement = screen.findViewById(R.id.agreement_check_box);
        if (!agreement.isChecked()) {
            Screens.click(agreement);
        }
        TestBackend.awaitMain(() -> screen.findViewById(R.id.tv_submit).isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        Screens.click(screen.findViewById(R.id.tv_submit));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.btPos) != null);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btPos));
    }
}
