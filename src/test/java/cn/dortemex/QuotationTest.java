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

import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.adaptation.ordercreate.AdaptionQueryActivity;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.quotation.quotationv2.CustomerConfirmActivity;
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2;
import com.dortemex.android.business.quotation.quotationv2.QuotationSearchProductView;
import com.dortemex.android.business.quotation.quotationv2.SelectCarActivity;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;
import com.dortemex.android.business.welcome.welcoming.SearchPhoneActivity;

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

/** Quotations for a customer's car (job 24), opened by route from home; the list's 联系客户 calls the customer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QuotationTest {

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
    public void aQuotationIsCreatedFilledSubmittedAndSentToTheCustomer() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // The list opens as an arrival record opens it: the record, its customer and car.
        Bundle extras = new Bundle();
        extras.putString("recId", "5002");
        extras.putString("userId", "7002");
        extras.putString("userTel", "13900002222");
        extras.putString("carInfo", "{\"carId\":\"C-3002\",\"vehicle\":\"卡罗拉\",\"salesName\":\"2021款 1.2T 先锋版\",\"carPlate\":\"沪B67890\",\"totalMileage\":\"12000\"}");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/quotation/quoteListV3", extras);
        Intent started = StartScreens.awaitStarted();
        assertEquals(QuotationListViewV2.class.getName(), started.getComponent().getClassName());
        ActivityController<QuotationListViewV2> listScreen = Robolectric.buildActivity(QuotationListViewV2.class, started).setup();
        QuotationListViewV2 list = listScreen.get();
        StartScreens.print("quotations", list.getWindow().getDecorView());
        // 联系客户: the customer is called through the shop's relay number
        shadowOf(StartScreens.app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Screens.tap(Screens.shownRoot(list), "联系客户");
        View call = ReceptionScreens.awaitDialog("170 1234 0001");
        assertTrue(StartScreens.texts(call), StartScreens.texts(call).contains("本次通话时长限制为2分钟"));
        ReceptionScreens.tap(call, "取消");

        Screens.tap(Screens.shownRoot(list), "创建报价单");
        Intent detailIntent = StartScreens.awaitStarted();
        QuotationDetailViewV3 detail = StartScreens.open(QuotationDetailViewV3.class, detailIntent);
        TestBackend.awaitMain(() -> StartScreens.texts(detail.getWindow().getDecorView()).contains("草稿"));
        StartScreens.print("detail", detail.getWindow().getDecorView());

        // An empty quotation is not submitted.
        Screens.click(detail.findViewById(R.id.qrb_operation_name_right));
        TestBackend.awaitMain(() -> "请先添加商品或服务".equals(ShadowToast.getTextOfLatestToast()));

        // Add a product found by search: 全合成机油, two of them.
        Screens.click(detail.findViewById(R.id.add_product_or_service));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_search_product));
        Intent searchIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        QuotationSearchProductView search = StartScreens.open(QuotationSearchProductView.class, searchIntent);
        EditText box = search.findViewById(R.id.search_edit_for_qpl);
        Screens.type(box, "机油");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> {
            found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            found.layout(0, 0, 1080, 1920);
            return found.getChildCount() >= 2;
        });
        StartScreens.print("search", search.getWindow().getDecorView());
        Screens.click(found.getChildAt(0));
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_add) != null);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        StartScreens.print("popup", popup.getWindow().getDecorView());
        Screens.click(popup.findViewById(R.id.iv_add));
        Screens.click(popup.findViewById(R.id.btn_right));
        TestBackend.awaitMain(() -> "1".contentEquals(((EditText) popup.findViewById(R.id.et_number)).getText()));
        Screens.click(popup.findViewById(R.id.fl_close));
        // 2 × 298 and the oil's install service 80.
        awaitShown(detail, "合计 | 676");
        StartScreens.print("detail", detail.getWindow().getDecorView());

        // Three of the oil: 3 × 298 + 80.
        Screens.click(lineButton(detail, "全合成机油", R.id.ll_edit));
        TestBackend.awaitMain(() -> popup.isShowing() && StartScreens.texts(popup.getWindow().getDecorView()).contains("编辑"));
        Screens.click(popup.findViewById(R.id.iv_add));
        Screens.click(popup.findViewById(R.id.btn_right));
        awaitShown(detail, "合计 | 974");

        // Without the service: 3 × 298.
        Screens.click(lineButton(detail, "小保养工时", R.id.ll_delete));
        awaitShown(detail, "合计 | 894");
        String shown = StartScreens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("全合成机油 5W-30 4L | x3") && !shown.contains("小保养工时"));

        // 玻璃水 at its activity's price, two at most: a third brings the store's price back.
        Screens.click(detail.findViewById(R.id.add_product_or_service));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_search_product) != null);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_search_product));
        Intent washIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        QuotationSearchProductView wash = StartScreens.open(QuotationSearchProductView.class, washIntent);
        EditText washBox = wash.findViewById(R.id.search_edit_for_qpl);
        Screens.type(washBox, "玻璃水");
        washBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView washFound = wash.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> {
            washFound.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            washFound.layout(0, 0, 1080, 1920);
            return washFound.getChildCount() >= 1;
        });
        Screens.click(washFound.getChildAt(0));
        org.robolectric.shadows.ShadowActivity.IntentForResult washRequest = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(washRequest.intent, shadowOf(wash).getResultCode(), shadowOf(wash).getResultIntent());
        TestBackend.awaitMain(() -> popup.isShowing() && StartScreens.texts(popup.getWindow().getDecorView()).contains("途安 玻璃水 -25℃ 2L"));
        Screens.click(popup.findViewById(R.id.btn_right));
        TestBackend.awaitMain(() -> "1".contentEquals(((EditText) popup.findViewById(R.id.et_number)).getText()));
        Screens.click(popup.findViewById(R.id.fl_close));
        awaitShown(detail, "合计 | 924");
        // Its line edited: the activity's price for the count, two at most; a third brings the store's price back.
        Screens.click(lineButton(detail, "途安 玻璃水", R.id.ll_edit));
        TestBackend.awaitMain(() -> popup.isShowing() && StartScreens.texts(popup.getWindow().getDecorView()).contains("¥19.90（原价: ¥30.00）"));
        assertTrue(StartScreens.texts(popup.getWindow().getDecorView()), StartScreens.texts(popup.getWindow().getDecorView()).contains("活动价每单限购2件"));
        Screens.click(popup.findViewById(R.id.iv_add));
        TestBackend.awaitMain(() -> "2".contentEquals(((EditText) popup.findViewById(R.id.et_number)).getText()));
        Screens.click(popup.findViewById(R.id.iv_add));
        TestBackend.awaitMain(() -> "超出活动限购数量，已恢复原价".equals(ShadowToast.getTextOfLatestToast())
                && StartScreens.texts(popup.getWindow().getDecorView()).contains("30.00"));
        Screens.click(popup.findViewById(R.id.iv_reduce));
        TestBackend.awaitMain(() -> StartScreens.texts(popup.getWindow().getDecorView()).contains("¥19.90（原价: ¥30.00）"));
        Screens.click(popup.findViewById(R.id.btn_right));
        awaitShown(detail, "途安 玻璃水 -25℃ 2L | x2 | 19 | .90");
        awaitShown(detail, "商品金额 | ¥933.80");
        // The customer's coupons are asked for at each line's price in whole fen: 9.90 is 990.
        com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel line = new com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel("玻璃水", "P-9");
        line.setPrice(9.9);
        assertEquals("990", com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper.getInstance().createCouponlistReq(
                new com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData(java.util.Collections.singletonList(line), null, "7002", null))
                .getProductList().get(0).getUnitPrice());

        Screens.click(detail.findViewById(R.id.qrb_operation_name_right));
        TestBackend.awaitMain(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // Back on the list: the quotation waits for the customer, at its total.
        detail.finish();
        listScreen.pause().resume();
        RecyclerView sheets = list.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> {
            sheets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            sheets.layout(0, 0, 1080, 1920);
            return sheets.getChildCount() == 1 && StartScreens.texts(sheets).contains("待客户确认");
        });
        StartScreens.print("quotations", list.getWindow().getDecorView());
        assertTrue(StartScreens.texts(sheets).contains("合计：¥ | 933 | .80"));

        // The customer confirms: the ways open from the quotation's detail.
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(sheets.getChildAt(0));
        QuotationDetailViewV3 submitted = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        awaitShown(submitted, "客户确认");
        StartScreens.print("submitted", submitted.getWindow().getDecorView());
        Screens.click(submitted.findViewById(R.id.qrb_operation_name_right));
        CustomerConfirmActivity confirm = StartScreens.open(CustomerConfirmActivity.class, StartScreens.awaitStarted());
        awaitShown(confirm, "客户扫码确认");
        StartScreens.print("confirm", confirm.getWindow().getDecorView());
        RecyclerView ways = confirm.findViewById(R.id.customer_confirm_rv);
        Screens.click(lineRow(ways, "客户扫码确认"));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_code) != null);
        String today = "BJ" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        android.widget.ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_code);
        assertEquals("https://quote.example/offer-sheet/" + today + "7", decode(qr));
        ShadowDialog.getLatestDialog().dismiss();

        Screens.click(lineRow(ways, "通过短信发送客户"));
        TestBackend.awaitMain(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));

        aCustomerIsFoundByMobile(home);
    }

    /** 适配查价 without a car: 保养适配 → 客户手机号查询 → the mobile's customer and cars → one chosen: its maintenance fit. */
    private static void aCustomerIsFoundByMobile(MainActivity home) throws Exception {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/welcome/adaptionQuery", new Bundle());
        AdaptionQueryActivity query = StartScreens.open(AdaptionQueryActivity.class, StartScreens.awaitStarted());
        Screens.tap(Screens.shownRoot(query), "保养适配");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "客户手机号查询");
        Intent searching = StartScreens.awaitStarted();
        SearchPhoneActivity phone = StartScreens.open(SearchPhoneActivity.class, searching);
        Screens.type(phone.findViewById(R.id.search_edit), "13900000012");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(phone.findViewById(R.id.bt_next));
        Intent choosing = StartScreens.awaitStarted();
        SelectCarActivity cars = StartScreens.open(SelectCarActivity.class, choosing);
        String found = StartScreens.texts(Screens.await(cars, "沪B67890"));
        assertTrue(found, found.contains("李娜 | 13900000012 | 沪B67890 | 丰田 卡罗拉 | 1.2T | 2021年产"));
        Screens.tapRow(cars.getWindow().getDecorView(), "沪B67890");
        TestBackend.awaitMain(cars::isFinishing);
        shadowOf(phone).receiveResult(choosing, android.app.Activity.RESULT_OK, shadowOf(cars).getResultIntent());
        TestBackend.awaitMain(phone::isFinishing);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        shadowOf(query).receiveResult(searching, android.app.Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        // her car's maintenance fit, for her
        NewCarMaintenance fit = StartScreens.open(NewCarMaintenance.class, StartScreens.awaitStarted());
        String fitted = StartScreens.texts(Screens.await(fit, "机油滤清器"));
        assertTrue(fitted, fitted.contains("沪B67890 | 行驶里程：18000公里 | 丰田 卡罗拉 | 1.2T 自动先锋版") && fitted.contains("小保养"));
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
