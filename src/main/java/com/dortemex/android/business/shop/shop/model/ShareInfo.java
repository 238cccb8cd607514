/*
 * Share data for the page as four plain public strings; ContactUsModel carries one instance in
 * shareInfo.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

/**
 * 体验中心分享信息实体类
 */
public class ShareInfo implements Serializable{
    public String shareTitle;// 分享标题
    public String shareImg;// 分享图片
    public String shareDesc;// 分享描述
    public String pageUrl;// 分享页面Url
}
