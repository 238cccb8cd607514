/*
 * Callback contract between a need-back list adapter and its host for picture actions: adding,
 * querying and deleting pictures by group and position, plus fast-entry and finish-select events.
 */
package app.needback.callback;

import com.dortemex.android.business.order.needback.adapter.TireOrderNeedBackListAdapter;

/** 需退件商品拍照回调接口类 */
public interface NeedBackPicCallback {

  void addPic(int groupPos, int position, int orderStatus, String clickedUrl,
      TireOrderNeedBackListAdapter listAdapter);

  void queryImg(int groupPos, int position, String catgnCodePre4,
      TireOrderNeedBackListAdapter listAdapter);

  void addDIYFast();

  void addNewFast(String textNow);

  /**
   * Receives a DeleteFinishListener so the implementer can report back once removal is done.
   */
  void deletePic(int groupPos, DeleteFinishListener listener);

  void finishSelect();

}
