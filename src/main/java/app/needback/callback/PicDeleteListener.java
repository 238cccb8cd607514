/*
 * Callback to delete the picture at a position, reporting completion through an
 * AdapterDeleteListener.
 */
package app.needback.callback;

public interface PicDeleteListener {
  void deletePic(int position, AdapterDeleteListener listener);
}
