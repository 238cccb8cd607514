package com.dortemex.android.business.quotation.quotationv3.model;

/**
 * One product line of a split order offered as a handle target. It carries the same name and image
 * as any other handle-target product.
 */
public class SplitOrderItemModel extends HandleProductModel {
}
