/*
 * Represents one named, sortable group of document photo slots, where each slot is a
 * DocumentsPictureItemsBean.
 */
package cn.dortemex.merchant.second_car.model;

import java.util.ArrayList;
import java.util.List;

public class DocumentsPictureBean {

    /**
     * 分组名称
     */
    private String GroupName;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    /**
     * Creates and stores an empty ArrayList when the field is null, so this getter never returns
     * null and callers can add slots straight away. A null passed to the setter is replaced by a
     * fresh list on the next call.
     */
    public List<DocumentsPictureItemsBean> getDocumentsPictureItems() {
        if (DocumentsPictureItems==null){
            DocumentsPictureItems = new ArrayList<>();
        }
        return DocumentsPictureItems;
    }

    public void setDocumentsPictureItems(
            List<DocumentsPictureItemsBean> documentsPictureItems) {
        DocumentsPictureItems = documentsPictureItems;
    }


    private List<DocumentsPictureItemsBean> DocumentsPictureItems;

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    private int Sort;
}
