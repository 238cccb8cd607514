/*
 * Lists an applicant's past work records, looked up by ID number, and can serve as the step before
 * ShopEmployeeAddActivity. onCreate reads the name, ID number and the two ID card image values
 * from the extras, then sets up the title bar and posts the ID number to the work-experience
 * endpoint. The response fills the adapter, and for a blacklisted applicant it shows a warning and
 * disables "下一步". When isNeedNext is positive, "下一步" passes the four stored values on to the add
 * screen and closes this one.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.EmployeeExperienceAdapter;
import cn.dortemex.merchant.shop.model.Experience;
import cn.dortemex.merchant.shop.model.ShopEmployeeWorkExperienceModel;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHelper;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;

import java.util.List;

public class ShopEmployeeExperienceActivity extends BaseV2Activity {

    TitleBarHelper titleBarHelper;
    private EmployeeExperienceAdapter experienceAdapter;

    //传递信息用
    private String applicantName;
    private String idNumber;
    private String frontIdCardPic;
    private String backIdCardPic;

    /**
     * 是否需要下一步
     */
    private int nextStep = 0;

    private TextView warnText;
    private boolean isTechBlackList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_experience);

        //显示记录的列表控件
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        //提示文字
        warnText = (TextView) findViewById(R.id.tv_warn);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            try {
                if(bundle.containsKey("isNeedNext")){
                    nextStep = bundle.getInt("isNeedNext");
                }
                // When extras exist, a missing name or ID number becomes an empty string before
                // trimming. Any exception while reading is only printed.
                applicantName = bundle.getString("name","").trim();
                idNumber = bundle.getString("idNumber","").trim();
                frontIdCardPic = bundle.getString("frontIdCardPic","");
                backIdCardPic = bundle.getString("backIdCardPic","");
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // Runs after the extras are read, so nextStep is already set when the title bar decides
        // whether to show "下一步".
        checkGuideIfNeeded();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        requestHasGuide();
        experienceAdapter = new EmployeeExperienceAdapter();
        experienceAdapter.bindToRecyclerView(mRecyclerView);
        // Shown when the list has no records, which includes a response with no work records.
        experienceAdapter.setEmptyView(R.layout.item_empty_employee_experience);
    }

    /**
     * 设置标题栏
     */
    private void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarHelper = new TitleBarHelper(view);

        titleBarHelper.titleText.setVisibility(View.VISIBLE);
        titleBarHelper.titleText.setText("工作经历");
        titleBarHelper.backLayout.setVisibility(View.VISIBLE);
        titleBarHelper.backLayout.setOnClickListener(this::onBackClick);

        if (nextStep>0){
            titleBarHelper.rightText.setVisibility(View.VISIBLE);
            titleBarHelper.rightText.setText("下一步");
            titleBarHelper.rightText.setOnClickListener(this::onNextClick);
        }
        setTitleBarColor(titleBarHelper.titleBarView,R.color.th_color_white);
    }

    private void onBackClick(View v){
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 跳转到下一步（真正创建新员工的页面）
     */
    private void onNextClick(View v){
        // Passes the stored values on unchanged. This screen then finishes, so going back from the
        // add screen does not return here.
        Intent intent = new Intent(getBaseContext(), ShopEmployeeAddActivity.class);
        intent.putExtra("name",applicantName);
        intent.putExtra("idNumber",idNumber);
        intent.putExtra("frontIdCardPic",frontIdCardPic);
        intent.putExtra("backIdCardPic",backIdCardPic);
        startActivity(intent);
        finish();
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取数据
     */
    private void requestHasGuide() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNumber", idNumber);
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.queryWorkExperiences))
                .response(new ResponseCallback<ShopEmployeeWorkExperienceModel>() {
                @Override
                public void success(ShopEmployeeWorkExperienceModel shopEmployeeWorkExperienceModel){
                    if(shopEmployeeWorkExperienceModel!=null){
                        //判断该员工是否在黑名单中
                        isTechBlackList = shopEmployeeWorkExperienceModel.isTechBlackList();
                        // Disabling also greys the button text. When nextStep is 0 the button is
                        // hidden anyway, and only the warning is visible.
                        if(isTechBlackList){
                            //若该员工在黑名单中：不允许添加且提示
                            warnText.setVisibility(View.VISIBLE);
                            titleBarHelper.rightText.setEnabled(false);
                            titleBarHelper.rightText.setTextColor(getResources().getColor(R.color.lightest_gray));
                        }else {
                            //若该员工不在黑名单中：允许添加且不提示
                            warnText.setVisibility(View.GONE);
                        }
                        //加载工作经历
                        List<Experience> experiences = shopEmployeeWorkExperienceModel.getWorkRecordList();
                        // Records are appended only when the list is non-empty; a null or empty
                        // list falls back to the empty view.
                        if(experiences!=null&&experiences.size()>0){
                            experienceAdapter.addData(experiences);
                        }
                    }
                    experienceAdapter.notifyDataSetChanged();
                }

                @Override
                public void failed(int code, String message, String msgRefno) {
                    showToast(message);
                }
        }).build().postBody(jsonObject);

    }
    /**
     * 处理系统物理键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the press, not the release, of the back key, and still passes the event
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

}
