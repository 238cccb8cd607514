/*
 * Serializable name/value pair that can carry a list of TireOrderTemplateExtModel extensions.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.List;

public class TireOrderTemplateModel implements Serializable{
    private String ItemName;
    private String ItemValue;
    private List<TireOrderTemplateExtModel> TemplateExts;

    public String getItemName() {
        return ItemName;
    }

    public String getItemValue() {
        return ItemValue;
    }

    /**
     * Unlike TireOrderTemplateListModel.getTemplates, this has no lazy default and returns null
     * until setTemplateExts runs.
     */
    public List<TireOrderTemplateExtModel> getTemplateExts() {
        return TemplateExts;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public void setItemValue(String itemValue) {
        ItemValue = itemValue;
    }

    public void setTemplateExts(List<TireOrderTemplateExtModel> templateExts) {
        TemplateExts = templateExts;
    }
}
