/*
 * Route target that does no work of its own. It resolves a record id, relays it with three other
 * Intent extras to QuotationListViewV2, and then finishes.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2;

//报价单列表入口，转发到 V2 列表页后关闭自身
@Route(path = "/quotation/quoteList")
public class QuotationListActivity extends TuhuShopBaseActivity {
    @Autowired(name = "recId")
    String recordId;


    @Override
    public void onCreate(Bundle paramBundle) {
        pageCode = "/quotation/list";
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_quotation_list);
        // This must run before the emptiness check below, which relies on recordId already being
        // filled from "recId".
        RouterHelper.inject(this);
        // When "recId" is missing or empty, the "receiveId" extra is used instead. If both are
        // absent, null is forwarded as recId.
        if (TextUtils.isEmpty(recordId)) recordId = getIntent().getStringExtra("receiveId");
        Intent intent = new Intent(this, QuotationListViewV2.class);
        intent.putExtra("recId", recordId);
        // carInfo, userTel and userId are copied as strings, and any missing extra is forwarded as
        // null.
        intent.putExtra("carInfo", getIntent().getStringExtra("carInfo"));
        intent.putExtra("userTel", getIntent().getStringExtra("userTel"));
        intent.putExtra("userId", getIntent().getStringExtra("userId"));
        startActivity(intent);
        openTransparent();
        // Finishing removes this entry screen from the back stack, so pressing back on the V2 list
        // does not return here.
        finish();
    }
}
