package sort;

import com.dortemex.android.business.checkcar.online2.model.SelectItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two lists of the add-check-item dialog: the categories on the left and all their rows, in
 * category order, on the right. The index map gives, for each left position, the right position
 * of the category's first row (its rows carry the category's relationId).
 */
public class SortData {

    private final List<SelectItemModel> leftList;
    private final List<SelectItemModel.ItemList> rightList;
    private final Map<Integer, Integer> indexMap = new HashMap<>();

    public SortData(List<SelectItemModel> leftList, List<SelectItemModel.ItemList> rightList) {
        this.leftList = leftList;
        this.rightList = rightList;
        for (int left = 0; left < leftList.size(); left++) {
            int relationId = leftList.get(left).relationId;
            for (int right = 0; right < rightList.size(); right++) {
                if (rightList.get(right).relationId == relationId) {
                    indexMap.put(left, right);
                    break;
                }
            }
        }
    }

    public List<SelectItemModel> getLeftList() {
        return leftList;
    }

    public List<SelectItemModel.ItemList> getRightList() {
        return rightList;
    }

    public Map<Integer, Integer> getIndexMap() {
        return indexMap;
    }
}
