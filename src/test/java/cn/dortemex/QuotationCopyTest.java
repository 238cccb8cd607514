package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.quotation.quotationv2.CustomerConfirmActivity;
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2;
import com.dortemex.android.business.quotation.quotationv2.QuotationSearchProductView;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;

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

/** A refused quotation is copied into a new draft of its arrival, once while the draft is open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QuotationCopyTest {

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
    public void aRefusedQuotationIsCopiedIntoANewDraftOnceWhileTheDraftIsOpen() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/quotation/quoteListV3", new Bundle());
        ActivityController<QuotationListViewV2> listScreen = Robolectric.buildActivity(QuotationListViewV2.class, StartScreens.awaitStarted()).setup();
        RecyclerView sheets = listScreen.get().findViewById(R.id.recyclerView);
        QuotationDetailViewV3 refused = openRefused(sheets);
        String shown = StartScreens.texts(refused.getWindow().getDecorView());
        assertTrue(shown, shown.contains("不同意原因：刹车片下次保养再换") && shown.contains("复制"));

        Screens.click(refused.findViewById(R.id.qrb_operation_name_left));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quotation_title) != null);
        android.app.Dialog copied = ShadowDialog.getLatestDialog();
        StartScreens.print("copied", copied.getWindow().getDecorView());
        assertTrue(StartScreens.texts(copied.getWindow().getDecorView()).contains("报价单复制成功"));
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(copied.findViewById(R.id.dialog_confirm));
        // The copy is a draft of the same car with the refused quotation's lines.
        QuotationDetailViewV3 copy = StartScreens.open(QuotationDetailViewV3.class, shadowOf(refused).getNextStartedActivity());
        awaitShown(copy, "草稿");
        awaitShown(copy, "合计 | 720");
        StartScreens.print("copy", copy.getWindow().getDecorView());
        assertTrue(StartScreens.texts(copy.getWindow().getDecorView()).contains("前刹车片 | x2"));
    }

    /** The customer's refused quotation (前刹车片 ×2, 720) opened from the list. */
    private static QuotationDetailViewV3 openRefused(RecyclerView sheets) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(QuotationOrderTest.row(sheets, "客户拒绝"));
        QuotationDetailViewV3 detail = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> "重新编辑".contentEquals(((android.widget.TextView) detail.findViewById(R.id.qrb_operation_name_right)).getText()));
        StartScreens.print("refused", detail.getWindow().getDecorView());
        return detail;
    }

    private static View lineRow(RecyclerView list, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return StartScreens.texts(list).contains(text);
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartScreens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** The text of the QR code the image shows. */
    private static String decode(android.widget.ImageView image) throws Exception {
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    private static void awaitShown(android.app.Activity screen, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> StartScreens.texts(screen.getWindow().getDecorView()).contains(text));
    }

    /** The button of the quotation line whose row shows the name. */
    private static View lineButton(android.app.Activity screen, String name, int button) {
        View found = lineButton(screen.getWindow().getDecorView(), name, button);
        if (found == null) {
            throw new AssertionError("no line " + name + " in" + StartScreens.texts(screen.getWindow().getDecorView()));
        }
        return found;
    }

    private static View lineButton(View view, String name, int button) {
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = lineButton(((android.view.ViewGroup) view).getChildAt(i), name, button);
                if (found != null) {
                    return found;
                }
            }
        }
        boolean row = view.getParent() instanceof RecyclerView && StartScreens.texts(view).contains(name);
        return row ? view.findViewById(button) : null;
    }
}
