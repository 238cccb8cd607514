/*
 * Lists two trigger kinds, Scroll and ChildAttachStateChange.
 */
package com.dortemex.lib.track.exposure;

/**
 * 曝光时机
 */
public enum ExposureCollectType {

    Scroll,
    ChildAttachStateChange,

}
