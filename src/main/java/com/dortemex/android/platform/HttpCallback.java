package com.dortemex.android.platform;

/**
 * Response of a platform request under the name the calling screens use; parsed and delivered as
 * {@link THHttpPlatFormResponse}: success with the model named by the generic argument, or failed
 * with code, message and the raw data.
 */
public abstract class HttpCallback<T> extends THHttpPlatFormResponse<T> {
}
