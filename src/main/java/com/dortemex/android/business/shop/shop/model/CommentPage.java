/*
 * Pairs a list of Comment items with an int total that is set on its own, so total is not derived
 * from the list and need not equal its size.
 */
package com.dortemex.android.business.shop.shop.model;

import java.util.List;

public class CommentPage {
    private List<Comment> list;

    private int total;

    public List<Comment> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
