/*
 * Forwards each candidate point that the zxing decoder reports to a ViewfinderView, which draws it
 * on its next frame. Any exception thrown by that view is printed and swallowed.
 */
package com.dortemex.android.lib.scancode.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback{

    private final ViewfinderView viewfinderView;

    public ViewfinderResultCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        try {
            viewfinderView.addPossibleResultPoint(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
