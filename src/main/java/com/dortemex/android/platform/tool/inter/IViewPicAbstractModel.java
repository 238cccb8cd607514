package com.dortemex.android.platform.tool.inter;

/**
 * 看大图的图片：本地路径或网络地址，标题和显示名称
 */
public interface IViewPicAbstractModel {

    /**
     * 获取显示名称
     */
    String getDisplayName();

    /**
     * 用于展示的图片地址
     */
    String getShowImageUrl();

    /**
     * 获取标题
     */
    String getTitle();

    /**
     * 获取路径
     */
    String getUrl();

    /**
     * 是否网络图片
     */
    boolean isNetUrl();

    /**
     * 设置网络地址
     */
    void setNetUrl(String netUrl);

    /**
     * 设置是否网络图片
     */
    void setNetUrl(boolean netUrl);
}
