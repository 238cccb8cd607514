/*
 * Opens three quotation screens from loosely typed input: either a JSON array string or a Bundle
 * that carries JSON strings. Each method decodes its input with fastjson into model objects and
 * passes them to the target screen's companion startActivity. When input is absent, the method
 * passes an empty list or null models instead. The class keeps no state between calls.
 */
package cn.dortemex.merchant.quotationv2.dispatchimpl;

import android.app.Activity;
import android.os.Bundle;

import cn.dortemex.merchant.quotationv2.model.QplQuotationInfoModel;
import cn.dortemex.merchant.quotationv2.model.QplQuotationProductModel;
import cn.dortemex.merchant.quotationv2.view.QuotationBatchCreatePurchaseView;
import cn.dortemex.merchant.quotationv2.view.QuotationInquiryListActivity;
import cn.dortemex.merchant.quotationv2.view.QuotationPurchaseListActivity;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.business.base.model.CarBrandModel;

import java.util.ArrayList;
import java.util.List;

public class QPLDispatchImpl implements IQPLDispatch {

    @Override
    public void goQuotationBatchCreatePurchaseView(Activity activity, String qplQuotationProductModels) {
        // The list starts empty, so input that fails ObjectUtil.checkNotNull, or a parse that
        // yields null, still opens the batch screen with zero products.
        ArrayList<QplQuotationProductModel> productModels = new ArrayList<QplQuotationProductModel>();
        if (ObjectUtil.checkNotNull(qplQuotationProductModels)) {
            // The string must be a JSON array whose elements map onto QplQuotationProductModel
            // fields by name.
            List<QplQuotationProductModel> productModelList = com.alibaba.fastjson.JSON.parseArray(qplQuotationProductModels,QplQuotationProductModel.class);
            if (productModelList != null) {
                productModels.addAll(productModelList);
            }
        }
        QuotationBatchCreatePurchaseView.Companion.startActivity(activity,productModels);

    }

    @Override
    public void goQuotationInquiryListActivity(Activity activity, Bundle bundle) {
        // Both models stay null when the bundle is null, or when a key is missing or fails
        // ObjectUtil.checkNotNull. The screen then receives null for them.
        QplQuotationInfoModel qplQuotationInfoModel = null;
        CarBrandModel carBrandModel = null;
        if (bundle != null) {
            // The "" default means a missing key gives an empty string, not null, before the
            // checkNotNull test.
            String quotationInfoStr = bundle.getString("quotationInfo", "");
            String carBrandModelsStr = bundle.getString("carBrandModels", "");
            if (ObjectUtil.checkNotNull(quotationInfoStr)) {
                qplQuotationInfoModel = JSON.parseObject(quotationInfoStr, QplQuotationInfoModel.class);
            }
            if (ObjectUtil.checkNotNull(carBrandModelsStr)) {
                carBrandModel = JSON.parseObject(carBrandModelsStr, CarBrandModel.class);
            }
        }
        QuotationInquiryListActivity.Companion.startActivity(activity,qplQuotationInfoModel,carBrandModel);
    }

    @Override
    public void goQuotationPurchaseListActivity(Activity activity, Bundle bundle) {
        // This uses the same keys and decoding as goQuotationInquiryListActivity, and models stay
        // null on a null bundle or a missing value. Only the screen that gets launched differs.
        QplQuotationInfoModel qplQuotationInfoModel = null;
        CarBrandModel carBrandModel = null;
        if (bundle != null) {
            String quotationInfoStr = bundle.getString("quotationInfo", "");
            String carBrandModelsStr = bundle.getString("carBrandModels", "");
            if (ObjectUtil.checkNotNull(quotationInfoStr)) {
                qplQuotationInfoModel = JSON.parseObject(quotationInfoStr, QplQuotationInfoModel.class);
            }
            if (ObjectUtil.checkNotNull(carBrandModelsStr)) {
                carBrandModel = JSON.parseObject(carBrandModelsStr, CarBrandModel.class);
            }
        }
        QuotationPurchaseListActivity.Companion.startActivity(activity,qplQuotationInfoModel,carBrandModel);
    }
}
