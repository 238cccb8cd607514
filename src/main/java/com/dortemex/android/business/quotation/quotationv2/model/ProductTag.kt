package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 报价商品上的标签，随商品在报价单新旧模型之间传递
 */
class ProductTag : Serializable
