// Stand-in for the Huawei scan kit (com.huawei.hms), which the registry does not serve. There is no
// camera here: the scan view reads the codes in the picture file that the setting camera.picture names
// (the lens sees nothing when it is unset); still pictures are read and QR pictures made with ZXing.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/** One code found in a picture. */
public class HmsScan extends HmsScanBase {

    public String originalValue;
    public int scanType;
    public Point[] cornerPoints;
    /** Zoom the camera would need to read the code; 1.0 as still pictures need none. */
    public double zoomValue = 1.0;
    private final Bitmap originalBitmap;

    public HmsScan(String originalValue, int scanType, Point[] cornerPoints, Bitmap originalBitmap) {
        this.originalValue = originalValue;
        this.scanType = scanType;
        this.cornerPoints = cornerPoints;
        this.originalBitmap = originalBitmap;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    /** The box around the corner points; null when there are none. */
    public Rect getBorderRect() {
        if (cornerPoints == null || cornerPoints.length == 0) {
            return null;
        }
        Rect rect = new Rect(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
        for (Point point : cornerPoints) {
            rect.union(point.x, point.y);
        }
        return rect;
    }
}
