package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * Identity certification of a technician the backend still asks to verify: the certification screen, opened by
 * route as the home prompt opens it with the technician's privacy record, agrees to the face check; the backend
 * opens a verification order from its record and the face-check stand-in fails, so the app shows the service's
 * reason and stays on the screen for a retry. A name and ID number that differ from the record are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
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
    public void technicianAgreesAndTheFaceCheckFails() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore("13800000002", "tech1234");

        ActivityController<CertificationActivity> mistyped = openCertification(home, "110101199003079999");
        agreeToFaceCheck(mistyped.get());
        TestBackend.awaitMain(() -> "姓名与身份证号和登记信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        mistyped.pause().stop().destroy();

        CertificationActivity screen = openCertification(home, "110101199003071234").get();
        agreeToFaceCheck(screen);
        TestBackend.awaitMain(() -> "人脸识别服务不可用，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    private static ActivityController<CertificationActivity> openCertification(MainActivity home, String idNumber)
            throws Exception {
        CertificationResult.PrivacyInfoBean privacy = new CertificationResult.PrivacyInfoBean();
        privacy.setName("演示技师");
        privacy.setMobile("13800000002");
        privacy.setIdNumber(idNumber);
        Bundle extras = new Bundle();
        extras.putSerializable("data", privacy);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/certification/activity", extras);

        Intent started = StartScreens.awaitStarted();
        assertEquals(CertificationActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CertificationActivity> opened = Robolectric.buildActivity(CertificationActivity.class,
                started.setClass(StartScreens.app(), CertificationActivity.class)).setup();
        CertificationActivity screen = opened.get();
        View page = screen.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(page).contains("演示技师"));
        StartScreens.print("certification", page);
        assertTrue(StartScreens.texts(page).contains(idNumber));
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());
        return opened;
    }

    private static void agreeToFaceCheck(CertificationActivity screen) throws Exception {
        screen.<CheckBox>findViewById(R.id.agreement_check_box).setChecked(true);
        TestBackend.awaitMain(() -> screen.findViewById(R.id.tv_submit).isEnabled());
        screen.findViewById(R.id.tv_submit).performClick();
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btPos) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btPos).performClick();
    }
}
