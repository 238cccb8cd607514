/*
 * Activity whose creation only calls the base onCreate and then sets the login_activity_main
 * layout as its content view.
 */
package com.dortemex.android.business.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_main);
    }
}
