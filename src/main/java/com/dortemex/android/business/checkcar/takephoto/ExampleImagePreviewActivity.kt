/*
 * Shows one example image full screen, loaded from the "exampleImageUrl" intent extra, with a
 * transparent status bar and a back text that closes the screen.
 */
package com.dortemex.android.business.checkcar.takephoto

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper

/**
 * Other screens open this activity through this route path and pass the image URL as the
 * "exampleImageUrl" extra.
 */
@Route(path = "/checkCar/exampleImagePreview")
class ExampleImagePreviewActivity : TuhuShopBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_example_image_preview)

        val imageViewExampleImage = findViewById<ImageView>(R.id.iv_aeip_example_image)
        val textViewBack = findViewById<THTextView>(R.id.tv_aeip_back_text)

        //设置状态栏颜色
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.v_aeip_status_bar), R.color.th_color_transparent, false)

        // Null when the caller omits the extra, and that null is handed straight to displayIcon.
        val exampleImageUrl = intent.getStringExtra("exampleImageUrl") // 获取传递的图片 URL

        if (null != imageViewExampleImage) {
            ImageLoaderUtils.INSTANCE.displayIcon(imageViewExampleImage, exampleImageUrl)
        }

        // 返回按钮点击事件
        textViewBack?.setOnClickListener {
            onBackClick(it) // 这里调用onBackClick实现逻辑
        }
    }

    /**
     * The view argument is not read; finish closes this activity, the same as a system back press.
     */
    private fun onBackClick(view: View) {
        finish()
    }
}
