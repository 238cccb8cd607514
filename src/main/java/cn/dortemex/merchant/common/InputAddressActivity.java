/*
 * Collects a postal address in two parts: province, city and district chosen on
 * SelectProvinceActivity, and a typed street detail. The picker's result fills cityText through
 * onActivityResult. The 完成 button runs saveAddress, which checks both parts and joins them into
 * the address field. The joined text goes back to the caller as the "value" extra with RESULT_OK,
 * and back simply closes the screen with no result.
 */
package cn.dortemex.merchant.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.pay.alipayfacetofacepay.SelectProvinceActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityAnimUtil;
import com.dortemex.mpos.R;

public class InputAddressActivity extends BaseActivity {

    /*省市县地址*/
    private static final int REQUEST_SELECT_CITY = 10101;
    @ViewInject(R.id.view_title_bar_ref)
    View titleBarView;
    @ViewInject(cn.dortemex.merchant.R.id.ll_select_city)
    LinearLayout selectCityLayout;
    @ViewInject(cn.dortemex.merchant.R.id.tv_city)
    TextView cityText;
    @ViewInject(cn.dortemex.merchant.R.id.et_address)
    ClearEditText addressEdit;

    /**
     * Holds the joined address, set only when saveAddress succeeds, so it is still empty whenever
     * validation has failed.
     */
    private String address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.dortemex.merchant.R.layout.activity_input_address);
        // Injection must follow setContentView, because the annotated fields are resolved against
        // the inflated layout; without it initTitleBar and setupCityPicker would touch null views.
        ViewUtils.inject(this);

        initTitleBar();

        setupCityPicker();
    }


    /**
     * 省市区选择
     */
    private void setupCityPicker() {
        selectCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InputAddressActivity.this, SelectProvinceActivity.class);
                // Opened for a result, so the chosen region arrives in onActivityResult under
                // REQUEST_SELECT_CITY.
                startActivityForResult(intent, REQUEST_SELECT_CITY);
                ActivityAnimUtil.openTransparent(InputAddressActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBarView);
        titleBarHolder.titleText.setText("请输入地址");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityAnimUtil.finishTransparent(InputAddressActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBarHolder.rightText.setText("完成");
        titleBarHolder.rightText.setVisibility(View.VISIBLE);
        titleBarHolder.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure saveAddress has already shown a toast, so the screen stays open and
                // only the click is tracked.
                if (!saveAddress()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the address under the key "value".
                intent.putExtra("value", address);
                setResult(RESULT_OK, intent);
                finish();
                ActivityAnimUtil.finishTransparent(InputAddressActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /*保存地址，拼接*/
    private boolean saveAddress(){
        // Both checks trim first, so whitespace-only input counts as empty; the region is checked
        // before the detail, so at most one toast appears per tap.
        if(cityText.getText().toString().trim().equals("")){
            showToast("请选择省、市");
            return false;
        }
        if(addressEdit.getText().toString().trim().equals("")){
            showToast("请输入详细地址");
            return false;
        }
        // The parts are joined with no separator, e.g. region text "PX" and detail "Road 1" give
        // "PXRoad 1".
        address = cityText.getText().toString().trim()+addressEdit.getText().toString().trim();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves cityText unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_SELECT_CITY){
                // Missing keys default to "", so absent parts add nothing to the label.
                String area = data.getExtras().getString("area","");
                String city = data.getExtras().getString("city","");
                String province = data.getExtras().getString("province","");
                // When city and area are equal the area is dropped to avoid a repeat, e.g.
                // province "P", city "X", area "X" shows "PX", while area "Y" shows "PXY".
                if(city.equals(area)){
                    cityText.setText(province+city);

                }else{
                    cityText.setText(province+city+area);
                }
            }
        }

    }


    /**
     * This screen sends no network requests, so the response callback has nothing to do.
     */
    @Override
    public void userDoInUI(int asyncNum, Object result, HttpRequest2 requestTask, BaseActivity.ResponseResult cResponsedBody) {

    }
}
