/*
 * Single-method callback signalling, with no arguments, that a delete has finished.
 */
package app.needback.callback;

public interface DeleteFinishListener {
  void finishDelete();
}
