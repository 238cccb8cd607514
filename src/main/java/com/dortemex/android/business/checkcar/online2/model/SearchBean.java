/*
 * A serializable group for search results: a top-level title and its items, held in public fields
 * and set once by the constructor.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {

    /**
     * 一级节点名称
     */
    public String title;
    public List<SearchItem> list;

    public SearchBean(String title, List<SearchItem> list) {
        this.title = title;
        this.list = list;
    }
}
