package com.dortemex.android.business.adaptation.maintenance.widget.adapter;

/**
 * 商品列表 adapter 与页面之间的约定
 */
public class ProductAdapterBase {

    /**
     * 滑到列表底部的加载更多行时请求下一页
     */
    public interface AdapterActionListener {
        void onLoadMore();
    }
}
