// Stand-in for the plate/VIN recognition SDK (com.kernal), which the registry does not serve: a camera OCR engine
// with native code and a licence, so a plain stand-in that reports no result.
package com.kernal.smartvision.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/** The VIN scanning camera. No engine here: the screen says so and the user goes back. */
public class SmartvisionCameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("VIN识别不可用");
        setContentView(message);
    }
}
