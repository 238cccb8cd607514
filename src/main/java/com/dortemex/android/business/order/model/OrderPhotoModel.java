/*
 * Public fields with no accessors; items stays null until assigned.
 */
package com.dortemex.android.business.order.model;

import java.util.List;

/**
 * 订单照片列表
 */
public class OrderPhotoModel {

    public String name;
    public String value;
    public List<String> items;
}
