/*
 * Activity that only runs the base AppCompat creation step and sets no content view of its own.
 */
package com.dortemex.android.business.order;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
