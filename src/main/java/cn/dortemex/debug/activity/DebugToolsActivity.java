/*
 * A debug screen that shows a build label and the current API environment, and gives testers
 * shortcuts: mock settings, a fixed web-view route, opening a page from a typed or scanned
 * address, and switching servers. Views are bound in checkGuideIfNeeded and wired in
 * requestHasGuide, and every click goes through onClick. A server switch passes the chosen menu
 * index (0 to 4) to ApiEnvironmentManager together with envCallback, which forwards to
 * applyEnvironment. That method clears login data, saves the choice, updates AppConfig,
 * re-initialises the SDK and exits the app.
 */
package cn.dortemex.debug.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.DorteMex.ew.arch.EwSdk;
import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.page.CommonScanCodeActivity;
import cn.dortemex.mock.MockManager;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.env.ApiEnvironmentCallback;
import com.dortemex.android.business.base.env.ApiEnvironmentManager;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.business.base.model.H5Config;

/**
 * Acts as the single click listener for the back icon, every button and the environment label,
 * telling them apart by view id.
 */
public class DebugToolsActivity extends BaseV2Activity implements View.OnClickListener {
    TextView envText;
    TextView buildTimeText;
    Button mockButton;
    Button ewButton;
    QMUIDialog listDialog;
    Button envButton;
    Button h5InputButton;
    Button h5ScanButton;
    /**
     * Tags the scan request so that onActivityResult can match it. There the parameter of the same
     * name hides this field, so it must be read as this.requestCode.
     */
    private final int requestCode = 12000;
    /**
     * env callback
     */
    private ApiEnvironmentCallback envCallback = (env) -> applyEnvironment(env);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_home);
        // Binding must run first, because requestHasGuide sets listeners and text on the fields
        // assigned here and would hit null views otherwise.
        checkGuideIfNeeded();
        requestHasGuide();
    }

    private void checkGuideIfNeeded() {
        envText = findView(R.id.tv_currentEnvir);
        buildTimeText = findView(R.id.tv_buildTime);
        mockButton = findView(R.id.btn_mock);
        ewButton = findView(R.id.bt_ew);
        h5InputButton = findView(R.id.bt_h5_input);
        h5ScanButton = findView(R.id.bt_h5_scan);
        envButton = findView(R.id.btn_change_environment);

        // Paints the status bar area white, with the final true passed through to the helper.
        TitleBarHelper.setTitleBarColor(this, findView(R.id.status_bar), R.color.th_color_white, true);
    }

    private void requestHasGuide() {
        findView(R.id.img_back).setOnClickListener(this);
        mockButton.setOnClickListener(this);
        ewButton.setOnClickListener(this);
        h5InputButton.setOnClickListener(this);
        h5ScanButton.setOnClickListener(this);
        envButton.setOnClickListener(this);
        // The version and build-time label is fixed literal text and is not read from build
        // configuration.
        buildTimeText.setText("version：" + "5.11.3" + " 构建时间：" + "2021-09-25 21:12");
        String env;
        // Maps the environment the manager reports to a display label. Any value not listed gives
        // an empty label, leaving only the prefix text.
        switch (ApiEnvironmentManager.getInstance().getInitApiEnvironment()) {
            case Environment_WORK: {
                env = "WORK";
                break;
            }
            case Environment_UT: {
                env = "UT";
                break;
            }
            case Environment_PRODUCTION: {
                env = "RELEASE";
                break;
            }
            case Environment_TUHUTEST: {
                env = "TUHUTEST";
                break;
            }
            default: {
                env = "";
                break;
            }
        }
        envText.setText("当前环境： " + env);
        // Tapping the label opens the same server menu as the switch button (see onClick).
        envText.setOnClickListener(this);
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast, relying on the
     * type inference of findViewById.
     */
    protected <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action, but the tracking call below still runs for
        // every click, including after finish().
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_mock:
                MockManager.get().openSettingActivity();
                break;
            case R.id.btn_change_environment:
            case R.id.tv_currentEnvir:
                showListDialog();
                break;
            case R.id.bt_ew:
                // Opens a fixed enhanced-web-view route through the Router.
                Router.goActivityByRouter("tuhushop:///common/enhancedWebView?id=shop-standard&path=/shopOperationStandardization/businessManage");
                break;
            case R.id.bt_h5_input:
                // The builder is kept in a local variable so that the confirm action can read its
                // EditText later.
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
                builder.setTitle("提示")
                        .setPlaceholder("输入页面地址")
                        .setCanceledOnTouchOutside(false)
                        .addAction("取消", (dialog, index) -> dismissDialog(dialog, index))
                        .addAction("确认", (dialog, index) -> onH5InputConfirmed(builder, dialog, index));
                builder.show();
                break;
            case R.id.bt_h5_scan:
                Intent intent = new Intent(this, CommonScanCodeActivity.class);
                // The scanned text comes back in onActivityResult under the "code" extra.
                startActivityForResult(intent, requestCode);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void dismissDialog(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed before validation, so on empty input the toast appears and the user
     * must reopen the dialog to try again.
     */
    private void onH5InputConfirmed(QMUIDialog.EditTextDialogBuilder builder, QMUIDialog dialog, int index) {
        dialog.dismiss();
        EditText editText = builder.getEditText();
        String address = editText.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showToast("请输入页面地址");
            return;
        }
        trackTab(address);
    }

    /**
     * Null or empty addresses do nothing. An http or https address is wrapped in an H5Config that
     * uses the same URL for all three environment URLs and opens the "/common/h5" page with a bar.
     * Any other text is handed to the Router as a route, for example "/login/selectUserType".
     */
    private void trackTab(String address) {
        if (!TextUtils.isEmpty(address)) {
            if (address.startsWith("http://") || address.startsWith("https://")) {
                H5Config config = new H5Config();
                config.setNeedBar(true);
                config.setReleaseUrl(address);
                config.setUtUrl(address);
                config.setWorkUrl(address);
                Router.goActivityByRouterWithH5Config(this, Uri.parse("/common/h5"), config);
            } else {
                Router.goActivityByRouter(address);
            }
        }
    }

    /**
     * The menu is built once and then reused. Item order fixes the index each handler passes: the
     * first through fifth items send 0, 1, 2, 3 and 4 in turn.
     */
    public void showListDialog() {
        if (listDialog == null) {
            listDialog = new QMUIDialog.MenuDialogBuilder(this)
                    .setTitle("请选择服务器")
                    .addItem("WORK", (di, i) -> selectWorkEnv(di, i))
                    .addItem("UT", (di, i) -> selectUtEnv(di, i))
                    .addItem("TUHUTEST", (di, i) -> onPositiveDialogClick(di, i))
                    .addItem("RELEASE", (di, i) -> onNegativeDialogClick(di, i))
                    .addItem("TUHUTEST_免登录", (di, i) -> onAcknowledgeDialogClick(di, i))
                    .create();
            // Back press or an outside tap closes the menu without choosing a server.
            listDialog.setCancelable(true);
            listDialog.setCanceledOnTouchOutside(true);
        }
        listDialog.show();
    }

    /**
     * select work env
     */
    private void selectWorkEnv(DialogInterface dialog, int which) {
        // The first item sends index 0, with envCallback, which forwards to applyEnvironment.
        ApiEnvironmentManager.getInstance().setApiEnvironment(0, envCallback);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * select ut env
     */
    private void selectUtEnv(DialogInterface dialog, int which) {
        // The second item sends index 1.
        ApiEnvironmentManager.getInstance().setApiEnvironment(1, envCallback);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void onPositiveDialogClick(DialogInterface dialog, int which) {
        // Handles the third menu item and sends index 2.
        ApiEnvironmentManager.getInstance().setApiEnvironment(2, envCallback);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void onNegativeDialogClick(DialogInterface dialog, int which) {
        // Handles the fourth item, "RELEASE", and sends index 3. applyEnvironment treats this as
        // the only non-test index.
        ApiEnvironmentManager.getInstance().setApiEnvironment(3, envCallback);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void onAcknowledgeDialogClick(DialogInterface dialog, int which) {
        // Handles the fifth item, the no-login variant, and sends index 4. applyEnvironment turns
        // on the no-login flag only for this index.
        ApiEnvironmentManager.getInstance().setApiEnvironment(4, envCallback);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a menu that is still open, so its window is not left attached to the destroyed
        // activity.
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry extras are used. The "code" string is then opened
        // through trackTab, but only for the scan request.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String code = data.getStringExtra("code");
                if (requestCode == this.requestCode) {
                    trackTab(code);
                }
            }
        }
    }

    /**
     * 切换环境后续
     */
    private static void applyEnvironment(int env) {
        //切换环境清空登录信息
        LoginManager.getInstance().clearAll(true);
        // The no-login flag is true only for index 4; indexes 0 to 3 store false.
        MmkvStore.setBoolean(ContextHolder.getContext(), "TEST_CONFIG_NO_LOGIN", env == 4);
        MmkvStore.setInt(ContextHolder.getContext(), "SP_ENV_CHOOSE_TYPE", env);
        // Every index except 3 counts as a test environment. For example, 3 gives false and 0
        // gives true.
        AppConfig.isTestEnvironment = env != 3;
        // The code is read back from the manager, not derived from env.
        AppConfig.environmentCode = ApiEnvironmentManager.getInstance().getInitApiEnvironment().getCode();
        // The gateway host is read after AppConfig is updated above, so the SDK starts against the
        // newly chosen environment.
        EwSdk.getInstance().initEWSenario(AppConfig.getShopGateWayHost());
        // Opens the login user-type route first, then exits the app.
        Router.goActivityByRouter("/login/selectUserType");
        BaseApplication.getInstance().exitApp();
    }
}
