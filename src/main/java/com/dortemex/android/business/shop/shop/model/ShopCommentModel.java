/*
 * Wraps one CommentPage object as its only field, with a plain getter and setter; it stays null
 * until set.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

public class ShopCommentModel implements Serializable {
    private CommentPage pageInfo;

    public CommentPage getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CommentPage pageInfo) {
        this.pageInfo = pageInfo;
    }
}
