/*
 * Carries one recommendation block: a main text, a separate text for the cancel case, a list of
 * highlight strings and a list of RecItemsV2 entries. It has only plain getters and setters, and
 * every field stays null until its setter is called.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exceptionV2;

import java.io.Serializable;
import java.util.List;

/**
 * 关联推荐项信息
 */
public class DependItemV2 implements Serializable {

    /**
     * content : 检查喷油器积碳查看油路检查情况，使用-Rep过清洗喷油器积碳，改善动力不足。可保持发动机口气管畅通，提高燃油经济性，降低油耗。
     * highlights : ["清洗喷油器","提高经济性","速度更快"]
     * items : [{"power":true,"packageName":"套餐二","packageType":"P02","urgency":true},{"power":false,"packageName":"玻璃水常规养护","packageType":"P03","urgency":true},{"power":true,"packageName":"轮胎升级","packageType":"P04","urgency":false},{"power":false,"packageName":"下潜检测","packageType":"P05","urgency":false}]
     * cancelContent : 取消加购喷油器清洗之后，可到店维修。
     */

    private String content;
    /**
     * Kept apart from content; nothing here derives one from the other.
     */
    private String cancelContent;
    private List<String> highlights;
    /**
     * RecItemsV2 is the same type whose select flag MaintenancesV2.setSelected walks and changes.
     */
    private List<RecItemsV2> items;

    public String getContent() {
        return content;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public List<RecItemsV2> getItems() {
        return items;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public void setItems(List<RecItemsV2> items) {
        this.items = items;
    }

}
