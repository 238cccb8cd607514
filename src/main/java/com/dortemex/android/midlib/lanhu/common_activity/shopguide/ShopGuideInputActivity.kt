/*
 * Lets the user edit the text of one ShopApprovalBean.Items, which arrives in the "item" extra,
 * and returns it to the caller. Any "text" extra is used as prefill, cut to maxLength characters.
 * A counter like "12/50" follows each edit. On confirm, the trimmed text goes into returnValue,
 * and the item is returned with the caller's "position" under RESULT_OK. initTitleBar must run
 * before the title is set from itemTitle.
 */
package com.dortemex.android.midlib.lanhu.common_activity.shopguide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import com.dortemex.android.midlib.lanhu.R
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.common_activity.shopguide.model.ShopApprovalBean

import java.io.Serializable

/**
 * 门店引导输入页
 */
class ShopGuideInputActivity : BaseV2Activity() {

    /**
     * Assigned in initTitleBar; it is read right after that call in onCreate.
     */
    lateinit var titleBarViewController: TitleBarHolder
    lateinit var editText:EditText
    /**
     * Limit of 50 used for cutting the prefill, for the counter text and for the warning toast.
     */
    val maxLength:Int = 50
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.activity_shop_guide_input)
        initTitleBar()
        // A non-null cast, so a missing "item" extra or one of another type throws here.
        val items = intent.getSerializableExtra("item") as ShopApprovalBean.Items
        titleBarViewController.title.text = items.itemTitle

        editText = findViewById(R.id.sg_detail_ie)
        val tipTV = findViewById<TextView>(R.id.sg_detail_tip)
        var button = findViewById<ButtonBgUi>(R.id.sg_detail_bt)
        val textStr = intent.getStringExtra("text")
        if(ObjectUtil.checkNotNull(textStr)) {
            // For example, a 60-character prefill keeps its first 50 characters and the counter
            // shows "50/50".
            val str = if (textStr!!.length > maxLength) textStr.subSequence(0, maxLength) else textStr
            tipTV.text = "${str!!.length}/$maxLength"
            editText.setText(str)
            editText.setSelection(str.length)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
               // Leaves the counter unchanged whenever ObjectUtil.checkNull reports the Editable
               // or its string as null.
               if(ObjectUtil.checkNull(s) || ObjectUtil.checkNull(s.toString()))
               return
                val str = s.toString()
                tipTV.text = "${str!!.length}/$maxLength"
                // Warns only when the length equals exactly 50, for example on typing the 50th
                // character.
                if(str!!.length==maxLength){
                    showToast("输入文字不能大于${maxLength}字")
                }
            }

        })



        button.setOnClickListener {
            // Checks the untrimmed text, while the value stored below is trimmed.
            if(ObjectUtil.checkNull(editText.text.toString())){
                showToast("请输入内容")
                return@setOnClickListener
            }
            // The value is written into the item read from the intent, and that item is what goes
            // back in the result.
            items.returnValue = editText.text.trim().toString()
            val resultIntent = Intent()
            resultIntent.putExtra("item",items as Serializable)
            // Echoes the caller's position, or -1 if none was given, so the caller can match the
            // result to its row.
            val position = intent.getIntExtra("position", -1)
            resultIntent.putExtra("position",position)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }


    fun initTitleBar() {
        titleBarViewController = TitleBarHolder(findViewById(R.id.sg_input_bar))
        titleBarViewController.title.text = ""
        titleBarViewController.title.visibility = View.VISIBLE
        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the soft keyboard as the screen is destroyed; hideKeyboard catches and prints any
        // exception, for example when editText was never assigned because onCreate stopped early.
        hideKeyboard()
    }

    private fun hideKeyboard() {
        try {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
