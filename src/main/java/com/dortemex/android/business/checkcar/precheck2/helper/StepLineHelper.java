/*
 * Decides, for each step in a list, whether connector lines to its left and right neighbours are
 * drawn. A step counts as active when it is done or edited. Each step gets a line code (2 for both
 * sides, 0 for left, 1 for right, -1 for none) and left/right flags, which are also written onto
 * its neighbours. The adapter is refreshed once afterwards.
 */
package com.dortemex.android.business.checkcar.precheck2.helper;

import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainItemModel;
import com.dortemex.android.business.checkcar.precheck2.adapter.PreCheckStepAdapter;

import java.util.List;

public class StepLineHelper {

    private PreCheckStepAdapter adapter;

    public StepLineHelper(PreCheckStepAdapter preCheckStepAdapter){
        adapter = preCheckStepAdapter;
    }

    /**
     * Order matters: each pass also writes neighbour flags, so an item's left flag is settled by
     * its own pass and its right flag by the next item's pass. With active flags [T, T, F], the
     * line codes are [1, 0, -1] and the final left/right pairs are (F,T), (T,F), (F,F).
     */
    public void drawSetpLines(List<PreCheckMainItemModel> items){
        for (int i = 0; i < items.size(); i++){
            int result = computeLineState(items, i);
            items.get(i).setLineNum(result);
        }
        adapter.notifyDataSetChanged();
    }

    private int computeLineState(List<PreCheckMainItemModel> items, int itemIndex){

        boolean cur = false;
        //当前项在范围内且已完成或已编辑
        if (itemIndex >= 0 && itemIndex <= items.size() - 1){
            if (items.get(itemIndex).getHasDone() || items.get(itemIndex).getHasEdit())
                cur = true;
        }
        boolean left = false;
        // The first item has no left neighbour and the last has no right neighbour, so those sides
        // count as inactive.
        if (itemIndex - 1 >= 0)
            if (items.get(itemIndex - 1).getHasDone()|| items.get(itemIndex - 1).getHasEdit())
                left = true;

        boolean right = false;
        if (itemIndex + 1 <= items.size() - 1)
            if (items.get(itemIndex + 1).getHasDone()|| items.get(itemIndex + 1).getHasEdit())
                right = true;
        //三者都完成
        if (left && right && cur){
            applyLineState(items, itemIndex, 2);
            return 2;
        }
        //左边完成，自己已完成
        if (cur && left && !right){
            applyLineState(items, itemIndex, 0);
            return 0;
        }
        //右边完成，自己已完成
        if (cur && !left && right){
            applyLineState(items, itemIndex, 1);
            return 1;
        }
        // An inactive item, or an active item with no active neighbour, gets -1 and no lines on
        // either side.
        applyLineState(items, itemIndex, -1);
        return -1;
    }

    private void applyLineState(List<PreCheckMainItemModel> items, int itemIndex, int lineResult){
        // Each case sets this item's own two flags plus the facing flag of each neighbour, keeping
        // both ends of a shared line in agreement.
        switch (lineResult){
            // 左边完成
            case 0:
                setLineFlag(items, itemIndex, true, 0);
                setLineFlag(items, itemIndex, false, 1);
                setLineFlag(items, itemIndex - 1, true, 1);
                setLineFlag(items, itemIndex + 1, false, 0);
                break;
            // 右边完成
            case 1:
                setLineFlag(items, itemIndex, false, 0);
                setLineFlag(items, itemIndex, true, 1);
                setLineFlag(items, itemIndex - 1, false, 1);
                setLineFlag(items, itemIndex + 1, true, 0);
                break;
            // 两边都完成
            case 2:
                setLineFlag(items, itemIndex, true, 0);
                setLineFlag(items, itemIndex, true, 1);
                setLineFlag(items, itemIndex - 1, true, 1);
                setLineFlag(items, itemIndex + 1, true, 0);
                break;
            // 其他情况：两边都不连线
            default:
                setLineFlag(items, itemIndex, false, 0);
                setLineFlag(items, itemIndex, false, 1);
                setLineFlag(items, itemIndex - 1, false, 1);
                setLineFlag(items, itemIndex + 1, false, 0);
                break;
        }
    }

    private void setLineFlag(List<PreCheckMainItemModel> items, int itemIndex, boolean flag, int type){
        // Out-of-range indices are ignored, so the writes to index-1 and index+1 are skipped for
        // the first and last items.
        if (itemIndex < 0 || itemIndex > items.size() - 1)
            return;
        // Type 0 sets the left flag; any other value sets the right flag.
        if (type == 0)
            items.get(itemIndex).setLineLeft(flag);
        else
            items.get(itemIndex).setLineRight(flag);
    }
}
