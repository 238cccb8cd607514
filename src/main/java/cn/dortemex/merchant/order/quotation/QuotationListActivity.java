/*
 * Works out the receive id from the intent, then, if the v2 quotation switch is on, starts
 * QuotationListView with that id and the car, phone and user extras, and closes itself. Otherwise
 * the page stays open with its own layout.
 */
package cn.dortemex.merchant.order.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.quotationv2.QuotationManager;
import cn.dortemex.merchant.quotationv2.view.QuotationListView;

import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.router.Router;

/**
 * 报价单列表入口页。开启新版报价时跳转到新版报价列表页并关闭本页面。
 */
public class QuotationListActivity extends BaseV2Activity {

    String receiveId;

    @Override public void onCreate(Bundle savedInstanceState) {
        pageCode = "/quotation/list";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_list);
        // Router.inject runs before the fallback check, so receiveId first holds the "recId"
        // extra; the "receiveId" extra is read only when that is null or empty.
        Router.inject(this);
        if (TextUtils.isEmpty(receiveId)) {
            receiveId = getIntent().getStringExtra("receiveId");
        }
        if (QuotationManager.QuotationRepository.isOpenQuotationV2()) {
            Intent intent = new Intent(this, QuotationListView.class);
            // The id is always forwarded under "recId", whichever extra it came from.
            intent.putExtra("recId", receiveId);
            intent.putExtra("carInfo", getIntent().getStringExtra("carInfo"));
            intent.putExtra("userTel", getIntent().getStringExtra("userTel"));
            intent.putExtra("userId", getIntent().getStringExtra("userId"));
            startActivity(intent);
            openTransparent();
            finish();
        }
    }
}
