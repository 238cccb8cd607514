/*
 * Login screen offering an account login page and an employee login page in a swipeable pager. On
 * start it asks the gateway which authentication methods the app channel supports. It builds one
 * WeWorkLoginFragment per usable identity provider, or a default pair when the reply fails or
 * yields no page, and then restores the page last used. Fragments report a finished login through
 * weChatLoginInfo, which hands the session to the base-class flow. The agreement check box, held
 * in agreeChecked, gates the apply-to-join link, and the visible page index is written to storage
 * on stop and read back on the next setup.
 */
package com.dortemex.android.business.login.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.fragment.WeWorkLoginFragment;
import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.login.model.LoginTypeModel;
import com.dortemex.android.business.login.login.util.LoginConstants;
import com.dortemex.android.business.login.service.IBusinessLoginService;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.viewpager.WrapViewPager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import app.login.LoginSessionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opened through the router path below; it also implements the fragments' login callback.
 */
@Route(path = "/login/selectUserType")
public class LoginSelecetUserTypeActivity extends LoginBaseActivity implements WeWorkLoginFragment.WeChatLoginListener{
    /**
     * 视图
     */
    private View loginPrivateView, loginAgreementView, applyJoinView, switchRolesView, emptyView;
    private TuhuIconFontTextView agreeIconText;
    private WrapViewPager viewPager;
    private LinearLayout agreeIconBox;

    /**
     * fragment
     */
    private WeWorkLoginFragment accountFragment, employeeFragment;
    /**
     * 切换roles key
     */
    private static final String LAST_LOGIN_TYPE_KEY = "lastLoginType";
    /**
     * 切换次数
     */
    private int roleSwitchCount = 0;
    /**
     * 协议是否同意
     */
    private boolean agreeChecked = false;
    /**
     * 当前登录页下标
     */
    private int currentLoginType = 0;

    /**
     * 点击事件
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Applying to join requires agreement; without it the privacy dialog is shown with
            // onApplyJoin as its continuation. The click is tracked before the early return
            // because the tracking call at the end would otherwise be skipped.
            if (v.getId() == R.id.btApplyJoin) {
                if (!agreeChecked){
                    LoginHelper.getInstance().showAgreePrivacyDialog(LoginSelecetUserTypeActivity.this, this::onApplyJoin);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                onApplyJoin();
            } else if (v.getId() == R.id.switchRoles) {
                //切换登录页
                roleSwitchCount = viewPager.getCurrentItem();
                roleSwitchCount++;
                // Alternates between the first two pages: each tap shows the page other than the
                // current one.
                int currentIndex = roleSwitchCount % 2;
                currentLoginType = currentIndex;
                viewPager.setCurrentItem(currentIndex, true);
            }
            else if (v.getId() == R.id.loginAgreement) {
                // Built from the H5 host, and the same URL is set for all three environments.
                String url = getH5Host() + "/h5/lanhu/#/loginAgreement";
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(false);
                h5Config.setReleaseUrl(url);
                h5Config.setWorkUrl(url);
                h5Config.setUtUrl(url);
                h5Config.setTitle("用户协议");
                final IBusinessLoginService loginService = THServiceManager.get(IBusinessLoginService.class);
                // With no login service registered the tap does nothing.
                if (loginService != null) {
                    loginService.goH5ActivityWithH5Config(LoginSelecetUserTypeActivity.this, h5Config);
                }
            } else if (v.getId() == R.id.loginPrivate) {
                //隐私协议
                JumpHelper.jumpPrivateAgreement(LoginSelecetUserTypeActivity.this);
            } else if (v.getId() == R.id.ll_icon_box || v.getId() == R.id.tvAgree) {
                //处理icon
                updateAgreeView();
            }
           SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * 申请加盟
         */
        private void onApplyJoin() {

            // Marks the usage notice as read before the join page opens.
            MmkvStore.setBoolean(LoginSelecetUserTypeActivity.this, "read_use_app_notice", true);
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(true);
            h5Config.setReleaseUrl("https://merchants.example/mobile/workShop?from=lanhu");
            h5Config.setUtUrl("https://merchants.example/mobile/workShop?from=lanhu");
            h5Config.setWorkUrl("https://merchants.example/mobile/workShop?from=lanhu");
            h5Config.setTitle("申请加盟");
            final IBusinessLoginService loginService = THServiceManager.get(IBusinessLoginService.class);
            if (loginService != null) {
                loginService.goH5ActivityWithH5Config(LoginSelecetUserTypeActivity.this, h5Config);
                // The transparent transition runs only when the page was actually opened.
                openTransparent();
            }

        }

    };


    /**
     * Builds the pager pages from the server's identity providers, in the order they arrive. An
     * employee provider adds a page only if its ways include AUTH_THIRD_QYWX, and that page offers
     * only that method. An account provider adds a page with those of its methods found in
     * allowMethods, but only when at least one remains.
     */
    private void setupLoginTabs(LoginTypeModel model) {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        ArrayList<String> allowMethods = new ArrayList<>();
        // Methods an account page may offer; any other method the server lists is dropped by
        // filterAuthMethods.
        allowMethods.add("AUTH_MOBILE");
        allowMethods.add("AUTH_PWD");
        allowMethods.add("AUTH_THIRD_QUICK");
        allowMethods.add("AUTH_THIRD_QYWX");
        if (model != null && model.getAuthenticationIdpList() != null) {
            List<LoginTypeModel.AuthenticationIdp> authenticationIdpList = (List<LoginTypeModel.AuthenticationIdp>) model.getAuthenticationIdpList();

            for (int i = 0; i < authenticationIdpList.size(); i++) {
                LoginTypeModel.AuthenticationIdp authenticationIdp = authenticationIdpList.get(i);

                List<LoginTypeModel.AuthenticationWay> authenticationWayList = null;
                if (authenticationIdp != null && "TUHU_EMPLOYEE".equals(authenticationIdp.getIdp())) {
                    authenticationWayList = authenticationIdp.getAuthenticationWayList();
                    if (authenticationWayList != null) {
                        for (int j = 0; j < authenticationWayList.size(); j++) {
                            LoginTypeModel.AuthenticationWay authenticationWay = authenticationWayList.get(j);
                            if (authenticationWay != null && "AUTH_THIRD_QYWX".equals(authenticationWay.getAuthMethodCode())) {
                                ArrayList<String> allowEmployeeMethods = new ArrayList<String>();
                                allowEmployeeMethods.add("AUTH_THIRD_QYWX");
                                employeeFragment = WeWorkLoginFragment.newInstance("0", allowEmployeeMethods);
                                employeeFragment.setWeChatWorkLogin(this);
                                fragments.add(employeeFragment);
                                // Stopping at the first match means one provider adds at most one
                                // employee page.
                                break;
                            }
                        }
                    }
                } else if (authenticationIdp != null && "USER_ACCOUNT".equals(authenticationIdp.getIdp())) {
                    authenticationWayList = authenticationIdp.getAuthenticationWayList();
                    if (authenticationWayList != null) {
                        ArrayList<String> supportedMethods = filterAuthMethods(authenticationWayList, allowMethods);
                        if (supportedMethods.size() > 0) {
                            accountFragment = WeWorkLoginFragment.newInstance("1", supportedMethods);
                            accountFragment.setWeChatWorkLogin(this);
                            fragments.add(accountFragment);
                        }
                    }
                }
            }
        }


        // When no page was built (failed request, no providers or no usable methods), both pages
        // are created without a method list, account first and employee second.
        if (fragments == null || fragments.size() == 0) {
            accountFragment = WeWorkLoginFragment.newInstance("1");
            accountFragment.setWeChatWorkLogin(this);
            fragments.add(accountFragment);
            employeeFragment = WeWorkLoginFragment.newInstance("0");
            employeeFragment.setWeChatWorkLogin(this);
            fragments.add(employeeFragment);
        }
        if (switchRolesView != null) {
            // With a single page the switch control is hidden, since there is nothing to switch
            // to.
            switchRolesView.setVisibility(fragments.size() == 1 ? View.GONE : View.VISIBLE);
        }
        CustomFragmentPagerAdapter pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Page changes keep currentLoginType and the join button in step with the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentLoginType = position;
                updateMdVisibility(pagerAdapter, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restores the index saved in onStop, defaulting to 0 on first launch.
        int defaultPos = MmkvStore.getInt(LoginSelecetUserTypeActivity.this, LAST_LOGIN_TYPE_KEY, 0);
        currentLoginType = defaultPos;
        viewPager.setCurrentItem(defaultPos, true);
        // Applied explicitly for the starting page as well as on each later page change.
        updateMdVisibility(pagerAdapter, defaultPos);
    }

    /**
     * Signed POST carrying the app channel key and code. Both outcomes hide the empty placeholder
     * and build the pages; a failure passes null, so the default pair is used.
     */
    private void requestAuthMethods() {
        Map<String, Object> param = new ArrayMap<String, Object>();
        param.put("appChannelKey", "YOUR_APP_CHANNEL_KEY");
        param.put("appChannelCode", "shop-lanhu-Android");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_get_authentication_method))
                .loading(true)
                .sign(true)
                .response(new com.dortemex.android.platform.THHttpPlatFormResponse<LoginTypeModel>() {
                    @Override
                    public void failed(int code, @Nullable String message, @Nullable String data) {
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                        setupLoginTabs(null);
                    }

                    @Override
                    public void success(LoginTypeModel loginTypeModel) {
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                        setupLoginTabs(loginTypeModel);
                    }
                }).build().postBody(param);
    }

    @NonNull
    private ArrayList<String> filterAuthMethods(List<LoginTypeModel.AuthenticationWay> authenticationWayList, ArrayList<String> allowMethods) {
        ArrayList<String> supportedMethods = new ArrayList<String>();
        for (int j = 0; j < authenticationWayList.size(); j++) {
            LoginTypeModel.AuthenticationWay authenticationWay = authenticationWayList.get(j);
            if (authenticationWay != null && allowMethods.contains(authenticationWay.getAuthMethodCode())) {
                supportedMethods.add(authenticationWay.getAuthMethodCode());
            }
        }
        return supportedMethods;
    }

    /**
     * Shows the join button only when the page at the position reports an MD user; a page of
     * another type leaves the button as it was.
     */
    private void updateMdVisibility(CustomFragmentPagerAdapter pagerAdapter, int position) {
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment != null && fragment instanceof WeWorkLoginFragment) {
            if (((WeWorkLoginFragment) fragment).isMDUser()) {
                if (applyJoinView != null) {
                    applyJoinView.setVisibility(View.VISIBLE);
                }
            } else {
                if (applyJoinView != null) {
                    applyJoinView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initViews(Context context, View rootView) {
        // Copies the intent extras first, then binds the views and draws the check icon for the
        // current agreeChecked state.
        initIntentData();
        setTitleBarColor(findViewById(R.id.statusBar), R.color.th_color_white);
        applyJoinView = findViewById(R.id.btApplyJoin);
        loginPrivateView = findViewById(R.id.loginPrivate);
        loginAgreementView = findViewById(R.id.loginAgreement);
        switchRolesView = findViewById(R.id.switchRoles);
        viewPager = findViewById(R.id.viewLogin);
        agreeIconText = findViewById(R.id.tvAgree);
        agreeIconBox = findViewById(R.id.ll_icon_box);
        emptyView = findViewById(R.id.view_empty);

        // Draws the same two states that updateAgreeView switches between, without toggling.
        if (agreeChecked) {
            agreeIconText.setText(R.string.login_select);
            agreeIconText.setTextColor(ContextCompat.getColor(this, R.color.color_345DDE));
        } else {
            agreeIconText.setText(R.string.login_un_select);
            agreeIconText.setTextColor(ContextCompat.getColor(this, R.color.th_color_C5CAD3));
        }
    }

    private void initIntentData() {
        if (getIntent() != null) {
            // Overwrites the shared statics on each launch, with null when an extra is absent; the
            // base class reads them when routing to the main screen and the shop picker.
            LoginConstants.primaryValue = getIntent().getStringExtra("shopId");
            LoginConstants.secondaryValue = getIntent().getStringExtra("pageRouter");
        }
    }

    @Override
    public void bindListener() {
        // Both the icon and its surrounding box toggle agreement through the same listener branch.
        switchRolesView.setOnClickListener(clickListener);
        loginAgreementView.setOnClickListener(clickListener);
        applyJoinView.setOnClickListener(clickListener);
        loginPrivateView.setOnClickListener(clickListener);
        agreeIconText.setOnClickListener(clickListener);
        agreeIconBox.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login_select_usertype;
    }

    @Override
    public void initData() {
        // Pages are built only when the authentication request returns; until then the pager has
        // no adapter.
        requestAuthMethods();
    }

    public boolean isAgree() {
        // Exposes the check box state to callers outside this class.
        return agreeChecked;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved on every stop, so the next launch opens on the page last shown.
        MmkvStore.setInt(this, LAST_LOGIN_TYPE_KEY, currentLoginType);
    }


    /**
     * Flips agreeChecked and redraws the icon text and colour to match the new state.
     */
    public final void updateAgreeView() {
        if (agreeChecked) {
            agreeChecked = false;
            agreeIconText.setText(R.string.login_un_select);
            agreeIconText.setTextColor(ContextCompat.getColor(this, R.color.th_color_C5CAD3));
        } else {
            agreeChecked = true;
            agreeIconText.setText(R.string.login_select);
            agreeIconText.setTextColor(ContextCompat.getColor(this, R.color.color_345DDE));
        }
    }

    @Override
    public void weChatLoginInfo(LoginSessionInfo loginSessionInfo) {
        // Fragments deliver their finished login here, and it then follows the same path as every
        // other login route in the base class.
        handleUserLoginResult(loginSessionInfo);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，避免保存当前 Fragment 的状态
    }

}
