package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.information.ShopEmployeeAddActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeIdentityAddActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeJobRoleActivity;
import com.dortemex.android.business.employee.information.ShopEmployeePerformanceActivity;
import com.dortemex.android.business.employee.information.ShopRoleActivity;
import com.dortemex.android.business.employee.information.ShopTechPhoneEditVerifyActivity;
import com.dortemex.android.business.employee.personal.ShopEmployeeDrivingLicenseCertificationActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.platform.widget.picker.model.Region;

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
 * Adding an employee (job 30): the ID card's two sides uploaded and read (the recognition stand-in reads no picture:
 * the user types name and number, the sex shows as unknown), the shop's check (a person already in the shop is refused
 * with the backend's message), the driving licence skipped; on the add screen the avatar from the album, the mobile
 * confirmed by the code the backend sent (a wrong code shows the backend's message), the post and roles, the home place from the region picker; saved, the
 * employee list shows the new employee.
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
        Screens.click(employees.findViewById(R.id.bt_add));
        ShopEmployeeIdentityAddActivity identity = StartScreens.open(ShopEmployeeIdentityAddActivity.class, StartScreens.awaitStarted());

        Screens.click(identity.findViewById(R.id.iv_take_id_card_face));
        pickPhoto(identity);
        Screens.await(identity, "成功");
        Screens.click(identity.findViewById(R.id.iv_take_back_of_id_card));
        pickPhoto(identity);
        TestBackend.awaitMain(() -> StartScreens.texts(Screens.shownRoot(identity)).split("成功").length > 2);

        // the stand-in's recognition reads no picture: the user types the name and the number
        Screens.click(identity.findViewById(R.id.tv_edit_name));
        type(identity, R.id.et_name, "张新");
        Screens.click(identity.findViewById(R.id.tv_edit_id_card));
        type(identity, R.id.et_id_card, "320102199205064328");
        Screens.click(identity.findViewById(R.id.tv_do_next));
        TestBackend.awaitMain(() -> "李师傅已是本店员工".equals(ShadowToast.getTextOfLatestToast()));

        Screens.click(identity.findViewById(R.id.tv_edit_id_card));
        type(identity, R.id.et_id_card, "110105199506120039");
        Screens.click(identity.findViewById(R.id.tv_do_next));
        ShopEmployeeDrivingLicenseCertificationActivity license = StartScreens.open(
                ShopEmployeeDrivingLicenseCertificationActivity.class, StartScreens.awaitStarted());
        Screens.click(license.findViewById(R.id.ll_goto_next));
        Intent next = StartScreens.awaitStarted();
        assertEquals(ShopEmployeeAddActivity.class.getName(), next.getComponent().getClassName());
        ShopEmployeeAddActivity add = StartScreens.open(ShopEmployeeAddActivity.class, next);
        String texts = StartScreens.texts(Screens.await(add, "张新"));
        assertTrue(texts, texts.contains("110*************39") && texts.contains("未知"));

        // the avatar from the album
        Screens.click(add.findViewById(R.id.iv_icon));
        pickPhoto(add);
        // the mobile, confirmed by the code the backend sent to it
        Screens.click(add.findViewById(R.id.ll_phone));
        ShadowActivity.IntentForResult toPhone = shadowOf(add).getNextStartedActivityForResult();
        ShopTechPhoneEditVerifyActivity phone = StartScreens.open(ShopTechPhoneEditVerifyActivity.class, toPhone.intent);
        Screens.type((EditText) phone.findViewById(R.id.et_phone), "139 1234 5678");
        Screens.click(phone.findViewById(R.id.btn_getCode));
        TestBackend.awaitMain(() -> ShadowToast.showedToast("短信验证码已发送，请查收"));
        Screens.type((EditText) phone.findViewById(R.id.et_msg_code), "1111");
        Screens.tap(phone.getWindow().getDecorView(), "保存");
        TestBackend.awaitMain(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type((EditText) phone.findViewById(R.id.et_msg_code), "2580");
        Screens.tap(phone.getWindow().getDecorView(), "保存");
        TestBackend.awaitMain(phone::isFinishing);
        shadowOf(add).receiveResult(toPhone.intent, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        // the post, then the roles, which come back to the add screen
        Screens.click(add.findViewById(R.id.ll_job_role));
        ShopEmployeeJobRoleActivity post = StartScreens.open(ShopEmployeeJobRoleActivity.class, StartScreens.awaitStarted());
        Screens.tapRow(Screens.await(post, "前台"), "前台");
        Screens.tap(post.getWindow().getDecorView(), "保存");
        ShopRoleActivity roles = StartScreens.open(ShopRoleActivity.class, StartScreens.awaitStarted());
        RecyclerView roleList = roles.findViewById(R.id.mRecyclerView);
        TestBackend.awaitMain(() -> roleList.getAdapter() != null && roleList.getAdapter().getItemCount() == 4);
        Screens.layout(roleList);
        Screens.click(roleList.getChildAt(1));
        Screens.click(roles.findViewById(R.id.tv));
        // 保存 starts the add screen again; it runs as a single task, so the system closes the screens above the open
        // add screen and hands it the start (onNewIntent)
        Intent back = StartScreens.awaitStarted();
        assertEquals(ShopEmployeeAddActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, add.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        roles.finish();
        post.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(add, back);
        // 确定 once the province and the city are chosen keeps both
        Screens.click(add.findViewById(R.id.tv_local));
        pickRegion("北京市", 3);
        pickRegion("北京市", 1);
        View picker = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        TestBackend.awaitMain(() -> "朝阳区".equals(((Region) ((ListView) picker.findViewById(R.id.pickerList)).getAdapter().getItem(0)).getRegionName()));
        Screens.click(picker.findViewById(R.id.pickerConfirm));
        TestBackend.awaitMain(() -> "北京市北京市".contentEquals(((TextView) add.findViewById(R.id.tv_local)).getText()));
        // the home place, chosen region by region
        Screens.click(add.findViewById(R.id.tv_local));
        pickRegion("北京市", 3);
        pickRegion("北京市", 1);
        pickRegion("朝阳区", 1);
        TestBackend.awaitMain(() -> "北京市北京市朝阳区".contentEquals(((TextView) add.findViewById(R.id.tv_local)).getText()));

        Screens.click(add.findViewById(R.id.btn_finish));
        TestBackend.awaitMain(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // the list shows the new employee, as the backend kept him
        TestBackend.awaitMain(() -> list.getAdapter().getItemCount() == 3);
        texts = Screens.shown(employees, list);
        assertTrue(texts, texts.contains("张新") && texts.contains("技师ID 7004"));
    }

    /** Taps the region in the picker once it shows the level's list (the number of regions it holds). */
    private static void pickRegion(String name, int count) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            PopupWindow popup = shadowOf(StartScreens.app()).getLatestPopupWindow();
            ListView regions = popup == null ? null : popup.getContentView().findViewById(R.id.pickerList);
            return regions != null && regions.getAdapter() != null && regions.getAdapter().getCount() == count
                    && name.equals(((Region) regions.getAdapter().getItem(0)).getRegionName());
        });
        ListView regions = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pickerList);
        regions.performItemClick(null, 0, 0);
    }

    private static void type(Activity screen, int field, String text) {
        EditText edit = screen.findViewById(field);
        Screens.type(edit, text);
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
