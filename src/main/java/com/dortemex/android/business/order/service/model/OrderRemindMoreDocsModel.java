/*
 * Serializable holder with public fields for a popup tip text and a list of KnowledgeRemindModel
 * entries; it has no accessors.
 */
package com.dortemex.android.business.order.service.model;

import com.dortemex.android.business.base.model.knowledge.KnowledgeRemindModel;

import java.io.Serializable;
import java.util.List;

public class OrderRemindMoreDocsModel implements Serializable {

    public String popupTips;
    public List<KnowledgeRemindModel> orderRemindDocResponseList;
}
