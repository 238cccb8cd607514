/*
 * View contract for a check-item screen: each method takes list or item data and performs one UI
 * action, such as showing an input dialog, refreshing the list, opening knowledge documents or
 * taking a photo, with the work done by the implementer.
 */
package app.checkcar;

import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.checkcar.online.model.CheckSubItemModel;
import com.dortemex.android.business.checkcar.online.model.SubCheckItemModel;

import java.util.List;

public interface CheckItemView {

    void showInputDialog(List<CheckSubItemModel> config,int position);

    void scanXDC(List<CheckSubItemModel> models,int position);

    void solveMutex(List<CheckSubItemModel> config,int position);

    void refreshRView();

    void goKnowledgePage(List<KnowledgeDocDetail> items);

    void buryingPoint(String docType, List<KnowledgeDocDetail> items);

    void expandCheckItem(SubCheckItemModel model,int position);

    void takePhoto(SubCheckItemModel model);

}
