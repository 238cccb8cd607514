/*
 * Serializable wrapper holding one PageInfo, which stays null until setPageInfo is called.
 */
package cn.dortemex.merchant.shop.model;

import java.io.Serializable;

public class ShopCommentModel implements Serializable {

    private PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
