/*
 * Serializable key/value entry for a related order, with a sort string.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class RelationOrderModelNew implements Serializable {

    public String keyName; // 名字
    public String keyValue;
    public String sort; // 类型
}
