package com.dortemex.android.business.quotation.quotationv3.helper;

import androidx.annotation.NonNull;

import java.util.List;

import com.dortemex.android.lib.util.ObjectUtil;

public class ListSetHelper {

  public static final int MODE_RETAIN = 0;
  public static final int MODE_ADD = 1;
  public static final int MODE_REMOVE = 2;

  /**
   * 对两个或一个列表进行过过滤 and  or. same的不同处理
   * 比如，若是按下 全选,则 mode = ADD
   *
   * @param originList 已选择的列表(全选前只保存了已选择的), 全选后一定要保证是完整的列表
   * @param extendList 待选择的列表(全选前只保存了待选择的), 全选后一定要保证是完整的列表
   * @return 返回一个过滤后的结果，按要求处理之后的列表 extend( or origin)
   */
  public static <T> Object[] filterList(@NonNull List<T> originList, @NonNull List<T> extendList,
      int mode) throws Exception {

    // Both lists must be non-null. The check runs before either list is changed.
    if (ObjectUtil.checkNull(originList) || ObjectUtil.checkNull(extendList)) {
      throw new Exception("比对数据列表不能为null");
    }

    // Every mode changes a list in place. RETAIN and REMOVE return {changed list, whether it
    // changed}. ADD returns {addAll's result, true}, and originList then holds both lists.
    switch (mode) {
      case MODE_RETAIN:
        // retainAll  extend 只保留 origin 中也包含的元素
        return new Object[]{extendList, extendList.retainAll(originList)};

      case MODE_ADD:
        // addAll  origin全部 包含 extend(origin已经被extend添加), 总保存的是origin
        return new Object[]{originList.addAll(extendList), true};

      case MODE_REMOVE:
        // 从较长的列表中移除另一个列表的元素
        if (originList.size() >= extendList.size()) {
          // When the sizes are equal, originList is the one trimmed.
          return new Object[]{originList, originList.removeAll(extendList)};
        } else {
          return new Object[]{extendList, extendList.removeAll(originList)};
        }

    }
    // Any other mode value ends here and returns null.
    return null;
  }

}
