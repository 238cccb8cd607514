/*
 * Shows one employee certificate passed in through the launching intent, under a title bar whose
 * back button closes the screen. onCreate inflates the layout, binds the annotated views through
 * xUtils injection, sets up the title bar, then fills all eleven text views from the certificate
 * model. No request is made, and the HTTP callback is left empty. Both the back button and the
 * hardware back key close the screen through finishTransparent.
 */
package cn.dortemex.merchant.shop;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.common.model.CertificateModel;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.thbase.lanhu.R;

/**
 * 员工证书信息展示页
 */
public class EmployeeCertificateInfoActivity extends BaseActivity {
    /**
     * The id comes from the base library's R rather than the merchant module's R, and the view is
     * wrapped by MessageInboxViewHolder to reach the title and back views.
     */
    @ViewInject(R.id.view_title_bar_ref)
    private View titleBarView;

    @ViewInject(cn.dortemex.merchant.R.id.ll_cert_bg)
    private LinearLayout certBgLayout;

    @ViewInject(cn.dortemex.merchant.R.id.tv_cer_name)
    private TextView certNameText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_cer_owner_name)
    private TextView ownerNameText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_cer_owner_sex)
    private TextView ownerSexText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_cer_birthday)
    private TextView birthdayText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_owner_id_num)
    private TextView idNumberText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_cer_level)
    private TextView levelText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_cer_score)
    private TextView scoreText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_cer_judge_score)
    private TextView judgeScoreText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_auth_name)
    private TextView authNameText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_cert_no)
    private TextView certNoText;

    @ViewInject(cn.dortemex.merchant.R.id.tv_date)
    private TextView dateText;

    /**
     * Read from the intent extra "certificateModel" in checkGuideIfNeeded and null until then.
     */
    CertificateModel certificateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.dortemex.merchant.R.layout.activity_employee_certificate_info);
        // Must run after setContentView so the @ViewInject ids are looked up in the inflated
        // layout, because both of the following calls use the injected fields.
        ViewUtils.inject(this);
        requestHasGuide();
        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        // The extra must be present, because every line below calls getters on the model without a
        // null check.
        certificateModel = (CertificateModel) getIntent().getSerializableExtra("certificateModel");
        certBgLayout.setBackgroundResource(cn.dortemex.merchant.R.drawable.icon_cert_service_bg);
        certNameText.setText(certificateModel.getCertificateTitle());
        ownerNameText.setText(certificateModel.getName());
        // Sex code 0 shows 男 and 1 shows 女, and any other value, for example 2, shows 未知.
        ownerSexText.setText(certificateModel.getSex() == 0 ? "男" : certificateModel.getSex() == 1 ? "女" : "未知");
        birthdayText.setText(DateUtil.formatDateWithChinese(certificateModel.getBirthday()));
        idNumberText.setText(certificateModel.getIdNumber());
        certNoText.setText(certificateModel.getCertificateCode());
        levelText.setText(certificateModel.getPostWorkLevel());
        // Appending an empty string turns the score value into a String before it is passed to
        // setText.
        scoreText.setText(certificateModel.getTheoryScore() + "");
        judgeScoreText.setText(certificateModel.getAssessmentScore() + "");
        authNameText.setText(certificateModel.getAuthorityName());
        dateText.setText(DateUtil.formatDateWithChinese(certificateModel.getCreatedTime()));
    }

    /**
     * This screen sends no requests, so this callback from the base activity does nothing.
     */
    @Override
    public void userDoInUI(final int responseCode, Object object, HttpRequest2 httpRequest2, final ResponseResult responseResult) {

    }

    private void requestHasGuide() {

        MessageInboxViewHolder viewHolder = new MessageInboxViewHolder(titleBarView);
        viewHolder.titleText.setVisibility(View.VISIBLE);
        viewHolder.titleText.setText("证书信息");
        viewHolder.backView.setVisibility(View.VISIBLE);
        viewHolder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen the same way as the hardware back key, then reports the click
                // for tracking.
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(viewHolder.titleBarLayout, cn.dortemex.merchant.R.color.th_color_white);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key press (ACTION_DOWN) of the back key calls finishTransparent. The event is
        // still passed on to the superclass, and its return value is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
