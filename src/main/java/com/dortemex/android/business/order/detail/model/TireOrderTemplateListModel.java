/*
 * Serializable wrapper pairing a code string with a list of TireOrderTemplateModel entries.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TireOrderTemplateListModel implements Serializable{
    private String Code;
    private List<TireOrderTemplateModel> Templates;

    public String getCode() {
        return Code;
    }
    /**
     * Never returns null: on the first read after a null it stores an empty list and returns it,
     * so additions made through it persist.
     */
    public List<TireOrderTemplateModel> getTemplates() {
        if(Templates==null){
            Templates=new ArrayList<>();
        }
        return Templates;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setTemplates(List<TireOrderTemplateModel> templates) {
        Templates = templates;
    }
}
