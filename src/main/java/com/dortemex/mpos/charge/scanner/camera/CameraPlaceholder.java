/*
 * Declares an empty final class that has no fields or methods.
 */
package com.dortemex.mpos.charge.scanner.camera;

final public class CameraPlaceholder {
}
