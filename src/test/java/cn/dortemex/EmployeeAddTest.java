package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.information.ShopEmployeeAddActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeIdentityAddActivity;
import com.dortemex.android.business.employee.information.ShopEmployeePerformanceActivity;
import com.dortemex.android.business.employee.personal.ShopEmployeeDrivingLicenseCertificationActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.dortemex.merchant.R;

/**
 * Adding an employee (job 30), as far as it goes: the ID card's two sides uploaded and read, the person's name and
 * number, the shop's check (a person already in the shop is refused with the backend's message), the driving licence
 * skipped, the add screen showing the person.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class EmployeeAddTest {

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
    public void addAnEmployeeFromHisIdCard() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessEmployee/employeePerformance", new Bundle());
        ShopEmployeePerformanceActivity employees = StartScreens.open(ShopEmployeePerformanceActivity.class, StartScreens.awaitStarted());
        RecyclerView list = employees.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        employees.findViewById(R.id.bt_add).performClick();
        ShopEmployeeIdentityAddActivity identity = StartScreens.open(ShopEmployeeIdentityAddActivity.class, StartScreens.awaitStarted());

        identity.findViewById(R.id.iv_take_id_card_face).performClick();
        pickPhoto(identity);
        Screens.await(identity, "成功");
        identity.findViewById(R.id.iv_take_back_of_id_card).performClick();
        pickPhoto(identity);
        TestBackend.awaitMain(() -> StartScreens.texts(Screens.shownRoot(identity)).split("成功").length > 2);

        // the stand-in's recognition reads no picture: the user types the name and the number
        identity.findViewById(R.id.tv_edit_name).performClick();
        type(identity, R.id.et_name, "张新");
        identity.findViewById(R.id.tv_edit_id_card).performClick();
        type(identity, R.id.et_id_card, "320102199205064328");
        identity.findViewById(R.id.tv_do_next).performClick();
        TestBackend.awaitMain(() -> "李师傅已是本店员工".equals(ShadowToast.getTextOfLatestToast()));

        identity.findViewById(R.id.tv_edit_id_card).performClick();
        type(identity, R.id.et_id_card, "110105199506120039");
        identity.findViewById(R.id.tv_do_next).performClick();
        ShopEmployeeDrivingLicenseCertificationActivity license = StartScreens.open(
                ShopEmployeeDrivingLicenseCertificationActivity.class, StartScreens.awaitStarted());
        license.findViewById(R.id.ll_goto_next).performClick();
        Intent next = StartScreens.awaitStarted();
        assertEquals(ShopEmployeeAddActivity.class.getName(), next.getComponent().getClassName());
        ShopEmployeeAddActivity add = StartScreens.open(ShopEmployeeAddActivity.class, next);
        String texts = StartScreens.texts(Screens.await(add, "张新"));
        assertTrue(texts, texts.contains("110*************39"));
    }

    private static void type(Activity screen, int field, String text) {
        EditText edit = screen.findViewById(field);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The user chooses a picture from the gallery in the photo dialog. */
    private static void pickPhoto(Activity screen) throws Exception {
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("从相册选择"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        assertEquals(Intent.ACTION_PICK, StartScreens.awaitStarted().getAction());
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File picture = File.createTempFile("id-card", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
