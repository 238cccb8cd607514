/*
 * Lists the string keys that name homepage layout styles. These include rows of five, four or
 * three tool cells with or without titles, list data with a title, banners, quick functions, a
 * custom style, a hidden view and a private notification layout. Every value starts with layout_.
 */
package com.dortemex.android.business.homepage.constant;

/**
 * The values are plain constants; each new layout needs its own unique layout_ string.
 */
public interface HomeLayoutKeys {
    /**
     * 重大事项的布局
     */
    String IMPORTANCE_INFO_LAYOUT = "layout_importance_info";

    /**
     * 五格工具栏的布局
     */
    String GRID5_TOOLS_NO_TITLE_LAYOUT = "layout_grid5_tools_no_title";
    /**
     * 四格工具栏的布局-无标题
     */
    String GRID4_TOOLS_NO_TITLE_LAYOUT = "layout_grid4_tools_no_title";

    /**
     * 三格工具栏的布局-无标题, 样式4
     */
    String GRID3_TOOLS_NO_TITLE_LAYOUT = "layout_grid3_tools_no_title";

    /**
     * 列表数据的布局
     */
    String LIST_DATA_WITH_TITLE_LAYOUT = "layout_list_data_with_title";

    /**
     * 四格带小标题的布局
     */
    String GRID4_DATA_WITH_TITLE_LAYOUT = "layout_grid4_data_with_title";

    /**
     * 三格带小标题的布局
     */
    String GRID3_TOOLS_WITH_TITLE_LAYOUT = "layout_grid3_tools_with_title";

    /**
     * Banner样式的布局
     */
    String BANNER_LAYOUT = "layout_banner";

    /**
     * 首页快捷功能的布局
     */
    String LIST_FUN_LAYOUT = "layout_list_fun";

    /**
     * 首页快捷功能的布局
     */
    String CUSTOM_STYLE_LAYOUT = "layout_custom_style";

    /**
     * 业务不显示员工薪资的布局
     */
    String HIDE_VIEW_LAYOUT = "layout_hide_view";

    /**
     * 业务推送显示员工薪资的私上布局
     */
    String NOTIFICATION_PRIVATE_LAYOUT = "layout_notification_private";
}
