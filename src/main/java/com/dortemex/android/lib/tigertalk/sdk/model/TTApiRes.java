package com.dortemex.android.lib.tigertalk.sdk.model;

import app.result.GenericResponse;

/**
 * Envelope of every chat backend answer: code, message and data, successful when code is the
 * backend's success code (see GenericResponse).
 */
public class TTApiRes<T> extends GenericResponse<T> {
}
