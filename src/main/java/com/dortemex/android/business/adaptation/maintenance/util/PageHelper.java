package com.dortemex.android.business.adaptation.maintenance.util;

import com.dortemex.android.business.adaptation.maintenance.widget.adapter.BaseProductAdapter;

/**
 * 商品列表分页：page 为下一次要请求的页码（从 1 开始，每页 10 条），
 * 每次加载成功后加 1；总页数由总条数算出，超过总页数后不再加载。
 */
public class PageHelper {

    private static final int PAGE_SIZE = 10;

    private int page = 1;
    private int totalPage = Integer.MAX_VALUE;

    public void init() {
        page = 1;
        totalPage = Integer.MAX_VALUE;
    }

    public int getPage() {
        return page;
    }

    public void loadSuccess() {
        page++;
    }

    /**
     * Records the page count from the total number of items; when the next page would pass it,
     * the adapter's load-more row is switched to "no more".
     */
    public void setTotalPage(int totalItems, BaseProductAdapter<?> adapter) {
        totalPage = (totalItems + PAGE_SIZE - 1) / PAGE_SIZE;
        if (page >= totalPage && adapter != null) {
            adapter.setFootType(BaseProductAdapter.FOOT_NO_MORE);
        }
    }

    /**
     * True when no further page can be loaded (the last page is already in).
     */
    public boolean isLoadDataFail(BaseProductAdapter<?> adapter) {
        return page > totalPage;
    }
}
