/*
 * Declares the callbacks a construction-order screen provides to its list items and adapters.
 * Through them the items ask for a recheck of whether submission is allowed, voice input into a
 * given text field, picture preview at an index, photo capture for a group, opening a list of
 * knowledge documents, confirmed deletion of one picture from a group's adapter, and a
 * project-completeness check. The implementer owns all these actions; the interface only carries
 * the data each one needs.
 */
package app.construction.callback;

import android.widget.EditText;

import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.checkcar.constructionorder.adapter.ConstructionItemImgAdapter;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionGroupModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionOrderImg;

import java.util.List;

public interface ConstructionOrderListener {
    void judgeSubmitState();

    void inputVoice(EditText editText, int grayIconRId);

    void previewPic(List<ConstructionOrderImg> picList, int currentIndex);

    void takePhoto(ConstructionGroupModel constructionGroupModel, int groupPos);

    void goRNPage(List<KnowledgeDocDetail> docs);

    /**
     * Receives both the picture list and the adapter showing it, so the implementer can remove the
     * entry at currentIndex and refresh that same adapter.
     */
    void dialogConfirmDelete(List<ConstructionOrderImg> picList, int currentIndex, int groupPos,
                             ConstructionGroupModel constructionGroupModel,
                             ConstructionItemImgAdapter adapter);

    /**
     * The boolean result lets the caller branch on completeness; isShowDialog tells the
     * implementer whether to also show a dialog while checking.
     */
    boolean judgeProjectComplete(int type, boolean isShowDialog);
}
