/*
 * Holds one bottom function entry as three public strings with no behaviour; ContactUsModel keeps
 * a list of these.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

/**
 * 体验中心底部功能入口列表实体类
 */
public class BottomFunctionModel implements Serializable {
    public String functionDesc;// 功能点备注信息
    public String functionName;// 功能点名称
    public String functionRouter;// 功能点跳转路由
}
