/*
 * Debug screen behind route /debug/index that opens mock settings or a web-view test page, opens
 * router URLs typed by hand or scanned as QR codes, switches the API environment and sets a swim
 * lane name. onCreate sets the layout, then initView looks up the views, then initData wires
 * listeners and fills in the build time and environment text; initData uses the fields initView
 * sets, so this order must hold. Every click goes through the single onClick branch on view id.
 * Scan results come back through onActivityResult under requestCode and open the same way as typed
 * URLs.
 */
package com.dortemex.android.business.base.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.debug.service.IDebugToolService;
import com.dortemex.android.business.base.env.ApiEnvironmentManager;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.scancode.qrcode.ScanCodeActivity;

import cn.dortemex.mock.MockManager;

@Route(path = "/debug/index")
public class DebugToolsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Tags the scanner launch so onActivityResult can tell its result apart; results with any
     * other request code are ignored.
     */
    private final int requestCode = 12000;
    TextView currentEnvirView;
    TextView buildTimeView;
    Button mockButton;
    Button ewButton;
    Button changeEnvButton;
    Button h5InputButton;
    Button h5ScanButton;
    /**
     * Built lazily on first use and reused afterwards; onDestroy dismisses it if it is still
     * showing.
     */
    QMUIDialog listDialog;

    private void initData() {
        // The back icon and the swim lane button are looked up here only to attach the click
        // listener, so they are not kept in fields.
        findView(R.id.ivBack).setOnClickListener(this);
        mockButton.setOnClickListener(this);
        ewButton.setOnClickListener(this);
        h5InputButton.setOnClickListener(this);
        h5ScanButton.setOnClickListener(this);
        changeEnvButton.setOnClickListener(this);
        findViewById(R.id.bt_bbdha_swimlane).setOnClickListener(this);

        // The service is optional: with no registered implementation, the build time shows as an
        // empty string.
        IDebugToolService debugToolService = THServiceManager.get(IDebugToolService.class);
        String buildTime = debugToolService == null ? "" : debugToolService.getBuildTime();
        buildTimeView.setText("version：1.0 构建时间：" + buildTime);
        String apiEv = "";
        // Maps the start-up environment to a label, with PRODUCTION shown as RELEASE; any other
        // value leaves the label empty.
        switch (ApiEnvironmentManager.getInstance().getInitApiEnvironment()) {
            case Environment_WORK:
                apiEv = "WORK";
                break;
            case Environment_UT:
                apiEv = "UT";
                break;
            case Environment_TUHUTEST:
                apiEv = "TUHUTEST";
                break;
            case Environment_PRODUCTION:
                apiEv = "RELEASE";
                break;
            default:
                break;
        }
        currentEnvirView.setText("当前环境： " + apiEv);
        currentEnvirView.setOnClickListener(this);
    }

    private void initView() {
        currentEnvirView = findView(R.id.tv_currentEnvir);
        buildTimeView = findView(R.id.tv_buildTime);
        mockButton = findView(R.id.btn_mock);
        ewButton = findView(R.id.bt_ew);
        h5InputButton = findView(R.id.bt_h5_input);
        h5ScanButton = findView(R.id.bt_h5_scan);
        changeEnvButton = findView(R.id.btn_change_environment);

        // Paints the status-bar placeholder view from the layout white.
        TitleBarHelper.setTitleBarColor(this, findView(R.id.status_bar), R.color.th_color_white, true);
    }

    /**
     * Handles only a successful scan result that carries extras; the scanned text in the "code"
     * extra is opened like a typed URL, and an empty one is dropped by openPageByUrl.
     */
    @Override
    protected void onActivityResult(int req, int result, Intent data) {
        super.onActivityResult(req, result, data);
        if (result == Activity.RESULT_OK && data.getExtras() != null) {
            if (req == requestCode) {
                String code = data.getStringExtra("code");
                openPageByUrl(code);
            }
        }
    }

    /**
     * Dispatches on view id; the environment label and the change-environment button share one
     * branch that opens the server menu.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btn_mock) {
            MockManager.get().openSettingActivity();
        } else if (id == R.id.bt_ew) {
            // When a business module registers IDebugToolService, its own test page is opened
            // instead of the fixed fallback route below.
            IDebugToolService service = THServiceManager.get(IDebugToolService.class);
            if (service == null) {
                //业务没有提供该服务的时候跳转到商家app配置的链接
                RouterHelper.goActivityByRouter("tuhushop:///common/enhancedWebView?id=shop-standard&path=/shopOperationStandardization/businessManage");
            } else {
                service.openEwTestActivity();
            }
        } else if (id == R.id.bt_h5_input) {
            // URL prompt: Confirm dismisses first, then shows a toast for blank input or routes
            // the text.
            final QMUIDialog.EditTextDialogBuilder editBuilder = new QMUIDialog.EditTextDialogBuilder(this);
            editBuilder.setTitle("提示")
                    .setPlaceholder("输入页面地址")
                    .setCanceledOnTouchOutside(false)
                    .addAction("取消", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .addAction("确认", (dialog, which) -> {
                        dialog.dismiss();
                        String value = editBuilder.getEditText().getText().toString();
                        if (TextUtils.isEmpty(value)) {
                            ToastUtil2.getInstance().showShort(this, "请输入页面地址", 0);
                        } else {
                            openPageByUrl(value);
                        }
                    });
            editBuilder.show();

        } else if (id == R.id.bt_h5_scan) {
            // The result comes back in onActivityResult under requestCode.
            Intent startScanActivity = new Intent(this, ScanCodeActivity.class);
            startActivityForResult(startScanActivity, requestCode);
        } else if (id == R.id.tv_currentEnvir || id == R.id.btn_change_environment) {
            showListDialog();
        } else if (id == R.id.bt_bbdha_swimlane) {
            // 修改泳道
            final QMUIDialog.EditTextDialogBuilder editBuilder = new QMUIDialog.EditTextDialogBuilder(this);
            editBuilder.setTitle("提示")
                    .setPlaceholder("请输入泳道名")
                    .setCanceledOnTouchOutside(false)
                    .addAction("取消", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .addAction("确认", (dialog, which) -> {
                        // Stores exactly what was typed, empty text included, in the static field
                        // for this process and in MMKV under SWIM_LANE_KEY.
                        DebugModule.swimLane = editBuilder.getEditText().getText().toString();
                        MmkvStore.setString(getApplicationContext(), DebugModule.SWIM_LANE_KEY, DebugModule.swimLane);
                        ToastUtil2.getInstance().showShort(this, "切换泳道成功", 0);
                        dialog.dismiss();
                    });
            // Pre-fills the prompt with the current lane so it can be edited instead of retyped.
            if (!TextUtils.isEmpty(DebugModule.swimLane)) {
                editBuilder.setDefaultText(DebugModule.swimLane);
            }
            editBuilder.show();
        }
        // Reached after every branch, so each click is reported to Sensors auto-track, including
        // the back click that calls finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_base_debug_home_activity);
        // initView must run before initData, which attaches listeners to the fields initView
        // fills.
        initView();
        initData();
    }

    /**
     * 跳转到指定页面
     *
     * @param url
     */
    private void openPageByUrl(String url) {
        // Null or empty URLs are ignored; anything else goes to the router unchanged.
        if (!TextUtils.isEmpty(url)) {
            RouterHelper.goAnyActivityByRouterUrl(this, url);
        }
    }

    /**
     * 查找控件
     *
     * @param id R.id
     * @param <T>
     * @return View
     */
    protected <T extends View> T findView(int id) {
        // Unchecked cast: the type the caller assigns to decides T, so a mismatched id and type
        // fails with ClassCastException at the caller.
        return (T) findViewById(id);
    }

    /**
     * Dismisses a still-showing environment menu so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    public void showListDialog() {
        if (listDialog == null) {
            // Looked up once when the menu is first built, possibly null; the same instance then
            // goes to every environment switch, as the EnvironmentChangeListener this interface
            // extends.
            final IDebugToolService service = THServiceManager.get(IDebugToolService.class);
            listDialog = new QMUIDialog.MenuDialogBuilder(this)
                    .setTitle("请选择服务器")
                    .addItem("WORK", (dialog, which) -> {
                        // Items pass indices 0 to 4 in menu order: WORK, UT, TUHUTEST, RELEASE,
                        // then TUHUTEST without login.
                        ApiEnvironmentManager.getInstance().setApiEnvironment(0, service);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .addItem("UT", (dialog, which) -> {
                        ApiEnvironmentManager.getInstance().setApiEnvironment(1, service);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .addItem("TUHUTEST", (dialog, which) -> {
                        ApiEnvironmentManager.getInstance().setApiEnvironment(2, service);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .addItem("RELEASE", (dialog, which) -> {
                        ApiEnvironmentManager.getInstance().setApiEnvironment(3, service);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .addItem("TUHUTEST_免登录", (dialog, which) -> {
                        ApiEnvironmentManager.getInstance().setApiEnvironment(4, service);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .create();
            // Back presses and taps outside close the menu; the same dialog instance is shown
            // again on the next call.
            listDialog.setCancelable(true);
            listDialog.setCanceledOnTouchOutside(true);
        }
        listDialog.show();
    }
}
