/*
 * Lets the user type or edit one text value for a ShopApprovalBean.Items entry and returns it to
 * the caller as an activity result. The item and any existing text come from the "item" and "text"
 * extras, and that text is cut to maxLength before it is shown. TextLengthWatcher keeps the
 * counter label current while the user types. On confirm, the trimmed text goes into the item's
 * returnValue and is sent back with the caller's "position". The soft keyboard is hidden when the
 * activity is destroyed.
 */
package com.dortemex.android.business.shop.shopguide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.textview.ButtonBgUi

class ShopGuideInputActivity : TuhuShopBaseActivity() {

    /**
     * TextLengthWatcher reads this for its counter and limit toast, and it is also used here to
     * cut preset text.
     */
    val maxLength = 50

    /*标题栏*/
    lateinit var titleBarViewController: TitleBarViews

    /*输入框*/
    lateinit var editText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_guide_input)

        initTitleBar()

        // The cast has no null check, so a missing "item" extra, or one of a different type,
        // throws here.
        val item = intent.getSerializableExtra("item") as ShopApprovalBean.Items

        /** ---------标题显示内容--------- **/
        titleBarViewController.titleView.text = item.itemTitle

        /** ---------获取文本信息--------- **/
        editText = findViewById(R.id.sg_detail_ie)
        val tipView = findViewById<TextView>(R.id.sg_detail_tip)
        val sureButton = findViewById<ButtonBgUi>(R.id.sg_detail_bt)
        val text = intent.getStringExtra("text")

        /** 如果输入框中的文本内容已经存在，则设置到输入框中，并且进行操作文本长度显示和指针的放置 **/
        if (ObjectUtil.checkNotNull(text)) {
            var textValue: CharSequence = text!!
            // For example, a 60-character preset is shown as its first 50 characters with the
            // counter at "50/50". The counter is set by hand because the watcher is attached only
            // after the text is set.
            if (text.length > maxLength) {
                textValue = text.subSequence(0, maxLength)
            }

            tipView.text = "${textValue.length}/$maxLength"
            editText.setText(textValue)
            editText.setSelection(textValue.length)
        }

        /** 编辑框监听 **/
        editText.addTextChangedListener(TextLengthWatcher(tipView, this))

        /** 点击确定--逻辑处理 **/
        sureButton.setOnClickListener {
            // The emptiness check sees the untrimmed text, while the value stored below is
            // trimmed.
            if (ObjectUtil.checkNull<String>(editText.text.toString())) {
                showToast("请输入内容")
            } else {
                item.returnValue = editText.text.trim().toString()
                val intent = Intent()
                intent.putExtra("item", item)
                // The caller's "position" is echoed back so it can tell which entry changed; it is
                // -1 if none was sent.
                intent.putExtra("position", getIntent().getIntExtra("position", -1))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 初始化TitleBar
     */
    fun initTitleBar() {
        //初始化标题栏
        titleBarViewController = TitleBarViews(findViewById(R.id.sg_input_bar))
        titleBarViewController.titleView.text = ""
        titleBarViewController.titleView.visibility = View.VISIBLE
        titleBarViewController.backContainer.visibility = View.VISIBLE
        titleBarViewController.backContainer.setOnClickListener { finishTransparent() }
        setTitleBarColor(titleBarViewController.statusBarView, R.color.th_color_white)
    }

    override fun onDestroy() {
        super.onDestroy()
        hintSoft()
    }

    /**
     * 收起软键盘
     */
    private fun hintSoft() {
        try {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
