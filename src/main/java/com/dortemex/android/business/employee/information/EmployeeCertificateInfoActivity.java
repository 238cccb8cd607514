/*
 * Shows one employee certificate as read-only text. onCreate inflates the layout, then initView
 * binds the views, initTitleBar sets up the title bar, and initData fills the views from a
 * CertificateInfoModel. That model comes from the "certificateModel" serializable intent extra.
 * Both the title-bar back button and the hardware back key close the screen through
 * finishTransparent.
 */
package com.dortemex.android.business.employee.information;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.CertificateInfoModel;
import com.dortemex.android.lib.util.DateUtil;

public class EmployeeCertificateInfoActivity extends TuhuShopBaseActivity {
    private View titleBarView;
    private LinearLayout certificateBgLayout;
    private TextView certificateNameText;
    private TextView ownerNameText;
    private TextView ownerSexText;
    private TextView birthdayText;
    private TextView ownerIdNumberText;
    private TextView postWorkLevelText;
    private TextView theoryScoreText;
    private TextView assessmentScoreText;
    private TextView authorityNameText;
    private TextView certificateNoText;
    private TextView createdTimeText;
    /**
     * Set only by initData from the launching intent; nothing here fetches or changes it
     * afterwards.
     */
    CertificateInfoModel certificateModel;

    /**
     * Needs initView to have run first, because every view written here is looked up there.
     */
    private void initData() {
        certificateModel = (CertificateInfoModel) getIntent().getSerializableExtra("certificateModel");
        certificateBgLayout.setBackgroundResource(R.drawable.icon_cert_service_bg);
        certificateNameText.setText(certificateModel.getCertificateTitle());
        ownerNameText.setText(certificateModel.getName());
        // Sex code 0 shows "男", 1 shows "女", and any other value, for example 2, falls through to
        // "未知".
        ownerSexText.setText(certificateModel.getSex() == 0 ? "男" : certificateModel.getSex() == 1 ? "女" : "未知");
        birthdayText.setText(DateUtil.formatDateWithChinese(certificateModel.getBirthday()));
        ownerIdNumberText.setText(certificateModel.getIdNumber());
        certificateNoText.setText(certificateModel.getCertificateCode());
//        获取等级
        postWorkLevelText.setText(certificateModel.getPostWorkLevel());
        // Concatenating with an empty string hands setText the score's string form whatever
        // numeric type the getter returns, so a score of 85 is shown as "85".
        theoryScoreText.setText(certificateModel.getTheoryScore() + "");
        assessmentScoreText.setText(certificateModel.getAssessmentScore() + "");
        authorityNameText.setText(certificateModel.getAuthorityName());
        createdTimeText.setText(DateUtil.formatDateWithChinese(certificateModel.getCreatedTime()));
    }

    /**
     * Wraps the title bar view found in initView, so it must run after initView; it shows the
     * "证书信息" title and the back button.
     */
    private void initTitleBar() {
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("证书信息");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Closes the screen first, then reports the click to the Sensors Data auto-track helper.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * The lookups only succeed after setContentView has installed
     * activity_employee_certificate_info, which onCreate does just before calling this.
     */
    private void initView() {
        titleBarView = findViewById(R.id.view_title_bar_ref);
        certificateBgLayout = findViewById(R.id.ll_cert_bg);
        certificateNameText = findViewById(R.id.tv_cer_name);
        ownerNameText = findViewById(R.id.tv_cer_owner_name);
        ownerSexText = findViewById(R.id.tv_cer_owner_sex);
        birthdayText = findViewById(R.id.tv_cer_birthday);
        ownerIdNumberText = findViewById(R.id.tv_owner_id_num);
        postWorkLevelText = findViewById(R.id.tv_cer_level);
        theoryScoreText = findViewById(R.id.tv_cer_score);
        assessmentScoreText = findViewById(R.id.tv_cer_judge_score);
        authorityNameText = findViewById(R.id.tv_auth_name);
        certificateNoText = findViewById(R.id.tv_cert_no);
        createdTimeText = findViewById(R.id.tv_date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_certificate_info);
        // The order matters: layout, then view lookups, then title bar and data, since the last
        // two use the fields initView assigns.
        initView();
        initTitleBar();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
