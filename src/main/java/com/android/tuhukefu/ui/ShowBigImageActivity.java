/*
 * Shows one image full screen. The URL comes from the "url" intent extra and Glide loads it into a
 * KeFuPhotoView. The status bar is set to white on creation, and tapping either the image or the
 * back icon closes the activity.
 */
package com.android.tuhukefu.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.tuhukefu.utils.StatusBarUtils;
import com.android.tuhukefu.widget.photoview.KeFuPhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dortemex.kefu.R;

/**
 * 图片预览
 */
public class ShowBigImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kefu_activity_show_big_image);
        StatusBarUtils.setColor(this, Color.parseColor("#ffffff"));
        String url = getIntent().getStringExtra("url");
        KeFuPhotoView imageView = (KeFuPhotoView) findViewById(R.id.kefu_big_image);
        // The same default drawable serves as both placeholder and error image, so a failed load
        // looks the same as one still in progress.
        Glide.with(this).load(url).apply(new RequestOptions().error(R.drawable.kefu_default_image)
                .placeholder(R.drawable.kefu_default_image)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
