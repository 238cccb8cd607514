/*
 * A final class with no members, so it holds no state or behaviour.
 */
package com.dortemex.android.platform.takephoto.camera;

public final class CameraPlaceholder {
}
