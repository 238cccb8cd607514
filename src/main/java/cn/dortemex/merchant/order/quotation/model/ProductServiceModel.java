package cn.dortemex.merchant.order.quotation.model;

import com.dortemex.android.business.quotation.quotationv1.model.QuotationProductServiceModel;

/**
 * A product or service line of a quotation, as the service list and its edit page hold it: the quotation's line model.
 */
public class ProductServiceModel extends QuotationProductServiceModel {
}
