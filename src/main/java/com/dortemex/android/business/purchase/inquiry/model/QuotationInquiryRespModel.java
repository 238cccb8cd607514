package com.dortemex.android.business.purchase.inquiry.model;

import java.io.Serializable;
import java.util.List;

/**
 * 询价单分页查询结果
 */
public class QuotationInquiryRespModel implements Serializable {

    private PageModel page;
    private List<InquiryListModel> rows;

    public PageModel getPage() {
        return page;
    }

    public List<InquiryListModel> getRows() {
        return rows;
    }

    public static class PageModel implements Serializable {

        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }
}
