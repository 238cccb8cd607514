package com.dortemex.android.business.quotation.quotationv2.model

import androidx.annotation.IntDef

/**
 * Kind of a quotation line: 1 is an entity product (sent as ENTITY), 2 is a service (sent as SERVICE).
 */
@IntDef(1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class MQProductType
