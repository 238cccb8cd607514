package cn.dortemex.merchant.order.quotation.model;

/**
 * A product or service line of a quotation, as the service list and its edit page hold it: the quotation's line model.
 */
public class ProductServiceModel extends QuotationProductServiceModel {
}
