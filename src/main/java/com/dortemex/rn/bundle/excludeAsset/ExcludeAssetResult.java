/*
 * Defines a shared result type with two synchronous outcomes, one asynchronous marker, and a
 * nested callback with success and error methods.
 */
package com.dortemex.rn.bundle.excludeAsset;

public interface ExcludeAssetResult {
  enum SyncExcludeAssetResult implements ExcludeAssetResult {
    RESULT_OK,  //执行成功
    RESULT_FAIL //执行失败
  }

  enum AsyncExcludeAssetResult implements ExcludeAssetResult{
    RESULT_ASYNC
  }

  interface ExcludeAssetCallback{
      void onSuccess();
      void onError(String msg);
  }
}
