/*
 * Serializable holder for two option lists, install types and payment types, each a list of
 * KeyValue pairs whose key is a string code and whose value is its label.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class InstallTypeModel  : Serializable {
    /**
     * installTypes : [{"key":"1","value":"到店安装"},{"key":"2","value":"上门安装"}]
     * payMentTypes : [{"key":"0","value":"门店"},{"key":"9","value":"线下"}]
     */
    var installTypes: List<KeyValue>? = null
    var payMentTypes: List<KeyValue>? = null

    /**
     * key : 1
     * value : 到店安装
     */
    class KeyValue: Serializable{
        var key: String? = null
        var value: String? = null
    }
}
