/*
 * Shows two KPI tabs in a ViewPager, each fragment getting the same Bundle of employee ID, phone
 * number, ID number and techId. Values are read from the intent first. When the logged-in user is
 * an employee, empty strings fall back to LoginManager values and techId is replaced. Setup runs
 * from onCreate through checkGuideIfNeeded, which builds the title bar, into requestHasGuide,
 * which builds the pager and tabs.
 */
package cn.dortemex.merchant.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.fragment.BenefitKpiFragment;
import cn.dortemex.merchant.shop.fragment.ServiceKpiFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.platform.tool.adapter.TabPagerAdapter;

import java.util.ArrayList;

public class TuhuKPIActivity extends BaseActivity {

    private ViewPager viewPager;
    BenefitKpiFragment benefitFragment;
    ServiceKpiFragment serviceFragment;
    /**
     * Read from the intent or login session and passed on to both fragments.
     */
    String employeeId, phoneNo, idNumber;
    int techId;
    /**
     * Not assigned in this class; at its default 0 the first tab is selected.
     */
    int initialTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuhu_kpi);
        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        View rootView = this.findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBarViewController = new MessageInboxViewHolder(rootView);
        titleBarViewController.titleView.setVisibility(View.VISIBLE);
        titleBarViewController.titleView.setText("蓝鲸KPI");
        titleBarViewController.backView.setVisibility(View.VISIBLE);
        titleBarViewController.backView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Colours the title bar white, as in the other shop screens.
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white);
        requestHasGuide();
    }

    private void requestHasGuide() {
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        ArrayList<String> title = new ArrayList<String>();
        // Any exception while reading extras is printed, and the fields keep whatever values they
        // already had.
        try {
            employeeId = getIntent().getStringExtra("employeeID");
            phoneNo = getIntent().getStringExtra("phoneNo");
            idNumber = getIntent().getStringExtra("idNumber");
            // A missing techId extra defaults to 0.
            techId = getIntent().getIntExtra("techId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (LoginManager.getInstance().isEmployeeLogin()) {
            if (TextUtils.isEmpty(employeeId)) {
                // Appending "" turns the login value into a String before it is stored.
                employeeId = LoginManager.getInstance().getEmployeeId() + "";
            }
            if (TextUtils.isEmpty(phoneNo)) {
                phoneNo = LoginManager.getInstance().getMobile() + "";
            }
            if (TextUtils.isEmpty(idNumber)) {
                idNumber = LoginManager.getInstance().getTechIdNumber() + "";
            }
            // For employee logins techId always comes from the session, even when the intent
            // supplied one.
            techId = LoginManager.getInstance().getTechId();
        }
        benefitFragment = new BenefitKpiFragment();
        // The same Bundle object is set as arguments on both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("employeeID", employeeId);
        bundle.putInt("techId", techId);
        bundle.putString("idNumber", idNumber);
        bundle.putString("phoneNo", phoneNo);
        benefitFragment.setArguments(bundle);
        title.add("效益指标");
        fragments.add(benefitFragment);
        serviceFragment = new ServiceKpiFragment();
        title.add("服务指标");
        serviceFragment.setArguments(bundle);
        fragments.add(serviceFragment);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, title);
        viewPager.setAdapter(tabAdapter);
        // 2 dp converted to pixels; at density 3.0 that gives 6 px between pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // The tab strip is attached only after the pager has its adapter.
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    public void userDoInUI(int r, Object msg, HttpRequest2 httpRequest,
                           ResponseResult responseResult) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes only on the key-down action. The event still goes to the super handler
                // afterwards.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishTransparent();
                }
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

}
