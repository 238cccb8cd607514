/*
 * Callback contract for a tap on a child check item, reporting the item, its sub-item models and
 * position.
 */
package app.checkcar;

import com.dortemex.android.business.checkcar.online.model.CheckSubItemModel;
import com.dortemex.android.business.checkcar.online.model.SubCheckItemModel;

import java.util.List;

public interface CheckItemClickListener {
    void onChildItemClick(SubCheckItemModel item, List<CheckSubItemModel> checkSubItemModels,int position);
}
