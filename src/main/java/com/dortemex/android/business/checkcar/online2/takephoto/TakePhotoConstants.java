/*
 * An empty final class with no members.
 */
package com.dortemex.android.business.checkcar.online2.takephoto;

public final class TakePhotoConstants {
}
