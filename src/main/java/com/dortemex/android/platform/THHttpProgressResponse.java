package com.dortemex.android.platform;

/**
 * Response of a file download: progress while bytes arrive, and the saved path at the end.
 */
public abstract class THHttpProgressResponse<T> extends THHttpPlatFormResponse<Object> {

  public abstract void onComplete(String path);

  public abstract void update(long bytesRead, long contentLength, boolean done);
}
