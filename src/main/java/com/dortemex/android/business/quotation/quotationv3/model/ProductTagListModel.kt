package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

/**
 * 报价商品标签
 */
class ProductTagListModel : Serializable
