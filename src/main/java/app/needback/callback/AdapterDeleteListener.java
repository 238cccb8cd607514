/*
 * Callback that hands back the adapter whose item deletion has finished.
 */
package app.needback.callback;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface AdapterDeleteListener {
  void finishDelete(BaseQuickAdapter adapter);
}
