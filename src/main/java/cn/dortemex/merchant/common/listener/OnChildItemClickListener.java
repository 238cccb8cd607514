package cn.dortemex.merchant.common.listener;

/**
 * Click inside a nested list: the outer group, the item in that group, the position inside the
 * item (or a negative marker for an item-level entry) and the id of the clicked view or an action
 * code.
 */
public interface OnChildItemClickListener {
    void onChildItemClick(int groupPosition, int childPosition, int thirdPosition, int id);
}
