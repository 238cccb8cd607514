package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base.BaseTreeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的行：setData 时由 initChildsList 生成子行；expanded 为当前是否展开，edit 为是否处于编辑状态。
 */
public abstract class TreeParentItem<D> extends TreeItem<D> {

    public boolean expanded;
    public boolean edit;
    /**
     * Whether child rows may show an activity countdown.
     */
    public boolean countDownEnabled = true;
    private List<TreeNode> childs;

    @Override
    public void setData(D data) {
        super.setData(data);
        List<? extends BaseTreeItem> items = initChildsList(data);
        List<TreeNode> list = new ArrayList<>();
        if (items != null) {
            for (BaseTreeItem item : items) {
                if (item instanceof TreeNode) {
                    TreeNode node = (TreeNode) item;
                    node.setParentItem(this);
                    list.add(node);
                }
            }
        }
        childs = list;
    }

    public abstract List<? extends BaseTreeItem> initChildsList(D data);

    public List<TreeNode> getChilds() {
        return childs;
    }

    public void setChilds(List<TreeNode> childs) {
        this.childs = childs;
    }

    /**
     * The direct children in order, each followed by the rows of its own expanded subtree; null
     * when there are no children.
     */
    public List<TreeNode> getAllChilds() {
        if (childs == null) {
            return null;
        }
        List<TreeNode> all = new ArrayList<>();
        for (TreeNode child : childs) {
            all.add(child);
            if (child instanceof TreeParentItem && ((TreeParentItem) child).expanded) {
                List<TreeNode> sub = ((TreeParentItem) child).getAllChilds();
                if (sub != null) {
                    all.addAll(sub);
                }
            }
        }
        return all;
    }

    public boolean canExpandOrCollapse() {
        return true;
    }
}
