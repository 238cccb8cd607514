/*
 * Integer codes for the two detection kinds: motion detection and electronic fence.
 */
package com.dortemex.android.business.monitor.constant;

public @interface DetectionType {
    //移动侦警
    int MOTION_DETECTION_TYPE = 0;
    //电子围栏
    int ELECTRONIC_FENCE_TYPE = 1;
}
