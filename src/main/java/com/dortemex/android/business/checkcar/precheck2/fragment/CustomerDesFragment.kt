/*
 * A pre-check form page where the customer's description is typed into an edit field, with a
 * flow-laid list of quick phrases that append to that text. Quick phrases are loaded per account
 * from key-value storage, falling back to six built-in phrases. They can be edited in a dialog
 * opened from the list's first cell, which rewrites both storage and the list. A text watcher caps
 * input at 200 characters by reverting to the last accepted text, and writes accepted text into
 * the first option of the current check item's first child. updateItemContent must run first,
 * because edits and saveCheck act only through the item it sets.
 */
package com.dortemex.android.business.checkcar.precheck2.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.business.checkcar.precheck2.adapter.QuickInputAdapter
import com.dortemex.android.business.checkcar.precheck2.util.ListUtil
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import kotlinx.android.synthetic.main.business_checkcar_fragment_layout_customer_eval.*

class CustomerDesFragment : BaseCheckFragment() {
    // Set only by updateItemContent; until then applyOptionText writes nothing and saveCheck does
    // nothing.
    private var checkItem: PreCheckItemModel? = null
    // Words shown after the header cell; the word at index i here sits at adapter position i+1.
    var quickWords: List<String>? = null
    // True when the latest applyOptionText call wrote text different from what the option held.
    private var contentChanged: Boolean = false
    // JSON list of six phrases used when the account has no stored list.
    private val defaultWordsJson: String = "['车辆有划痕','发动机异响','提速慢/加速无力','发动机怠速不稳、抖动','检查刹车片','油耗高']"

    // Holds the field text plus a trailing separator, kept by the watcher, so a tapped quick word
    // lands after a comma; it is empty when the field is empty.
    var inputContent: String? = ""
    // Null when there is no item, no child or no option.
    private fun getFirstOptionText(): String? {
        return checkItem?.children?.firstOrNull()?.options?.firstOrNull()?.textValue
    }

    // Compares before writing so the flag reflects this call only; with no item loaded the flag
    // turns true and nothing is written.
    fun applyOptionText(text: String) {
        contentChanged = !TextUtils.equals(getFirstOptionText(), text)

        // 写入第一个选项
        checkItem?.children?.firstOrNull()
            ?.options?.firstOrNull()
            ?.textValue = text
    }

    override fun getLayoutId(): Int {
        return R.layout.business_checkcar_fragment_layout_customer_eval
    }

    // Caps the result at 30 entries, the header plus at most 29 words; for example, 40 stored
    // words show only the first 29, and null data gives just the header.
    fun buildQuickWordList(data: List<String>?): ArrayList<String> {
        val result = ArrayList<String>(30)

        // 第 0 个位置固定为“编辑快捷输入”
        result.add("编辑快捷输入")

        if (ObjectUtil.checkNotNull(data)) {
            data!!.forEach {
                if (result.size < 30) {
                    result.add(it)
                }
            }
        }
        return result
    }

    override fun initData() {
        // Storage key is per account; the edit dialog callback writes back under the same key.
        val userId = THServiceManager.get(ILoginDispatch::class.java).accountId.toString() + "-p-q-d"
        quickWords = ListUtil.jsonToList<String>(
            MmkvStore.getInstance(activity).getString(userId, defaultWordsJson)
        )
    }

    override fun bindListener() {
    }

    override fun initViews(context: Context?, is_testing_tool: View?) {
        val quickInputList: RecyclerView? = view?.findViewById(R.id.quick_input_list)
        val wordsLimit: TextView? = view?.findViewById(R.id.word_limit)

        val flowLayoutManager = FlowLayoutManagerV2()
        quickInputList?.layoutManager = flowLayoutManager
        val adapter = QuickInputAdapter()
        quickInputList?.adapter = adapter

        // 构造数据
        val data = buildQuickWordList(quickWords)
        adapter.setNewData(data)
        // The watcher holds this fragment so it can update inputContent, lastValidContent and the
        // item.
        input_edit?.addTextChangedListener(InputTextWatcher(wordsLimit, this))

        adapter.setOnItemChildClickListener { ad, view, position ->
            if (view.id == R.id.quick_input_tag) {
                // Position 0 is the header cell that opens the editor.
                if (position == 0) {
                    // Round-trips the adapter data through JSON and drops index 0, so the dialog
                    // receives only the words.
                    val editableWords = ListUtil.jsonToList<String>(ListUtil.listToJson(adapter.data))
                    editableWords.removeAt(0)
                    val editFragment = EditQuickInputFragment.newInstance(editableWords as ArrayList<String>)
                    getActivity()?.supportFragmentManager?.let { editFragment.show(it, "") }
                    editFragment.setOnEditFinished { result, isChanged ->
                        if (isChanged) {
                            // result is a JSON string; it is stored as-is and parsed for the
                            // in-memory list and the adapter.
                            val quickWordSet = ListUtil.jsonToList<String>(result)
                            MmkvStore.getInstance(activity)
                                .saveString(THServiceManager.get(ILoginDispatch::class.java).accountId.toString() + "-p-q-d", result)
                            quickWords = quickWordSet

                            // 更新快捷输入项
                            val newData = buildQuickWordList(quickWordSet)
                            adapter.setNewData(newData)
                        }
                    }
                } else {
                    // Ignores taps once the text is at the length cap.
                    if (inputContent?.length!! > 201) return@setOnItemChildClickListener
                    // Shifts past the header cell to an index into quickWords.
                    val adapterPosition = position - 1
                    if (adapterPosition < 0
                            || adapterPosition > (quickWords?.size ?: 0)
                    ) return@setOnItemChildClickListener

                    val text = quickWords?.get(adapterPosition) ?: return@setOnItemChildClickListener
                    SensorBuryData.trackClickElement("quick_words_click", "/welcome/preCheck", text, "")
                    if (!TextUtils.isEmpty(text)) {
                        // For example, field text "abc" gives inputContent "abc，"; tapping "xyz"
                        // sets "abc，xyz", and the watcher then makes inputContent "abc，xyz，".
                        inputContent += text
                        input_edit.setText(inputContent)
                        input_edit.setSelection(inputContent?.length!! - 1)
                    }
                }
            }
        }
    }

    // Last text of at most 200 characters, restored when input goes past the cap.
    private var lastValidContent = ""

    override fun checkContent() {}

    // Ignores content, checkId and separator and shows the first option's text; setText fires the
    // watcher, which writes the shown text back into the option.
    override fun updateItemContent(checkItem: PreCheckItemModel?, content: String?, checkId: String, separator: String?) {
        this.checkItem = checkItem
        input_edit?.setText(getFirstOptionText())
    }

    // Behaves like the other overload; step is also unused.
    override fun updateItemContent(checkItem: PreCheckItemModel?, content: String?, checkId: String, step: String?, separator: String?) {
        this.checkItem = checkItem
        input_edit?.setText(getFirstOptionText())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Saves the item's children with step type 2 and calls saveBack from the helper's callback; if
    // no item is loaded, saveBack is never called.
    override fun saveCheck(checkId: String, stepId: String, recId: String, saveBack: () -> Unit) {
        checkItem?.let {
            PreCheckHelper.getInstance().savePreCheck(activity, it.children, checkId, stepId, 2, recId) {
                saveBack()
            }
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        /**
         * The arguments bundle is empty; the item arrives later through updateItemContent.
         */
        fun newInstance(): CustomerDesFragment {
            val args = Bundle()

            val fragment = CustomerDesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    class InputTextWatcher(private val countView: TextView?, private val fragment: CustomerDesFragment) : TextWatcher {
        /**
         * Runs after onTextChanged, so lastValidContent already holds the accepted text and the
         * item receives only that text from here.
         */
        override fun afterTextChanged(s: Editable?) {
            fragment.inputContent = if (s?.length == 0) "" else fragment.lastValidContent + "，"

            fragment.applyOptionText(fragment.lastValidContent)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The counter reads, for example, 150/200 and is left unchanged for longer text.
            if (s!!.length <= 200 && s.length >= 0) {
                countView?.text = "${s.length}/200"
            }
            if (
                    s.length <= 200
            ) {
                if (fragment.input_edit != null) {
                    fragment.lastValidContent = fragment.input_edit.text.toString()
                }
            } else if (s.length > 200) {
                // 超过 200 字时恢复为上一次的内容
                fragment.input_edit.setText(fragment.lastValidContent, TextView.BufferType.NORMAL)
                // Puts the cursor at the end of the restored text.
                val textLength = fragment.lastValidContent.length
                if (fragment.input_edit != null) {
                    fragment.input_edit.setSelection(textLength)
                }
            }
        }
    }
}
