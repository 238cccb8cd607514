/*
 * Lets the user type one text value of up to 50 characters for a ShopApprovalBean.Items entry and
 * returns it to the caller. onCreate reads the item and any earlier text from the intent and
 * prefills the field. A TextWatcher keeps a live "count/50" counter up to date. On confirm, the
 * trimmed text is written into the item's returnValue and sent back as the activity result, along
 * with the caller's position. The soft keyboard is hidden when the activity is destroyed.
 */
package cn.dortemex.merchant.shopguide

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
import cn.dortemex.merchant.R
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import java.io.Serializable

class ShopGuideInputActivity : BaseV2Activity() {
    val maxLength = 50
    lateinit var editText: EditText
    lateinit var titleBarViewController: MessageInboxViewHolder

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_shop_guide_input)
        // Must run before the title is set below, because it creates titleBarViewController and
        // clears its title.
        initTitleBar()
        // Throws unless the caller put a ShopApprovalBean.Items under "item".
        val item = intent.getSerializableExtra("item") as ShopApprovalBean.Items
        titleBarViewController.title.text = item.itemTitle
        editText = findViewById(R.id.sg_detail_ie)
        val tipTV = findViewById<TextView>(R.id.sg_detail_tip)
        val button = findViewById<ButtonBgUi>(R.id.sg_detail_bt)
        val text = intent.getStringExtra("text")
        if (ObjectUtil.checkNotNull(text)) {
            // Prefilled text is cut to the first maxLength characters. For example, a 60-character
            // value keeps 50 and the counter shows "50/50".
            val sub = if (text.length>maxLength) text.subSequence(0,maxLength) else text
            tipTV.text = sub.length.toString() + "/" + maxLength
            editText.setText(sub)
            editText.setSelection(sub.length)
        }
        editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (ObjectUtil.checkNull(s) || ObjectUtil.checkNull(s.toString())) return
                val sub = s.toString()
                tipTV.text = sub.length.toString() + "/" + maxLength
                // The watcher only warns when the length reaches exactly maxLength. It does not
                // shorten the text itself.
                if (sub.length == maxLength) {
                    showToast("输入文字不能大于${maxLength}字")
                }
            }
        })
        button.setOnClickListener {
            if (ObjectUtil.checkNull(editText.text.toString())) {
                showToast("请输入内容")
                return@setOnClickListener
            }
            // The stored value is trimmed, so leading and trailing spaces never reach the caller.
            item.returnValue = editText.text.trim().toString()
            val intent = Intent()
            intent.putExtra("item", item as Serializable)
            // Sends the caller's position back so it can tell which entry changed. The value is -1
            // if none was sent.
            intent.putExtra("position", getIntent().getIntExtra("position", -1))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 初始化标题栏
     */
    fun initTitleBar() {
        titleBarViewController = MessageInboxViewHolder(findViewById(R.id.sg_input_bar))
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
        checkGuideIfNeeded()
    }

    private fun checkGuideIfNeeded() {
        try {
            val inputMethodManager: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Any failure here, such as editText not yet being initialized, is caught and only
            // printed.
            inputMethodManager.hideSoftInputFromWindow(
                    editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
